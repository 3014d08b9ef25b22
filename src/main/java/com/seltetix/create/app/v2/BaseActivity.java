/*
 * Base activity that turns a tapped module into navigation, blocking private modules until the
 * user is logged in, email-verified and approved. It also provides shared helpers for transitions,
 * home routing, ads, custom tabs and privacy-policy links. myListener copies a module's identifier
 * and relation id into GlobalSingleton statics, runs the access check, bumps the ad counter, then
 * picks a target activity in one switch. The access check reads status strings that
 * getApprovalStatus fetches from the server and setVerificationStatus stores in SavedPreferences.
 * Lifecycle methods keep a finish-all receiver registered from onCreate to onDestroy and a beacon
 * receiver from onStart to onStop, and hand a pending fragment to its listener once the activity
 * has started.
 */
package com.seltetix.create.app.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.accuware.FloorPlanListActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity;
import com.seltetix.create.app.v2.audio.Mp3AudioRecorder;
import com.seltetix.create.app.v2.calculator.CalculatorActivity;
import com.seltetix.create.app.v2.cameratab.CameraActivity;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.checkin.CheckInDetailActivity;
import com.seltetix.create.app.v2.checkin.CheckInListActivity;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.customTab.OpenWebChrome;
import com.seltetix.create.app.v2.dpex.activity.TrackingActivity;
import com.seltetix.create.app.v2.essential_numbers.EssentialNumberActivity;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.fanwall.FanWallActivity;
import com.seltetix.create.app.v2.feedback.FeedbackActivity;
import com.seltetix.create.app.v2.formwizard.FormsListActivity;
import com.seltetix.create.app.v2.gallery.GalleryCategoryListActivity;
import com.seltetix.create.app.v2.get_a_quote.GetAQuoteActivity;
import com.seltetix.create.app.v2.googleplus.GooglePlusActivity;
import com.seltetix.create.app.v2.home.HomeActivityType1Activity;
import com.seltetix.create.app.v2.home.HomeActivityType2Activity;
import com.seltetix.create.app.v2.home.HomeActivityType3Activity;
import com.seltetix.create.app.v2.home.HomeActivityType4Activity;
import com.seltetix.create.app.v2.home.HomeActivityType5Activity;
import com.seltetix.create.app.v2.home.HomeActivityType6Activity;
import com.seltetix.create.app.v2.home.HomeActivityType7Activity;
import com.seltetix.create.app.v2.home.HomeNewsActivity;
import com.seltetix.create.app.v2.home.HomeType8Activity;
import com.seltetix.create.app.v2.instagram.InstagramActivity;
import com.seltetix.create.app.v2.kontakt.BeaconDetailActivity;
import com.seltetix.create.app.v2.kontakt.BeaconHistoryListActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardListActivity;
import com.seltetix.create.app.v2.menu.MenuCategoryListActivity;
import com.seltetix.create.app.v2.message.MessageActivity;
import com.seltetix.create.app.v2.message.RefreshMessageActivity;
import com.seltetix.create.app.v2.more.MoreActivity;
import com.seltetix.create.app.v2.news.NewsModuleActivity;
import com.seltetix.create.app.v2.newsletter.NewsLetterActivity;
import com.seltetix.create.app.v2.note.NoteListActivity;
import com.seltetix.create.app.v2.pdf.PDFListActivity;
import com.seltetix.create.app.v2.qr.QRListActivity;
import com.seltetix.create.app.v2.qr.QrLoyaltyRewardActivity;
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.reservation.ReservationActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.scoreboard.ScoreBoardActivity;
import com.seltetix.create.app.v2.settings.EmailVerificationActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.social_web_link.SocialWebLinkActivity;
import com.seltetix.create.app.v2.splitbill.SplittBillActivity;
import com.seltetix.create.app.v2.tellafriend.TellAfriendNewActivity;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.website_link.WebSiteActivity;
import com.seltetix.create.app.v2.website_link.WebSiteLinkListActivity;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.youtube.YouTubeCategoryListActivity;
import com.seltetix.create.app.v2.yt_live_streaming.activity.YouTubeTabsActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BaseActivity extends AppCompatActivity {
    /**
     * Container view id paired with the pending fragment; set by setFragment and passed to the
     * listener in onStart.
     */
    private int container = 0;

    /**
     * Captured in onCreate from the static on MessageActivity, so it holds whatever message screen
     * existed when this activity was created; used only by the "messages" case to refresh instead
     * of opening a new screen.
     */
    public RefreshMessageActivity refreshMessageActivity;

    /**
     * Intent extra key for a boolean telling the target screen it was opened from the home flow;
     * written by navigateToNextScreen(Class, boolean) and by getApprovalStatus.
     */
    public static final String HOME_TAG ="IS_FROM_HOME_TAG";
    /**
     * Fragment waiting to be added once the activity reaches onStart; cleared after delivery so it
     * is added at most once.
     */
    private Fragment fragment;
    private AppResumeCallbackListener appResumeCallbackListener;
    public static final int COUPON_REQ_CODE = 1010;
    /**
     * True between onStart and onStop; returned by isActivityShowed.
     */
    private boolean isShowed = true;
    /**
     * Screen size in pixels, filled once in onCreate from the default display; not refreshed on
     * rotation.
     */
    public int deviceHeight;
    public int deviceWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate; the message screen reference is read here once rather
        // than on each click.
        refreshMessageActivity = MessageActivity.refreshMessageActivity;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        deviceWidth = displayMetrics.widthPixels;
        deviceHeight = displayMetrics.heightPixels;
        // globalSingleton is used by myListener, ads, home routing and custom tabs, so any of
        // those called before onCreate would find it null.
        globalSingleton = GlobalSingleton.getInstance();
        IntentFilter intentFilter = new IntentFilter("FINISH_ALL_ACTIVITY");
        // Registered for the whole lifetime of the activity and removed in onDestroy, so one
        // "FINISH_ALL_ACTIVITY" local broadcast finishes every live BaseActivity subclass at once.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllActivityReceiver, intentFilter);
    }

    /**
     * Beacon receiver, registered in onStart and removed in onStop, so only the activity currently
     * started reacts to a "receive_beacon" broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("receive_beacon")) {
                // Application-wide flags record that a beacon popup is showing and for which
                // beacon id, before the detail screen is opened.
                CreateAppApplication.isBeaconPopupOpened = true;
                CreateAppApplication.popUpBeaconId = intent.getExtras().getString("beacon_id");
                Intent myIntent = new Intent(context, BeaconDetailActivity.class);
                myIntent.putExtra("beacon_id", intent.getExtras().getString("beacon_id"));
                // CLEAR_TOP brings an existing BeaconDetailActivity to the front and drops
                // activities above it instead of stacking a second one.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BaseActivity.this.startActivity(myIntent);
                BaseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    private BroadcastReceiver finishAllActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("FINISH_ALL_ACTIVITY")) {
                BaseActivity.this.finish();
            }
        }
    };

    /**
     * Click handler for views whose tag holds the module model; a null tag is ignored, and a tag
     * of any other type makes the cast throw ClassCastException.
     */
    public void moduleItemClick(View view) {
        AppModuleModel selectedModule = (AppModuleModel) view.getTag();
        if (selectedModule != null) {
            myListener(selectedModule, false);
        }
    }

    /**
     * Central dispatcher for a module: parses linked e-store ids, records the click in
     * GlobalSingleton, builds an optional bundle, runs the private-access gate and then opens the
     * screen chosen by identifier. isMessageRefresh only affects the "messages" case.
     */
    public void myListener(AppModuleModel moduleModel, boolean isMessageRefresh) {
        final ArrayList<String> categoryids = new ArrayList<String>();
        final String mIdentiFier = moduleModel.getIdentifier();
        final String mAppAccess = moduleModel.getAppAccess();

        String moduleCategoryIds = "";
        // Stays 0 when there is no linked product id or it is not a valid integer, e.g. "abc"
        // throws NumberFormatException, which is logged, and 0 is kept.
        int moduleProductId = 0;
        if (moduleModel.getImageLinkedModuleEstoreCategoryId() != null)
            moduleCategoryIds = moduleModel.getImageLinkedModuleEstoreCategoryId();
        if (moduleModel.getImageLinkedModuleEstoreProductId() != null) {
            try {
                moduleProductId = Integer.parseInt(moduleModel.getImageLinkedModuleEstoreProductId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!moduleCategoryIds.isEmpty()) {
            // Category ids are pipe-separated, e.g. "12|15" splits into ["12", "15"]; the regex
            // escape is needed because an unescaped "|" means alternation.
            String[] items = Pattern.compile("\\|").split(moduleCategoryIds);
            for (String item : items) {
                categoryids.add(item);
            }
        }
        // These statics are read by other screens after navigation, so they are set before any
        // gate can return early.
        GlobalSingleton.currentlyClicked = mIdentiFier;
        // The relation id is only overwritten when the module has one; otherwise the value from a
        // previous click stays in place and is used by the config lookup below and by the
        // privacy-policy URL.
        if (moduleModel.getRelationId() != null && !TextUtils.isEmpty(moduleModel.getRelationId()))
            GlobalSingleton.currentlyRelationId = moduleModel.getRelationId();

        Bundle bundle = null;
        // A child view id other than empty or "0" means the module points at one specific item, so
        // a bundle is built and several cases below open a detail screen instead of a list.
        if (!TextUtils.isEmpty(moduleModel.getChildViewId()) && !moduleModel.getChildViewId().equals("0")) {
            bundle = new Bundle();
            bundle.putString("module_view_id", moduleModel.getChildViewId());
        }

        // "home" bypasses the config check, the access gate and the ad counter.
        if (mIdentiFier.equalsIgnoreCase("home")) {
            navigateToHome();

        } else if (globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId) !=null||mIdentiFier.equalsIgnoreCase("more")
                ||mIdentiFier.equalsIgnoreCase("setting")){

        // Private modules need a logged-in user whose stored email verification is "1" and whose
        // stored approval is "1"; if not, this method returns without opening the module.
        if (mAppAccess.equalsIgnoreCase("Private")) {
            SavedPreferences sharedPreferences = SavedPreferences.getInstance();
            // No stored user id means not logged in: with a child view id the bundle is passed to
            // LoginActivity, otherwise loginIntent(false) opens login without extras.
            if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
                if (bundle != null) {
                    navigateToNextScreenWithData(LoginActivity.class, bundle);
                } else {
                    loginIntent(false);
                }
                return;

            } else {
                try {
                    // Both values come from SavedPreferences as written by setVerificationStatus;
                    // if either differs, the server is asked for fresh status and the module is
                    // not opened.
                    if (!sharedPreferences.getStringValue("user_email_verified")
                            .equalsIgnoreCase(EmailVerificationRequired.COMPLETED.getStatus())
                            || !sharedPreferences.getStringValue("user_approval")
                            .equalsIgnoreCase(ApprovedStatus.APPROVED.getStatus())) {
                        getApprovalStatus();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                            }
                        }, 1000L);
                        return;
                    }

                } catch (Exception e) {
                    // Any exception in the status check, such as a missing stored value, is only
                    // logged and the code falls through to open the module.
                    e.printStackTrace();
                }

            }
        }
        // Reached only after the access gate passes.
        Utility.updateAnalytics(mIdentiFier);
        // Every opened module except "more" counts toward the interstitial threshold checked in
        // showFullPageGoogleAd.
        if (!"more".equals(mIdentiFier)) {
            globalSingleton.setadCount(globalSingleton.getadcount() + 1);
        }

        // String switch over the identifier; identifiers not listed fall to default and open
        // nothing, though analytics and the ad counter have already been updated.
        switch (mIdentiFier) {
            case "setting":
                navigateToNextScreen(SettingsActivity.class);
                break;
            case "newsletter":
                navigateToNextScreen(NewsLetterActivity.class);
                break;
            case "score":
                navigateToNextScreen(ScoreBoardActivity.class);
                break;
            case "qrcodeview":
                // With a bundle the specific reward screen opens, without one the list of codes.
                if (bundle != null) {
                    navigateToNextScreenWithData(QrLoyaltyRewardActivity.class, bundle);
                } else {
                    navigateToNextScreen(QRListActivity.class);
                }
                break;
            // Three identifiers open the same tell-a-friend screen.
            case "tellfriend":
                navigateToNextScreen(TellAfriendNewActivity.class);
                break;
            case "tellafriend":
                navigateToNextScreen(TellAfriendNewActivity.class);
                break;
            case "tellfriendNew":
                navigateToNextScreen(TellAfriendNewActivity.class);
                break;
            case "feedback":
                navigateToNextScreen(FeedbackActivity.class);
                break;
            case "messages":
                // Refreshes the existing message screen in place when asked and one was captured;
                // otherwise opens a new MessageActivity.
                if (isMessageRefresh && refreshMessageActivity != null)
                    refreshMessageActivity.OnRefresh();
                else
                    navigateToNextScreen(MessageActivity.class);
                break;
            case "news":
                navigateToNextScreen(NewsModuleActivity.class);
                break;
            case "splitBill":
                navigateToNextScreen(SplittBillActivity.class);
                break;
            case "notepad":
                navigateToNextScreen(NoteListActivity.class);
                break;
            case "cars":
                navigateToNextScreen(CarCategoryListActivity.class);
                break;
            case "estore":
                // Cleared before opening the store so the category screen does not start from a
                // previously selected product.
                EstoreUtils.productDetail = null;
                // Linked categories (and product id, possibly 0) are passed as extras only when
                // the module carried at least one category id.
                if (categoryids.size() != 0) {
                    navigateToNextScreen(EstoreCategoryListActivity.class, categoryids, moduleProductId);
                } else {
                    navigateToNextScreen(EstoreCategoryListActivity.class);
                }
                break;
            case "appointment":
                navigateToNextScreen(AppointmentActivity.class);
                break;
            case "location":
                navigateToNextScreen(AroundUsCategoryListActivity.class);
                break;
            case "fanwall":
                navigateToNextScreen(FanWallActivity.class);
                break;
            case "googlePlus":
                navigateToNextScreen(GooglePlusActivity.class);
                break;
            case "youtube":
                navigateToNextScreen(YouTubeCategoryListActivity.class);
                break;
            case "aboutus":
                // These cases pass the bundle even when it is null; navigateToNextScreenWithData
                // then starts the screen without extras.
                navigateToNextScreenWithData(AboutUsListActivity.class, bundle);
                break;
            case "camera":
                navigateToNextScreen(CameraActivity.class);
                break;
            case "pdfDownload":
                navigateToNextScreenWithData(PDFListActivity.class, bundle);
                break;
            case "voiceRecord":
                navigateToNextScreen(Mp3AudioRecorder.class);
                break;
            case "essentialNumbers":
                navigateToNextScreenWithData(EssentialNumberActivity.class, bundle);
                break;
            case "contactus":
                navigateToNextScreen(ContactCategoryListActivity.class);
                break;
            case "loanCalc":
                navigateToNextScreen(CalculatorActivity.class);
                break;
            case "reservation":
                navigateToNextScreen(ReservationActivity.class);
                break;
            case "events":
                navigateToNextScreenWithData(EventsListActivity.class, bundle);
                break;
            case "sss":
                // Launches the external app by its package name when installed; otherwise opens
                // the store page in whatever app handles ACTION_VIEW for that URL.
                if (Utility.appInstalledOrNot("com.shopscanshare")) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.shopscanshare"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store?hl=en"));
                    startActivity(intent);
                }
                break;
            case "foodOrder":
                navigateToNextScreen(FoodCategoryActivity.class);
                break;
            case "menu":
                navigateToNextScreen(MenuCategoryListActivity.class);
                break;
            // Several social identifiers share one screen.
            case "linkedIn":
                navigateToNextScreen(SocialWebLinkActivity.class);
                break;
            case "twitter":
                navigateToNextScreen(SocialWebLinkActivity.class);
                break;
            case "sina-weibo":
                navigateToNextScreen(SocialWebLinkActivity.class);
                break;
            case "QQ":
                navigateToNextScreen(SocialWebLinkActivity.class);
                break;
            case "wechat":
                navigateToNextScreen(SocialWebLinkActivity.class);
                break;
            case "gallery":
                navigateToNextScreen(GalleryCategoryListActivity.class);
                break;
            case "facebook":
                navigateToNextScreen(SocialWebLinkActivity.class);
                break;
            // A child view id opens that one website directly; without it the list of links is
            // shown.
            case "link_website":
                if (bundle != null)
                    navigateToNextScreenWithData(WebSiteActivity.class, bundle);
                else
                    navigateToNextScreen(WebSiteLinkListActivity.class);
                break;
            case "more":
                navigateToNextScreen(MoreActivity.class);
                break;
            case "instagram":
                navigateToNextScreen(InstagramActivity.class);
                break;
            case "getaquote":
                navigateToNextScreen(GetAQuoteActivity.class);
                break;

            // The same tracking screen serves two modules; the boolean extra tells it which mode
            // to start in.
            case "volumetricConverter": {
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("volumetric", true);
                navigateToNextScreenWithData(TrackingActivity.class, bundle1);
                break;
            }
            case "dpexTracking": {
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("tracking", true);
                navigateToNextScreenWithData(TrackingActivity.class, bundle1);
                break;
            }
            case "rewards":
                if (bundle != null) {
                    navigateToNextScreenWithData(LoyaltyRewardActivity.class, bundle);
                } else {
                    navigateToNextScreen(LoyaltyRewardListActivity.class);
                }
                break;
            case "checkin":
                if (bundle != null) {
                    navigateToNextScreenWithData(CheckInDetailActivity.class, bundle);
                } else {
                    navigateToNextScreen(CheckInListActivity.class);
                }
                break;
            case "beacons":
                navigateToNextScreen(BeaconHistoryListActivity.class);
                break;
            case "accuware":
                navigateToNextScreen(FloorPlanListActivity.class);
                break;
            case "formwizard":
                navigateToNextScreen(FormsListActivity.class);
                break;
            case "privacyPolicy": {
                Bundle bundle1 = new Bundle();
                // Falls back to the raw relation id if UTF-8 encoding throws.
                String encodedBytes = GlobalSingleton.currentlyRelationId;
                try {
                    encodedBytes = Base64.encodeToString(GlobalSingleton.currentlyRelationId.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String sUrl = System.getProperty("createapp.api.url", "http://appbuilder.example/v3/api/").replace("v3/api", "users/appPrivacyPolicy" + "?lang="+ Common.getCurrentLocale() + "&application_id=" + ApiParameters.getAppId(this) + "&relation_id=" + encodedBytes);
                bundle1.putString("Url", sUrl);
                navigateToNextScreenWithData(OpenWebChrome.class, bundle1);
                break;
            }
            case "youtube_live":
                navigateToNextScreen(YouTubeTabsActivity.class);
                break;
            case "realEstate":
                navigateToNextScreen(PropertyCategoryListing.class);
                break;
            default:
                break;
        }
        }
    }

    /**
     * Opens the privacy policy outside the module list: it sets the current relation id to the one
     * found for "privacyPolicy", builds the same URL as the "privacyPolicy" case, and adds the
     * given title as "screenName".
     */
    public void openPrivacyPolicy(String title) {
        GlobalSingleton.currentlyRelationId = Utility.getRelationId("privacyPolicy");
        Bundle bundle = new Bundle();
        String encodedBytes = GlobalSingleton.currentlyRelationId;
        try {
            encodedBytes = Base64.encodeToString(GlobalSingleton.currentlyRelationId.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sUrl = System.getProperty("createapp.api.url", "http://appbuilder.example/v3/api/").replace("v3/api", "users/appPrivacyPolicy" + "?lang="+ Common.getCurrentLocale() + "&application_id=" + ApiParameters.getAppId(this) + "&relation_id=" + encodedBytes);
        bundle.putString("Url", sUrl);
        bundle.putString("screenName",title);
        navigateToNextScreenWithData(OpenWebChrome.class, bundle);
    }

    /**
     * For a logged-in user this re-checks verification and approval and may fetch status from the
     * server; it opens nothing when both are already satisfied. Without a user id it opens
     * LoginActivity, passing isFromHome under HOME_TAG.
     */
    public void loginIntent(boolean isFromHome) {
        SavedPreferences sharedPreferences = SavedPreferences.getInstance();
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            try {
                // The same check as the private-module gate in myListener.
                if (!sharedPreferences.getStringValue("user_email_verified")
                        .equalsIgnoreCase(EmailVerificationRequired.COMPLETED.getStatus())
                        || !sharedPreferences.getStringValue("user_approval")
                        .equalsIgnoreCase(ApprovedStatus.APPROVED.getStatus())) {
                    getApprovalStatus();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                        }
                    }, 1000L);
                }

            } catch (Exception e) {
                // Exceptions in the check, such as a missing stored value, are only logged.
                e.printStackTrace();
            }
        } else {
            navigateToNextScreen(LoginActivity.class, isFromHome);

        }

    }

    /**
     * Opens LoginActivity with no extras and no status check.
     */
    public void loginIntent() {
        navigateToNextScreen(LoginActivity.class);
    }

    /**
     * Status codes stored under "user_email_verified"; comparisons use getStatus, so constants
     * sharing a code compare as equal.
     */
    public enum EmailVerificationRequired {
        /**
         * COMPLETED and NO_VERIFICATION_REQUIRED both carry "1", so the gate treats "no
         * verification needed" as verified.
         */
        PENDING("0"), COMPLETED("1"), NO_VERIFICATION_REQUIRED("1");

        public String getStatus() {
            return status;
        }

        public String status;

        EmailVerificationRequired(String status) {
            this.status = status;
        }
    }

    /**
     * Approved status
     */
    public enum ApprovedStatus {
        /**
         * Codes stored under "user_approval". APPROVED and NO_APPROVAL_REQUIRED share "1", so both
         * pass the gate. These codes differ from the server's user status codes, which
         * getApprovalStatus maps onto them.
         */
        APPROVED("1"), PENDING("0"), REJECTED("2"), NO_APPROVAL_REQUIRED("1");

        public String getStatus() {
            return status;
        }

        public String status;

        ApprovedStatus(String s) {
            status = s;
        }
    }

    /**
     * Every navigate helper starts the activity and then applies the right-to-left slide; the
     * transition must be set right after startActivity to apply to that launch.
     */
    public void navigateToNextScreen(Class activityClass, boolean isFromHome) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(HOME_TAG, isFromHome);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Passes the category ids as a string ArrayList extra "categoryList" and the product id as an
     * int extra "productId".
     */
    public void navigateToNextScreen(Class activityClass, ArrayList<String> catlist, int productId) {
        Intent intent = new Intent(this, activityClass);
        intent.putStringArrayListExtra("categoryList", catlist);
        intent.putExtra("productId", productId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void navigateToNextScreen(Class activityClass) {
        startActivity(new Intent(this, activityClass));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A null bundle is allowed and simply adds no extras.
     */
    public void navigateToNextScreenWithData(Class activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected GlobalSingleton globalSingleton;
    /**
     * Repeating timer created by showFullPageAd; held so a later call or onDestroy can cancel it.
     */
    private Timer adTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer thread from calling runOnUiThread on a destroyed
        // activity.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllActivityReceiver);
    }
    /**
     * Shows an interstitial once at least five modules have been opened since the last reset: the
     * count returns to 0 before the check for ads, so it resets even when ads are off. Example:
     * five taps make the count 5, this call resets it to 0 and, if ads are enabled with service
     * "1", shows the ad.
     */
    public void showFullPageGoogleAd() {
        if (globalSingleton.getadcount() >= 5) {
            int resetcount = 0;
            globalSingleton.setadCount(resetcount);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (globalSingleton.getIsEnabledAdvertize().equals("1")) {
                        switch (globalSingleton.getAdService()) {

                            case "1":
                                Utility.showInterstitialAd(BaseActivity.this, globalSingleton);
                                break;

                        }
                    }
                }
            });
        }
    }
    /**
     * Starts a repeating ad timer that fires immediately and then every 300000 ms (five minutes)
     * for ad services "2" and "3"; service "1" is handled by the click-count method instead.
     */
    public void showFullPageAd() {
        // A previous timer is cancelled first so repeated calls leave only one schedule running.
        if (adTimer != null) {
            adTimer.cancel();
        }
        Timer timer = new Timer();
        adTimer = timer;
        TimerTask hourlyTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so showing the ad is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (globalSingleton.getIsEnabledAdvertize().equals("1")) {
                            switch (globalSingleton.getAdService()) {

                                case "2":
                                    Utility.showStartAppInterstitial(BaseActivity.this);
                                    break;
                                case "3":
                                    Utility.showInMobiInterstitialAd(BaseActivity.this, globalSingleton);
                                    break;
                            }
                        }
                    }
                });
            }
        };
        // repeats every five minutes
        timer.schedule(hourlyTask, 0, 300000L);
    }

    /**
     * Routes to the home layout stored as "layout_id", or to login when home is private and no
     * user is logged in.
     */
    protected void navigateToHome() {
        Utility.hideSoftKeypad(this);
        SavedPreferences sharedPreferences = SavedPreferences.getInstance();
        if (globalSingleton.isHomePrivate() && TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            // When app_id resolves to a non-empty string, this activity also finishes so back does
            // not return past login.
            loginIntent(true);
            if (!TextUtils.isEmpty(getString(R.string.app_id)))
                finish();
        } else {
            Intent myIntent = null;
            // Layout ids 1 to 8 map to their own home screens, 9 reuses the type 1 screen, 11
            // opens the news home; any other value, including 10 or an unset value, leaves
            // myIntent null.
            switch (sharedPreferences.getIntValue("layout_id")) {
                case 1:
                    myIntent = new Intent(this, HomeActivityType1Activity.class);
                    break;
                case 2:
                    myIntent = new Intent(this, HomeActivityType2Activity.class);
                    break;
                case 3:
                    myIntent = new Intent(this, HomeActivityType3Activity.class);
                    break;
                case 4:
                    myIntent = new Intent(this, HomeActivityType4Activity.class);
                    break;
                case 5:
                    myIntent = new Intent(this, HomeActivityType5Activity.class);
                    break;
                case 6:
                    myIntent = new Intent(this, HomeActivityType6Activity.class);
                    break;
                case 7:
                    myIntent = new Intent(this, HomeActivityType7Activity.class);
                    break;
                case 8:
                    myIntent = new Intent(this, HomeType8Activity.class);
                    break;
                case 9:
                    myIntent = new Intent(this, HomeActivityType1Activity.class);
                    break;
                case 11:
                    myIntent = new Intent(this, HomeNewsActivity.class);
                    break;
                default:
                    break;
            }
            // With no matching layout the method returns and the current activity stays open.
            if (myIntent == null)
                return;
            // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and removes activities
            // above it instead of creating a new home.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This activity finishes after the home launch, and the left-to-right slide marks it
            // as backward navigation.
            startActivityIfNeeded(myIntent, 0);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start clears the unread badge both in stored preferences and on the launcher icon.
        SavedPreferences.getInstance().saveStringValue("0", "badge_icon_count");
        ShortcutBadger.applyCount(this, 0);
        isShowed = true;
        // A fragment queued by setFragment is delivered only when a listener is also set; both are
        // then cleared so it is added once.
        if (appResumeCallbackListener != null && fragment != null) {
            appResumeCallbackListener.addNewFragment(fragment, container);
            setAppResumeCallbackListener(null);
            fragment = null;

        }

        IntentFilter filter = new IntentFilter("receive_beacon");
        // Pairs with the unregister in onStop, so beacon popups open only from a started activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowed = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * @param listener for adding replacing fragment after activity is onStart.. by default it will be null
     */
    public void setAppResumeCallbackListener(AppResumeCallbackListener listener) {
        appResumeCallbackListener = listener;
    }

    /**
     * replacing fragment after actvity start..
     */
    public void setFragment(Fragment fragment, int containerid)
    {
        this.fragment=fragment;
        this.container=containerid;
    }


    /**
     * interface for  adding replacing fragment after activity is onStart..
     */
    public interface AppResumeCallbackListener {
        void addNewFragment(Fragment fragment, int container);
    }

    /**
     * Removes the first module whose title matches the localized settings title, ignoring case;
     * the loop stops right after removal, so the index shift from remove does not skip items.
     */
    protected void removeSettingModule() {
        for (int i = 0; i < globalSingleton.getAppModuleList().size(); i++) {
            if (globalSingleton.getAppModuleList().get(i).getTitle().equalsIgnoreCase(getString(R.string.settingsTitle))) {
                globalSingleton.getAppModuleList().remove(i);
                break;
            }
        }
    }

    /**
     * Verify if activity is showed in the screen or moved to background
     *
     * @return true while the activity is started
     */
    public boolean isActivityShowed() {
        return isShowed;
    }

    /**
     * @return device width
     */
    public int getDeviceWidth()
    {
        return deviceWidth;
    }

    /**
     * @return device height
     */
    public int getDeviceHeight()
    {
        return deviceHeight;
    }

    /**
     * Opens a URL in a Chrome custom tab styled with the app's tab color and a back-arrow close
     * icon; the tab color string must be one Color.parseColor accepts, such as "#RRGGBB", or it
     * throws.
     */
    public void openChromeTab(String url) {

        // The close icon must be a Bitmap, so the drawable is drawn onto a canvas of its intrinsic
        // size; a drawable without an intrinsic size would give a width or height of -1 and
        // createBitmap would throw.
        Drawable d = getResources().getDrawable(R.drawable.ic_arrow_back_white);
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(),
                d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, c.getWidth(), c.getHeight());
        d.draw(c);

        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setCloseButtonIcon(b)
                .setToolbarColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()))
                .enableUrlBarHiding()
                .build();
        intent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Sends a login event to analytics, then stores user id, email and status values under the
     * keys the private-module gate reads, with title and message kept for later display.
     */
    public void setVerificationStatus(String email,String userId,String appUserStatus,String emailVerificationStatus,String approvalStatus,String title,String message){
        MixPanelAnalytics.submitLoginData(email,getString(R.string.app_name),(new Date()).toString(),true,null);
        CreateAppApplication.getMixPanelInstance().getPeople().set("$name", email);
        SavedPreferences sharedPreferences = SavedPreferences.getInstance();
        sharedPreferences.saveStringValue(userId, "app_user_id");
        sharedPreferences.saveStringValue(email, "email");
        sharedPreferences.saveStringValue(appUserStatus, "app_user_status");
        sharedPreferences.saveStringValue(approvalStatus, "user_approval");
        sharedPreferences.saveStringValue(emailVerificationStatus, "user_email_verified");
        sharedPreferences.saveStringValue(title, "title");
        sharedPreferences.saveStringValue(message, "message");
    }

    /**
     * Asks the server for the logged-in user's current status and, only when the response status
     * is "1", stores the mapped statuses and sends the user to email verification or shows an
     * error. Nothing happens without a connection, and errors are ignored.
     */
    public void getApprovalStatus(){
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("app_user_id", ApiParameters.getAppUserId(this));

        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.SettingManagement.getAppUserStatusForApproval(this, requestMap, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object modelList) {
                    if (modelList != null && modelList instanceof LoginRegisterModel) {
                        try {
                            LoginRegisterModel loginRegisterModel = (LoginRegisterModel) modelList;
                            if (loginRegisterModel.getStatus().equalsIgnoreCase("1")) {
                                // Server user status "0" becomes REJECTED (stored as "2"), "2"
                                // becomes PENDING (stored as "0"), "1" becomes APPROVED; any other
                                // value stays NO_APPROVAL_REQUIRED, whose code "1" passes the
                                // gate.
                                ApprovedStatus approvalStatus = ApprovedStatus.NO_APPROVAL_REQUIRED;
                                if (loginRegisterModel.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                                    approvalStatus = ApprovedStatus.REJECTED;
                                } else if (loginRegisterModel.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                                    approvalStatus = ApprovedStatus.PENDING;
                                } else if (loginRegisterModel.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                                    approvalStatus = ApprovedStatus.APPROVED;
                                }
                                EmailVerificationRequired emailVerificationStatus;
                                // An OTP status of "0" means email not verified; any other value
                                // counts as completed.
                                if (loginRegisterModel.getInfo().getOtpStatus().equalsIgnoreCase("0")) {
                                    emailVerificationStatus = EmailVerificationRequired.PENDING;
                                } else {
                                    emailVerificationStatus = EmailVerificationRequired.COMPLETED;
                                }
                                SavedPreferences sharedPreferences = SavedPreferences.getInstance();

                                // The raw server user status is stored as "app_user_status", while
                                // the mapped approval code goes to "user_approval", so the two
                                // keys can hold different numbers for the same state.
                                setVerificationStatus(sharedPreferences.getStringValue("email"),loginRegisterModel.getInfo().getAppUserId(),loginRegisterModel.getInfo().getAppUserStatus(),emailVerificationStatus.getStatus(),approvalStatus.getStatus(),loginRegisterModel.getMessageTitle(),loginRegisterModel.getMessage());

                                // Unverified email is handled first; the approval error dialog
                                // only shows once the email is verified.
                                if (emailVerificationStatus.getStatus().equalsIgnoreCase(EmailVerificationRequired.PENDING.getStatus())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Email", sharedPreferences.getStringValue("email"));
                                    bundle.putString("AppUserId", sharedPreferences.getStringValue("app_user_id"));
                                    bundle.putString("AppUserStatus", sharedPreferences.getStringValue("app_user_status"));
                                    // HOME_TAG false tells the verification screen it was not
                                    // opened from the home flow.
                                    bundle.putBoolean(BaseActivity.HOME_TAG, false);
                                    navigateToNextScreenWithData(EmailVerificationActivity.class, bundle);
                                } else if (approvalStatus.getStatus().equalsIgnoreCase(ApprovedStatus.PENDING.getStatus()) || approvalStatus.getStatus().equalsIgnoreCase(ApprovedStatus.REJECTED.getStatus())) {
                                    ApiClient.showErrorDialogOnPrivateModule(BaseActivity.this,loginRegisterModel.getMessageTitle(), loginRegisterModel.getMessage());
                                }
                            }

                        } catch (Exception e) {
                            // Missing info fields in the response throw here and are only logged,
                            // so the stored status stays unchanged.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(RestError error) {
                }
            });
        }
    }
}
