/*
 * Checks proximity notifications driven by simulated GPS fixes. Location permission is granted
 * before the app starts. The test waits for the job the app schedules, checks that it targets
 * ProximityOreoService, and runs that service's onStartJob by hand. A fix about 3 km from the
 * merchant's 200 m fence must post nothing, and a fix about 60 m away must post exactly one
 * notification. That notification opens a message screen whose button leads to the e-store.
 */
package com.seltetix.create.app.v2.proximity_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppHost;
import stubserver.NewProcess;

/** Proximity notifications: near a merchant location the app notifies, and the notification opens its module. */
@RunWith(NewProcess.class)
public class ProximityJobsTest {

    /**
     * Builds a GPS-style fix with 20 m accuracy and the current wall-clock time.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aFixInsideAFenceNotifiesAndOpensTheModuleAndAFarFixDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start so the app can schedule its job and listen for locations without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = AppHost.start();
        // the system runs the proximity job the app scheduled at its start
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is scheduled after start, so the test waits until one is pending.
        AppHost.waitFor(() -> !jobs.getAllPendingJobs().isEmpty());
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(ProximityOreoService.class.getName(), job.getService().getClassName());
        // Calls onStartJob directly with null parameters in place of the system scheduler.
        Robolectric.buildService(ProximityOreoService.class).create().get().onStartJob(null);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // 3 km away from UBK Furniture (fence of 200 m at 1.3302, 103.8933): nothing
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 1.3302, 103.9203));
        // Only 0.027 degrees of longitude apart, about 3.0 km at this latitude, so well outside
        // the 200 m fence.
        AppHost.idle();
        assertEquals(0, shadowOf(notifications).size());

        // 60 m from it: one notification with the location's message, which opens it
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 1.3307, 103.8935));
        AppHost.idle();
        // 0.0005 degrees of latitude (about 56 m) and 0.0002 of longitude (about 22 m) combine to
        // about 60 m, inside the fence.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("You are near UBK Furniture: drop by for the year-end sale", shadowOf(notification).getContentText());
        // Sending the notification's content intent stands in for the user tapping it.
        notification.contentIntent.send();
        Activity message = AppHost.follow(home);
        assertEquals(ShowMessageActivity.class, message.getClass());
        assertTrue(AppHost.visibleTexts(message).contains("You are near UBK Furniture: drop by for the year-end sale"));
        message.findViewById(R.id.showButton).performClick();
        // The message screen's button opens the module linked to this location, the e-store
        // category list.
        assertEquals(EstoreCategoryListActivity.class, AppHost.follow(message).getClass());
    }
}
