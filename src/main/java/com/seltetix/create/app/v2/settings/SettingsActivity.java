/*
 * Builds a settings screen whose rows depend on whether a user id is stored. With none, only a
 * login row shows; with one, that row reads logout and the profile and change-password rows
 * appear. Row colours come from the app config through two helpers that parse colour strings. The
 * login/logout click handler branches on the row's current text, so the label set in onCreate also
 * serves as the state the handler reads. Logging out clears the stored id, email and shared cart,
 * then either broadcasts a finish-all and opens login, or relaunches this screen so it rebuilds
 * logged out.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class SettingsActivity extends ModuleBaseActivity {
	ListingTitleTextView login_text_view, profile_text_view, change_password_text_view,tvVerifyYourEmail;
	final SavedPreferences sp = SavedPreferences.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_settings, getString(R.string.settingsTitle));

		login_text_view = (ListingTitleTextView) findViewById(R.id.login_text_view);
		profile_text_view = (ListingTitleTextView) findViewById(R.id.profile_text_view);
		change_password_text_view = (ListingTitleTextView) findViewById(R.id.change_password_text_view);
		tvVerifyYourEmail = (ListingTitleTextView) findViewById(R.id.tvVerifyYourEmail);
		// The email verification row is always hidden on this screen.
		tvVerifyYourEmail.setVisibility(View.GONE);
		setOddColor(login_text_view);
		setEvenColor(change_password_text_view);
		setOddColor(profile_text_view);
		// TextUtils.isEmpty is true for both null and "", so either counts as logged out.
		if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
			login_text_view.setText(getString(R.string.loginTitle));
			profile_text_view.setVisibility(View.GONE);
			change_password_text_view.setVisibility(View.GONE);
		} else {
			login_text_view.setText(getString(R.string.logout));
			profile_text_view.setVisibility(View.VISIBLE);
			change_password_text_view.setVisibility(View.VISIBLE);
		}

		
		profile_text_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
	
				Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), MyProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		login_text_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Compares the trimmed label with the localized string, ignoring case; if it
				// matches neither login nor logout, the tap does nothing.
				if (login_text_view.getText().toString().trim()
						.equalsIgnoreCase(getResources().getString(R.string.loginTitle))) {
					Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), LoginActivity.class);
					intent.putExtra("IS_FROM_HOME_TAG", false);
					intent.putExtra("from_estore", true);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					// Finishing here means the stale logged-out settings screen is not left behind
					// the login screen.
					finish();
				} else if (login_text_view.getText().toString().trim()
						.equalsIgnoreCase(getResources().getString(R.string.logout))) {
					SavedPreferences sp = SavedPreferences.getInstance();

					// Overwrites the stored id and email with empty strings.
					sp.saveStringValue("", "app_user_id");
					sp.saveStringValue("", "email");
				
					// Emptying the shared cart keeps items chosen under the old account from
					// carrying over.
					CreateAppApplication.selected_cart_list.clear();
					// For a private home, other screens are closed via broadcast and the settings
					// module removed before login opens with IS_FROM_HOME_TAG true; otherwise a
					// fresh instance of this screen shows the login row.
					if (globalSingleton.isHomePrivate()) {
						BroadcastUtils.send(SettingsActivity.this, "FINISH_ALL_ACTIVITY", null);
						removeSettingModule();
						Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), LoginActivity.class);
						intent.putExtra("IS_FROM_HOME_TAG", true);
						startActivity(intent);
					} else {
						Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), SettingsActivity.class);
						startActivity(intent);
					}
					// Runs in both branches, so the instance still labelled logout never stays on
					// the back stack.
					finish();
				}
			}
		});

		change_password_text_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), ChangePasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Color.parseColor throws IllegalArgumentException if the configured string, after trimming,
	 * is not a recognized colour.
	 */
	public void setEvenColor(ListingTitleTextView view) {
		view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
		view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
	}

	public void setOddColor(ListingTitleTextView view) {
		view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
		view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
	}

	/**
	 * Overriding default back button press functionality.
	 */
	@Override
	public void onBackPressed() {
		// Closes with the reverse slide animation to mirror the forward transitions used elsewhere
		// here.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
