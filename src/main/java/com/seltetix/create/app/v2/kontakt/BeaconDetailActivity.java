/*
 * Shows a beacon's detail as a dialog-sized window holding a BackgroundScanFragment, or sends the
 * user to the splash screen when the app config isn't ready. The beacon id comes from the
 * launching intent. While the screen is open, static fields on CreateAppApplication mark that a
 * beacon popup is showing and for which id. Permission requests made through requestPermission go
 * to a PermissionChecker, and the system's result is passed back to that same checker.
 */
package com.seltetix.create.app.v2.kontakt;

import android.content.Intent;
import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.SplashActivity;
import com.seltetix.create.app.v2.kontakt.fragment.BackgroundScanFragment;
import com.seltetix.create.app.v2.kontakt.permission.PermissionChecker;
import com.seltetix.create.app.v2.kontakt.permission.PermissionCheckerHoster;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class BeaconDetailActivity extends ModuleBaseActivity implements PermissionCheckerHoster {

    /**
     * Intent extra key under which callers pass the beacon's device id; BeaconHistoryListActivity
     * fills it from the tapped row.
     */
    public static final String BEACON_ID_KEY = "beacon_id";

    private PermissionChecker permissionChecker;
    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check for appconfig and homepage appconfig should not be null
        if (null == GlobalSingleton.getInstance() || null == globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()) {
            // When the config isn't ready, the screen hands over to the splash activity and closes
            // itself without building its own layout.
            startActivity(new Intent(BeaconDetailActivity.this, SplashActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();

        } else {
            setContentView(R.layout.activity_about_us_container_layout);
            // Sizes the window to 90% of the device in each direction; for example, 1080 by 1920
            // becomes 972 by 1728.
            getWindow().setLayout((int) (deviceWidth * .9F), (int) (deviceHeight * .9F));
            getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_drawable);
            // Touches outside the window don't close it; the back press does, through
            // onBackPressed.
            setFinishOnTouchOutside(false);

            permissionChecker = new PermissionChecker();

            uniqueId = getIntent().getStringExtra(BEACON_ID_KEY);

            addFragment(R.id.fragment_container, BackgroundScanFragment.newInstance());

            // Set only after the fragment is added, so other code can see that a beacon popup is
            // showing and which id it is for.
            CreateAppApplication.isBeaconPopupOpened = true;
            CreateAppApplication.popUpBeaconId = uniqueId;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermission(PermissionChecker.Callback callback) {
        permissionChecker.requestLocationPermission(this, callback);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after either onCreate branch, so the flag returns to false and the id to an empty
        // string even after a splash redirect.
        CreateAppApplication.isBeaconPopupOpened = false;
        CreateAppApplication.popUpBeaconId = "";
    }
}
