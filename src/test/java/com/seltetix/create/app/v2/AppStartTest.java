/*
 * Checks that the launcher intent leads from the splash screen to the home selector, both when
 * storage access is already granted and when the permission request is answered with a denial.
 * Each test builds the splash activity from the package's launch intent and then reads the next
 * activity it started from its shadow.
 */
package com.seltetix.create.app.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.seltetix.create.app.v2.home.HomeSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(stubserver.NewProcess.class)
public class AppStartTest {

    @Test
    public void launcherActivityGoesOnToHomeSelector() {
        Application app = RuntimeEnvironment.getApplication();
        // The application object must be the app's own class, so its startup code has run before
        // any activity is built.
        assertTrue(app instanceof CreateAppApplication);
        // Granted before the splash is built, so the splash needs no permission answer to move on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so anything the splash
        // starts on launch is recorded by then.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeSelectorActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so Back from the home selector does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherActivityGoesOnToHomeSelectorWhenStorageIsDenied() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing is granted in this test, so the splash is expected to have asked for
        // permissions; the request it made supplies the request code and names replayed below.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // One result per requested permission, in the same order, every one a denial.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeSelectorActivity.class.getName(), next.getComponent().getClassName());
    }
}
