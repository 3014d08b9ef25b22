/*
 * Startup activity that asks for storage permissions, copies launch parameters from the intent
 * into SavedPreferences, then moves to HomeSelectorActivity and finishes. Granting and denying
 * both lead to screenAction, so a refusal does not stop startup. Only when no app code is saved
 * and the app_id string resource is empty does it show a layout, log the signing-key hash and wait
 * SPLASH_TIME_OUT before moving on; otherwise it moves on at once.
 */
package com.seltetix.create.app.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.constants.Constants;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.PermissionUtil;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity implements PermissionUtil.PermissionsCallBack {

	/**
	 * 1 * 1000 = 1000 ms, the delay passed to postDelayed.
	 */
	public static final int SPLASH_TIME_OUT = 1 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermissions();
	}

	public void requestPermissions() {
		// Runtime permission requests exist only from API 23, so older versions go straight on.
		// When checkAndRequestPermissions returns false, screenAction waits for the
		// PermissionsCallBack methods below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (PermissionUtil.checkAndRequestPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				screenAction();
			}
		} else {
			screenAction();
		}
	}

	@Override
	public void permissionsGranted() {
		screenAction();
	}

	@Override
	public void permissionsDenied() {
		screenAction();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results go to PermissionUtil with this activity as the callback, which is how
		// permissionsGranted or permissionsDenied gets called.
		PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
	}

	private void screenAction() {
		SavedPreferences savedPreferences = SavedPreferences.getInstance();

		try{
			// Extras are read in order, and a missing one makes toString throw on null; the catch
			// swallows this, so the later values are skipped. For example, with no templateId
			// extra, appCode is saved but templateId and layoutId are not. The layout id is read
			// under layoutId_for_intent but saved under layoutId.
			savedPreferences.saveStringValue(getIntent().getStringExtra(Constants.appCode).toString(),Constants.appCode);
			savedPreferences.saveStringValue(getIntent().getStringExtra(Constants.templateId).toString(),Constants.templateId);
			savedPreferences.saveStringValue(getIntent().getStringExtra(Constants.layoutId_for_intent).toString(),Constants.layoutId);
			Log.d("bundle",getIntent().getExtras().toString());
			Log.d("bundle",getIntent().getStringExtra(Constants.appCode).toString());
			Log.d("bundle",getIntent().getStringExtra(Constants.templateId).toString());
			Log.d("bundle",getIntent().getStringExtra(Constants.layoutId_for_intent).toString());
		}
		catch(Exception ex){
			Log.d("apptieze"," ");
		}

		// TextUtils.isEmpty also treats null as empty, so this covers both a missing and a blank
		// saved app code.
		if (savedPreferences.getStringValue(Constants.appCode) == null || TextUtils.isEmpty(savedPreferences.getStringValue(Constants.appCode))) {
			if (TextUtils.isEmpty(getString(R.string.app_id))) {
				setContentView(R.layout.activity_home_selector);
				getHashKey();
				// new Handler() binds to the current thread's looper, the main one here, so after
				// 1000 ms the runnable opens the home selector with a slide transition and
				// finishes the splash.
				new Handler().postDelayed(new Runnable() {

					/*
					 * Showing splash screen with a timer. This will be useful
					 * when you want to show case your app logo / company
					 */

					@Override
					public void run() {
						// This method will be executed once the timer is over
						// Start your app main activity
						Intent i = new Intent(SplashActivity.this,
                                HomeSelectorActivity.class);
						startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						// close this activity
						finish();
					}
				}, SPLASH_TIME_OUT);
			} else {
				// finish() takes the splash off the back stack, so pressing back from the home
				// selector does not return here.
				Intent intent = new Intent(SplashActivity.this, HomeSelectorActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			Intent intent = new Intent(SplashActivity.this, HomeSelectorActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Logs a Base64 SHA digest of each signing certificate; in Java the algorithm name "SHA" means
	 * SHA-1. Both exceptions are ignored, so a failure simply logs nothing.
	 */
	private void getHashKey() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("MY_KEY_HASH:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

	}

}
