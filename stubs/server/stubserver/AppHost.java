/*
 * Stand-in for the device that hosts the app: runs it under Robolectric as the launcher would, against the
 * CreateApp server stand-in (started once per process; the setting createapp.api.url points the app at it).
 * The device has what a phone provides: the providers of the manifest created at the start, Google Play
 * services installed, the app's own task listed among the running tasks, a device id, and the server stand-in's
 * certificate among the ones it trusts (as a phone trusts its servers' certificates).
 * Its microphone: DeviceMicrophone.
 * Used by the start command (StartApp) and the tests.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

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
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class AppHost {

    private static CreateAppServer server;
    /** Activities started through the activity task manager itself (Activity.startActivityIfNeeded). */
    private static final Deque<Intent> STARTED_DIRECTLY = new ArrayDeque<>();
    /** The app's task: its activities from their creation to their destruction. */
    private static final List<Activity> TASK = new ArrayList<>();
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
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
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
