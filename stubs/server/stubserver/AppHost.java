/*
 * Stand-in for the device that hosts the app: runs it under Robolectric as the launcher would, against the
 * CreateApp server stand-in (started once per process; the setting createapp.api.url points the app at it).
 * The device has what a phone provides: the providers of the manifest created at the start, Google Play
 * services installed, the app's own task listed among the running tasks, a device id, and the server stand-in's
 * certificate among the ones it trusts (as a phone trusts its servers' certificates).
 * It runs the screens of the app's task through their lifecycle as a device does: a started screen covers (pauses
 * and stops) the one under it; once the looper has run, finished screens are destroyed and hand their result to the
 * screen that started them for one, and the screen they uncover restarts and resumes; a CLEAR_TOP start to a screen
 * in the task finishes the screens above it (and, with SINGLE_TOP, hands it the intent). Its network is faster than its
 * screen changes: the answers of the app's server calls under way arrive before a screen changes (DeviceNetwork).
 * Its microphone: DeviceMicrophone.
 * Used by the start command (StartApp) and the tests.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IActivityTaskManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltetix.create.app.v2.SplashActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class AppHost {

    private static CreateAppServer server;
    /** Activities started through the activity task manager (Activity.startActivity, startActivityIfNeeded ...). */
    private static final Deque<Start> STARTED_DIRECTLY = new ArrayDeque<>();
    /** The app's task: its activities from their creation to their destruction. */
    private static final List<Activity> TASK = new ArrayList<>();
    /** The controllers of the task's screens that the host started. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    /** The screens started for a result, with their start. */
    private static final Map<Activity, Start> RESULT_FOR = new HashMap<>();
    /** The results handed back to a screen, delivered before it resumes. */
    private static final Map<Activity, List<Runnable>> RESULTS = new HashMap<>();
    private static Application device;
    public static final String DEVICE_ID = "3f9c2a7d5e1b8046";

    private AppHost() {
    }

    /** The server stand-in of this run; the app's classes read createapp.api.url when they load. */
    public static synchronized CreateAppServer server() throws IOException {
        if (server == null) {
            server = CreateAppServer.start(0);
            System.setProperty("createapp.api.url", server.apiUrl());
            System.setProperty("accuware.api.url", IndoorsApi.sitesUrl(server));
            System.setProperty("accuware.tracking.url", IndoorsApi.trackingUrl(server));
            System.setProperty("youtube.api.url", server.apiUrl().replace(CreateAppServer.API_PATH + "/", YouTubeDataApi.PATH));
        }
        return server;
    }

    /** Launches the manifest's launcher activity as the launcher does and follows the app past the splash and the home selector. */
    public static Activity start() throws IOException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (device != app) {
            device = app;
            device(app);
            trust(server.certificate());
        }
        STARTED_DIRECTLY.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch, null);
        while (activity instanceof SplashActivity || activity instanceof HomeSelectorActivity) {
            Activity next = follow(activity);
            if (next == null) {
                break;
            }
            activity = next;
        }
        return activity;
    }

    /** What a phone has before the app's first screen: its id, Play services, the app's task and providers. */
    private static void device(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        try {
            // Play services and the Play Store, Play services at the version the app's play-services-base asks for,
            // both signed as that library accepts
            Object[] googleCertificates = ReflectionHelpers.getStaticField(Class.forName("com.google.android.gms.common.zzh"), "zzx");
            Signature signature = new Signature((byte[]) ReflectionHelpers.callInstanceMethod(googleCertificates[0], "getBytes"));
            for (String name : new String[]{GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, GoogleApiAvailability.GOOGLE_PLAY_STORE_PACKAGE}) {
                PackageInfo google = new PackageInfo();
                google.packageName = name;
                google.setLongVersionCode(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                google.signatures = new Signature[]{signature};
                google.applicationInfo = new ApplicationInfo();
                google.applicationInfo.packageName = name;
                google.applicationInfo.enabled = true;
                shadowOf(app.getPackageManager()).installPackage(google);
            }
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    TASK.add(activity);
                }

                public void onActivityDestroyed(Activity activity) {
                    TASK.remove(activity);
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
            // as Android does when the process starts, the manifest's providers are created
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's trusted certificates: the system's ones and the server stand-in's, for every HTTPS connection. */
    private static void trust(X509Certificate serverCertificate) throws IOException {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            system.init((KeyStore) null);
            X509Certificate[] authorities = ((X509TrustManager) system.getTrustManagers()[0]).getAcceptedIssuers();
            for (int i = 0; i < authorities.length; i++) {
                trusted.setCertificateEntry("system" + i, authorities[i]);
            }
            trusted.setCertificateEntry("createapp-stand-in", serverCertificate);
            TrustManagerFactory deviceTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            deviceTrust.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, deviceTrust.getTrustManagers(), null);
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The running tasks of the device: the app's own task, with the activities that are not finishing. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            for (Activity activity : TASK) {
                if (!activity.isFinishing()) {
                    task.baseActivity = task.numActivities++ == 0 ? activity.getComponentName() : task.baseActivity;
                    task.topActivity = activity.getComponentName();
                }
            }
            return Collections.singletonList(task);
        }
    }

    /**
     * The phone's microphone (robolectric.properties): a MediaRecorder recording, from start to stop, is written to
     * its output file (this host has no microphone: the file holds no sound), and the device's media player plays
     * that file for as long as it was recorded.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceMicrophone extends ShadowMediaRecorder {
        private long started;

        @Implementation
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void stop() {
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), new byte[0]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()),
                    new ShadowMediaPlayer.MediaInfo((int) (SystemClock.uptimeMillis() - started), 0));
        }
    }

    /** A start that reached the task manager: its intent, and who waits for its result (requestCode >= 0). */
    private static final class Start {
        final Intent intent;
        final IBinder resultTo;
        final String resultWho;
        final int requestCode;

        Start(Object[] args) {
            intent = (Intent) args[3];
            resultTo = (IBinder) args[5];
            resultWho = (String) args[6];
            requestCode = (Integer) args[7];
        }
    }

    /**
     * Waits (bounded) for the activity to start another one and sets that one up; null when it starts none. A CLEAR_TOP
     * start to a screen in the task finishes the screens above it; with SINGLE_TOP that screen gets the intent.
     */
    public static Activity follow(Activity activity) {
        waitFor(() -> !STARTED_DIRECTLY.isEmpty());
        Start next = STARTED_DIRECTLY.poll();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the Instrumentation's record of the same start
        }
        if (next == null || next.intent.getComponent() == null) {
            return null;
        }
        Activity existing = null;
        for (Activity screen : TASK) {
            if (CONTROLLERS.containsKey(screen) && !screen.isFinishing() && screen.getComponentName().equals(next.intent.getComponent())) {
                existing = screen;
            }
        }
        if (existing != null && (next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Activity above : new ArrayList<>(TASK.subList(TASK.indexOf(existing) + 1, TASK.size()))) {
                above.finish();
            }
            if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                CONTROLLERS.get(existing).newIntent(next.intent);
                idle();
                return existing;
            }
            existing.finish();
        }
        Activity started = launch(next.intent, next);
        idle();
        return started;
    }

    /** Sets the screen up on top of the task: the screen under it pauses first and stops once it shows. */
    private static Activity launch(Intent intent, Start start) {
        List<ActivityController<?>> covered = new ArrayList<>(CONTROLLERS.values());
        for (ActivityController<?> under : covered) {
            if (under.get().isResumed()) {
                under.pause();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        CONTROLLERS.put(controller.get(), controller);
        if (start != null && start.requestCode >= 0) {
            RESULT_FOR.put(controller.get(), start);
        }
        controller.setup();
        for (ActivityController<?> under : covered) {
            if (!stopped(under.get())) {
                under.stop();
            }
        }
        return controller.get();
    }

    private static boolean stopped(Activity activity) {
        return ReflectionHelpers.getField(activity, "mStopped");
    }

    /**
     * What the device does once the looper has run: finished screens are paused, stopped and destroyed, handing their
     * result (setResult's, else RESULT_CANCELED) to the screen that started them for one; unless one of the app's
     * screens is about to start, the top screen then restarts, gets its results and resumes. True when a screen changed.
     */
    private static boolean lifecycle() {
        if (TASK.stream().noneMatch(Activity::isFinishing) && (top() == null || top().isResumed())) {
            return false;
        }
        DeviceNetwork.answered();
        boolean changed = false;
        for (Activity finished : new ArrayList<>(TASK)) {
            ActivityController<?> controller = CONTROLLERS.get(finished);
            if (controller == null || !finished.isFinishing()) {
                continue;
            }
            if (finished.isResumed()) {
                controller.pause();
            }
            if (!stopped(finished)) {
                controller.stop();
            }
            Start start = RESULT_FOR.remove(finished);
            for (Activity waiting : TASK) {
                if (start != null && waiting.getActivityToken() == start.resultTo) {
                    int resultCode = shadowOf(finished).getResultCode();
                    Intent data = shadowOf(finished).getResultIntent();
                    RESULTS.computeIfAbsent(waiting, key -> new ArrayList<>()).add(() -> ReflectionHelpers.callInstanceMethod(
                            Activity.class, waiting, "dispatchActivityResult", from(String.class, start.resultWho),
                            from(int.class, start.requestCode), from(int.class, resultCode), from(Intent.class, data), from(String.class, "AppHost")));
                }
            }
            controller.destroy();
            CONTROLLERS.remove(finished);
            RESULTS.remove(finished);
            changed = true;
        }
        Activity top = top();
        ActivityController<?> controller = CONTROLLERS.get(top);
        if (controller != null && !top.isResumed() && STARTED_DIRECTLY.stream().noneMatch(start -> start.intent.getComponent() != null)) {
            if (stopped(top)) {
                controller.restart();
            }
            for (Runnable result : RESULTS.getOrDefault(top, Collections.emptyList())) {
                result.run();
            }
            RESULTS.remove(top);
            controller.resume();
            changed = true;
        }
        return changed;
    }

    /**
     * The device's network (robolectric.properties): Retrofit's HTTP threads, counting the app's server calls under way
     * until their answer is handed to the main looper.
     */
    @Implements(className = "retrofit.Platform$Android", isInAndroidSdk = false)
    public static class DeviceNetwork {
        private static final AtomicInteger CALLS = new AtomicInteger();

        @Implementation
        protected Executor defaultHttpExecutor() {
            ExecutorService threads = Executors.newCachedThreadPool();
            return call -> {
                CALLS.incrementAndGet();
                threads.execute(() -> {
                    try {
                        call.run();
                    } finally {
                        CALLS.decrementAndGet();
                    }
                });
            };
        }

        /** Waits (bounded) for the calls under way, and those their answers make, to be answered on the main looper. */
        static void answered() {
            long end = System.currentTimeMillis() + 10000;
            shadowOf(Looper.getMainLooper()).idle();
            while (CALLS.get() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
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
            idle();
        }
        return true;
    }

    /**
     * Robolectric's activity task manager drops the activities that Activity.startActivityIfNeeded starts (it calls
     * the task manager, not the Instrumentation): this shadow (robolectric.properties) records every start that
     * reaches the task manager, with the screen waiting for its result, as a device would start them.
     */
    @Implements(className = "android.app.ActivityTaskManager", isInAndroidSdk = false)
    public static class RecordingActivityTaskManager {
        @Implementation
        protected static IActivityTaskManager getService() {
            IActivityTaskManager inert = ReflectionHelpers.createDeepProxy(IActivityTaskManager.class);
            return (IActivityTaskManager) Proxy.newProxyInstance(AppHost.class.getClassLoader(),
                    new Class<?>[]{IActivityTaskManager.class}, (proxy, method, args) -> {
                        if (method.getName().equals("startActivity")) {
                            STARTED_DIRECTLY.add(new Start(args));
                            return ActivityManager.START_SUCCESS;
                        }
                        return method.invoke(inert, args);
                    });
        }
    }

    /** Runs the main looper, and the screens' lifecycle as the device does, until both have nothing left to do. */
    public static void idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (lifecycle());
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

    /** The visible text view of the view's tree that shows the text, or null. */
    public static TextView textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** The activity on top of the app's task: the one the user sees. */
    public static Activity top() {
        for (int i = TASK.size() - 1; i >= 0; i--) {
            if (!TASK.get(i).isFinishing()) {
                return TASK.get(i);
            }
        }
        return null;
    }

    /** Opens the module from the home screen (or the More screen) as its user does: its tab, else its line in the More list. */
    public static Activity openModule(Activity home, String identifier) {
        AdapterView<?> list = home.findViewById(R.id.moreListView);
        Activity more = home;
        if (list == null) {
            View tab = moduleView(home, identifier);
            if (tab != null) {
                tab.performClick();
                return follow(home);
            }
            moduleView(home, "more").performClick();
            more = follow(home);
            list = more.findViewById(R.id.moreListView);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (identifier.equals(((AppModuleModel) list.getAdapter().getItem(i)).getIdentifier())) {
                list.performItemClick(null, i, i);
                return follow(more);
            }
        }
        throw new IllegalArgumentException("No module " + identifier);
    }

    /** Fills the login screen's fields, taps Log in and confirms the server's answer as the user does. */
    public static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.user_name_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(AppHost::messageShown);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Whether the latest dialog is a message dialog on screen. */
    public static boolean messageShown() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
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
