/*
 * Shows the details of one event in a fragment, but only once fine location permission is granted.
 * A caller must call setEventDetail before starting this activity, because onCreate finishes right
 * away when the static event is still null. If permission is already granted, the fragment is
 * added at once. Otherwise the lay_map prompt is shown, and its button runs AddFragment. When
 * AddFragment does not add the fragment, onRequestPermissionsResult adds it after a grant, or
 * sends the user to the app settings screen, or finishes. The pager position and the gallery
 * images are kept on the activity and exposed through getters and setters.
 */
package com.seltetix.create.app.v2.event;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class EventDetailActivity extends ModuleBaseActivity {

    /**
     * Static, so the value set by setEventDetail is shared by every instance and stays set between
     * launches while the process lives.
     */
    private static EventDetailModel event;
    private Button btnAllow;
    private TextView tvMap;
    View view;
    /**
     * Defaults to the first page and an empty gallery until a setter replaces them; the setters
     * store the given list itself.
     */
    private int currentPosition = 0;
    private ArrayList<EventImageModel> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (event == null) {
            // Event data is held only in memory and is gone after the process was recreated
            finish();
            return;
        }
        setActionBar(false, R.layout.activity_about_us_container_layout, "");

        view = findViewById(R.id.lay_map);
        // A false result means fine location is not granted, so the prompt layout stays visible
        // and no fragment is added yet.
        if (!checkLocationPermission()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            AddFragment();
        }

        // Both views are looked up inside the prompt layout, so they are styled even when the
        // prompt is hidden because permission was already granted.
        btnAllow = (Button) view.findViewById(R.id.btnAllow);
        tvMap = (TextView) view.findViewById(R.id.tvMap);

        btnAllow.setTypeface(TypefaceUtil.getTypeFace());
        // Color.parseColor throws IllegalArgumentException for any config string it cannot parse,
        // so these colours must be valid colour strings.
        btnAllow.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnAllow.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        tvMap.setTypeface(TypefaceUtil.getTypeFace());
        tvMap.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()));
        // The size bound is 3% of the device height; for example, a height of 1920 px gives
        // (int)(57.6) = 57 px, which is passed to determineTextSize.
        tvMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvMap.getTypeface(), (int) (deviceHeight * 0.03f)));

        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                AddFragment();

            }
        });
    }

    private void AddFragment() {
        // The fragment is added only when this check returns true; when it returns false nothing
        // is added here, and the fragment can instead come from onRequestPermissionsResult for the
        // same request code.
        if (Utility.checkPermissionsInActivity(KeyConstants.LOCATIION_PERMISSION_CODE, EventDetailActivity.this)) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            addFragment(R.id.fragment_container, EventDetailFragment.newInstance(event.getId(), event));
        }
    }

    private boolean checkLocationPermission() {
        // Activity.checkSelfPermission is available from API 23 on.
        int permissionState = checkSelfPermission(permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionAllowed = false;
        // Set as soon as any permission was denied
        for (int grantResult : grantResults) {
            // -1 is PackageManager.PERMISSION_DENIED; an empty results array, as for a cancelled
            // request, leaves the flag false and so leads to the fragment being added.
            if (grantResult == -1) {
                permissionAllowed = true;
                break;
            }
        }

        if (requestCode == KeyConstants.LOCATIION_PERMISSION_CODE) {
            if (permissionAllowed == false) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                addFragment(R.id.fragment_container, EventDetailFragment.newInstance(event.getId(), event));
            } else {
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the only way forward is the settings screen; a true flag means the
                // request was simply denied, and the activity closes.
                final boolean mShowRationale = shouldShowRequestPermissionRationale(permission.ACCESS_FINE_LOCATION);
                if (!mShowRationale) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this,
                            getString(R.string.location_permission_required),
                            new DialogUtils.SuccessAndCancelCallBack() {
                                @Override
                                public void onClickOk() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package:" URI built from this app's own package name
                                    // opens this app's details page in system settings.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    // The activity finishes after starting settings, so coming
                                    // back from settings does not return to this screen.
                                    finish();
                                }

                                @Override
                                public void onClickCancel() {
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Must be called before the activity starts; the model passed here is also the one handed to
     * EventDetailFragment.
     */
    public static void setEventDetail(EventDetailModel eventModel) {
        event = eventModel;
    }

    public int getPagerCurrentPosition() {
        return currentPosition;
    }

    public void setPagerCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ArrayList<EventImageModel> getGalleryImages() {
        return imageUrls;
    }

    public void setGalleryImages(ArrayList<EventImageModel> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public void onBackPressed() {
        // Back starts the list activity again instead of only popping this one, and the slide
        // animation is applied after finish so it takes effect on the transition.
        Intent intent = new Intent(getApplicationContext(), EventsListActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
