package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StoreApi {

    private StoreApi() {
    }

    static void register(CreateAppServer server) {
    }

    /** The e-store categories and products of home layout 5, for the /home answer's app_config. */
    static JsonElement homeEstore(JsonObject data) {
        return new JsonObject();
    }
}
