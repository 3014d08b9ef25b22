/*
 * Runs a sign-up screen that validates a form, posts it as a registration request and, once the
 * server accepts it, logs the same user in with the entered email and password. onCreate sizes and
 * styles the views from the inherited device dimensions and app configuration, and decides whether
 * the contact number is required. The register button runs valid_data, then sends the registration
 * through an anonymous callback; that callback's success dialog starts getLogin, whose response
 * comes back to the activity's own onSuccess and onError. That onSuccess routes the user by two
 * configuration flags, email verification and approval, either returning a result to the caller or
 * opening the email verification screen. disableViews and enableViews bracket the network requests
 * so the register button and main fields are locked while a call is pending.
 */
package com.seltetix.create.app.v2.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.RegisterModel;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/*
 * Activity for User Registration
 * These methods are responsible for User Registration Data
 */
public class UserRegistrationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Form inputs read by valid_data and by both request maps; getLogin reads the email and
     * password again, so they must still hold the registered values when the success dialog is
     * confirmed.
     */
    private EditText userNameEditText, emailEditText, userPasswordEditText, contactNumberEditText, userRePasswordEditText;
    /**
     * Read once in onCreate and sent in both requests, as register_device_id for registration and
     * as device_id for the login that follows.
     */
    private String deviceId;
    private TelephonyManager manager;
    /**
     * Starts true, so the contact number stays optional unless onCreate finds a configuration
     * value that says otherwise; valid_data checks that field only when this is false.
     */
    private boolean isContactOptional= true;
    private Button registerButton;
    private CheckBox privacyCheckBox;
      /* onCreate Method of the activity */


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setActionBar(false, R.layout.activity_user_registration, getString(R.string.registerScreenTitle));

        deviceId = Utility.getDeviceId(this);
        userNameEditText = (EditText) findViewById(R.id.user_name_edit_text);
        contactNumberEditText = (EditText) findViewById(R.id.contact_number_edit_text);
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        userPasswordEditText = (EditText) findViewById(R.id.user_password_edit_text);
        userRePasswordEditText = (EditText) findViewById(R.id.user_repassword_edit_text);
        TextView tvLogin =(TextView) findViewById(R.id.tvLogin);
        registerButton = (Button)findViewById(R.id.register_button);
        privacyCheckBox = (CheckBox) findViewById(R.id.checkPrivacy);
        TextView tvCheckBox = (TextView) findViewById(R.id.tvCheckBox);


        registerButton.setOnClickListener(register_listener);
        registerButton.setTypeface(TypefaceUtil.getTypeFace());
        // Text size is fitted to 2.6% of the screen height: on a 1920 px tall device (int)(1920 *
        // 0.026) = 49 px goes to determineTextSize along with the typeface, and the returned value
        // is applied in raw pixels.
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(registerButton.getTypeface(), (int) (deviceHeight * 0.025999999F)));

        // Both colours come from the app configuration as strings; Color.parseColor throws
        // IllegalArgumentException for a value it does not recognise, so the configuration must
        // supply a form such as #RRGGBB.
        registerButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        registerButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // Each field gets the same four values derived from screen height; at 1920 px tall these
        // are 0, 38, 38 and 9.
        ViewUtility.setEditTextDimension(userNameEditText, 0, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.005F));
        ViewUtility.setEditTextDimension(contactNumberEditText, 0, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.005F));
        ViewUtility.setEditTextDimension(emailEditText, 0, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.005F));
        ViewUtility.setEditTextDimension(userPasswordEditText, 0, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.005F));
        ViewUtility.setEditTextDimension(userRePasswordEditText, 0, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.005F));

        // On a 1920 x 1080 screen this passes 57, 81, 81, 0 and 153: 3% of height, 7.5% of width
        // twice, zero, and 8% of height.
        ViewUtility.setButtonDimension(registerButton, (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));

        // Highlight the "login" part of the text after its first 24 characters
        Spannable spannable = new SpannableString(getString(R.string.already_account));
        // setSpan needs the start to be within the text, so the already_account string must be at
        // least 24 characters in every translation or this throws IndexOutOfBoundsException;
        // characters 0 to 23 keep the TextView's own colour.
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 24,spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvLogin.setText(spannable);


        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen and finishes this one, so Back from the login screen does
                // not return to the registration form.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label beside the checkbox opens the privacy policy through the
                // inherited openPrivacyPolicy, passing it the localized title.
                openPrivacyPolicy(getString(R.string.privacyPolicyTitle));
            }
        });

        // Only a non-empty setting changes the default: "1" keeps the field optional with the
        // plain hint, and any other value such as "0" makes it required and switches to the
        // contact_astric hint. A null or empty setting leaves isContactOptional true and the
        // layout's own hint in place.
        if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getContactNumberOptional()) && globalSingleton.getAppConfigModel().getContactNumberOptional() != null) {
            if (globalSingleton.getAppConfigModel().getContactNumberOptional().equals("1")) {
                isContactOptional = true;
                contactNumberEditText.setHint(getString(R.string.contact_number));
            } else {
                isContactOptional = false;
                contactNumberEditText.setHint(getString(R.string.contact_astric));

            }
        }

        userNameEditText.setTypeface(TypefaceUtil.getTypeFace());
        emailEditText.setTypeface(TypefaceUtil.getTypeFace());
        userPasswordEditText.setTypeface(TypefaceUtil.getTypeFace());
        contactNumberEditText.setTypeface(TypefaceUtil.getTypeFace());

        // This second call uses 1% of the width for the two side values where the call above used
        // 7.5%; at 1080 px wide that is 10 px instead of 81, while the other values are unchanged.
        ViewUtility.setButtonDimension(registerButton, (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.01F), (int) (deviceWidth * 0.01F), 0, (int) (deviceHeight * 0.08F));
    }

      /*  To validate Entered Data */


    public boolean valid_data() {
        boolean flag = true;
        if (TextUtils.isEmpty(userNameEditText.getText().toString().trim())) {
            userNameEditText.setError(getString(R.string.usernameRequired));
            flag = false;
        }
        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.emailRequired));
            flag = false;
        }
        if (!Common.isValidEmailAddress(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.validEmailRequired));
            flag = false;
        }
        if (!isContactOptional) {
            if (TextUtils.isEmpty(contactNumberEditText.getText().toString().trim())) {
                contactNumberEditText.setError(getString(R.string.phoneNumRequired));
                flag = false;
            }
        }

        if (TextUtils.isEmpty(userPasswordEditText.getText().toString().trim())) {
            userPasswordEditText.setError(getString(R.string.passwordRequired));
            flag = false;
        }
        // Length is measured after trimming: "abc 1234 " counts as 8 characters and passes, while
        // "  abc123  " counts as 6 and fails.
        if (userPasswordEditText.getText().toString().trim().length() < 8) {
            userPasswordEditText.setError(getString(R.string.minLength));
            flag = false;
        }

        if (!userPasswordEditText.getText().toString().trim().equals(userRePasswordEditText.getText().toString().trim())) {
            userRePasswordEditText.setError(getString(R.string.passwordNotMatch));
            flag = false;
        }

        // The consent checkbox has no text field to carry an error, so the failure is reported
        // with a short toast, and the form is still rejected.
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(this,getString(R.string.check_privacy),Toast.LENGTH_SHORT).show();
            flag = false;
        }

        return flag;
    }

    /**
     * Handles the register button: hides the keyboard, validates, builds the registration request
     * and sends it only when a connection is available. The fields are locked before the call and
     * stay locked through the success dialog; here they are unlocked by the rejection branch or
     * onError, and otherwise by the activity's onSuccess after the follow-up login.
     */
    View.OnClickListener register_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utility.hideSoftKeypad(UserRegistrationActivity.this);
            if (valid_data()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("application_id", ApiParameters.getAppId(UserRegistrationActivity.this));
                map.put("name", userNameEditText.getText().toString().trim());
                // The contact number is always sent, as an empty string when the optional field
                // was left blank.
                map.put("contact_number", contactNumberEditText.getText().toString().trim());
                map.put("email", emailEditText.getText().toString().trim());
                map.put("password", userPasswordEditText.getText().toString().trim());
                map.put("register_device_id", deviceId);
                map.put("register_device_type", "Android");
                map.put("register_registration_id", Utility.GCMIntentRegister());
                map.put("register_ip", Utility.getIPAddress(true));

                // When checkInternetConnection reports no connection, nothing is sent and the
                // views stay enabled.
                if (ApiClient.checkInternetConnection(UserRegistrationActivity.this, null, false)) {
                    disableViews();
                    ApiClient.SettingManagement.register(UserRegistrationActivity.this,
                            genericProgressDialog, map, new ApiInterface.OnComplete() {
                                @Override
                                public void onSuccess(Object response) {
                                    // Only a RegisterModel response is handled; a status of "1"
                                    // takes the success path, and any other status unlocks the
                                    // form and shows the generic error dialog.
                                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                    if (response instanceof RegisterModel) {
                                        try {
                                            RegisterModel registerModel = (RegisterModel) response;
                                            if (registerModel.getStatus().equalsIgnoreCase("1")) {

                                                String msg = registerModel.getSuccess();

                                                // The success is recorded with the trimmed name and
                                                // email and the server's success message before the
                                                // dialog appears.
                                                MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(), getString(R.string.app_name), emailEditText.getText().toString().trim(), MixPanelAnalytics.getCurrentDate(), true, msg);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("message", msg);
                                                // The dialog cannot be cancelled, so the user must
                                                // press its positive button, which is what starts
                                                // the follow-up login; that handler shows the
                                                // progress dialog again because it was hidden above.
                                                bundle.putBoolean("cancelable", false);
                                                GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                                                dialogFragment.show(getFragmentManager(), "");
                                                dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                                    @Override
                                                    public void onPositiveClick(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                        genericProgressDialog.show();
                                                        getLogin();
                                                    }
                                                });
                                            } else {
                                                enableViews();
                                                ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                                            }
                                        } catch (Exception e) {
                                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                            ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                                        }
                                    }
                                }

                                // Network or server failure of the registration request: the form
                                // is unlocked so the user can retry, the progress indicator is
                                // hidden, and the error dialog appears without closing the screen.
                                @Override
                                public void onError(RestError error) {
                                    enableViews();
                                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                    ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                                }

                            });
                }
            }
        }
    };

    /**
     * Logs in with the email and password just registered, read again from the fields, and sends
     * the response to this activity's own onSuccess and onError rather than to an anonymous
     * callback. The device keys here lack the register_ prefix used in the registration map, and
     * device_token is sent empty.
     */
    private void getLogin() {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", ApiParameters.getAppId(UserRegistrationActivity.this));
        map.put("email", emailEditText.getText().toString().trim());
        map.put("password", userPasswordEditText.getText().toString().trim());
        map.put("device_id", deviceId);
        map.put("device_type", "Android");
        map.put("registration_id", Utility.GCMIntentRegister());
        map.put("device_token","");
        map.put("ip", Utility.getIPAddress(true));

        if (ApiClient.checkInternetConnection(UserRegistrationActivity.this, null, false)) {
            disableViews();
            ApiClient.SettingManagement.login(UserRegistrationActivity.this,
                    genericProgressDialog, map, UserRegistrationActivity.this);
        }
    }

    /**
     * Handles the login response that follows a successful registration. The progress indicator is
     * hidden and the form unlocked first. With status "1" the next step depends on the
     * configuration flags EmailVerification and ApprovalRequired, each compared with "0" or "1";
     * if either holds any other value, none of the four branches matches and the screen stays
     * open. Any other status shows the server's error text, and a null, unexpected or malformed
     * response shows the generic error dialog.
     */
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        if (response != null) {
            if (response instanceof LoginRegisterModel) {
                try {
                    LoginRegisterModel loginModel = (LoginRegisterModel) response;
                    if (loginModel.getStatus().equalsIgnoreCase("1")) {
                        loginModel.getSuccess();
                        // Neither verification nor approval is required: RESULT_OK goes back to
                        // the caller with the email, the user id and approval_required "0", and
                        // the screen closes.
                        if (globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0") &&
                                globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0")) {
                            Intent data = new Intent();
                            data.putExtra("Email", emailEditText.getText().toString());
                            data.putExtra("AppUserId", loginModel.getInfo().getAppUserId());
                            data.putExtra("approval_required", "0");
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1")
                                && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0")) {
                            // Verification required, approval not: opens the email verification
                            // screen, stores the pending verification state through the inherited
                            // setVerificationStatus, then leaves. If this activity is the root of
                            // its task it finishes; otherwise it leaves through the base class's
                            // onBackPressed.
                            Intent intent = new Intent(this, EmailVerificationActivity.class);
                            intent.putExtra("Email", emailEditText.getText().toString());
                            intent.putExtra("AppUserId", loginModel.getInfo().getAppUserId());
                            intent.putExtra("AppUserStatus", loginModel.getInfo().getAppUserStatus());
                            intent.putExtra("fromRegistration", "1");
                            startActivity(intent);

                            setVerificationStatus(emailEditText.getText().toString(), loginModel.getInfo().getAppUserId(),
                                    loginModel.getInfo().getAppUserStatus(), BaseActivity.EmailVerificationRequired.PENDING.status,
                                    BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED.status, loginModel.getMessageTitle(), loginModel.getMessage());


                            if (isTaskRoot()) {
                                finish();
                            } else {
                                super.onBackPressed();
                            }

                        } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0")
                                && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {

                            // Approval required, verification not: returns a result carrying the
                            // server's title and message and the mapped approval status; -1 is the
                            // value of Activity.RESULT_OK. AppUserStatus "0" maps to REJECTED, "2"
                            // to PENDING and "1" to APPROVED, and any other value leaves the
                            // ApprovedStatus extra out of the result.
                            Intent data = new Intent();
                            data.putExtra("Email", emailEditText.getText().toString());
                            data.putExtra("AppUserId", loginModel.getInfo().getAppUserId());
                            data.putExtra("AppUserStatus", loginModel.getInfo().getAppUserStatus());
                            data.putExtra("register_title", loginModel.getMessageTitle());
                            data.putExtra("register_message", loginModel.getMessage());
                            data.putExtra("email_verification", BaseActivity.EmailVerificationRequired.NO_VERIFICATION_REQUIRED);
                            data.putExtra("approval_required", "1");
                            if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                                data.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.REJECTED.status);
                            } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                                data.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.PENDING.status);
                            } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                                data.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.APPROVED.status);
                            }
                            setResult(-1, data);
                            finish();
                        } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1") &&
                                globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {
                            // Both required: the status starts as NO_APPROVAL_REQUIRED and is
                            // replaced by the mapping from AppUserStatus, using the same codes as
                            // the branch above. An unrecognised code is therefore stored as
                            // NO_APPROVAL_REQUIRED, while "2", for example, stores PENDING.
                            BaseActivity.ApprovedStatus status = BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED;
                            Intent intent = new Intent(this, EmailVerificationActivity.class);
                            intent.putExtra("Email", emailEditText.getText().toString());
                            intent.putExtra("AppUserId", loginModel.getInfo().getAppUserId());
                            intent.putExtra("AppUserStatus", loginModel.getInfo().getAppUserStatus());
                            intent.putExtra("register_title", loginModel.getMessageTitle());
                            intent.putExtra("register_message", loginModel.getMessage());
                            intent.putExtra("fromRegistration", "1");

                            if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                                status = BaseActivity.ApprovedStatus.REJECTED;
                            } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                                status = BaseActivity.ApprovedStatus.PENDING;
                            } else if (loginModel.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                                status = BaseActivity.ApprovedStatus.APPROVED;
                            }
                            // Stores the server's message title and text together with the pending
                            // verification state and the mapped approval status.
                            setVerificationStatus(emailEditText.getText().toString(), loginModel.getInfo().getAppUserId(),
                                    loginModel.getInfo().getAppUserStatus(), BaseActivity.EmailVerificationRequired.PENDING.status,
                                    status.status, loginModel.getMessageTitle(), loginModel.getMessage());

                            startActivity(intent);
                            // Only an APPROVED user leaves through the same task-root check as the
                            // verification-only branch; pending, rejected or unmapped users simply
                            // finish this activity.
                            if (status == BaseActivity.ApprovedStatus.APPROVED) {
                                if (isTaskRoot()) {
                                    finish();
                                } else {
                                    super.onBackPressed();
                                }
                            } else {
                                finish();
                            }
                        }

                    } else {
                        // Login returned a status other than "1": the server's error text is
                        // passed to MixPanelAnalytics.submitRegistrationData and shown in a dialog
                        // that cannot be cancelled, and the screen stays open with the form
                        // unlocked.
                        String msgf = loginModel.getError();
                        MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(), getString(R.string.app_name), emailEditText.getText().toString().trim(), MixPanelAnalytics.getCurrentDate(), true, msgf);
                        Bundle bundle = new Bundle();
                        bundle.putString("message", msgf);
                        bundle.putBoolean("cancelable", false);
                        GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
                        dialog.show(getFragmentManager(), "");
                    }
                } catch (Exception e) {
                    // A null status, info object or configuration value throws inside the
                    // branching above and ends here, where only the generic error dialog is shown.
                    ApiClient.showErrorDialogWithoutFinish(this);
                }
            } else
                ApiClient.showErrorDialogWithoutFinish(this);

        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * Failure of the login request sent by getLogin; the registration request has its own onError
     * above. The form is unlocked, progress is hidden, and the screen stays open.
     */
    public void onError(RestError error) {
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
    }

    /**
     * Locks the register button and the name, email, password and contact fields while a request
     * is in flight. Clearing clickable, focusable-in-touch-mode and focusable together stops those
     * fields from taking focus by touch or by keyboard.
     */
    private void disableViews() {
        registerButton.setEnabled(false);
        contactNumberEditText.setClickable(false);
        userNameEditText.setClickable(false);
        emailEditText.setClickable(false);
        userPasswordEditText.setClickable(false);
        contactNumberEditText.setFocusableInTouchMode(false);
        userNameEditText.setFocusableInTouchMode(false);
        emailEditText.setFocusableInTouchMode(false);
        userPasswordEditText.setFocusableInTouchMode(false);
        contactNumberEditText.setFocusable(false);
        userNameEditText.setFocusable(false);
        emailEditText.setFocusable(false);
        userPasswordEditText.setFocusable(false);
    }

    /**
     * Reverses disableViews on the same views and properties; it runs when a request fails and
     * when the login response arrives.
     */
    private void enableViews() {
        registerButton.setEnabled(true);
        contactNumberEditText.setClickable(true);
        userNameEditText.setClickable(true);
        emailEditText.setClickable(true);
        userPasswordEditText.setClickable(true);
        contactNumberEditText.setFocusableInTouchMode(true);
        userNameEditText.setFocusableInTouchMode(true);
        emailEditText.setFocusableInTouchMode(true);
        userPasswordEditText.setFocusableInTouchMode(true);
        contactNumberEditText.setFocusable(true);
        userNameEditText.setFocusable(true);
        emailEditText.setFocusable(true);
        userPasswordEditText.setFocusable(true);

    }
}
