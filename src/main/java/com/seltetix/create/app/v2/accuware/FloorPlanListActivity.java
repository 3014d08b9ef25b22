/*
 * Shows a site's levels and their floor plans in an expandable list, loading them with two chained
 * requests. The site id comes from site settings held in GlobalSingleton. Without one, a
 * non-cancelable dialog says the module is not configured, and its button leaves the screen. With
 * an id, getLevels runs first, and its callback stores the levels and then calls getFloorPlans
 * with this activity as listener, so levelList is set before the plans are requested. onSuccess
 * then groups the plans under their levels and installs a FloorPlanAdapter.
 */
package com.seltetix.create.app.v2.accuware;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.accuware.model.FloorPlanlModel;
import com.seltetix.create.app.v2.accuware.model.LevelDetailModel;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloorPlanListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private ExpandableListView floorPlanListView;
    private String siteID = "";
    /**
     * Levels from the first request, read by onSuccess when the plans arrive.
     */
    private List<LevelDetailModel> levelList;
    private List<FloorPlanlModel> floorLevelList;
    /**
     * Only the levels that have at least one plan, in levelList order; they become the adapter's
     * groups.
     */
    private ArrayList<LevelDetailModel> levelAdapterList;
    /**
     * Each kept level mapped to its plans, keyed by the same objects held in levelAdapterList.
     */
    private HashMap<LevelDetailModel, ArrayList<FloorPlanlModel>> floorAdapterList;
    private FloorPlanAdapter floorPlanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_level_list, "");
        siteID = GlobalSingleton.getInstance().getAccuwareInfoModel().getSiteId();
        // An empty or missing site id leads to the not-configured dialog instead of loading.
        if (siteID != null && !TextUtils.isEmpty(siteID)) {
            floorPlanListView = (ExpandableListView) findViewById(R.id.levelListView);
            floorPlanListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Keeps at most one group open: expanding a group collapses the one expanded
                // before it. The value -1 means no group has been expanded yet.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != previousGroup)
                        floorPlanListView.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });
            // The level request runs first; both requests share genericProgressDialog.
            ApiClient.AccuwareManagement.getLevels(this, genericProgressDialog, siteID,
                    new ApiInterface.OnComplete() {
                        @Override
                        public void onSuccess(Object data) {
                            levelList = new ArrayList<>();
                            try {
                                // If the result is not a List, the cast throws and the catch only
                                // hides the progress indicator, so floor plans are never
                                // requested.
                                levelList = (List<LevelDetailModel>) data;
                                // Floor plans are requested only after levels arrive, with the
                                // activity as listener, so onSuccess below can match them against
                                // levelList.
                                ApiClient.AccuwareManagement.getFloorPlans(FloorPlanListActivity.this, genericProgressDialog, siteID, FloorPlanListActivity.this);
                            } catch (Exception e) {
                                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            }

                        }

                        @Override
                        public void onError(RestError restError) {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            ApiClient.showErrorDialog(FloorPlanListActivity.this);
                        }
                    });
        } else {
            Bundle bundle = new Bundle();
            // Because the dialog is not cancelable, it is closed through its positive button,
            // which calls onBackPressed.
            bundle.putString("message", getString(R.string.accuuware_not_configurable_message));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The progress indicator is hidden before grouping, so it clears even if grouping fails.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        floorLevelList = new ArrayList<>();
        // Any exception while casting or grouping is caught and ignored, leaving the list without
        // an adapter.
        try {
            floorLevelList = (List<FloorPlanlModel>) data;
            levelAdapterList = new ArrayList<>();
            floorAdapterList = new HashMap<>();
            // Matches each plan to its level by level id, scanning all plans for every level. For
            // example, levels 1, 2 and 3 with plans on levels 1, 1 and 3 give groups 1 and 3:
            // level 1 holds two plans and level 2 is dropped.
            for (LevelDetailModel model : levelList) {
                ArrayList<FloorPlanlModel> modelList = new ArrayList<>();
                for (FloorPlanlModel floorPlanlModel : floorLevelList) {
                    if (floorPlanlModel.getLevelId() == model.getLevelId()) {
                        modelList.add(floorPlanlModel);
                    }
                }
                // Skipping levels with no plans keeps every header paired with a non-empty list in
                // the map, which FloorPlanAdapter's lookups rely on.
                if (modelList.size() > 0) {
                    levelAdapterList.add(model);
                    floorAdapterList.put(model, modelList);
                }
            }
            // A fresh adapter is built and set for each floor-plan response.
            floorPlanAdapter = new FloorPlanAdapter(this, levelAdapterList, floorAdapterList);
            floorPlanListView.setAdapter(floorPlanAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(RestError restError) {
        // Hides progress and shows the shared error dialog when the floor-plan request fails.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

}
