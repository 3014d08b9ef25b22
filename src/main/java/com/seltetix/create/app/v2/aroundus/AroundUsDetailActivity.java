/*
 * Shows the map for one outlet held in the static aroundUsOutletDetails, which must be set before
 * launch or the activity closes at once. The map is gated behind Google Play services, the
 * fine-location permission and at least one enabled location provider (GPS or network). Without
 * permission a panel with an Allow button is shown; the button goes through AddFragment, and the
 * permission result callback continues to the provider check when access is granted. If no
 * provider is on, a dialog offers the location settings screen, and onResume repeats the
 * permission and provider checks, adding the map once both pass.
 */
package com.seltetix.create.app.v2.aroundus;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.google_map.MapFragment;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class AroundUsDetailActivity extends ModuleBaseActivity{

	private TextView tvMap;

	/**
	 * Static, so it is shared by every instance and outlives the activity; the caller sets it
	 * before starting this screen.
	 */
	public static AroundUsOutletDetailModel aroundUsOutletDetails ;
	private Button btnAllow;
	/**
	 * The permission panel (lay_map) holding the Allow button and its message text.
	 */
	View view;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return keeps onCreate from reading the outlet name off a null reference.
        if (aroundUsOutletDetails == null) {
            finish();
            return;
        }
        setActionBar(false, R.layout.activity_about_us_container_layout, aroundUsOutletDetails.getOutletName());

		view = findViewById(R.id.lay_map);

        // finish() here does not return, so the rest of onCreate still runs while the activity
        // closes.
        if(!isGooglePlayServicesAvailable())
            finish();

		// Permission missing shows the panel; otherwise the panel is hidden and the map path
		// starts at once.
		if (!checkLocationPermission())
		{
			view.setVisibility(View.VISIBLE);
		}else {
			view.setVisibility(View.GONE);
			AddFragment();
		}

		btnAllow = (Button)view.findViewById(R.id.btnAllow);
		tvMap = (TextView) view.findViewById(R.id.tvMap);



		btnAllow.setTypeface(TypefaceUtil.getTypeFace());
		// Colors are parsed from app config strings; Color.parseColor throws
		// IllegalArgumentException on text it cannot parse.
		btnAllow.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		btnAllow.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

		tvMap.setTypeface(TypefaceUtil.getTypeFace());
		tvMap.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()));
		// Text is sized to fit 3% of the device height; for a height of 1920 px, (int)(1920 ×
		// 0.03) passes 57 px to determineTextSize.
		tvMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvMap.getTypeface(), (int) (deviceHeight *.03f)));

		btnAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
				AddFragment();
			}
		});
    }
	private void AddFragment(){

		// The provider check runs here only when the permission helper returns true; otherwise the
		// panel is left as it is.
		if(Utility.checkPermissionsInActivity(KeyConstants.LOCATIION_PERMISSION_CODE, this)) {
			if (view != null)
				view.setVisibility(View.GONE);

			checkLocationService();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case KeyConstants.LOCATIION_PERMISSION_CODE: {
				// Granted goes on to the provider check. A denial with no rationale to show leads
				// to a dialog offering the app's settings page, and any other denial closes the
				// screen.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (view != null)
						view.setVisibility(View.GONE);
					checkLocationService();
				} else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
					//Permission denied

					DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(AroundUsDetailActivity.this, getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
						@Override
						public void onClickOk() {
							Intent i = new Intent();
							i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							i.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(i);
							// The activity finishes after opening settings, so the user does not
							// come back to this screen.
							finish();

						}
						@Override
						public void onClickCancel() {
							onBackPressed();
						}
					});

				}else {
					onBackPressed();

				}
				break;
			}
			default:
				break;
		}
	}

    private boolean isGooglePlayServicesAvailable() {
        // check for google play services
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (code == ConnectionResult.SUCCESS)
            return true;

        // The error dialog uses request code 0 and is shown before false is returned.
        GoogleApiAvailability.getInstance().getErrorDialog(this, code, 0).show();

        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

	private boolean checkLocationPermission() {
		// checkSelfPermission is the Activity method available from API 23.
		return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs right after onCreate, so this path runs on first start as well as on
		// return from settings.
		if (!checkLocationPermission())
		{
			view.setVisibility(View.VISIBLE);
		}else {
			view.setVisibility(View.GONE);
			checkGPS();
		}
	}

	/**
	 * Unlike checkLocationService, shows nothing when both providers are off; it only adds the map
	 * when one is on.
	 */
	private void checkGPS(){
		LocationManager lm = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		// If isProviderEnabled throws, the flag stays false and the provider counts as off.
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}

		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) { }

		if (gps_enabled || network_enabled) {
			if(aroundUsOutletDetails != null)
				addFragment(R.id.fragment_container, MapFragment.newInstance(this,aroundUsOutletDetails.getOutletName() ,aroundUsOutletDetails.getOutletAddress(), aroundUsOutletDetails.getLatitude(), aroundUsOutletDetails.getLongitude(), 2));

		}
	}

	public void checkLocationService() {
		LocationManager lm = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {}
		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {}

		// Both providers off shows a dialog instead of the map; either one on is enough for the
		// map.
		if (!gps_enabled && !network_enabled) {

			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_layout);

			TextView textView = (TextView) dialog.findViewById(R.id.textView1);

			Button button1 = (Button) dialog.findViewById(R.id.button1);
			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// NEW_TASK is needed because the settings screen is started from the
					// application context rather than the activity.
					gpsOptionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(gpsOptionsIntent);
					// Cancelling only closes the dialog; the map is added when onResume later
					// finds a provider on.
					dialog.cancel();
				}
			});
			textView.setText(getResources().getString(R.string.get_location));
			dialog.show();

		} else {
			if(aroundUsOutletDetails != null)
			addFragment(R.id.fragment_container, MapFragment.newInstance(this,aroundUsOutletDetails.getOutletName() ,aroundUsOutletDetails.getOutletAddress(), aroundUsOutletDetails.getLatitude(), aroundUsOutletDetails.getLongitude(), 2));
		}
	}

}
