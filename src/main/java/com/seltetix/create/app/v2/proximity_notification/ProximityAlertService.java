/*
 * Watches the device position against a list of merchant locations and triggers a proximity
 * notification for each location the device comes within range of. Locations come from
 * SavedPreferences on each start, or from setLocationList, and sit in a static list that
 * ProximityAlertBroadcastReceiver reads through checkNotificationRange. checkProximityNotification
 * tests the last known fixes, then registers for network and GPS updates, after which
 * onLocationChanged repeats the same test. A hit goes through checkDistance, which throttles by
 * the location's notify difference in hours before notify sends a broadcast and schedules a
 * repeating alarm.
 */
package com.seltetix.create.app.v2.proximity_notification;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.MerchantLocationDetailModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProximityAlertService extends Service implements LocationListener {
    /**
     * Static so checkNotificationRange, called from the receiver, can query providers; it is
     * assigned in onCreate, so the static check only works once the service has been created.
     */
    private static LocationManager locationManager;
    /**
     * latitude, longitude and radius hold the location currently being tested; they must be set
     * before getDistance, which reads them instead of taking parameters.
     */
    private double latitude;
    private double longitude;
    private double radius;
    /**
     * Action for the proximity broadcast, set in onCreate to the package name plus
     * ".ProximityAlertBroadcastReceiver"; empty until then.
     */
    public static String PROXIMITY_ACTION = "";
    /**
     * Its indices are the positions carried in broadcasts and used as alarm request codes, so
     * reordering it changes which entry a pending alarm refers to.
     */
    private static ArrayList<MerchantLocationDetailModel> locationList;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ProximityNotification", "proximity service is created");
        ProximityAlertBroadcastReceiver proximityAlertBroadcastReceiver = new ProximityAlertBroadcastReceiver();
        IntentFilter mStatusIntentFilter = new IntentFilter(
                "com.createappv2.ubk_furniture.ProximityAlertBroadcastReceiver");
        // Registers the broadcastreceiver
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(proximityAlertBroadcastReceiver, mStatusIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(proximityAlertBroadcastReceiver, mStatusIntentFilter);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        PROXIMITY_ACTION = getPackageName() + ".ProximityAlertBroadcastReceiver";
        // The branch for network on and GPS off does nothing; every other provider state takes the
        // else branch, which prepares an alert with OK and Close buttons.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getApplicationContext());
            alertDialogBuilder.setTitle("Location Service Disable");
            alertDialogBuilder.setMessage("Location service is disable in your device currently, you will not be able to get notification. Do you want to enable location service? ");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //call location settings here
                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getApplicationContext().startActivity(callGPSSettingIntent);
                    callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rechecks on every start command, only when Play Services are available; START_STICKY
        // asks the system to recreate the service after it is killed.
        if (Utility.isGooglePlayServicesAvailable(ProximityAlertService.this)) {
            checkProximityNotification();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this listener from both providers requested in checkProximityNotification.
        locationManager.removeUpdates(ProximityAlertService.this);
    }

    private void checkProximityNotification() {
        List<MerchantLocationDetailModel> locationDetailModelList;
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        locationDetailModelList = savedPreferences.getLocationList();
        // If the saved list is null or empty, the static list keeps whatever it held before, for
        // example from setLocationList.
        if (locationDetailModelList != null && !savedPreferences.getLocationList().isEmpty()) {
            locationList = (ArrayList<MerchantLocationDetailModel>) savedPreferences.getLocationList();
            Log.d("ProximityNotification", "location list is " + locationList + locationList.get(0).getAddress());
        }

        if (locationList != null) {
            for (int i = 0; i < locationList.size(); i++) {
                try {
                    MerchantLocationDetailModel merchantLocationDetailModel = locationList.get(i);
                    latitude = Double.parseDouble(merchantLocationDetailModel.getLatitude());
                    longitude = Double.parseDouble(merchantLocationDetailModel.getLongitude());
                    radius = Double.parseDouble(merchantLocationDetailModel.getRange());
                    // Each enabled provider's last fix is tested, so one location can reach
                    // checkDistance more than once per call; the notification time set by the
                    // first pass then throttles the next unless the notify difference is zero.
                    List<String> matchingProviders = locationManager.getProviders(true);
                    for (String provider : matchingProviders) {
                        // Without either location permission the whole check stops here, including
                        // for the remaining locations.
                        if (ActivityCompat.checkSelfPermission(ProximityAlertService.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ProximityAlertService.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null && (getDistance(location) <= radius)) {
                            checkDistance(merchantLocationDetailModel, i);
                        }
                    }
                    if (ActivityCompat.checkSelfPermission(ProximityAlertService.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ProximityAlertService.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Min time 0 and min distance 0 ask for every fix from both providers.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, this);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
                } catch (Exception e) {
                    Log.d("ProximityNotification", "Exceptions is " + e);
                }
            }
        }

    }

    /**
     * Carries each old entry's notification time over to the new entry with the same id before
     * swapping the list, so replacing the list does not reset the throttle; the new list is then
     * persisted.
     */
    public static void setLocationList(ArrayList<MerchantLocationDetailModel> locationLists) {
        if (locationList != null) {
            for (MerchantLocationDetailModel merchantLocationDetailModel : locationList) {
                for (MerchantLocationDetailModel locationDetailModel : locationLists) {
                    if (merchantLocationDetailModel.getId().equals(locationDetailModel.getId())) {
                        locationDetailModel.setNotificationTime(merchantLocationDetailModel.getNotificationTime());
                        break;
                    }
                }
            }
        }
        locationList = locationLists;
        SavedPreferences.getInstance().storeLocationList(locationList);
    }

    /**
     * Uses Location.distanceBetween and no instance fields, so it can be static. Returns true as
     * soon as any enabled provider's last fix is within range; a position of -1, a missing list,
     * an out-of-bounds index or unparsable numbers all yield false.
     */
    public static boolean checkNotificationRange(int position) {
        if (locationList != null && position != -1) {
            try {
                MerchantLocationDetailModel merchantLocationDetailModel = locationList.get(position);
                double lat = Double.parseDouble(merchantLocationDetailModel.getLatitude());
                double longi = Double.parseDouble(merchantLocationDetailModel.getLongitude());
                double rad = Double.parseDouble(merchantLocationDetailModel.getRange());
                List<String> matchingProviders = locationManager.getProviders(true);
                for (String provider : matchingProviders) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location == null) continue;
                    float[] results = new float[1];
                    Location.distanceBetween(lat,longi,location.getLatitude(),location.getLongitude(),results);

                    // results[0] is in metres, compared with the range as metres, the same unit
                    // getDistance returns.
                    double distance = results[0];
                    if (distance <= rad) {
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
        if (locationList != null) {
            for (int i = 0; i < locationList.size(); i++) {
                try {
                    MerchantLocationDetailModel merchantLocationDetailModel = locationList.get(i);
                    latitude = Double.parseDouble(merchantLocationDetailModel.getLatitude());
                    longitude = Double.parseDouble(merchantLocationDetailModel.getLongitude());
                    radius = Double.parseDouble(merchantLocationDetailModel.getRange());
                    float distance = getDistance(location);
                    if (distance <= radius) {
                        checkDistance(merchantLocationDetailModel, i);
                    }
                } catch (Exception e) {
                    Log.d("ProximityNotification", "Exceptions is " + e);
                }
            }
        }
    }

    /**
     * Spherical law of cosines: the central angle in degrees times 60 gives nautical miles, times
     * 1.1515 statute miles, times 1.609344 kilometres, times 1000 metres. Two points one degree of
     * latitude apart give an angle of 1, so 60 × 1.1515 × 1.609344 × 1000 ≈ 111,189 metres.
     */
    public float getDistance(Location location) {
        double distance = (longitude - location.getLongitude());
        double a = Math.sin(deg2rad(location.getLatitude()))
                * Math.sin(deg2rad(latitude));
        double b = Math.cos(deg2rad(location.getLatitude()))
                * Math.cos(deg2rad(latitude)) * Math.cos(deg2rad(distance));

        distance = a + b;

        distance = Math.acos(distance);
        distance = rad2deg(distance);

        distance = distance * 60 * 1.1515;

        distance = distance * 1.609344;
        distance = distance * 1000;
        return Float.parseFloat(String.valueOf(distance));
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

    private void checkDistance(MerchantLocationDetailModel merchantLocationDetailModel, int position) {
        Date currentTime = new Date();
        // The first hit for a location notifies at once; later hits notify only after
        // notify-difference hours since the last notification, and the time is reset only when a
        // notification goes out.
        if (merchantLocationDetailModel.getNotificationTime() != null) {
            boolean checkTime = checkTimeDuration(merchantLocationDetailModel.getNotificationTime(), merchantLocationDetailModel.getNotifyDifference());
            if (checkTime) {
                notify(merchantLocationDetailModel, position);
                merchantLocationDetailModel.setNotificationTime(currentTime);
                Log.d("ProximityNotification", "notify calling");

            }
        } else {
            notify(merchantLocationDetailModel, position);
            Log.d("ProximityNotification", "notify calling");
            merchantLocationDetailModel.setNotificationTime(currentTime);
        }
    }

    private void notify(MerchantLocationDetailModel merchantLocationDetailModel, int position) {
        // The same intent serves both the immediate broadcast and the alarm; its position extra is
        // the list index the receiver rechecks.
        final Intent intent = new Intent();
        intent.putExtra("message", merchantLocationDetailModel.getMessage());
        intent.putExtra("module_identifier", merchantLocationDetailModel.getModuleIdentifier());
        intent.putExtra("notify_difference", merchantLocationDetailModel.getNotifyDifference());
        intent.putExtra("position", position);
        intent.putExtra("relation_id", merchantLocationDetailModel.getModuleRelationId());
        intent.setAction(PROXIMITY_ACTION);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        final boolean entering = true;
        intent.putExtra("entering", entering);
        sendBroadcast(intent);
        Log.d("ProximityNotification", "Broadcast is called");

        Date currentTime = new Date();
        // Hours to seconds: a notify difference of 1.5 gives 5400 seconds; the cast to long
        // happens before multiplying by 1000, so fractional seconds are dropped, giving 5,400,000
        // ms as both first delay and repeat interval.
        double interval = Double.parseDouble(merchantLocationDetailModel.getNotifyDifference()) * 60.0 * 60.0;
        long afterInterval = currentTime.getTime() + (long) interval * 1000L;
        long timeinexact = (long) interval * 1000L;
        // The request code is the position, so the cancel call removes any earlier alarm for the
        // same location before the new one is set, and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, position, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, afterInterval,
                timeinexact, pendingIntent);
    }

    private static boolean checkTimeDuration(Date notificationTime, String notifyTimeDifference) {
        boolean result = false;
        Date date = new Date();
        long currentTime = date.getTime();
        long previousNotifationTime = notificationTime.getTime();
        long diff = currentTime - previousNotifationTime;
        // diff / 1000 is integer division on longs, so elapsed time is whole seconds before
        // comparing with the hours converted to seconds; for a difference of "2", 7200 elapsed
        // seconds or more returns true.
        double diff_seconds = diff / 1000;
        if (diff_seconds >= (Double.parseDouble(notifyTimeDifference) * 60 * 60))
            result = true;

        return result;
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
