/*
 * Collects a name and email for a newsletter signup and posts them through ApiClient. The submit
 * handler checks that both fields are filled, then checks the email's format, and only then builds
 * the request. The activity is its own callback, so onSuccess and onError receive the result.
 * While a request is running, disableViews locks the inputs and the button, and both callbacks
 * undo that with enableViews. A success status shows the server's message in a dialog whose button
 * clears the form; any other status shows the server's error text.
 */
package com.seltetix.create.app.v2.newsletter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * News Letter
 * Activity to collect News Letter information from the user
 * */
public class NewsLetterActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    private EditText mNameEditText, mEmailEditText;
    private TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_news_letter, "");
        mNameEditText = (EditText) findViewById(com.createappv2.ubk_furniture.R.id.mNameEditText);
        mEmailEditText = (EditText) findViewById(com.createappv2.ubk_furniture.R.id.mEmailEditText);
        heading = (TextView) findViewById(R.id.screenTitleTextView);
        Button mSubmitButton = (Button) findViewById(com.createappv2.ubk_furniture.R.id.mSubmitButton);


        // Sizes scale with the screen: for a device height of 1920 px the first dimension passed
        // is 38 px, and each field is 55% of the screen width.
        ViewUtility.setEditTextDimension(mNameEditText, (int) (deviceHeight * 0.02f), 0, 0, 0);
        ViewUtility.setEditTextDimension(mEmailEditText, (int) (deviceHeight * 0.02f), 0, 0, 0);
        mNameEditText.setWidth((int) (deviceWidth * 0.55f));
        mEmailEditText.setWidth((int) (deviceWidth * 0.55f));
        mNameEditText.setTypeface(TypefaceUtil.getTypeFace());
        mEmailEditText.setTypeface(TypefaceUtil.getTypeFace());
        int headingTextSize = (int) (deviceHeight * 0.03f);
        // Starts from 3% of the device height in pixels (57 for 1920 px) and lets
        // determineTextSize adjust it for the heading's typeface; the pixel unit keeps the value
        // from being scaled again.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(heading.getTypeface(), headingTextSize));
        ViewUtility.setButton(mSubmitButton, R.drawable.joinus_button_simple, R.drawable.joinus_button_hover, android.R.drawable.ic_menu_add);
        ViewUtility.setButtonDimension(mSubmitButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, and the slide transition is applied right
        // after finish.
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Submission of Contact Details
     */
    public void submitBtnListener(View view) {
        Utility.hideSoftKeypad(NewsLetterActivity.this);
        // Emptiness is checked before format, so an empty email gets the required message and not
        // the invalid-format one.
        if (isValidData()) {
            mNameEditText.clearFocus();
            mEmailEditText.clearFocus();
            boolean emailIdValid = Common.isValidEmailAddress(mEmailEditText.getText().toString().trim());
            if (emailIdValid) {
                submitForm();
            } else {
                mEmailEditText.setError(getString(R.string.validEmailRequired));
            }

        }
    }

    /**
     * @return true if all the fields are valid else false
     */
    private boolean isValidData() {
        // Starts false; the name check can set it true and the email check can set it back to
        // false, so the result is true only when both fields are filled. Both checks always run,
        // so both errors can show at once.
        boolean isValid = false;
        // One shake animation is shared by both fields.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
        String nameText = mNameEditText.getText().toString();
        // Input that is only whitespace counts as empty.
        if (nameText != null && !TextUtils.isEmpty(nameText.trim())) {

            isValid = true;
        } else {
            mNameEditText.setError(getString(R.string.name_required));
            mNameEditText.startAnimation(anim);
        }
        String emailText = mEmailEditText.getText().toString();
        if (emailText == null || TextUtils.isEmpty(emailText.trim())) {
            isValid = false;
            mEmailEditText.setError(getString(R.string.email_required));
            mEmailEditText.startAnimation(anim);
        }

        return isValid;
    }

    /**
     * submits the application form for processing
     */
    private void submitForm() {
        // Both values are trimmed again, matching what the validation checked.
        HashMap<String, String> paramMap = ApiParameters.getNewsLetterMap(NewsLetterActivity.this, mNameEditText.getText().toString().trim(), mEmailEditText.getText().toString().trim());
        // When this check returns false, nothing is sent and the views stay enabled.
        if (ApiClient.checkInternetConnection(NewsLetterActivity.this, null, false)) {
            // Locks the form before the call, so the button cannot start a second request until a
            // callback re-enables it.
            disableViews();
            ApiClient.ModuleManagement
                    .insertNewsLetter(NewsLetterActivity.this, genericProgressDialog, paramMap, this);
        }

    }


    @Override
    public void onSuccess(Object responseModel) {
        // Progress is hidden and the form unlocked before any branch, so every outcome leaves the
        // form editable.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        // A null or unexpected response type is handled like a network error.
        if (responseModel == null || !(responseModel instanceof FormResponseModel)) {
            ApiClient.showErrorDialogWithoutFinish(NewsLetterActivity.this);
            return;
        }
        // Any exception while reading the response, such as a null status, falls back to the
        // generic error dialog.
        try {

            FormResponseModel model = (FormResponseModel) responseModel;
            // Only a status of "1", in any letter case, counts as success.
            if (model.getStatus()
                    .equalsIgnoreCase("1")) {

                Bundle bundle = new Bundle();
                bundle.putString("message", model.getMessage());
                bundle.putBoolean("cancelable", false);


                GenericDialogFragment genericDialogFragment = GenericDialogFragment
                        .newInstance(
                                bundle);
                genericDialogFragment.show(this.getFragmentManager(), "");
                // The fields are cleared only when the user confirms the success dialog, so the
                // entered values stay visible behind it.
                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        mNameEditText.setText("");
                        mEmailEditText.setText("");
                        dialog.dismiss();
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                // On failure the server's error text is shown, and the fields keep their values so
                // the user can correct them.
                bundle.putString("message", model.getError());
                bundle.putBoolean("cancelable", false);


                GenericDialogFragment genericDialogFragment = GenericDialogFragment
                        .newInstance(
                                bundle);
                genericDialogFragment.show(this.getFragmentManager(), "");


            }
        } catch (Exception e) {
            ApiClient.showErrorDialogWithoutFinish(NewsLetterActivity.this);
        }
    }

    @Override
    public void onError(RestError restError) {
        // Does the same cleanup as onSuccess, so a failed request does not leave the form locked.
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(NewsLetterActivity.this);
    }

    /**
     * Disables the button and makes both fields non-clickable and non-focusable, so nothing can be
     * edited or resubmitted during the request.
     */
    private void disableViews() {
        findViewById(R.id.mSubmitButton).setEnabled(false);
        mNameEditText.setClickable(false);
        mEmailEditText.setClickable(false);
        mNameEditText.setFocusable(false);
        mNameEditText.setFocusableInTouchMode(false);
        mEmailEditText.setFocusable(false);
        mEmailEditText.setFocusableInTouchMode(false);
    }

    /**
     * The inverse of disableViews: every flag turned off there is turned back on here.
     */
    private void enableViews() {
        findViewById(R.id.mSubmitButton).setEnabled(true);
        mNameEditText.setClickable(true);
        mEmailEditText.setClickable(true);
        mNameEditText.setFocusable(true);
        mNameEditText.setFocusableInTouchMode(true);
        mEmailEditText.setFocusable(true);
        mEmailEditText.setFocusableInTouchMode(true);
    }

}
