/*
 * Shows the events of the current app and relation, or jumps straight to a single event when
 * moduleViewId holds an id other than "0". In list mode, onStart clears the shared adapter list
 * and requests the events again, so the list is refetched on every start. onSuccess turns each
 * event date from "yyyy-MM-dd" into "dd MMM yyyy", appends the events to the adapter, and then
 * shows the detail fragment when there is exactly one event and the list fragment otherwise. A
 * location permission result either refetches the list or follows the same settings-or-finish path
 * as the detail screen.
 */
package com.seltetix.create.app.v2.event;

import android.Manifest.permission;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.fragment.EventListFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.EventListModel;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EventsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    EventListModel events;
    private EventListAdapter mAdapter;
    private int currentPosition = 0;
    private ArrayList<EventImageModel> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        // A non-empty id other than "0" opens the detail fragment with a null model, which leaves
        // the fragment to work from the id; in that case no adapter is created and mAdapter stays
        // null.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            addFragment(R.id.fragment_container, EventDetailFragment.newInstance(moduleViewId, null));
        } else {
            // The adapter is created for an empty id and also for "0", but the fetches in onStart
            // and onRequestPermissionsResult only run for an empty id.
            mAdapter = new EventListAdapter(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionAllowed = false;
        // Set as soon as any permission was denied
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                permissionAllowed = true;
                break;
            }
        }

        if (requestCode == KeyConstants.LOCATIION_PERMISSION_CODE) {
            if (permissionAllowed == false) {
                // mAdapter is never null here, because an empty moduleViewId always takes the
                // branch in onCreate that creates it.
                if (TextUtils.isEmpty(moduleViewId)) {
                    // The adapter list is cleared before each fetch because addObjects appends to
                    // a static list, so without this every refetch would add duplicate rows.
                    mAdapter.clearList();
                    getEVentList();
                }
            } else {
                // A false rationale flag after a denial means the prompt will not be shown again,
                // so the user is offered the app settings page; a true flag simply closes the
                // screen.
                final boolean mShowRationale = shouldShowRequestPermissionRationale(permission.ACCESS_FINE_LOCATION);
                if (!mShowRationale) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this,
                            getString(R.string.location_permission_required),
                            new DialogUtils.SuccessAndCancelCallBack() {
                                @Override
                                public void onClickOk() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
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

    public EventListAdapter getEventListAdapter() {
        return mAdapter;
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
        // mAdapter is null when the screen was opened straight to one event by id.
        if (mAdapter != null) {
            // Clears the list that every EventListAdapter instance shares, so no stale events
            // remain for the next launch.
            mAdapter.clearList();
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on the first launch and on every return to the foreground, so the list is
        // reloaded each time; clearing first keeps that from duplicating rows.
        if (TextUtils.isEmpty(moduleViewId)) {
            mAdapter.clearList();
            getEVentList();
        }
    }

    private void getEVentList() {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        // This activity is both the context and the OnComplete callback, so the result comes back
        // through onSuccess or onError; the progress indicator is shown before the request and
        // hidden in both callbacks.
        ApiClient.ModuleManagement.getEventList(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object data) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // The instanceof test alone also rejects null; any other type of response shows the error
        // dialog.
        if (data != null && data instanceof EventListModel) {
            try {
                EventListModel eventListModel = (EventListModel) data;
                // The status "1", compared without regard to case, marks a successful response;
                // any other status shows the list fragment with whatever the adapter already
                // holds, which is empty after the clear before the fetch.
                if (eventListModel.getStatus().equalsIgnoreCase("1")) {
                    ArrayList<EventDetailModel> eventList = eventListModel.getInfo();

                    for (int i = 0; i < eventList.size(); i++) {
                        String date = eventList.get(i).getEventDate();
                        // Both formats use the default locale, so the month abbreviation in "dd
                        // MMM yyyy" follows the device language. When a date does not parse, the
                        // exception is printed and the original string is stored back unchanged.
                        SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            date = s.format(spf.parse(date));
                            System.out.println("Event date " + date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        eventList.get(i).setEventDate(date);
                    }

                    // The events are added only after the reformatting, because
                    // EventListAdapter.getView splits the date on spaces and needs the "dd MMM
                    // yyyy" form.
                    mAdapter.addObjects(eventList);
                    // getCount is the size of the shared list, which was cleared before the fetch;
                    // with exactly one event its detail fragment is shown directly, and with zero
                    // or several events the list fragment is shown.
                    if (mAdapter.getCount() == 1) {
                        addFragment(R.id.fragment_container, EventDetailFragment.newInstance(eventList.get(0).getId(), eventList.get(0)));
                    } else {
                        addFragment(R.id.fragment_container, EventListFragment.newInstance(this));
                    }

                } else {
                    addFragment(R.id.fragment_container, EventListFragment.newInstance(this));
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

}
