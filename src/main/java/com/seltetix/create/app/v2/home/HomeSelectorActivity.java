package com.seltetix.create.app.v2.home;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.Constants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.proximity_notification.ProximityAlertService;
import com.seltetix.create.app.v2.proximity_notification.ProximityOreoService;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.ApiVersionNewResponseModel;
import com.seltetix.create.app.v2.wrapper.AppCodeModel;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.HomeResponseModel;
import com.seltetix.create.app.v2.wrapper.MerchantLocationListModel;

import java.util.HashMap;

/**
 * The step between the splash screen and the home screen:
 * 1. the app id: the one of R.string.app_id for a branded app, else asked from the server for the app code
 * (the one the launching app passed, else the package name) and kept in the int preference app_id;
 * 2. the version check (a forced update sends the user to the store);
 * 3. the home configuration from the server, kept in GlobalSingleton, its layout in the int preference layout_id,
 * the app font downloaded when it is not built in;
 * 4. the device registered for the app, the merchant locations handed to the proximity notifications;
 * 5. the home screen chosen by layout_id (BaseActivity.navigateToHome; the login screen first when the home is
 * private: this screen then stays until the login sends FINISH_HOME_SELECTOR).
 */
public class HomeSelectorActivity extends BaseActivity {

    public static final String FINISH_HOME_SELECTOR = "FINISH_HOME_SELECTOR";
    private static final int PROXIMITY_JOB_ID = 1001;
    private static final long PROXIMITY_JOB_PERIOD = 15 * 60 * 1000L;

    /**
     * Screen size in pixels, read by views and adapters that size themselves on it.
     */
    public static int deviceHeight;
    public static int deviceWidth;
    /**
     * File name of the downloaded app font (see TypefaceUtil).
     */
    public static String ttf_filename = "";

    private SavedPreferences savedPreferences;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_selector);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        deviceHeight = displayMetrics.heightPixels;
        deviceWidth = displayMetrics.widthPixels;
        savedPreferences = SavedPreferences.getInstance();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(FINISH_HOME_SELECTOR));

        String appId = getString(R.string.app_id).trim();
        if (TextUtils.isEmpty(appId)) {
            requestAppId();
        } else {
            savedPreferences.saveIntValue(Integer.parseInt(appId), "app_id");
            checkAppVersion();
        }
    }

    /**
     * Asks the server for the app id of the app code.
     */
    private void requestAppId() {
        String appCode = savedPreferences.getStringValue(Constants.appCode);
        if (TextUtils.isEmpty(appCode)) {
            appCode = getPackageName();
        }
        ApiClient.HomeManagement.getAppID(this, appCode, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof AppCodeModel && "1".equals(((AppCodeModel) response).getStatus())) {
                    savedPreferences.saveIntValue(((AppCodeModel) response).getApplicationId(), "app_id");
                    checkAppVersion();
                } else if (response instanceof AppCodeModel) {
                    showMessageAndFinish(((AppCodeModel) response).getMessage());
                } else {
                    ApiClient.showErrorDialog(HomeSelectorActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(HomeSelectorActivity.this);
            }
        });
    }

    /**
     * Asks the server whether this version of the app must be updated.
     */
    private void checkAppVersion() {
        String versionName = "";
        String versionCode = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.HomeManagement.checkAppVersion(this, ApiParameters.getAppId(this), versionCode, getPackageName(),
                getPackageName(), Common.getCurrentLocale(), versionName, new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof ApiVersionNewResponseModel
                                && ((ApiVersionNewResponseModel) response).isForceUpdate()) {
                            showForceUpdate(((ApiVersionNewResponseModel) response).getMessage());
                        } else {
                            getHomeConfiguration();
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(HomeSelectorActivity.this);
                    }
                });
    }

    /**
     * Asks the server for the home configuration (the wrapper hands its five values on in the order
     * user_id, application_id, type, template_id, app_layout_id).
     */
    private void getHomeConfiguration() {
        String type = Utility.isTablet() ? "tab" : "mobile";
        ApiClient.HomeManagement.getHomeConfigData(this, ApiParameters.getAppUserId(this), ApiParameters.getAppId(this),
                type, ApiParameters.getTemplateId(), ApiParameters.getLayoutIdForHomeService(), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof HomeResponseModel && "1".equals(((HomeResponseModel) response).getStatus())) {
                            onHomeConfiguration((HomeResponseModel) response);
                        } else if (response instanceof HomeResponseModel) {
                            showMessageAndFinish(((HomeResponseModel) response).getMessage());
                        } else {
                            ApiClient.showErrorDialog(HomeSelectorActivity.this);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(HomeSelectorActivity.this);
                    }
                });
    }

    private void onHomeConfiguration(HomeResponseModel response) {
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();
        globalSingleton.setHomeResponse(response);
        AppConfigModel appConfigModel = globalSingleton.getAppConfigModel();
        savedPreferences.saveIntValue(Integer.parseInt(appConfigModel.getLayoutId().trim()), "layout_id");
        downloadAppFont(appConfigModel);
        registerDevice();
        getMerchantLocations();
        navigateToHome();
    }

    /**
     * Downloads the font of the app when it is a Google font or an uploaded font (font ids 1 to 10 are built in).
     */
    private void downloadAppFont(AppConfigModel appConfigModel) {
        String fontUrl = null;
        if (!TextUtils.isEmpty(appConfigModel.getGoogleFontTtf())) {
            fontUrl = appConfigModel.getGoogleFontTtf();
        } else {
            try {
                int fontId = Integer.parseInt(appConfigModel.getFontId());
                if (fontId < 1 || fontId > 10) {
                    fontUrl = appConfigModel.getTtfFilePath();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(fontUrl)) {
            ttf_filename = fontUrl.substring(fontUrl.lastIndexOf('/') + 1);
            TypefaceUtil.downloadFontFile(ttf_filename, fontUrl);
        }
    }

    /**
     * Registers the device (and its push registration id) as a user of the app (POST /upload_device_id).
     */
    private void registerDevice() {
        Context context = getApplicationContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("application_id", ApiParameters.getAppId(context));
        map.put("device_id", Utility.getDeviceId(context));
        map.put("device_token", Utility.GCMIntentRegister());
        map.put("device_type", "Android");
        map.put("app_user_id", ApiParameters.getAppUserId(context));
        ApiClient.HomeManagement.registerOnServer(context, map, null);
    }

    /**
     * Gets the merchant locations of the proximity notifications and hands them to the proximity service
     * (a job service from Android 8 on).
     */
    private void getMerchantLocations() {
        final Context context = getApplicationContext();
        ApiClient.HomeManagement.getMerchantLocationDetail(context, ApiParameters.getAppId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (!(response instanceof MerchantLocationListModel)) {
                    return;
                }
                MerchantLocationListModel model = (MerchantLocationListModel) response;
                if (!"1".equals(model.getStatus()) || model.getInfo() == null || model.getInfo().isEmpty()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ProximityOreoService.setLocationList(model.getInfo());
                    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    jobScheduler.schedule(new JobInfo.Builder(PROXIMITY_JOB_ID,
                            new ComponentName(context, ProximityOreoService.class))
                            .setPeriodic(PROXIMITY_JOB_PERIOD)
                            .build());
                } else {
                    ProximityAlertService.setLocationList(model.getInfo());
                    context.startService(new Intent(context, ProximityAlertService.class));
                }
            }

            @Override
            public void onError(RestError error) {
            }
        });
    }

    /**
     * Tells the user to update the app; OK opens the app's page in the store.
     */
    private void showForceUpdate(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
        dialogFragment.show(getFragmentManager(), "");
        dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                finish();
            }
        });
    }

    private void showMessageAndFinish(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", TextUtils.isEmpty(message) ? getString(R.string.error_message) : message);
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
        dialogFragment.show(getFragmentManager(), "");
        dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
