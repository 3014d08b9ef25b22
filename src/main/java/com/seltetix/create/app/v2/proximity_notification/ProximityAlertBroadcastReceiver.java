/*
 * Receives proximity broadcasts, from the service's immediate broadcast or its repeating alarm,
 * and posts a notification only if the device is still within range of the location at the
 * "position" extra. The range test is delegated by platform level: ProximityOreoService from
 * Android O on, ProximityAlertService below. Each notification opens ShowMessageActivity with the
 * message, module identifier and relation id; on O and later the channel named after app_name is
 * created first if missing.
 */
package com.seltetix.create.app.v2.proximity_notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.wang.avi.R;

import java.util.Calendar;

public class ProximityAlertBroadcastReceiver extends BroadcastReceiver {

    private static final int NOTIFICATION_ID = 9999;
    String notify_difference;

    long time = 0, difference_milli = 0;

    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public void onReceive(Context context, Intent intent) {

        String message = intent.getStringExtra("message");
        String moduleIdentifier = intent.getStringExtra("module_identifier");
        intent.getStringExtra("notify_difference");
        String relationId = intent.getStringExtra("relation_id");
        System.out.println("Message inonReceive is:" + message);
        Log.d("ProximityNotification", "proximity broadcast reaciver called");
        // Defaults to -1 when the extra is absent; ProximityAlertService.checkNotificationRange
        // treats -1 as out of range and returns false.
        int position = intent.getIntExtra("position", -1);

        // The range is rechecked on every delivery because repeating alarms fire long after the
        // original entry, when the user may have left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ProximityOreoService.checkNotificationRange(position)) {
                displayNotification(context, message, moduleIdentifier, relationId);
            }
        } else {
            if (ProximityAlertService.checkNotificationRange(position)) {
                displayNotification(context, message, moduleIdentifier, relationId);
            }
        }
    }

    private void displayNotification(Context context, String message, String moduleIdentifier, String relationId) {
        // From Android O a notification posted to a channel that does not exist is not shown, so
        // the channel is ensured before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel(context);
        }

        Log.d("ProximityNotiification", "display notiifcation called");
        Intent show_message_intent = new Intent(context, ShowMessageActivity.class);
        show_message_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        show_message_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        long when = System.currentTimeMillis();
        String app_name = context.getString(R.string.app_name);
        show_message_intent.putExtra("data", message);
        show_message_intent.putExtra("module_identifier", moduleIdentifier);
        show_message_intent.putExtra("relation_id", relationId);
        show_message_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the current time truncated to int, so each notification gets its own
        // PendingIntent and FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier,
        // still-visible one; FLAG_IMMUTABLE is added from API 23 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) Calendar.getInstance().getTimeInMillis(), show_message_intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification mNotification = null;
        // The channel id is the app_name string, matching the id notificationChannel creates.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), context.getString(R.string.app_name));
        // Below API 16 the plain builder is used; otherwise BigTextStyle lets long messages expand
        // beyond one line.
        if (Build.VERSION.SDK_INT < 16) {
            mNotification = builder
                    .setContentTitle(app_name)
                    .setContentText(message)
                    .setSmallIcon(com.createappv2.ubk_furniture.R.mipmap.app_icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        } else {
            mNotification = new NotificationCompat.Builder(context.getApplicationContext(), context.getString(R.string.app_name))
                    .setContentTitle(app_name)
                    .setContentText(message)
                    .setSmallIcon(com.createappv2.ubk_furniture.R.mipmap.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .build();
        }
        // Sound and vibration defaults are ORed onto the built notification; from Android O the
        // channel settings govern these instead.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        // Using the time as id adds a new notification each time instead of replacing the previous
        // one.
        mNotificationManager.notify((int) timeInMillis, mNotification);

    }

    private Notification createNotification() {
        Notification notification = new Notification();
        notification.icon = com.createappv2.ubk_furniture.R.mipmap.app_icon;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.WHITE;
        notification.ledOnMS = 1500;
        notification.ledOffMS = 1500;
        return notification;
    }

    @SuppressLint("WrongConstant")
    private void notificationChannel(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String app_name = context.getString(R.string.app_name);
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(app_name);
        if (notificationChannel == null) {
            String channelId = app_name;
            String channelName = "CreateApp";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(context, com.createappv2.ubk_furniture.R.color.app_background));
            notificationChannel.enableVibration(true);
            // Alternating off and on durations in milliseconds, starting with the delay before the
            // first vibration.
            notificationChannel.setVibrationPattern(
                    new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
