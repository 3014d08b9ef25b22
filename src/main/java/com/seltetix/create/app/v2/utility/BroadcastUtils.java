package com.seltetix.create.app.v2.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Broadcasts inside the app (LocalBroadcastManager): cart cleared, badge counts, finish requests, map location.
 */
public class BroadcastUtils {

    public static final String BADGE_COUNT_UPDATE = "badge_count_update";
    public static final String UPDATE_LOCATION = "update_location";

    /**
     * Receives the app-wide "com.seltetix.create.app.v2.DISPLAY_MESSAGE" broadcast of a new push message:
     * counts it on the messages badge (preference badge_count, launcher icon) and tells the badges to update.
     */
    public static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SavedPreferences savedPreferences = SavedPreferences.getInstance();
            int count = savedPreferences.getIntValue("badge_count") + 1;
            savedPreferences.saveIntValue(count, "badge_count");
            ShortcutBadger.applyCount(context, count);
            send(context, BADGE_COUNT_UPDATE, null);
        }
    };

    /**
     * Sends a local broadcast with the given action and extras (extras may be null).
     */
    public static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Tells a shown map to move back to its location (sent when its tab is selected).
     */
    public static void broadcastUpdateLocation(Context context) {
        send(context, UPDATE_LOCATION, null);
    }
}
