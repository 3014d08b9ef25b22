/*
 * Process-wide application object that sets up shared services once at startup. It also holds
 * static state that lives as long as the process, such as the cart list, beacon popup flags and
 * the delivery address. onCreate runs these steps in order: it records the instance, starts
 * Foreground tracking, initialises the singletons, configures Mixpanel, registers a message
 * receiver and clears the launcher badge. A crash-handling path restarts at the home selector and
 * ends the process.
 */
package com.seltetix.create.app.v2;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.kontakt.database.DatabaseManager;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.Foreground;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class CreateAppApplication extends MultiDexApplication {

    public static final String DATABASE_NAME = "CreateApp.sqlite";
    public static final int DATABASE_VERSION = 2;

    /**
     * Static, so every screen shares this one cart, and it is lost when the process dies.
     */
    public static ArrayList<EstoreProductModel> selected_cart_list = new ArrayList<>();
    public static boolean isExpress = false;
    public static CreateAppApplication myApplication;
    public static boolean isBeaconPopupOpened = false;
    public static boolean isAppIsInBackGround = true;


    public static String popUpBeaconId = "";
    public static String delivery_address = "";
    public static com.mixpanel.android.mpmetrics.MixpanelAPI mix_panel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup, so getAppInstance() is non-null from here on.
        this.myApplication = this;

        Foreground.init(this);

        //Initialze all singleton classes
        initializeAllSingleton();
        initializeUIL();


        // A VmPolicy built with no detections replaces any VM policy set earlier, so no VM
        // violations are detected.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        String token = "YOUR_MIXPANEL_TOKEN";
        mix_panel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(getApplicationContext(), token);

        // Identifies the People profile by the SDK's distinct id, and the next check also uses
        // that id as the profile name when no app_user_id is saved.
        mix_panel.getPeople().identify(mix_panel.getDistinctId());

        // Relies on SavedPreferences having been initialised by initializeAllSingleton above.
        if(TextUtils.isEmpty(SavedPreferences.getInstance().getStringValue("app_user_id"))){
            mix_panel.getPeople().set("$name",mix_panel.getDistinctId());
        }

        // Broadcasts with this action reach BroadcastUtils.mHandleMessageReceiver for the life of
        // the process, since it is registered on the application and not unregistered here.
        registerReceiver(BroadcastUtils.mHandleMessageReceiver, new IntentFilter("com.seltetix.create.app.v2.DISPLAY_MESSAGE"));

        // A count of zero clears the app's launcher badge on every start.
        ShortcutBadger.applyCount(myApplication, 0);
    }

    public static com.mixpanel.android.mpmetrics.MixpanelAPI getMixPanelInstance() {
        return mix_panel;
    }

    /**
     * Block that is use to initialize all the singleton class.
     */
    private void initializeAllSingleton() {
        GlobalSingleton.init();
        SavedPreferences.init(getApplicationContext());
    }


    private void initializeUIL() {
    }

    /**
     * onCreate does not set up DatabaseManager; this method is what initialises it.
     */
    public void initializeDatabase() {
        DatabaseManager.init(getApplicationContext());
    }

    public static CreateAppApplication getAppInstance() {
        return myApplication;
    }

    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            handleUncaughtException(thread, e);

        }
    };

    /**
     * Reinitialises the singletons, relaunches HomeSelectorActivity in a new cleared task with
     * is_app_crashed set, then ends the process with status 1; startActivity must come first
     * because nothing runs after System.exit.
     */
    private void handleUncaughtException(
            Thread thread, Throwable e) {
        initializeAllSingleton();
        Intent intent = new Intent(getApplicationContext(), HomeSelectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_app_crashed", true);
        startActivity(intent);
        System.exit(1);
    }

}
