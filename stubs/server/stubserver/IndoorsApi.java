/*
 * Stand-in for the indoor-location servers of the indoor map module (accuware), which can't be had here:
 * the site API (ApiClient.ACCUWARE_API_URL, https://its.zalsalin.com/api/v1/sites/: a site's levels, floor plans,
 * fingerprints and the floor plans' KML files) and the tracking server (AccuwareLocationManager / ServerClient,
 * https://tracking.indoors.example: where the device is, from a Wi-Fi / iBeacon scan). Served by the CreateApp
 * server stand-in below /api/v1/sites/ from the sites of its data file ("indoor_sites"; KML files beside the data
 * file). A position is computed from the posted scan: the nearest fingerprints of the site's levels by signal
 * distance, weighted. The app is pointed at it by the settings accuware.api.url and accuware.tracking.url (see README).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class IndoorsApi {

    static final String SITES_PATH = "/api/v1/sites";
    /** Signal strength (dBm) of an access point or beacon that a scan or a fingerprint doesn't have. */
    private static final double NOT_HEARD = -100;
    /** How many of the nearest fingerprints make a position. */
    private static final int NEAREST = 3;

    private IndoorsApi() {
    }

    /** The site API's address to give the app (accuware.api.url). */
    static String sitesUrl(CreateAppServer server) {
        return trackingUrl(server) + SITES_PATH + "/";
    }

    /** The tracking server's address to give the app (accuware.tracking.url). */
    static String trackingUrl(CreateAppServer server) {
        return server.apiUrl().replace(CreateAppServer.API_PATH + "/", "");
    }

    static void register(CreateAppServer server) {
        JsonObject data = server.data();
        server.on(SITES_PATH + "/*", request -> {
            // {site}/levels/, {site}/floorplans/, {site}/levels/{level}/fingerprints/, {site}/floorplans/{file}, {site}/position/
            String[] parts = request.path.substring(SITES_PATH.length() + 1).split("/");
            JsonObject site = Replies.first(data.getAsJsonArray("indoor_sites"), "site_id", parts[0]);
            if (site == null) {
                throw new IllegalArgumentException("No such site: " + parts[0]);
            }
            if (parts.length == 3 && parts[1].equals("floorplans")) {
                // the KML files are fetched without the account, as the app downloads them
                return kml(site, parts[2]);
            }
            if (!allowed(site, request)) {
                throw new SecurityException("Unauthorized");
            }
            if (parts.length == 2 && parts[1].equals("levels")) {
                return site.getAsJsonArray("levels");
            }
            if (parts.length == 2 && parts[1].equals("floorplans")) {
                return floorPlans(site, request);
            }
            if (parts.length == 4 && parts[1].equals("levels") && parts[3].equals("fingerprints")) {
                return Replies.where(site.getAsJsonArray("fingerprints"), "level_id", parts[2]);
            }
            if (parts.length == 2 && parts[1].equals("position") && request.method.equals("POST")) {
                return position(site, request);
            }
            throw new IllegalArgumentException("No such path: " + request.path);
        });
    }

    /** Basic authentication with the site's account: the access token is Base64 of "user:password". */
    private static boolean allowed(JsonObject site, Request request) {
        String authorization = request.headers.getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String given = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        String account = new String(Base64.getDecoder().decode(site.get("access_token").getAsString()), StandardCharsets.UTF_8);
        return given.equals(account);
    }

    /** The site's floor plans, their KML files as addresses on this server. */
    private static JsonArray floorPlans(JsonObject site, Request request) {
        String base = "http://" + request.headers.getFirst("Host") + SITES_PATH + "/" + site.get("site_id").getAsString() + "/floorplans/";
        JsonArray plans = new JsonArray();
        for (JsonElement element : site.getAsJsonArray("floorplans")) {
            JsonObject plan = element.getAsJsonObject().deepCopy();
            plan.addProperty("kml", base + plan.get("kml").getAsString());
            plan.addProperty("kml_aligned", base + plan.get("kml_aligned").getAsString());
            plans.add(plan);
        }
        return plans;
    }

    private static CreateAppServer.Page kml(JsonObject site, String file) throws Exception {
        for (JsonElement plan : site.getAsJsonArray("floorplans")) {
            if (plan.getAsJsonObject().get("kml").getAsString().equals(file)) {
                Path path = Paths.get(CreateAppServer.DATA_FILE).resolveSibling(file);
                return new CreateAppServer.Page(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
            }
        }
        throw new IllegalArgumentException("No such floor plan: " + file);
    }

    /**
     * Where the scan was made: the NEAREST fingerprints of the requested levels (all when none) by the distance of
     * their signals to the scan's, averaged with weights 1/(1 + distance²). Answers {} when the scan hears nothing
     * the site's fingerprints know.
     */
    private static JsonObject position(JsonObject site, Request request) {
        Map<String, Double> scan = new HashMap<>();
        for (String entry : request.get("fingerprint").split(";")) {
            String[] keyAndSignal = entry.split(",");
            if (keyAndSignal.length == 2) {
                scan.put(keyAndSignal[0].trim(), Double.parseDouble(keyAndSignal[1].trim()));
            }
        }
        List<String> levels = request.get("levels").isEmpty() ? new ArrayList<>() : Arrays.asList(request.get("levels").split(","));
        List<JsonObject> candidates = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (JsonElement element : site.getAsJsonArray("fingerprints")) {
            JsonObject fingerprint = element.getAsJsonObject();
            JsonObject signals = fingerprint.getAsJsonObject("signals");
            if ((!levels.isEmpty() && !levels.contains(fingerprint.get("level_id").getAsString()))
                    || !shares(signals.keySet(), scan.keySet())) {
                continue;
            }
            Set<String> keys = new HashSet<>(signals.keySet());
            keys.addAll(scan.keySet());
            double sum = 0;
            for (String key : keys) {
                double heard = scan.getOrDefault(key, NOT_HEARD);
                double recorded = signals.has(key) ? signals.get(key).getAsDouble() : NOT_HEARD;
                sum += (heard - recorded) * (heard - recorded);
            }
            int at = 0;
            while (at < distances.size() && distances.get(at) <= Math.sqrt(sum)) {
                at++;
            }
            candidates.add(at, fingerprint);
            distances.add(at, Math.sqrt(sum));
        }
        JsonObject answer = new JsonObject();
        if (candidates.isEmpty()) {
            return answer;
        }
        int count = Math.min(NEAREST, candidates.size());
        double weights = 0, lat = 0, lng = 0;
        for (int i = 0; i < count; i++) {
            double weight = 1 / (1 + distances.get(i) * distances.get(i));
            weights += weight;
            lat += weight * candidates.get(i).get("lat").getAsDouble();
            lng += weight * candidates.get(i).get("lng").getAsDouble();
        }
        lat /= weights;
        lng /= weights;
        // precision: the weighted distance in metres of the fingerprints used from the position, at least 1 m
        double spread = 0;
        for (int i = 0; i < count; i++) {
            double weight = 1 / (1 + distances.get(i) * distances.get(i));
            spread += weight * metres(lat, lng, candidates.get(i).get("lat").getAsDouble(), candidates.get(i).get("lng").getAsDouble());
        }
        answer.addProperty("levelId", candidates.get(0).get("level_id").getAsString());
        answer.addProperty("lat", String.format(Locale.US, "%.7f", lat));
        answer.addProperty("lng", String.format(Locale.US, "%.7f", lng));
        answer.addProperty("prec", String.format(Locale.US, "%.1f", Math.max(1, spread / weights)));
        answer.addProperty("source", "its");
        return answer;
    }

    private static boolean shares(Set<String> a, Set<String> b) {
        for (String key : a) {
            if (b.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double north = (lat1 - lat2) * 111320;
        double east = (lng1 - lng2) * 111320 * Math.cos(Math.toRadians(lat1));
        return Math.hypot(north, east);
    }
}
