/*
 * Shows stored beacon history records and, once location permission is granted, fills the shared
 * BackgroundScanService status map with the configured devices and starts that service. onCreate
 * runs startServiceAndStartMonitoring straight away only when the permission check returns true.
 * Otherwise that work waits for onRequestPermissionsResult to report the location code with no
 * denial. After a denial, a dialog may offer the app's settings page, and the screen finishes in
 * every denial path. Tapping a row opens BeaconDetailActivity for that row's device id.
 */
package com.seltetix.create.app.v2.kontakt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.kontakt.adapter.BeaconHistoryAdapter;
import com.seltetix.create.app.v2.kontakt.database.BeaconTable;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.util.ArrayList;

public class BeaconHistoryListActivity extends ModuleBaseActivity {

    private ListView messagelistview;
    private BeaconHistoryAdapter adapter;
    private TextView emptyTextView;
    private ArrayList<BeaconDeviceModel> beaconHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_contact_us_subcategory, "");
        // The service start and the list build happen here only on a true result. Otherwise they
        // wait for the permission callback below.
        if (Utility.checkPermissionsInActivity(KeyConstants.LOCATIION_PERMISSION_CODE, this)) {
            startServiceAndStartMonitoring();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Skips the service when the beacon detail lists no devices, but still builds the history list
     * at the end.
     */
    private void startServiceAndStartMonitoring() {
        if (globalSingleton.getBeaconDetail().getDevices().size() > 0) {
            Utility.changeBluetoothState();
            // Merges configured devices into the shared status map. A known id keeps its last
            // status, but its map entry becomes the new model. An unknown id starts as "lost". For
            // example, with A stored as "near" and devices A and B, A is stored with "near" and B
            // with "lost".
            for (BeaconDeviceModel deviceModel : globalSingleton.getBeaconDetail().getDevices()) {
                if (BackgroundScanService.deviceStatusList.containsKey(deviceModel.getDeviceId())) {
                    deviceModel.setStatus(BackgroundScanService.deviceStatusList.get(deviceModel.getDeviceId()).getStatus());
                    BackgroundScanService.deviceStatusList.put(deviceModel.getDeviceId(), deviceModel);
                } else {
                    deviceModel.setStatus("lost");
                    BackgroundScanService.deviceStatusList.put(deviceModel.getDeviceId(), deviceModel);
                }
            }
            // Only the first device's API key reaches the service, and it is set before the
            // service starts.
            BackgroundScanService.UUIDKey = globalSingleton.getBeaconDetail().getDevices().get(0).getApiKey();
            startService(new Intent(BeaconHistoryListActivity.this, BackgroundScanService.class));
        }

        doBeaconHistoryShownFunctioning();
    }

    private void doBeaconHistoryShownFunctioning() {
        messagelistview = (ListView) findViewById(R.id.contact_sub_category_list);
        // Color.parseColor throws IllegalArgumentException on strings it can't parse, which is why
        // the config value is trimmed first.
        messagelistview.setBackgroundColor(Color.parseColor(
                globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        ViewUtility.setListSeparatorColorAndWidth(messagelistview, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());

        messagelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is set only in the non-empty branch below, and rows exist only after
                // that, so it is non-null when a row is tapped.
                BeaconDeviceModel itemDetails = (BeaconDeviceModel) adapter.getItem(position);
                Intent beaconDetailIntent = new Intent(BeaconHistoryListActivity.this, BeaconDetailActivity.class);
                beaconDetailIntent.putExtra(BeaconDetailActivity.BEACON_ID_KEY, itemDetails.getDeviceId());
                // If a BeaconDetailActivity is already in the task, the activities above it are
                // cleared rather than another copy being stacked over them.
                beaconDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(beaconDetailIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        BeaconTable beaconTable = new BeaconTable();
        // History is read from the table again each time this runs. A null or empty result shows
        // the empty-text view and leaves the list without an adapter.
        beaconHistoryList = beaconTable.getBeaconHistory();
        if (beaconHistoryList != null && beaconHistoryList.size() > 0) {
            adapter = new BeaconHistoryAdapter(BeaconHistoryListActivity.this, beaconHistoryList);
            messagelistview.setAdapter(adapter);
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denied entry counts as a denial; an empty grantResults array leaves the flag
        // false.
        int len = grantResults.length;
        boolean permissionDenied = false;
        for (int i = 0; i < len; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionDenied = true;
                break;
            }
        }
        // Other request codes get nothing beyond the super call.
        if (requestCode == KeyConstants.LOCATIION_PERMISSION_CODE) {
            if (!permissionDenied) {
                startServiceAndStartMonitoring();
            } else {
                // After a denial, false here generally means the user asked not to be prompted
                // again, so the dialog points to the app's settings page. When a rationale could
                // be shown, the screen simply closes.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                        @Override
                        public void onClickOk() {
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI naming this app makes the settings screen open on
                            // this app's own details page.
                            Uri uri = Uri.fromParts("package",
                                    getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            // The screen closes whichever dialog button is pressed, since without
                            // the permission the list is never built.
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
}
