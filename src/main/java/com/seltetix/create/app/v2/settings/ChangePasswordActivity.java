/*
 * Lets a signed-in user change their password by checking three text fields on the device and then
 * sending the user id, the old password and the new password to the server through ApiClient. The
 * button click drives the flow: it hides the keypad, validates the trimmed inputs, and only if
 * they pass calls changePassword, which locks the inputs before the request goes out. The activity
 * is its own completion callback, so onSuccess or onError runs later, hides the shared progress
 * dialog, unlocks the inputs and shows a dialog. On a success status, confirming that dialog
 * closes the screen.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class ChangePasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button changePasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This must run before the findViewById calls below, because the views they look up live
        // in the layout passed here.
        setActionBar(false, R.layout.activity_change_password, getString(R.string.changePasswordTitle));

        oldPasswordEditText = (EditText) findViewById(R.id.old_password_edit_text);
        newPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_edit_text);

        changePasswordButton = (Button) findViewById(R.id.change_password_button);
        // Sizes are derived from the screen, and each int cast truncates: at 1920 by 1080 px the
        // values are 57 (3% of height), 81 twice (7.5% of width) and 153 (8% of height).
        ViewUtility.setButtonDimension(changePasswordButton, (int) (deviceHeight * 0.030f),
                (int) (deviceWidth * (7.5f / 100.0f)), (int) (deviceWidth * (7.5f / 100.0f)), 0,
                (int) (deviceHeight * (8f / 100.0f)));

        // 5% of screen height, for example 96 px on a 1920 px tall screen.
        ViewUtility.setEditTextDimension(oldPasswordEditText, (int) (deviceHeight * (5f / 100.0f)), 0, 0, 0);

        ViewUtility.setEditTextDimension(newPasswordEditText, (int) (deviceHeight * (5f / 100.0f)), 0, 0, 0);

        // The last field also gets a small trailing value of 0.5% of height, which is 9 px at
        // 1920.
        ViewUtility.setEditTextDimension(confirmPasswordEditText, (int) (deviceHeight * (5f / 100.0f)), 0, 0,
                (int) (deviceHeight * (0.5f / 100.0f)));

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utility.hideSoftKeypad(ChangePasswordActivity.this);

                // The request is sent only when validation passes, and changePassword re-reads and
                // trims the same fields, so the values sent match the values checked.
                if (isValid(oldPasswordEditText.getText().toString().trim(),
                        newPasswordEditText.getText().toString().trim(),
                        confirmPasswordEditText.getText().toString().trim()))
                    changePassword();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Closing uses the left and right slide animations for the exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * The two checks are independent, so an empty field together with a mismatch shows two dialogs
     * before false is returned. The inputs come from toString, so they are never null, and the
     * confirm value is only compared, never sent.
     */
    private boolean isValid(String oldPassword, String newPassword, String confirmPassword) {

        boolean isValid = true;

        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.please_fill_all));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            isValid = false;
        }

        if (!newPassword.equals(confirmPassword)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.password_should_same));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            isValid = false;
        }

        return isValid;

    }

    private void changePassword() {

        HashMap<String, String> hashMapApiParams = new HashMap<>();

        // Concatenating with an empty string turns the id into text, whatever its type. The
        // confirm field is not part of the request.
        hashMapApiParams.put("app_user_id", "" + ApiParameters.getAppUserId(this));
        hashMapApiParams.put("old_password", oldPasswordEditText.getText().toString().trim());
        hashMapApiParams.put("new_password", newPasswordEditText.getText().toString().trim());
        // If the connection check fails, nothing is disabled or sent, so the screen stays
        // editable.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            // Locking the inputs first stops edits or a second tap while the request is in flight;
            // both onSuccess and onError undo this.
            disableViews();
            ApiClient.SettingManagement.changePassword(this, genericProgressDialog, hashMapApiParams, this);
        }

    }

    @Override
    public void onSuccess(Object object) {

        // The progress dialog is hidden and the inputs are unlocked before any branch runs, so
        // every outcome leaves the screen usable.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        if (object != null && object instanceof SuccessResponseModel) {
            try {
                final SuccessResponseModel forgotPasswordResponseModel = (SuccessResponseModel) object;
                // A status of "1", compared without regard to case, counts as success; any other
                // value shows the server's error text instead.
                if (forgotPasswordResponseModel.getStatus().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", forgotPasswordResponseModel.getSuccess());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment genericResponseDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericResponseDialogFragment.show(getFragmentManager(), "");
                    // The listener is attached after show; tapping the positive button finishes
                    // the activity.
                    genericResponseDialogFragment
                            .setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });

                } else {
                    String message = forgotPasswordResponseModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                }

            } catch (Exception e) {
                // Any exception in parsing the reply, such as a null status, falls back to the
                // generic error dialog.
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            // Reached for a null reply or a reply of any other type.
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError error) {
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * Turning off focus as well as clicks keeps the fields from being edited or reopening the
     * keypad; enableViews restores exactly these ten settings.
     */
    private void disableViews() {

        newPasswordEditText.setClickable(false);
        newPasswordEditText.setFocusable(false);
        newPasswordEditText.setFocusableInTouchMode(false);
        oldPasswordEditText.setClickable(false);
        oldPasswordEditText.setFocusable(false);
        oldPasswordEditText.setFocusableInTouchMode(false);
        confirmPasswordEditText.setClickable(false);
        confirmPasswordEditText.setFocusable(false);
        confirmPasswordEditText.setFocusableInTouchMode(false);
        changePasswordButton.setClickable(false);
    }

    private void enableViews() {
        newPasswordEditText.setClickable(true);
        newPasswordEditText.setFocusable(true);
        newPasswordEditText.setFocusableInTouchMode(true);
        oldPasswordEditText.setClickable(true);
        oldPasswordEditText.setFocusable(true);
        oldPasswordEditText.setFocusableInTouchMode(true);
        confirmPasswordEditText.setClickable(true);
        confirmPasswordEditText.setFocusable(true);
        confirmPasswordEditText.setFocusableInTouchMode(true);
        changePasswordButton.setClickable(true);
    }
}
