/*
 * Signs a user in with an email and password, then decides where to send them based on the app's
 * email-verification and approval settings and the login response. The login button validates the
 * fields, locks the form and posts the credentials; the response arrives in onSuccess or onError,
 * which unlock the form. A successful sign-in stores the user's id and statuses in
 * SavedPreferences, then merges the server cart with the locally stored cart. Only after that
 * merge does the screen navigate onward. Registration and email OTP verification run as child
 * activities, and their results come back through onActivityResult.
 */
package com.seltetix.create.app.v2.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements ApiInterface.OnComplete so that the login request started in getLogin reports back to
 * this activity's own onSuccess and onError. The cart calls use separate anonymous callbacks
 * instead.
 */
public class LoginActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    EditText user_name_edit_text, password_edit_text;
    /**
     * user_status is filled only when the login response has status "1", and setDataAfterSuccess
     * saves whatever value it holds at that moment.
     */
    String app_user_id, user_status;
    /**
     * Refreshed by getDeviceIdAndLogin just before each login attempt, and sent as the device_id
     * parameter.
     */
    private String deviceId = "";
    /**
     * Request codes that let onActivityResult tell an email OTP result apart from a registration
     * result.
     */
    private final static int OTP_REQUEST = 26, REGISTER_REQUEST = 27;
    ImageView imgUserLogo;
    /**
     * Read from the launching intent in onCreate; missing extras default to false. After the cart
     * sync they choose which screen comes next.
     */
    private boolean isFromHome, isFromLayout5, isFromFoodOrder, isFromEstore;
    /**
     * cartItems holds the server cart converted to product models, and cartItemsList holds the raw
     * server rows. Both are rebuilt on every getAddedItemInCart response.
     */
    private ArrayList<EstoreProductModel> cartItems;
    private ArrayList<GetCartResponse.Datum> cartItemsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_login, getString(R.string.loginTitle));

        user_name_edit_text = (EditText) findViewById(R.id.user_name_edit_text);
        password_edit_text = (EditText) findViewById(R.id.password_edit_text);
        Button login_button = (Button) findViewById(R.id.login_button);
        ShimmerFrameLayout mShimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        imgUserLogo = (ImageView) findViewById(R.id.imgLogo);
        TextView forgot_password_button = (TextView) findViewById(R.id.fogot_password_button);
        TextView register_button = (TextView) findViewById(R.id.register_button);
        // Characters from offset 23 to the end of the localized string are coloured black.
        // SpannableString.setSpan throws IndexOutOfBoundsException if the string is shorter than
        // 23 characters, so every translation must be at least that long.
        Spannable spannable = new SpannableString(getString(R.string.dont_account));
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 23, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set the spannable to the textview
        register_button.setText(spannable);
        register_button.setTypeface(TypefaceUtil.getTypeFace());
        // The target text height is 2.6% of the device height, cut to an int. For example,
        // deviceHeight 1920 gives 1920 × 0.026 = 49.92, which becomes 49 px and is passed to
        // determineTextSize.
        register_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(register_button.getTypeface(), (int) (deviceHeight * 0.025999999f)));
        // Color.parseColor throws IllegalArgumentException on a malformed string, so the app
        // config must supply valid colour values for both the navigation bar and the button text.
        login_button.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        login_button.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        login_button.setOnClickListener(login_click_listener);
        forgot_password_button.setOnClickListener(forgot_password_listener);
        register_button.setOnClickListener(register_listener);

        // The logo and its shimmer placeholder appear only when the config has a logo URL. Glide
        // loads the image with disk caching of all variants; otherwise both views are removed from
        // the layout.
        if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getAppUserLogo()) && globalSingleton.getAppConfigModel().getAppUserLogo() != null) {
            mShimmerFrameLayout.setVisibility(View.VISIBLE);
            imgUserLogo.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
            Utility.setImageUsingGlide(this, globalSingleton.getAppConfigModel().getAppUserLogo(), mShimmerFrameLayout, requestOptions, imgUserLogo);
        } else {
            mShimmerFrameLayout.setVisibility(View.GONE);
            imgUserLogo.setVisibility(View.GONE);
        }

        user_name_edit_text.setTypeface(TypefaceUtil.getTypeFace());
        password_edit_text.setTypeface(TypefaceUtil.getTypeFace());
        forgot_password_button.setTypeface(TypefaceUtil.getTypeFace());

        // These extra keys must match the ones the launching screens put into the intent, or the
        // flags stay false.
        isFromHome = getIntent().getBooleanExtra("IS_FROM_HOME_TAG", false);
        isFromLayout5 = getIntent().getBooleanExtra("isFromLayout5", false);
        isFromFoodOrder = getIntent().getBooleanExtra("from_Food_Order", false);
        isFromEstore = getIntent().getBooleanExtra("from_estore", false);


        // Launched from the home screen, this activity hides its own home button.
        if (isFromHome) {
            homeButton.setVisibility(View.GONE);
        } else {
            homeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no saved email-verification or approval status, back simply closes the screen with a
     * slide animation. Otherwise getApprovalStatus is called first. The screen then moves on when
     * both statuses are completed/approved, or whenever home is not private. A private-home user
     * who is not yet verified and approved stays on this screen.
     */
    @Override
    public void onBackPressed() {
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        if (TextUtils.isEmpty(savedPreferences.getStringValue("user_email_verified")) && TextUtils.isEmpty(savedPreferences.getStringValue("user_approval"))) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            getApprovalStatus();
            if (savedPreferences.getStringValue("user_email_verified").equalsIgnoreCase(BaseActivity.EmailVerificationRequired.COMPLETED.status)
                    && savedPreferences.getStringValue("user_approval").equalsIgnoreCase(BaseActivity.ApprovedStatus.APPROVED.status)) {
                navigateWhenHomePrivate();
            } else if (!globalSingleton.isHomePrivate()) {
                navigateWhenHomePrivate();
            }
        }
    }

    /**
     * With a private home, goes to home and broadcasts FINISH_HOME_SELECTOR. Otherwise it closes
     * when the entry point was settings, or reopens the module registered for currentlyRelationId.
     */
    private void navigateWhenHomePrivate() {
        if (globalSingleton.isHomePrivate()) {
            navigateToHome();
            BroadcastUtils.send(this, "FINISH_HOME_SELECTOR", null);
        } else {
            if (GlobalSingleton.currentlyClicked.equalsIgnoreCase("setting")) {
                finish();
            } else {
                // If no module is configured for the current relation id, nothing happens and this
                // activity stays open.
                if (globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId) != null) {
                    // The config entry is cloned so that setChildViewId changes the copy passed to
                    // myListener rather than the shared object in the module list.
                    AppModuleModel clonedModuleObj = (AppModuleModel) globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).clone();
                    // An empty or "0" moduleViewId means there is no child view to open, so the
                    // clone keeps its own child view id.
                    if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
                        clonedModuleObj.setChildViewId(moduleViewId);
                    }
                    myListener(clonedModuleObj, false);
                }
            }
        }
    }


    /**
     * Started for a result so that a completed registration is handled in onActivityResult under
     * REGISTER_REQUEST.
     */
    View.OnClickListener register_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent in = new Intent(getApplicationContext(), UserRegistrationActivity.class);
            startActivityForResult(in, REGISTER_REQUEST);
        }
    };

    /**
     * Opened without a result; the "forgot" title extra tells the shared ForgotPasswordActivity
     * which mode to show.
     */
    View.OnClickListener forgot_password_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent in = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
            in.putExtra("title", "forgot");
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };
    View.OnClickListener login_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The keypad is hidden before validation so that any field errors set by is_valid are
            // not covered by it.
            Utility.hideSoftKeypad(LoginActivity.this);
            if (is_valid()) {
                getDeviceIdAndLogin();
            }
        }
    };

    /**
     * The device id is read fresh on each attempt; getLogin must run after it because it copies
     * deviceId into the request.
     */
    private void getDeviceIdAndLogin() {
        deviceId = Utility.getDeviceId(this);

        getLogin();
    }

    /**
     * Runs all three checks without stopping early, so each invalid field gets its own error. The
     * email check also runs on an empty username. When isValidEmailAddress rejects the empty
     * string, its message replaces usernameRequired, because setError keeps only the latest error.
     * For example, an empty username with password "x" ends showing validEmailRequired and returns
     * false.
     */
    public boolean is_valid() {
        boolean is_valid = true;
        if (TextUtils.isEmpty(user_name_edit_text.getText().toString().trim())) {
            is_valid = false;
            user_name_edit_text.setError(getString(R.string.usernameRequired));
        }

        if (TextUtils.isEmpty(password_edit_text.getText().toString().trim())) {
            is_valid = false;
            password_edit_text.setError(getString(R.string.passwordRequired));
        }

        if (!Common.isValidEmailAddress(user_name_edit_text.getText().toString().trim())) {
            user_name_edit_text.setError(getString(R.string.validEmailRequired));
            is_valid = false;
        }

        return is_valid;
    }

    private void getLogin() {
        // Email and password are trimmed before sending, so surrounding spaces in either field are
        // dropped. device_token is always sent empty.
        HashMap<String, String> param = new HashMap<>();
        param.put("application_id", ApiParameters.getAppId(this));
        param.put("email", user_name_edit_text.getText().toString().trim());
        param.put("password", password_edit_text.getText().toString().trim());
        param.put("device_id", deviceId);
        param.put("device_type", "Android");
        param.put("registration_id", Utility.GCMIntentRegister());
        param.put("device_token", "");
        param.put("ip", Utility.getIPAddress(true));
        // The request is sent only when a connection is available; otherwise the form stays
        // enabled and no callback follows.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            // The form is locked before the call to prevent a second submission. onSuccess and
            // onError unlock it.
            disableViews();
            ApiClient.SettingManagement.login(this, genericProgressDialog, param, this);
        }
    }

    @Override
    public void onSuccess(Object response) {
        // Progress is hidden and the form unlocked before the response is examined, so every
        // outcome below starts with a usable form.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        // Any response that is not a LoginRegisterModel, and any exception while reading one (such
        // as a missing info object), ends in the generic error dialog.
        if (response != null && response instanceof LoginRegisterModel) {
            try {
                final LoginRegisterModel loginModel = (LoginRegisterModel) response;
                // Status "1" shows the server's message in a dialog, and all routing waits for its
                // positive button. The message text falls back to getSuccess when getMessage is
                // empty.
                if (loginModel.getStatus().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    user_status = loginModel.getInfo().getAppUserStatus();
                    bundle.putString("title", loginModel.getMessageTitle());


                    if (TextUtils.isEmpty(loginModel.getMessage())) {
                        bundle.putString("message", loginModel.getSuccess());
                    } else {
                        bundle.putString("message", loginModel.getMessage());
                    }
                    // Not cancelable, so the user cannot dismiss the dialog without pressing the
                    // positive button that runs the routing below.
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericDialogFragment.show(getFragmentManager(), "");

                    genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            // Routing depends on the two config flags. Approval "0" with email "0"
                            // logs in directly. Email "1" with approval "0" depends on otp status.
                            // Email "0" with approval "1" depends on user status. Both "1" depends
                            // on both. Flag values other than "0"/"1" match no branch, and the
                            // dialog simply closes.
                            if (globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0")
                                    && globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0")) {
                                // This is the only branch in onSuccess that calls
                                // setDataAfterSuccess, which saves the user and starts the cart
                                // sync; the other branches only record statuses through
                                // setVerificationStatus.
                                setDataAfterSuccess(user_name_edit_text.getText().toString().trim(), loginModel.getInfo().getAppUserId(), loginModel.getInfo().getOtpStatus());
                                BaseActivity.EmailVerificationRequired emailVerificationRequired = BaseActivity.EmailVerificationRequired.NO_VERIFICATION_REQUIRED;
                                setVerificationStatus(user_name_edit_text.getText().toString(), loginModel.getInfo().getAppUserId(), loginModel.getInfo().getAppUserStatus(), emailVerificationRequired.status,
                                        BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED.status, loginModel.getMessageTitle(), loginModel.getMessage());
                                finish();
                            } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1") && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0")) {
                                // An otp status of "1" means the email is already verified, so the
                                // status is recorded as COMPLETED and the screen closes.
                                if (loginModel.getInfo().getOtpStatus().equalsIgnoreCase("1")) {
                                    BaseActivity.EmailVerificationRequired emailVerificationRequired = BaseActivity.EmailVerificationRequired.COMPLETED;
                                    setVerificationStatus(user_name_edit_text.getText().toString(), loginModel.getInfo().getAppUserId(), loginModel.getInfo().getAppUserStatus(), emailVerificationRequired.status,
                                            BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED.status, loginModel.getMessageTitle(), loginModel.getMessage());
                                    finish();
                                } else {
                                    // Email not yet verified: EmailVerificationActivity opens
                                    // without a result, PENDING is recorded, and the fields are
                                    // cleared while this screen stays underneath.
                                    BaseActivity.EmailVerificationRequired emailVerificationRequired = BaseActivity.EmailVerificationRequired.PENDING;
                                    Intent emailVerify = new Intent(LoginActivity.this, EmailVerificationActivity.class);
                                    emailVerify.putExtra("Email", user_name_edit_text.getText().toString());
                                    emailVerify.putExtra("AppUserId", loginModel.getInfo().getAppUserId());
                                    emailVerify.putExtra("AppUserStatus", loginModel.getInfo().getAppUserStatus());
                                    emailVerify.putExtra("fromRegistration", "0");
                                    startActivity(emailVerify);
                                    setVerificationStatus(user_name_edit_text.getText().toString(), loginModel.getInfo().getAppUserId(), loginModel.getInfo().getAppUserStatus(), emailVerificationRequired.status,
                                            BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED.status, loginModel.getMessageTitle(), loginModel.getMessage());
                                    clearViews();
                                }
                            } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0") && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {
                                // Maps the server user status "0" to REJECTED, "2" to PENDING and
                                // "1" to APPROVED; any other value keeps the PENDING default.
                                BaseActivity.ApprovedStatus approvedStatus = BaseActivity.ApprovedStatus.PENDING;
                                if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                                    approvedStatus = BaseActivity.ApprovedStatus.REJECTED;
                                } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                                    approvedStatus = BaseActivity.ApprovedStatus.PENDING;
                                } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                                    approvedStatus = BaseActivity.ApprovedStatus.APPROVED;
                                }
                                setVerificationStatus(user_name_edit_text.getText().toString(), loginModel.getInfo().getAppUserId(), loginModel.getInfo().getAppUserStatus(),
                                        BaseActivity.EmailVerificationRequired.NO_VERIFICATION_REQUIRED.status, approvedStatus.status, loginModel.getMessageTitle(), loginModel.getMessage());
                                // With a private home only an approved user moves on; pending or
                                // rejected users remain on the login screen after the dialog
                                // closes.
                                if (globalSingleton.isHomePrivate()) {
                                    if (approvedStatus.status.equalsIgnoreCase(BaseActivity.ApprovedStatus.APPROVED.status)) {
                                        navigateWhenHomePrivate();
                                    }
                                } else {
                                    finish();
                                }
                            } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1") && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {
                                // Here the default for an unknown user status is
                                // NO_APPROVAL_REQUIRED rather than PENDING, unlike the
                                // approval-only branch above.
                                BaseActivity.ApprovedStatus approvedStatus = BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED;
                                if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                                    approvedStatus = BaseActivity.ApprovedStatus.REJECTED;
                                } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                                    approvedStatus = BaseActivity.ApprovedStatus.PENDING;
                                } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                                    approvedStatus = BaseActivity.ApprovedStatus.APPROVED;
                                }
                                if (loginModel.getInfo().getOtpStatus().equalsIgnoreCase("1")) {
                                    BaseActivity.EmailVerificationRequired emailVerificationRequired = BaseActivity.EmailVerificationRequired.COMPLETED;
                                    setVerificationStatus(user_name_edit_text.getText().toString(), loginModel.getInfo().getAppUserId(), loginModel.getInfo().getAppUserStatus(), emailVerificationRequired.status,
                                            approvedStatus.status, loginModel.getMessageTitle(), loginModel.getMessage());
                                    if (globalSingleton.isHomePrivate()) {
                                        if (approvedStatus.status.equalsIgnoreCase(BaseActivity.ApprovedStatus.APPROVED.status)) {
                                            navigateWhenHomePrivate();
                                        }
                                    } else {
                                        finish();
                                    }
                                } else {
                                    // Same pending flow as the email-only branch, except that the
                                    // message title and text are also passed on for the
                                    // verification screen to show.
                                    BaseActivity.EmailVerificationRequired emailVerificationRequired = BaseActivity.EmailVerificationRequired.PENDING;
                                    Intent emailVerify = new Intent(LoginActivity.this, EmailVerificationActivity.class);
                                    emailVerify.putExtra("Email", user_name_edit_text.getText().toString());
                                    emailVerify.putExtra("AppUserId", loginModel.getInfo().getAppUserId());
                                    emailVerify.putExtra("AppUserStatus", loginModel.getInfo().getAppUserStatus());
                                    emailVerify.putExtra("register_title", loginModel.getMessageTitle());
                                    emailVerify.putExtra("register_message", loginModel.getMessage());
                                    emailVerify.putExtra("fromRegistration", "0");
                                    startActivity(emailVerify);
                                    setVerificationStatus(user_name_edit_text.getText().toString(), loginModel.getInfo().getAppUserId(), loginModel.getInfo().getAppUserStatus(), emailVerificationRequired.status,
                                            approvedStatus.status, loginModel.getMessageTitle(), loginModel.getMessage());
                                    clearViews();
                                }
                            }
                        }
                    });
                } else if (loginModel.getStatus().equalsIgnoreCase("0") && globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1")
                        && loginModel.getInfo().getOtpStatus().equalsIgnoreCase("0")) {
                    Intent emailVerify = new Intent(LoginActivity.this, EmailVerificationActivity.class);
                    emailVerify.putExtra("Email", user_name_edit_text.getText().toString().trim());
                    emailVerify.putExtra("AppUserId", loginModel.getInfo().getAppUserId());
                    emailVerify.putExtra("AppUserStatus", loginModel.getInfo().getAppUserStatus());
                    startActivityForResult(emailVerify, OTP_REQUEST);
                } else {
                    // Any other failure shows the server's error text and records a failed login,
                    // with that error, in Mixpanel.
                    String error = loginModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", error);
                    bundle.putBoolean("cancelable", false);

                    MixPanelAnalytics.submitLoginData(user_name_edit_text.getText().toString().trim(),
                            getString(R.string.app_name), new Date().toString(), false, error);
                    GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericDialogFragment.show(getFragmentManager(), "");

                }
            } catch (Exception e) {
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * Marks the result as RESULT_OK and records a successful login in Mixpanel. It saves the id,
     * email, user status and otp status; saveStringValue takes the value first and the key second.
     * The cart sync starts only after all preferences are written.
     */
    private void setDataAfterSuccess(String userEmail, String appUserId, String otpStatus) {
        setResult(RESULT_OK);
        MixPanelAnalytics.submitLoginData(userEmail, getString(R.string.app_name), new Date().toString(), true, null);
        CreateAppApplication.getMixPanelInstance().getPeople().set("$name", userEmail);
        app_user_id = appUserId;
        SavedPreferences savedPref = SavedPreferences.getInstance();
        savedPref.saveStringValue(app_user_id, "app_user_id");
        savedPref.saveStringValue(userEmail, "email");
        savedPref.saveStringValue(user_status, "app_user_status");
        savedPref.saveStringValue(otpStatus, "user_verify");
        getAddedItemInCart();
    }

    /**
     * Registration variant: saves only the id and email, leaving app_user_status and user_verify
     * untouched, then syncs the cart the same way.
     */
    private void setDataAfterSuccessRegister(String userEmail, String appUserId) {
        setResult(RESULT_OK);
        MixPanelAnalytics.submitLoginData(userEmail, getString(R.string.app_name), new Date().toString(), true, null);
        CreateAppApplication.getMixPanelInstance().getPeople().set("$name", userEmail);
        SavedPreferences savedPref = SavedPreferences.getInstance();
        savedPref.saveStringValue(appUserId, "app_user_id");
        savedPref.saveStringValue(userEmail, "email");
        getAddedItemInCart();
    }

    /**
     * Fetches the server cart for the logged-in user and merges it with the locally stored
     * CartItemTable rows into CreateAppApplication.selected_cart_list. It then navigates onward.
     * Navigation happens only when a GetCartResponse arrives; a failed request shows an error
     * dialog and leaves the screen open.
     */
    private void getAddedItemInCart() {
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this), ApiParameters.getAppUserId(this),
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof GetCartResponse) {
                            // Always a fresh list, so the size checks below work even when the
                            // server returns no data.
                            cartItems = new ArrayList<>();

                            try {
                                cartItemsList = ((GetCartResponse) response).getData();

                                if (cartItemsList != null) {
                                    int size = cartItemsList.size();
                                    for (int i = 0; i < size; i++) {
                                        // Each server row's item model is reused directly, with
                                        // the row's quantity and cart id copied onto it.
                                        cartItems.add(cartItemsList.get(i).getItems());
                                        cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                        cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                    }
                                    int count = cartItems.size();
                                } else {
                                    // No server data clears the shared selected list before the
                                    // local table is checked.
                                    CreateAppApplication.selected_cart_list.clear();
                                }
                                CartItemTable cartItemTable = new CartItemTable();
                                ArrayList<EstoreProductModel> temp_cart_items = cartItemTable.getDataFromDb();

                                // Four cases. No local rows and an empty server cart clears the
                                // list. No local rows with server items takes the server list.
                                // Both non-empty are merged. Only local rows are uploaded. An
                                // empty but non-null local table with server items matches none of
                                // these, and the shared list keeps its previous contents.
                                if (temp_cart_items == null && cartItems.size() <= 0) {
                                    CreateAppApplication.selected_cart_list.clear();
                                } else if (temp_cart_items == null && cartItems.size() > 0) {
                                    CreateAppApplication.selected_cart_list.clear();
                                    CreateAppApplication.selected_cart_list = cartItems;
                                } else if (cartItems.size() > 0 && temp_cart_items.size() > 0) {
                                    ArrayList<EstoreProductModel> tempList = new ArrayList<>();

                                    int cartSize = temp_cart_items.size();
                                    int apiSize = cartItems.size();
                                    // Worked example: server products {5, 7}, local {7, 9}. Local
                                    // 7 matches server 7 and breaks. Local 9 misses at j=0 and
                                    // again at j=1, the last index, so it is queued in tempList
                                    // and uploaded. The final cart is {5, 7, 9}.
                                    for (int i = 0; i < cartSize; i++) {
                                        // local items not yet on the server are uploaded and merged
                                        for (int j = 0; j < cartItems.size(); j++) {
                                            // Each local product is compared by product id against
                                            // every server item; reaching the last index without a
                                            // match is what marks it as local-only.
                                            if (temp_cart_items.get(i).getProductId() == cartItems.get(j).getProductId()) {
                                                break;
                                            } else {
                                                if (j == apiSize - 1) {
                                                    tempList.add(temp_cart_items.get(i));
                                                    addToCartApi(temp_cart_items, i);
                                                }
                                            }
                                        }
                                        // Every local row is deleted once checked, whether it
                                        // matched a server item or was uploaded, so the local
                                        // table no longer holds these rows.
                                        cartItemTable.deleteItem(temp_cart_items.get(i));
                                    }
                                    cartItems.addAll(tempList);

                                    CreateAppApplication.selected_cart_list.clear();
                                    CreateAppApplication.selected_cart_list = cartItems;
                                } else if (temp_cart_items.size() > 0 && cartItems.size() <= 0) {
                                    // The server cart is empty, so each local row is uploaded,
                                    // added to the shared list and removed from the local table.
                                    CreateAppApplication.selected_cart_list.clear();
                                    int size = temp_cart_items.size();
                                    for (int i = 0; i < size; i++) {
                                        addToCartApi(temp_cart_items, i);
                                        CreateAppApplication.selected_cart_list.add(temp_cart_items.get(i));
                                        cartItemTable.deleteItem(temp_cart_items.get(i));
                                    }
                                }
                            } catch (Exception e) {
                                ApiClient.showErrorDialog(LoginActivity.this);
                            }

                            // Runs even when the merge above threw and showed an error. Food-order
                            // and e-store entries close; home entries go home. A settings entry
                            // closes. Otherwise the current module reopens, or, for layout 5, the
                            // e-store category list opens. If none apply, the screen stays open.
                            if (isFromFoodOrder || isFromEstore) {
                                finish();
                            } else if (isFromHome) {
                                navigateToHome();
                                BroadcastUtils.send(LoginActivity.this, "FINISH_HOME_SELECTOR", null);
                            } else if (GlobalSingleton.currentlyClicked.equalsIgnoreCase("setting")) {
                                finish();
                            } else {
                                if (globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId) != null) {
                                    AppModuleModel clonedModuleObj = (AppModuleModel) globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).clone();
                                    if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
                                        clonedModuleObj.setChildViewId(moduleViewId);
                                    }
                                    myListener(clonedModuleObj, false);
                                    finish();
                                } else if (isFromLayout5) {
                                    Bundle mBundle = getIntent().getExtras();
                                    Intent mIntent = new Intent(LoginActivity.this, EstoreCategoryListActivity.class);
                                    startActivity(mIntent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        // A failed cart fetch shows an error and skips the navigation step, so the
                        // screen stays open.
                        ApiClient.showErrorDialog(LoginActivity.this);
                    }
                });
    }

    /**
     * Copies the local product at index i into an AddCartRequest item. Numeric fields are
     * converted to strings. Item is an inner class, so it is created through the request instance.
     */
    private void addToCartApi(ArrayList<EstoreProductModel> temp_cart_items, int i) {
        AddCartRequest request = new AddCartRequest();
        AddCartRequest.Item item = request.new Item();
        item.setProductName(temp_cart_items.get(i).getProductName());
        item.setSelectedQuantity(String.valueOf(temp_cart_items.get(i).getSelectedQuantity()));
        item.setPrice(temp_cart_items.get(i).getPrice());
        item.setTotalQuantity(temp_cart_items.get(i).getTotalQuantity());
        item.setAvailableQuantity(String.valueOf(temp_cart_items.get(i).getAvailableQuantity()));
        item.setCustomerGroupDiscount(temp_cart_items.get(i).getCutomerGroupDiscount());
        item.setDeliveryCharges(String.valueOf(temp_cart_items.get(i).getDeliveryCharges()));
        item.setDescription(temp_cart_items.get(i).getDescription());
        item.setExpressDeliveryCharges(String.valueOf(temp_cart_items.get(i).getDeliveryCharges()));

        item.setProductCategory(temp_cart_items.get(i).getProductCategory());
        item.setProductId(String.valueOf(temp_cart_items.get(i).getProductId()));
        item.setProductImage(temp_cart_items.get(i).getProductImage());
        item.setWeight(temp_cart_items.get(i).getWeight());
        item.setSoldQuantity(temp_cart_items.get(i).getSoldQuantity());
        item.setSortOrder(temp_cart_items.get(i).getSortOrder());
        item.setVariantType(temp_cart_items.get(i).getVariantType());
        item.setSelectedVariantID(temp_cart_items.get(i).getSelectedVariantID());

        // The request is tagged with the app id, the user id, the device id from FoodOrderUtil and
        // the current relation id, so the item is added to this user's cart for the current
        // module.
        request.setApplicationId(ApiParameters.getAppId(this));
        request.setAppUserId(ApiParameters.getAppUserId(this));
        request.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
        request.setRelationId(GlobalSingleton.currentlyRelationId);
        request.setItem(item);

        callAddToCartApi(request, temp_cart_items.get(i));
    }

    /**
     * Posts one item to the server cart. A response status of "0" runs getAddedItemInCart again,
     * which repeats both the merge and the navigation step.
     */
    private void callAddToCartApi(AddCartRequest request, EstoreProductModel estoreProductModel) {
        ApiClient.ModuleManagement.addToCart(LoginActivity.this, null, request, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast without a type check, so a different response type throws
                // ClassCastException here.
                SuccessResponseModel successResponseModel = (SuccessResponseModel) response;
                if (!successResponseModel.getStatus().equals("1") && successResponseModel.getStatus().equals("0")) {
                    getAddedItemInCart();
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(LoginActivity.this);
            }
        });
    }

    /**
     * Mirrors the start of onSuccess: the form is unlocked and progress hidden before the generic
     * error dialog, so the user can retry.
     */
    @Override
    public void onError(RestError error) {
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(LoginActivity.this);
    }

    /**
     * The buttons are disabled, and both text fields are made non-clickable and non-focusable, so
     * nothing can be edited or resubmitted while a request runs. enableViews must undo exactly
     * these settings.
     */
    private void disableViews() {
        findViewById(R.id.login_button).setEnabled(false);
        findViewById(R.id.register_button).setEnabled(false);
        findViewById(R.id.fogot_password_button).setEnabled(false);

        user_name_edit_text.setClickable(false);
        user_name_edit_text.setFocusable(false);
        user_name_edit_text.setFocusableInTouchMode(false);

        password_edit_text.setClickable(false);
        password_edit_text.setFocusable(false);
        password_edit_text.setFocusableInTouchMode(false);
    }

    /**
     * Exact reverse of disableViews; every property switched off there is switched back on here.
     */
    private void enableViews() {
        findViewById(R.id.login_button).setEnabled(true);
        findViewById(R.id.register_button).setEnabled(true);
        findViewById(R.id.fogot_password_button).setEnabled(true);

        user_name_edit_text.setClickable(true);
        user_name_edit_text.setFocusable(true);
        user_name_edit_text.setFocusableInTouchMode(true);

        password_edit_text.setClickable(true);
        password_edit_text.setFocusable(true);
        password_edit_text.setFocusableInTouchMode(true);
    }

    /*Check the condition when email verification is enable
    if correct password and it redirects to fill the otp then called setDataAfterSuccess method again with other info*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and cancelled child screens leave the form as it
        // was. Progress is shown and the fields cleared and locked first. The OTP branch either
        // finishes the login or unlocks the form. The registration branch either records pending
        // statuses or treats the new user as logged in.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // genericProgressDialog is null-checked only here; the branches below use it without a
            // check.
            if (genericProgressDialog != null) {
                genericProgressDialog.setProgressVisibility(View.VISIBLE);
            }
            clearViews();
            disableViews();
            if (requestCode == OTP_REQUEST && data != null) {
                // An AppUserStatus of "1" from the verification screen completes the login with
                // otp status "1". Any other status unlocks the form without logging in.
                if (data.getStringExtra("AppUserStatus").equalsIgnoreCase("1")) {
                    setDataAfterSuccess(data.getStringExtra("Email"), data.getStringExtra("AppUserId"), "1");
                } else {
                    enableViews();
                }
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            } else if (requestCode == REGISTER_REQUEST) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                // Registration that needs approval only records the returned statuses and unlocks
                // the form. Otherwise the new user is saved, the cart is synced, and a success
                // toast is shown.
                if (data != null && data.getStringExtra("approval_required").equalsIgnoreCase("1")) {
                    setVerificationStatus(data.getStringExtra("Email"), data.getStringExtra("AppUserId"), data.getStringExtra("AppUserStatus"),
                            data.getStringExtra("email_verification"), data.getStringExtra("ApprovedStatus"), data.getStringExtra("register_title"), data.getStringExtra("register_message"));
                    enableViews();
                } else {
                    setDataAfterSuccessRegister(data.getStringExtra("Email"), data.getStringExtra("AppUserId"));
                    Toast.makeText(this, getString(R.string.sucessfullylogin), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Empties both fields; used after routing to email verification and before handling a child
     * activity's result.
     */
    private void clearViews() {
        user_name_edit_text.setText("");
        password_edit_text.setText("");
    }
}
