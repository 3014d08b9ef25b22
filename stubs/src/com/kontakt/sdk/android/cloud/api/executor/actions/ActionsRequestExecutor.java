/*
 * Replaces com.kontakt.sdk.android.cloud.api.executor.actions.ActionsRequestExecutor (the kontakt.io Android
 * SDK, not served here): fetches the actions set up for the given beacons. Like the SDK, execute() works in
 * the background and answers the callback on the main thread. The answer comes from the cloud stand-in's
 * data, KontaktCloud.DATA_RESOURCE: the actions whose deviceUniqueId is one of the requested beacons'.
 */
package com.kontakt.sdk.android.cloud.api.executor.actions;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Actions;
import com.kontakt.sdk.android.common.model.Action;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionsRequestExecutor {

    private List<String> uniqueIds = new ArrayList<>();

    public ActionsRequestExecutor forDevices(String... uniqueIds) {
        this.uniqueIds = Arrays.asList(uniqueIds);
        return this;
    }

    public void execute(final CloudCallback<Actions> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Action> actions;
                try {
                    actions = readActions();
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new CloudError(e.toString()));
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new Actions(actions), new CloudHeaders());
                    }
                });
            }
        }, "KontaktCloud").start();
    }

    /**
     * The SDK fetches actions from the kontakt.io cloud over the network; this stub reads the
     * whole data file on each call, so the app sees only what that file holds, and a missing or
     * malformed file reaches the callback as onError.
     */
    private List<Action> readActions() throws Exception {
        InputStream in = KontaktCloud.class.getResourceAsStream(KontaktCloud.DATA_RESOURCE);
        if (in == null) {
            throw new IllegalStateException("no cloud data at " + KontaktCloud.DATA_RESOURCE);
        }
        List<Action> actions = new ArrayList<>();
        Gson gson = new Gson();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement element : data.getAsJsonArray("actions")) {
                JsonElement device = element.getAsJsonObject().get("deviceUniqueId");
                if (device != null && uniqueIds.contains(device.getAsString())) {
                    actions.add(gson.fromJson(element, Action.class));
                }
            }
        }
        return actions;
    }
}
