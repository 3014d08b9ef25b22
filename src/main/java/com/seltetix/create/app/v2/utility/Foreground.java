/*
 * Counts the activities that are started and not yet stopped, and sets the shared background flag
 * from that count: false on any start, true when the count drops back to zero. init registers a
 * single instance with the application; later calls are ignored.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seltetix.create.app.v2.CreateAppApplication;

/**
 * Follows the started activities of the app and keeps CreateAppApplication.isAppIsInBackGround up to date.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;
    /**
     * Started minus stopped activities.
     */
    private int startedActivities = 0;

    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        CreateAppApplication.isAppIsInBackGround = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no recorded start would otherwise make the count negative and keep the flag
        // wrong.
        if (startedActivities > 0) {
            startedActivities--;
        }
        // Android starts the next activity before it stops the previous one, so a switch goes 1,
        // 2, 1 and never marks the app as in the background.
        CreateAppApplication.isAppIsInBackGround = startedActivities == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
