/*
 * The answer shapes of the CreateApp server stand-in ({"status":"1","message":..,"info":..}) and lookups in its data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Replies {

    private Replies() {
    }

    public static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("message", message);
        return reply;
    }

    public static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("message", message);
        return reply;
    }

    /** {"status":"1","message":"","info":info}, or status "0" with "No data found" when info is null or empty. */
    public static JsonObject info(JsonElement info) {
        if (info == null || info.isJsonNull() || (info.isJsonArray() && info.getAsJsonArray().size() == 0)) {
            return error("No data found");
        }
        JsonObject reply = ok("");
        reply.add("info", info);
        return reply;
    }

    /** The objects of array whose key has value (compared as strings). */
    public static JsonArray where(JsonArray array, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                found.add(element);
            }
        }
        return found;
    }

    /** The first object of array whose key has value, or null. */
    public static JsonObject first(JsonArray array, String key, String value) {
        JsonArray found = where(array, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The next id for a new object of array: one more than the highest numeric value of key. */
    public static int nextId(JsonArray array, String key) {
        int max = 0;
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull()) {
                max = Math.max(max, Integer.parseInt(field.getAsString()));
            }
        }
        return max + 1;
    }
}
