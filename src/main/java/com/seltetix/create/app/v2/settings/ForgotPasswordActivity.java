/*
 * Lets a user request a password reset by email, and also serves as the change-password screen
 * depending on the launching intent. The button listener checks the typed address. When the
 * address is valid, forgotPassword sends it with the app id and locks the inputs. The
 * ApiInterface.OnComplete callbacks (onSuccess or onError) then hide the progress view, unlock the
 * inputs and show the outcome in a dialog. Only a confirmed success leads, through the dialog's
 * positive button, to clearing the field and closing the screen.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Registers itself as the completion callback in forgotPassword, so the server result arrives in
 * onSuccess or onError on this instance.
 */
public class ForgotPasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

	private EditText forgotEmailEditText;
	private Button forgotPasswordButton;
	private TextView tvForgotLable;
	private TextView tvLogin;
	/**
	 * Checks the trimmed address before any network call, so an invalid address only sets an
	 * inline error on the field and sends nothing.
	 */
	private View.OnClickListener forgot_password_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Utility.hideSoftKeypad(ForgotPasswordActivity.this);
			if (Common.isValidEmailAddress(forgotEmailEditText.getText().toString().trim())) {
				forgotPassword();
			} else {
				forgotEmailEditText.setError(getResources().getString(R.string.validEmailRequired));
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The launching intent must carry a "title" extra, since equalsIgnoreCase is called on it
		// directly. The value "change", in any letter case, picks the change-password title; any
		// other value picks the forgot-password title.
		String navigationTitle = intent.getStringExtra("title");
		if(navigationTitle.equalsIgnoreCase("change")){
			setActionBar(false, R.layout.activity_forgot_password, getString(R.string.changePasswordTitle));

		}else{

			setActionBar(false, R.layout.activity_forgot_password, getString(R.string.forgot_password));
		}


		forgotEmailEditText = (EditText) findViewById(R.id.forgot_email_edit_text);
		forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
		 tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvForgotLable = (TextView) findViewById(R.id.tvForgotLable);
		tvForgotLable.setTypeface(TypefaceUtil.getTypeFace());
		// Text is fitted to a box that is a fixed fraction of the screen height. For example, a
		// deviceHeight of 1920 gives (int) 57.6 = 57 px here, and 0.026 of it gives 49 px for the
		// button and login link.
		tvForgotLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
				tvForgotLable.getTypeface(), (int) (deviceHeight * 0.030000001f)));
		forgotPasswordButton.setTypeface(TypefaceUtil.getTypeFace());
		forgotPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
				forgotPasswordButton.getTypeface(), (int) (deviceHeight * 0.025999999f)));
		// Both config colours must be strings Color.parseColor accepts, such as "#RRGGBB", or it
		// throws IllegalArgumentException.
		forgotPasswordButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		forgotPasswordButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

		tvLogin.setTypeface(TypefaceUtil.getTypeFace());
		tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
				tvLogin.getTypeface(), (int) (deviceHeight * 0.025999999f)));
		forgotEmailEditText.setTypeface(TypefaceUtil.getTypeFace());
		// Initialize a new SpannableString instance
		SpannableString ssBuilder = new SpannableString(getString(R.string.dont_account));

// Initialize a new ForegroundColorSpan with specified color
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);

// Span to set text color of the tail of the text to black
		ssBuilder.setSpan(
				foregroundColorSpan,
				23,
				ssBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);

// Set the TextView text
		tvLogin.setText(ssBuilder);


		// Opens registration and finishes this screen, so Back from registration does not come
		// back here.
		tvLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), UserRegistrationActivity.class);
				startActivity(i);
				finish();
			}
		});

		forgotPasswordButton.setOnClickListener(forgot_password_listener);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Runs right after finish so the slide animation is used for this screen's exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Asynchronous request for forgot password
	 */
	private void forgotPassword() {
		HashMap<String, String> parameters = new HashMap<>();
		// Concatenating with "" turns the app id into a string whatever type getAppId returns.
		parameters.put("application_id", "" + ApiParameters.getAppId(this));
		parameters.put("email", forgotEmailEditText.getText().toString().trim());
		// When the connection check fails, the views stay enabled and no request is made.
		if (ApiClient.checkInternetConnection(this, null, false)) {
			// Locks the inputs before sending so a second request cannot be started; both
			// callbacks unlock them.
			disableViews();
			ApiClient.SettingManagement.forgotPassword(this, genericProgressDialog, parameters, this);
		}
	}

	@Override
	public void onSuccess(Object response) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		enableViews();
		if (response != null && response instanceof SuccessResponseModel) {
			try {
				SuccessResponseModel model = (SuccessResponseModel) response;
				// A status of "1" is success and shows getSuccess; any other status is shown as a
				// failure using getError.
				if (model.getStatus().equalsIgnoreCase("1")) {
					MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(),
							getString(com.wang.avi.R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, model.getSuccess());
					Bundle bundle = new Bundle();
					bundle.putString("message", model.getSuccess());
					bundle.putBoolean("cancelable", false);
					GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
					genericDialogFragment.show(getFragmentManager(), "");
					// Only a press on the positive button clears the field, dismisses the dialog
					// and closes the screen.
					genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
						@Override
						public void onPositiveClick(DialogInterface dialog) {
							forgotEmailEditText.setText("");
							dialog.dismiss();
							finish();
						}
					});

				} else {
					// No listener is attached here, so the screen stays open with the typed
					// address for another try.
					String errorMessage = model.getError();
					MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(),
							getString(com.wang.avi.R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, errorMessage);
					Bundle bundle = new Bundle();
					bundle.putString("message", errorMessage);
					bundle.putBoolean("cancelable", false);
					GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
					genericDialogFragment.show(getFragmentManager(), "");
				}
			} catch (Exception e) {
				// Any exception while reading the model, for example a null status, falls back to
				// the generic error dialog.
				ApiClient.showErrorDialogWithoutFinish(this);
			}
		} else {
			// Reached for a null response or one of another type.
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
	 * this method will disable all views after the forgot password request is sent
	 */
	private void disableViews() {
		forgotPasswordButton.setClickable(false);
		forgotEmailEditText.setClickable(false);
		// Removing focusability as well as clickability keeps the field from being edited while
		// the request is pending.
		forgotEmailEditText.setFocusable(false);
		forgotEmailEditText.setFocusableInTouchMode(false);
	}

	/**
	 * this method will enable views after get response from service
	 */
	private void enableViews() {
		forgotPasswordButton.setClickable(true);
		forgotEmailEditText.setClickable(true);
		forgotEmailEditText.setFocusable(true);
		forgotEmailEditText.setFocusableInTouchMode(true);
	}
}
