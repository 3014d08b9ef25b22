/*
 * Verifies a one-time code sent to an email address, and can ask the server to send the code
 * again. The email, user id and user status come from the launching intent's extras and are reused
 * for both requests and for the result. Both requests report to this activity's onSuccess or
 * onError, which tell the verify reply and the resend reply apart by their type. After a verified
 * code, confirming the dialog returns RESULT_OK with the same extras, stores the verification
 * state and the user's id and email in SavedPreferences, and logs the login to Mixpanel. It then
 * either opens home, closes, or opens the current module, based on the stored approval status and
 * the app configuration.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.VerifyOtpModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.Date;
import java.util.HashMap;

public class EmailVerificationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    private TextView tvVerificationLable, tvResend;
    private EditText etOtp;
    private Button btnSubmit;
    /**
     * These stay null if the launching intent has no extras; both click handlers call trim on
     * emailFromIntent, so the screen expects an "Email" extra.
     */
    private String emailFromIntent, appUserId, appUserStatus, isFromRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_email_verification, getString(R.string.verifyEmailTitle));

        // The extra keys are exact, case-sensitive strings; "fromRegistration" is stored in
        // isFromRegister.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            emailFromIntent = extras.getString("Email");
            appUserId = extras.getString("AppUserId");
            appUserStatus = extras.getString("AppUserStatus");
            isFromRegister = extras.getString("fromRegistration");
        }

        init();
    }


    private void init() {
        tvVerificationLable = (TextView) findViewById(R.id.tvVerificationLable);
        etOtp = (EditText) findViewById(R.id.etOtp);
        tvResend = (TextView) findViewById(R.id.tvResend);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);


        // The target height is 2.6% of screen height, for example (int)(1920 * 0.026) = 49 px;
        // determineTextSize turns it into a size for this typeface, which is applied in pixel
        // units.
        tvVerificationLable.setTypeface(TypefaceUtil.getTypeFace());
        tvVerificationLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(
                        tvVerificationLable.getTypeface(),
                        (int) (deviceHeight * (2.6f / 100))));

        etOtp.setTypeface(TypefaceUtil.getTypeFace());

        tvResend.setTypeface(TypefaceUtil.getTypeFace());
        tvResend.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(
                        tvResend.getTypeface(),
                        (int) (deviceHeight * (2.6f / 100))));

        btnSubmit.setTypeface(TypefaceUtil.getTypeFace());
        // Both colours come from the app config as strings; Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        btnSubmit.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnSubmit.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utility.hideSoftKeypad(EmailVerificationActivity.this);

                // Only the verify request is gated by checkValidation; its reply arrives as a
                // VerifyOtpModel.
                if (checkValidation()) {

                    HashMap<String, String> hashMapApiParams = new HashMap<>();

                    // The verify request carries the app id rather than the user id, so it is
                    // identified by the app id and the email.
                    hashMapApiParams.put("app_id", "" + ApiParameters.getAppId(EmailVerificationActivity.this));
                    hashMapApiParams.put("email", emailFromIntent.trim());
                    hashMapApiParams.put("otp", etOtp.getText().toString().trim());

                    if (ApiClient.checkInternetConnection(EmailVerificationActivity.this, null, false)) {
                        disableViews();
                        ApiClient.SettingManagement.verifyOTP(EmailVerificationActivity.this, genericProgressDialog, hashMapApiParams, EmailVerificationActivity.this);
                    }
                }
            }
        });

        // Resend needs no code and skips validation; its reply arrives as a SuccessResponseModel
        // and is shown as a toast.
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utility.hideSoftKeypad(EmailVerificationActivity.this);

                HashMap<String, String> hashMapApiParams = new HashMap<>();

                hashMapApiParams.put("app_id", "" + ApiParameters.getAppId(EmailVerificationActivity.this));
                hashMapApiParams.put("email", emailFromIntent.trim());

                // With no connection, nothing is disabled and no request is made.
                if (ApiClient.checkInternetConnection(EmailVerificationActivity.this, null, false)) {
                    disableViews();
                    ApiClient.SettingManagement.resendOTP(EmailVerificationActivity.this, genericProgressDialog, hashMapApiParams, EmailVerificationActivity.this);
                }
            }
        });
    }

    /**
     * Puts the error text on the code field and returns false when the trimmed code is empty.
     */
    private boolean checkValidation() {
        boolean strBoolean = true;

        if (TextUtils.isEmpty(etOtp.getText().toString().trim()) && etOtp.getText().toString().trim().length() != 4) {
            etOtp.setError(getString(R.string.valid_otp));
            strBoolean = false;
        }
        return strBoolean;
    }

    /**
     * Called just before either request; enableViews reverses the same three calls when the reply
     * or error arrives.
     */
    private void disableViews() {
        etOtp.setClickable(false);
        tvResend.setClickable(false);
        btnSubmit.setFocusable(false);
    }

    private void enableViews() {
        etOtp.setClickable(true);
        tvResend.setClickable(true);
        btnSubmit.setFocusable(true);
    }

    @Override
    public void onSuccess(Object object) {
        // Runs first for both request types, so the screen is usable again whatever the reply was.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        if (null != object) {

            if (object instanceof VerifyOtpModel) {

                VerifyOtpModel verifyOtpModel = (VerifyOtpModel) object;

                // A status of "1", compared without regard to case, means the code was accepted.
                if (verifyOtpModel.getStatus().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", verifyOtpModel.getMessageTitle());
                    // When the reply's message is empty, its success text is shown instead.
                    if (TextUtils.isEmpty(verifyOtpModel.getMessage())) {
                        bundle.putString("message", verifyOtpModel.getSuccess());
                    } else {
                        bundle.putString("message", verifyOtpModel.getMessage());
                    }
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment genericResponseDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericResponseDialogFragment.show(getFragmentManager(), "");
                    genericResponseDialogFragment
                            .setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                    // The result carries back the same three extras the screen was
                                    // started with.
                                    Intent intent = new Intent();
                                    intent.putExtra("Email", emailFromIntent);
                                    intent.putExtra("AppUserId", appUserId);
                                    intent.putExtra("AppUserStatus", appUserStatus);
                                    EmailVerificationActivity.this.setResult(RESULT_OK, intent);
                                    SavedPreferences savedPreferences = SavedPreferences.getInstance();

                                    // When the stored approval is not APPROVED, the stored title
                                    // and message are saved with the COMPLETED state; when it is
                                    // approved, the verify reply's success text replaces the
                                    // stored message.
                                    if (!savedPreferences.getStringValue("user_approval").equalsIgnoreCase(BaseActivity.ApprovedStatus.APPROVED.status)) {
                                        setVerificationStatus(emailFromIntent, appUserId, appUserStatus,
                                                BaseActivity.EmailVerificationRequired.COMPLETED.status,
                                                savedPreferences.getStringValue("user_approval"),
                                                savedPreferences.getStringValue("title"),
                                                savedPreferences.getStringValue("message"));
                                    } else {
                                        setVerificationStatus(emailFromIntent, appUserId, appUserStatus,
                                                BaseActivity.EmailVerificationRequired.COMPLETED.status,
                                                savedPreferences.getStringValue("user_approval"),
                                                savedPreferences.getStringValue("title"),
                                                ((VerifyOtpModel) object).getSuccess());
                                    }
                                    // Runs after the verification state is saved, and records the
                                    // user id and email in the same preferences.
                                    setDataAfterSuccessRegister(emailFromIntent, appUserId);

                                    // Routing after verification: approved with a private home
                                    // opens home and broadcasts FINISH_HOME_SELECTOR; approved
                                    // with a public home finishes if the last click was "setting",
                                    // and otherwise opens the module for the current relation id;
                                    // not approved always finishes.
                                    if (savedPreferences.getStringValue("user_approval").equalsIgnoreCase(BaseActivity.ApprovedStatus.APPROVED.status)) {
                                        if (globalSingleton.isHomePrivate()) {
                                            navigateToHome();
                                            BroadcastUtils.send(EmailVerificationActivity.this, "FINISH_HOME_SELECTOR", null);
                                        } else {
                                            if (GlobalSingleton.currentlyClicked.equalsIgnoreCase("setting")) {
                                                finish();
                                            } else {
                                                // If the config list has no entry for the current
                                                // relation id, the screen simply finishes.
                                                if (globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId) != null) {
                                                    // The child view id is set on the value returned by
                                                    // clone, and only when moduleViewId is non-empty and
                                                    // not "0"; myListener then receives that value.
                                                    AppModuleModel appModuleModel = (AppModuleModel) ((AppModuleModel) globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId)).clone();
                                                    if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
                                                        appModuleModel.setChildViewId(moduleViewId);
                                                    }
                                                    myListener(appModuleModel, false);
                                                } else {
                                                    finish();
                                                }
                                            }
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            });
                } else {
                    // A rejected code shows the server's error as a short toast, and the screen
                    // stays open for another try.
                    Toast.makeText(this, verifyOtpModel.getError(), Toast.LENGTH_SHORT).show();
                }
            } else if (object instanceof SuccessResponseModel) {
                SuccessResponseModel successResponseModel = (SuccessResponseModel) object;
                // The resend reply's message is shown as a long toast.
                Toast.makeText(this, successResponseModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null reply from either request shows the generic error dialog without closing the
            // screen.
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * Logs a login to Mixpanel with the email, the app name and the current time, sets the people
     * "$name" to the email, then stores the id and the email; saveStringValue takes the value
     * first and the key second.
     */
    private void setDataAfterSuccessRegister(String email, String appUserId) {
        MixPanelAnalytics.submitLoginData(email, getString(R.string.app_name), new Date().toString(), true, null);
        CreateAppApplication.getMixPanelInstance().getPeople().set("$name", email);
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        savedPreferences.saveStringValue(appUserId,
                "app_user_id");

        savedPreferences.saveStringValue(email,
                "email");
    }

    @Override
    public void onError(RestError error) {
        // This is the same recovery as onSuccess: unlock the views, hide the progress dialog, and
        // show the generic error without finishing.
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }
}
