/*
 * Shows the signed-in user's profile and lets them edit and save it, with a link to email
 * verification. onCreate lays out read-only fields, sets the verify link's visibility from stored
 * preferences and calls getUserDetail. The submit button switches between an edit mode and a save
 * action. Saving validates the fields and calls updateUserDetail. onSuccess handles both requests
 * and tells them apart by the type of the response object. name, email and contactNumber hold the
 * last server-confirmed values. Edit mode refills the fields from them. A verification result
 * comes back in onActivityResult, which records the verified flag and hides the link.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.UserProfileModel;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * This class is for displaying app profile of a user
 */
public class MyProfileActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EditText profileNameEditText;
    private EditText profileEmailEditText;
    private EditText profileContactEditText;
    private Button profileSubmitButton;
    private TextView tv_verify_email;
    /**
     * Filled by setUserDetail and after a confirmed update. Entering edit mode copies them back
     * into the fields.
     */
    private String name, email, contactNumber;
    /**
     * Sent with the verification launch and checked in onActivityResult to recognise that result.
     */
    private static final int VERIFY_REQUEST = 28;
    /**
     * Preference store read for the "email", "app_user_id", "app_user_status" and "user_verify"
     * keys.
     */
    final SavedPreferences sp = SavedPreferences.getInstance();
    private View.OnClickListener edit_profile_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's current label is the mode state: the edit label means read-only mode,
            // and any other label means the click is a save.
            if (profileSubmitButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.edit_profile_button_text))) {
                // Only name and contact become editable; the email field stays disabled but is
                // still sent by updateUserDetail.
                profileNameEditText.setEnabled(true);
                profileContactEditText.setEnabled(true);
                profileSubmitButton.setText(getString(R.string.profile_save_button));
                profileNameEditText.setText(name);
                profileEmailEditText.setText(email);
                profileContactEditText.setText(contactNumber);
                // Each setBackgroundResource call can replace the view's padding with the
                // drawable's own, so horizontal padding is set again afterward. For example, a
                // deviceWidth of 1080 gives (int) 21.6 = 21 px on each side.
                profileNameEditText.setBackgroundResource(R.drawable.dialog_input_enable);
                profileContactEditText.setBackgroundResource(R.drawable.dialog_input_enable);
                profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
                profileNameEditText.setPadding((int) (0.02f * deviceWidth),0,(int)(0.02f * deviceWidth),0);
                profileEmailEditText.setPadding((int) (0.02f * deviceWidth),0,(int)(0.02f * deviceWidth),0);
                profileContactEditText.setPadding((int) (0.02f * deviceWidth),0,(int)(0.02f * deviceWidth),0);
            } else {
                Utility.hideSoftKeypad(MyProfileActivity.this);
                // When any field is empty, the errors are shown and the screen stays in save mode.
                if (valid_data()) {
                    updateUserDetail();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_my_profile, getString(R.string.profileTitle));

        TextView profileNameLabel = (TextView) findViewById(R.id.profile_name_label);
        TextView profileEmailLabel = (TextView) findViewById(R.id.profile_email_label);
        TextView profileContactLabel = (TextView) findViewById(R.id.profile_contact_label);
        profileNameEditText = (EditText) findViewById(R.id.profile_name_edit_text);
        profileEmailEditText = (EditText) findViewById(R.id.profile_email_edit_text);
        profileContactEditText = (EditText) findViewById(R.id.profile_contact_edit_text);
        tv_verify_email = (TextView) findViewById(R.id.tv_verify_email);

        ViewUtility.setEditTextDimension(profileNameEditText, (int) (deviceHeight * 0.005f), 0, 0, 0);
        ViewUtility.setEditTextDimension(profileEmailEditText, (int) (deviceHeight * 0.005f), 0, 0, 0);
        ViewUtility.setEditTextDimension(profileContactEditText, (int) (deviceHeight * 0.005f), 0, 0, 0);

        // Fields start read-only; the edit listener enables name and contact.
        profileNameEditText.setEnabled(false);
        profileEmailEditText.setEnabled(false);
        profileContactEditText.setEnabled(false);

        profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);
        profileSubmitButton.setText(getString(R.string.edit_profile_button_text));
        ViewUtility.setButtonDimension(profileSubmitButton, (int) (deviceHeight * 0.03f), 0, 0, 0, (int) (deviceHeight * 0.08f));
        profileSubmitButton.setOnClickListener(edit_profile_listener);

        profileNameLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        profileNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                profileNameLabel.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        // Label height equals the text box used for sizing. For example, a deviceHeight of 1920
        // gives 57 px.
        profileNameLabel.setHeight((int) (deviceHeight * 0.030000001f));


        tv_verify_email.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        tv_verify_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                tv_verify_email.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        tv_verify_email.setHeight((int) (deviceHeight * 0.030000001f));
        tv_verify_email.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                .getGlobalHeaderTextColor()));


        profileEmailLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        profileEmailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                profileEmailLabel.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        profileEmailLabel.setHeight((int) (deviceHeight * 0.030000001f));

        profileContactLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        profileContactLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                profileContactLabel.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        profileContactLabel.setHeight((int) (deviceHeight * 0.030000001f));

        profileSubmitButton.setTypeface(TypefaceUtil.getTypeFace());
        profileSubmitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                profileSubmitButton.getTypeface(), (int) (deviceHeight * 0.040000003f)));

        profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);

        // Sets the link's visibility from the stored flag before any request is made.
        enableVerifyView(tv_verify_email,sp);

        tv_verify_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),EmailVerificationActivity.class);
                // The three values come from preferences, not from the fields, so unsaved edits
                // are not passed on.
                i.putExtra("Email", sp.getStringValue("email"));
                i.putExtra("AppUserId", sp.getStringValue("app_user_id"));
                i.putExtra("AppUserStatus", sp.getStringValue("app_user_status"));
                startActivityForResult(i, VERIFY_REQUEST);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });
        // Fetched last, after every field exists, because the response writes into those fields.
        getUserDetail();
    }

    /**
     *
     * @param view used to display text and click action
     * @param sp used to get the saved key value from saved preferences
     */
    private void enableVerifyView(TextView view,SavedPreferences sp){

        // An empty or missing flag leaves the visibility as the layout defines it. "1" in any
        // letter case hides the link, and any other value shows it.
        if (!TextUtils.isEmpty(sp.getStringValue("user_verify")) && sp.getStringValue("user_verify") != null){

            if (sp.getStringValue("user_verify").equalsIgnoreCase("1")){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onBackPressed() {
        finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The method will validate the Edittext values
     *
     * @return if name, email and contact number values are all non-empty.
     */
    private boolean valid_data() {

        boolean valid = true;

        // Every check runs instead of stopping at the first failure, so all empty fields get their
        // errors together. Input that is only whitespace counts as empty after trim.
        if (TextUtils.isEmpty(profileNameEditText.getText().toString().trim())) {
            profileNameEditText.setError(getString(R.string.profile_name_error));
            valid = false;
        }


        if (TextUtils.isEmpty(profileEmailEditText.getText().toString().trim())) {
            profileEmailEditText.setError(getString(R.string.profile_email_error));
            valid = false;
        }

        if (TextUtils.isEmpty(profileContactEditText.getText().toString().trim())) {
            profileContactEditText.setError(getString(R.string.profile_contact_no_error));
            valid = false;
        }
        return valid;
    }

    /**
     * Asynchronous get the user detail
     */
    private void getUserDetail() {
        HashMap<String, String> parameters = new HashMap<>();
        // Only the user id is needed to load the profile.
        parameters.put("app_user_id", ApiParameters.getAppUserId(this));
        ApiClient.SettingManagement.getUserDetail(this, genericProgressDialog, parameters, this);

    }

    /**
     * Asynchronous request for update the user detail
     */
    private void updateUserDetail() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("app_user_id", ApiParameters.getAppUserId(this));
        parameters.put("name", profileNameEditText.getText().toString().trim());
        parameters.put("contact_number", profileContactEditText.getText().toString().trim());
        // The email is sent even though it cannot be edited, so it carries the value loaded from
        // the server.
        parameters.put("email", profileEmailEditText.getText().toString().trim());
        ApiClient.SettingManagement.updateUserDetail(this, genericProgressDialog, parameters, this);
    }


    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // The response type tells which request finished: a UserProfileModel answers
        // getUserDetail, and a SuccessResponseModel answers updateUserDetail.
        if (response != null && response instanceof UserProfileModel) {
            try {
                UserProfileModel userDetailModel = (UserProfileModel) response;
                // Status "1" fills the fields. Any other status shows the server's error and
                // leaves the fields unchanged.
                if (userDetailModel.getStatus().equalsIgnoreCase("1")) {
                    setUserDetail(userDetailModel);
                } else {
                    String errorMessage = userDetailModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", errorMessage);
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericDialogFragment.show(getFragmentManager(), "");
                }
            } catch (Exception e) {
                // Any exception while reading the model, such as a null status or info, ends in
                // the generic error dialog.
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else if (response != null && response instanceof SuccessResponseModel) {
            SuccessResponseModel userUpdateModel = (SuccessResponseModel) response;
            if (userUpdateModel.getStatus().equalsIgnoreCase("1")) {
                // Caches the submitted values so the next switch to edit mode starts from what the
                // server accepted.
                name = profileNameEditText.getText().toString().trim();
                email = profileEmailEditText.getText().toString().trim();
                contactNumber = profileContactEditText.getText().toString().trim();
                Bundle b = new Bundle();
                b.putString("message", userUpdateModel.getSuccess());
                b.putBoolean("cancelable", false);
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(b);
                genericDialogFragment.show(getFragmentManager(), "");
                // The screen returns to read-only mode only when the dialog's positive button is
                // pressed.
                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                        enableViews();
                    }
                });
            } else {
                // On failure the button keeps its save label and the input stays in place, so the
                // user can correct it and save again.
                String errorMessage = userUpdateModel.getError();
                Bundle b = new Bundle();
                b.putString("message", errorMessage);
                b.putBoolean("cancelable", false);
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(b);
                genericDialogFragment.show(getFragmentManager(), "");
            }
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError error) {
        // The mode is unchanged, so a pending edit can be resubmitted.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }


    /**
     * Fills the profile fields with the details returned by the server
     */
    private void setUserDetail(UserProfileModel UserModel) {
        // getInfo must not return null; if it does, the exception is caught in onSuccess and the
        // generic error is shown.
        name = UserModel.getInfo().getName();
        contactNumber = UserModel.getInfo().getContactNumber();
        email = UserModel.getInfo().getEmail();
        profileNameEditText.setText(name);
        profileEmailEditText.setText(email);
        profileContactEditText.setText(contactNumber);
    }


    /**
     * this method puts the profile back into its read-only state
     */
    private void enableViews() {
        // The email background is not reset because edit mode never changes it. Padding is set
        // again after the background changes, for the same reason as in the edit listener.
        profileNameEditText.setEnabled(false);
        profileEmailEditText.setEnabled(false);
        profileContactEditText.setEnabled(false);
        profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);
        profileSubmitButton.setText(getString(R.string.edit_profile_button_text));
        profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileNameEditText.setPadding((int) (0.02f * deviceWidth),0,(int)(0.02f * deviceWidth),0);
        profileEmailEditText.setPadding((int) (0.02f * deviceWidth),0,(int)(0.02f * deviceWidth),0);
        profileContactEditText.setPadding((int) (0.02f * deviceWidth),0,(int)(0.02f * deviceWidth),0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; a cancelled or failed verification changes nothing.
        if (resultCode == RESULT_OK) {

            if (genericProgressDialog != null) {

                genericProgressDialog.setProgressVisibility(View.VISIBLE);
            }
            // Also needs the matching request code and a non-null result intent before the flag is
            // recorded.
            if (requestCode == VERIFY_REQUEST && data != null) {
                if (sp != null){
                    // Saves "1" paired with the "user_verify" key, then re-runs enableVerifyView,
                    // which hides the link when that flag reads "1".
                    sp.saveStringValue("1", "user_verify");
                    enableVerifyView(tv_verify_email,sp);
                }

                Toast.makeText(this, getString(R.string.sucessfullyVerified), Toast.LENGTH_SHORT).show();
            }
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        }
    }
}
