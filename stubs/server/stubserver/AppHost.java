/*
 * Stand-in for the device that hosts the app: runs it under Robolectric as the launcher would, against the
 * CreateApp server stand-in (started once per run; the setting createapp.api.url points the app at it).
 * Used by the start command (StartApp) and the tests.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IActivityTaskManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.SplashActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppHost {

    private static CreateAppServer server;
    /** Activities started through the activity task manager itself (Activity.startActivityIfNeeded). */
    private static final Deque<Intent> STARTED_DIRECTLY = new ArrayDeque<>();

    private AppHost() {
    }

    /** The server stand-in of this run; the app's classes read createapp.api.url when they load. */
    public static synchronized CreateAppServer server() throws IOException {
        if (server == null) {
            server = CreateAppServer.start(0);
            System.setProperty("createapp.api.url", server.apiUrl());
        }
        return server;
    }

    /** Launches the manifest's launcher activity as the launcher does and follows the app past the splash and the home selector. */
    public static Activity start() throws IOException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        STARTED_DIRECTLY.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        while (activity instanceof SplashActivity || activity instanceof HomeSelectorActivity) {
            Activity next = follow(activity);
            if (next == null) {
                break;
            }
            activity = next;
        }
        return activity;
    }

    /** Waits (bounded) for the activity to start another one and sets that one up; null when it starts none. */
    public static Activity follow(Activity activity) {
        waitFor(() -> !STARTED_DIRECTLY.isEmpty());
        Intent next = STARTED_DIRECTLY.poll();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the Instrumentation's record of the same start
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Activity started = Robolectric.buildActivity(activityClass(next), next).setup().get();
        idle();
        return started;
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds or 10 s have passed
     * (server answers come on other threads).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }

    /**
     * Robolectric's activity task manager drops the activities that Activity.startActivityIfNeeded starts (it calls
     * the task manager, not the Instrumentation): this shadow (robolectric.properties) records every start that
     * reaches the task manager, as a device would start them.
     */
    @Implements(className = "android.app.ActivityTaskManager", isInAndroidSdk = false)
    public static class RecordingActivityTaskManager {
        @Implementation
        protected static IActivityTaskManager getService() {
            IActivityTaskManager inert = ReflectionHelpers.createDeepProxy(IActivityTaskManager.class);
            return (IActivityTaskManager) Proxy.newProxyInstance(AppHost.class.getClassLoader(),
                    new Class<?>[]{IActivityTaskManager.class}, (proxy, method, args) -> {
                        if (method.getName().equals("startActivity")) {
                            for (Object arg : args) {
                                if (arg instanceof Intent) {
                                    STARTED_DIRECTLY.add((Intent) arg);
                                }
                            }
                            return ActivityManager.START_SUCCESS;
                        }
                        return method.invoke(inert, args);
                    });
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views of the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The clickable view of the activity that opens the module (its tag is the module's AppModuleModel), or null. */
    public static View moduleView(Activity activity, String identifier) {
        return moduleView(activity.getWindow().getDecorView(), identifier);
    }

    private static View moduleView(View view, String identifier) {
        if (view.getTag() instanceof AppModuleModel && view.isClickable()
                && identifier.equals(((AppModuleModel) view.getTag()).getIdentifier())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = moduleView(((ViewGroup) view).getChildAt(i), identifier);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
