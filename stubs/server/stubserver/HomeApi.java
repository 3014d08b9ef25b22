/*
 * The start paths of the CreateApp server stand-in: the app id of an app code, the version check, the home
 * configuration, the device registration, analytics and the merchant locations of the proximity notifications.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class HomeApi {

    private HomeApi() {
    }

    static void register(CreateAppServer server) {
        JsonObject data = server.data();
        JsonObject app = data.getAsJsonObject("app");

        server.on("/requestAppId", request -> {
            String code = request.get("app_code");
            if (!code.equals(app.get("app_code").getAsString()) && !code.equals(app.get("package_name").getAsString())) {
                return Replies.error("Invalid app code");
            }
            JsonObject reply = Replies.ok("");
            reply.add("application_id", app.get("application_id"));
            return reply;
        });

        server.on("/isForceupdateRequired", request -> {
            boolean older = compareVersions(request.get("app_api_version"), app.get("minimum_version").getAsString()) < 0;
            JsonObject reply = new JsonObject();
            reply.addProperty("message", older ? app.get("update_message").getAsString() : "");
            reply.addProperty("is_force_update", older);
            return reply;
        });

        server.on("/home", request -> {
            if (!isThisApp(app, request)) {
                return Replies.error("Application not found");
            }
            JsonObject reply = Replies.ok("");
            for (String key : data.getAsJsonObject("home").keySet()) {
                reply.add(key, data.getAsJsonObject("home").get(key).deepCopy());
            }
            JsonObject config = reply.getAsJsonObject("app_config");
            if (!request.get("app_layout_id").isEmpty()) {
                config.addProperty("layout_id", request.get("app_layout_id"));
            }
            config.add("estore", StoreApi.homeEstore(data));
            config.add("news", ContentApi.homeNews(data));
            return reply;
        });

        server.on("/upload_device_id", request -> {
            JsonArray devices = data.getAsJsonArray("devices");
            JsonObject device = Replies.first(devices, "device_id", request.get("device_id"));
            if (device == null) {
                device = new JsonObject();
                devices.add(device);
            }
            for (String key : request.fields.keySet()) {
                device.addProperty(key, request.get(key));
            }
            return Replies.ok("Device registered");
        });

        server.on("/insertAnalytics", request -> {
            JsonObject visit = new JsonObject();
            for (String key : request.fields.keySet()) {
                visit.addProperty(key, request.get(key));
            }
            data.getAsJsonArray("analytics").add(visit);
            return Replies.ok("");
        });

        server.on("/push_notification", request -> isThisApp(app, request)
                ? Replies.info(data.getAsJsonArray("merchant_locations"))
                : Replies.error("Application not found"));
    }

    static boolean isThisApp(JsonObject app, Request request) {
        return request.get("application_id").equals(app.get("application_id").getAsString());
    }

    /** Compares dotted version numbers ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
