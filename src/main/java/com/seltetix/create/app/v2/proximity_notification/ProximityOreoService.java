/*
 * Watches the device's position against a list of merchant locations and sends a proximity
 * broadcast when the device comes within an entry's range. A scheduled job calls onStartJob, which
 * loads the saved list into the static locationList and checks each entry against every enabled
 * provider's last known fix. It then subscribes this service to live network and GPS updates, and
 * onLocationChanged checks each new fix the same way. Both paths share the latitude, longitude and
 * radius fields, which must hold an entry's values before getDistance runs. checkDistance limits
 * how often each entry fires, and notify sends a broadcast at once and also sets a repeating alarm
 * with the same intent.
 */
package com.seltetix.create.app.v2.proximity_notification;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.MerchantLocationDetailModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProximityOreoService extends JobService implements LocationListener {

    /**
     * Shared by the static methods and every instance. setLocationList replaces it, and so does
     * the saved list in checkProximityNotification; it stays null until one of them runs.
     */
    private static ArrayList<MerchantLocationDetailModel> locationList = null;
    /**
     * Set in onCreate to the package name plus a fixed suffix; notify uses it as the action of
     * every proximity broadcast and alarm intent.
     */
    public static String PROXIMITY_ACTION = "";
    /**
     * Static so that checkNotificationRange can read fixes without an instance; it is set in
     * onCreate, so it stays null until the service has been created once.
     */
    private static LocationManager locationManager;

    /**
     * Coordinates and range of the entry being checked; getDistance reads these fields, so each
     * loop sets them before calling it.
     */
    private double latitude, longitude;
    private double radius;

    // Kept so the same instance can be unregistered in onDestroy
    private BroadcastReceiver receiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ProximityNotification", "proximity service is created");
        receiver = new ProximityAlertBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.createappv2.ubk_furniture.ProximityAlertBroadcastReceiver");
        registerReceiver(receiver, filter);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        PROXIMITY_ACTION = getPackageName() + ".ProximityAlertBroadcastReceiver";

        if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
            builder.setTitle("Location Service Disable");
            builder.setMessage("Location service is disable in your device currently, you will not be able to get notification. Do you want to enable location service? ");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getApplicationContext().startActivity(viewIntent);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Stops the network and GPS updates requested in checkProximityNotification, so
        // onLocationChanged is no longer called once the service is gone.
        locationManager.removeUpdates(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The check only runs when Google Play services is reported as available; otherwise the
        // job does nothing but still reports itself as running.
        if (Utility.isGooglePlayServicesAvailable(this)) {
            checkProximityNotification();
        }

        // Returning true tells JobScheduler that the work goes on after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule the job when it is stopped.
        return true;
    }

    private void checkProximityNotification() {
        SavedPreferences savedPreferences = SavedPreferences.getInstance();

        // The saved list replaces the static one only when it has entries; an empty or missing
        // saved list leaves whatever setLocationList last set.
        if (savedPreferences.getLocationList() != null && !savedPreferences.getLocationList().isEmpty()) {
            locationList = (ArrayList<MerchantLocationDetailModel>) savedPreferences.getLocationList();
            Log.d("ProximityNotification", "location list is " + locationList + locationList.get(0).getAddress());
        }

        if (locationList != null) {
            for (int i = 0; i < locationList.size(); i++) {
                // Each entry has its own try, so a latitude, longitude or range that fails to
                // parse skips only that entry.
                try {
                    MerchantLocationDetailModel model = locationList.get(i);
                    latitude = Double.valueOf(model.getLatitude());
                    longitude = Double.valueOf(model.getLongitude());
                    radius = Double.valueOf(model.getRange());
                    List<String> providers = locationManager.getProviders(true);
                    for (String provider : providers) {
                        // Without fine or coarse location permission the whole check stops, not
                        // just this entry.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Each enabled provider is checked on its own, so an entry in range for
                        // two providers reaches checkDistance twice; the notification time set by
                        // the first call makes the second skip unless the entry's notify
                        // difference is zero.
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null) {
                            float distance = getDistance(location);

                            if (distance <= radius) {
                                checkDistance(model, i);
                            }
                        }
                    }

                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // A minimum time and distance of 0 ask for every update; later fixes arrive in
                    // onLocationChanged, which checks the whole list again.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                } catch (Exception e) {
                    Log.d("ProximityNotification", "Exceptions is " + e);
                }
            }
        }
    }

    /**
     * Before the list is replaced, each new entry whose id matches an old entry takes over that
     * entry's last notification time, so a refreshed list keeps its rate limit. Example: old entry
     * id 7 was notified an hour ago and the new list has id 7 with no time; the new entry gets the
     * old time. Entries with new ids start with no time and notify on their first match.
     */
    public static void setLocationList(ArrayList<MerchantLocationDetailModel> tempList) {
        if (locationList != null) {
            for (MerchantLocationDetailModel model : locationList) {
                for (MerchantLocationDetailModel tempModel : tempList) {
                    if (model.getId().equals(tempModel.getId())) {
                        tempModel.setNotificationTime(model.getNotificationTime());
                        break;
                    }
                }
            }
        }

        locationList = tempList;
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        // The merged list is also saved, so checkProximityNotification reloads it on the next job
        // run.
        savedPreferences.storeLocationList(locationList);
    }

    /**
     * Returns true when any enabled provider's last known fix lies within range of the entry at
     * index. It uses Location.distanceBetween because the instance fields aren't reachable from a
     * static method. A null list or index -1 gives false. An entry that won't parse, an index past
     * the end, a null locationManager or a refused location call also give false, through the
     * caught exception.
     */
    public static boolean checkNotificationRange(int index) {
        double radius;
        if (locationList != null && index != -1) {
            try {
                MerchantLocationDetailModel model = locationList.get(index);
                double latitude = Double.valueOf(model.getLatitude());
                double longitude = Double.valueOf(model.getLongitude());
                radius = Double.valueOf(model.getRange());
                List<String> providers = locationManager.getProviders(true);
                for (String provider : providers) {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location == null) continue;
                        float[] results = new float[1];
                        Location.distanceBetween(latitude,longitude,location.getLatitude(),location.getLongitude(),results);
                        if(results[0] <= radius){
                            return true;
                        }
                }
            } catch (Exception e) {
                Log.d("ProximityNotification", "Exceptions is " + e);
            }
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called for each network or GPS fix once checkProximityNotification has subscribed; every
        // entry is measured against the new fix and handled the same way as in the job's check.
        if (locationList != null) {
            for (int i = 0; i < locationList.size(); i++) {
                try {
                    MerchantLocationDetailModel model = locationList.get(i);
                    latitude = Double.valueOf(model.getLatitude());
                    longitude = Double.valueOf(model.getLongitude());
                    radius = Double.valueOf(model.getRange());
                    float distance = getDistance(location);

                    if (distance <= radius) {
                        checkDistance(model, i);
                    }
                } catch (Exception e) {
                    Log.d("ProximityNotification", "Exceptions is " + e);
                }
            }
        }
    }

    /**
     * Gives the great-circle distance in meters between the current entry's fields and the fix,
     * using the spherical law of cosines. The angle in degrees times 60 gives nautical miles,
     * times 1.1515 statute miles, times 1.609344 kilometers and times 1000 meters. Example: an
     * angle of 0.01 degrees gives 0.6 nautical miles, about 0.691 miles, 1.112 km, or about 1112
     * m.
     */
    public float getDistance(Location location) {
        double lon1 = longitude;
        double lon2 = location.getLongitude();
        double lat1 = latitude;
        double lat2 = location.getLatitude();

        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // The result is in radians, from 0 to pi; acos returns NaN for any input above 1, and a
        // NaN distance fails the distance <= radius test.
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344;
        dist = dist * 1000;
        // Converts the double to a float through its decimal string.
        return Float.parseFloat(String.valueOf(dist));
    }

    /**
     * An entry with no notification time is notified at once; otherwise it is notified only when
     * checkTimeDuration says its notify difference in hours has passed. The time is then set to
     * now on the shared list entry, in memory only.
     */
    private void checkDistance(MerchantLocationDetailModel model, int position) {
        Date date = new Date();
        if (model.getNotificationTime() != null) {
            if (checkTimeDuration(model.getNotificationTime(), model.getNotifyDifference())) {
                notify(model, position);
                model.setNotificationTime(date);
                Log.d("ProximityNotification", "notify calling");
            }
        } else {
            notify(model, position);
            Log.d("ProximityNotification", "notify calling");
            model.setNotificationTime(date);
        }
    }

    /**
     * Broadcasts the proximity intent at once, then sets a repeating alarm that resends the same
     * intent every notify-difference hours.
     */
    private void notify(MerchantLocationDetailModel model, int position) {
        Intent intent = new Intent();
        intent.putExtra("message", model.getMessage());
        intent.putExtra("module_identifier", model.getModuleIdentifier());
        intent.putExtra("notify_difference", model.getNotifyDifference());
        intent.putExtra("position", position);
        intent.putExtra("relation_id", model.getModuleRelationId());
        intent.setAction(PROXIMITY_ACTION);
        intent.putExtra("entering", true);
        sendBroadcast(intent);

        Date date = new Date();
        // The notify difference is in hours, and this gives seconds despite the name. The cast
        // then drops any fraction of a second before the multiply by 1000. Example: "2" gives 7200
        // seconds, so valid and interval are both 7,200,000 ms.
        double milliseconds = Double.valueOf(model.getNotifyDifference()) * 60 * 60;
        long startTime = date.getTime();
        long valid = (long) milliseconds * 1000;
        long interval = valid;
        // The request code is the entry's list position, so each position has its own alarm;
        // FLAG_UPDATE_CURRENT makes a later notify for the same position update that
        // PendingIntent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, position, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling first replaces any alarm already set for this position. Type 0 is RTC_WAKEUP,
        // so the first repeat fires one interval from now by wall-clock time.
        alarm.cancel(pendingIntent);
        alarm.setRepeating(0, startTime + valid, interval, pendingIntent);
    }

    /**
     * True once at least notifyDifference hours have passed since notificationTime, compared in
     * whole seconds. Example: "1.5" needs 5400 seconds; 5399.9 elapsed seconds truncate to 5399
     * and return false.
     */
    private static boolean checkTimeDuration(Date notificationTime, String notifyDifference) {
        long milliSecounds = new Date().getTime() - notificationTime.getTime();
        long seconds = milliSecounds / 1000;
        double requiredTime = Double.valueOf(notifyDifference) * 60 * 60;
        if (seconds >= requiredTime) return true;
        else return false;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
