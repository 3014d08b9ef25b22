/*
 * Shows the content attached to one beacon. The beacon id comes from the host activity's
 * "beacon_id" intent extra. The beacon's proximity text is read from
 * BackgroundScanService.deviceStatusList, and its actions are fetched from Kontakt Cloud. Actions
 * that carry a URL become BeaconActionModel pages in a ViewPager with a dot indicator. Dismiss
 * closes the host activity. Navigate first hands the app module linked through the beacon's
 * relation id to the activity's myListener, then closes it. views must exist before getActions
 * runs, which is why the fetch starts from onActivityCreated.
 */
package com.seltetix.create.app.v2.kontakt.fragment;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.kontakt.sdk.android.cloud.IKontaktCloud;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Actions;
import com.kontakt.sdk.android.common.model.Action;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.kontakt.adapter.BeaconPagerAdapter;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.BeaconActionModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BackgroundScanFragment extends BaseFragment {


    public static final String TAG = "BackgroundScanFragment";
    public static final int MESSAGE_START_SCAN = 16;
    public static final int MESSAGE_STOP_SCAN = 25;
    public PagingControllerViewPager pager;
    private CirclePageIndicator pagerIndicator;
    private IKontaktCloud kontaktCloud;
    private Button dismissButton, navigateButton;
    private TextView beaconMessageTV, emptyTextView;
    /**
     * Key into BackgroundScanService.deviceStatusList. It is null when the intent has no
     * "beacon_id" extra.
     */
    private String uniqueId;
    /**
     * Replaced with a new list on every displayActions call. BeaconPagerAdapter renders it.
     */
    private ArrayList<BeaconActionModel> actionUrls = new ArrayList<BeaconActionModel>();

    private static final IntentFilter SCAN_INTENT_FILTER = new IntentFilter(
            BackgroundScanService.BROADCAST);

    static {
        // For ordered broadcasts, priority 2 puts receivers using this filter ahead of receivers
        // at the default priority 0.
        SCAN_INTENT_FILTER.setPriority(2);
    }

    public static BackgroundScanFragment newInstance() {
        final Bundle bundle = new Bundle();
        final BackgroundScanFragment pageFragment = new BackgroundScanFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.background_scan_activity, container, false);

        pager = (PagingControllerViewPager) view.findViewById(R.id.pager);
        pagerIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        beaconMessageTV = (TextView) view.findViewById(R.id.beaconMessageTV);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        dismissButton = (Button) view.findViewById(R.id.dismissButton);
        navigateButton = (Button) view.findViewById(R.id.navigateButton);
        dismissButton.setBackgroundResource(R.drawable.beacon_dismis_button_background);
        navigateButton.setBackgroundResource(R.drawable.beacon_button_background);

        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        // The color string comes from app config, for example "#333333". Color.parseColor throws
        // IllegalArgumentException if the string cannot be parsed.
        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        beaconMessageTV.setTypeface(TypefaceUtil.getTypeFace());
        dismissButton.setTypeface(TypefaceUtil.getTypeFace());

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no beacon id, the button just closes the activity.
                if (uniqueId != null) {

                    String relationId = BackgroundScanService.deviceStatusList.get(uniqueId).getRelationId();
                    // The relation id must be non-empty and a key in the module config map before
                    // the lookup result is cast to AppModuleModel.
                    if (!TextUtils.isEmpty(relationId) && globalSingleton.getAppModuleConfigList().containsKey(relationId)) {
                        AppModuleModel appModuleModel = (AppModuleModel) globalSingleton.getAppModuleConfigList().get(relationId);
                        if (appModuleModel != null) {
                            ((BaseActivity) getActivity()).myListener(appModuleModel, false);
                        }
                    }
                }
                // Runs in every case, after any module has been handed to the activity.
                getActivity().finish();
            }
        });


        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialise the kontakt cloud
        kontaktCloud = KontaktCloud.newInstance();

        // Only the intent is checked for null. uniqueId can still be null if the extra is absent,
        // and getActions receives it as is.
        if (getActivity().getIntent() != null) {

            uniqueId = getActivity().getIntent().getStringExtra("beacon_id");
            getActions(uniqueId);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void getActions(final String device) {

        // Shows the proximity text before the network call. This requires deviceStatusList to hold
        // an entry for this id.
        beaconMessageTV.setText(BackgroundScanService.deviceStatusList.get(device).getProximityText());

        setProgressDialog();
        progressBar1.setProgressVisibility(View.VISIBLE);

        // fetch actions using kontakt cloud
        kontaktCloud.actions()
                .fetch()
                .forDevices(device)
                .execute(new CloudCallback<Actions>() {
                    @Override
                    public void onSuccess(Actions actions, CloudHeaders cloudHeaders) {
                        final List<Action> actionList = actions.getContent();
                        // View updates are posted to the UI thread because they touch views
                        // created in onCreateView.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (actionList != null) {
                                    displayActions(actionList);
                                } else {
                                    emptyTextView.setVisibility(View.GONE);
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(CloudError cloudError) {
                        // Hides the spinner and shows the shared API error dialog. No pages are
                        // shown.
                        progressBar1.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(getActivity());
                    }
                });
    }

    private void displayActions(List<Action> actions) {
        actionUrls = new ArrayList<BeaconActionModel>();
        for (int i = 0; i < actions.size(); i++) {
            Action action = actions.get(i);
            String actionURL = null;
            String contentType = null;
            // CONTENT actions use the hosted content URL and its own type. BROWSER actions (below)
            // use the raw URL labelled "Link". Any other action type leaves actionURL null.
            if (action.getType() == Action.Type.CONTENT) {
                actionURL = action.getContent().getContentUrl();
                contentType = action.getContent().getType();

            }
            if (action.getType() == Action.Type.BROWSER) {
                actionURL = action.getUrl();
                contentType = "Link";

            }

            // Skip actions without a URL
            if (TextUtils.isEmpty(actionURL)) continue;
            // Only actions that reached this point have a URL. For example, a CONTENT action with
            // a URL plus a BROWSER action with an empty URL yields one page.
            BeaconActionModel actionModel = new BeaconActionModel();
            actionModel.setActionURL(actionURL);
            actionModel.setActionType(contentType);
            actionUrls.add(actionModel);
        }
        // The spinner is hidden whether or not any page was built.
        progressBar1.setProgressVisibility(View.INVISIBLE);

        // Now that we have got the list of actions associated with the devices
        // we will use
        // the action list to display the actions
        if (actionUrls.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            final BeaconPagerAdapter pagerAdapter = new BeaconPagerAdapter(
                    getActivity(), actionUrls);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(0);
            // Keeps up to three pages on each side of the current page alive, so swiping back does
            // not rebuild them.
            pager.setOffscreenPageLimit(3);
            pager.setPageMargin(0);

            // The indicator is attached only when there are at least two pages, so a single page
            // shows no dots.
            if (actionUrls.size() > 1) {
                pagerIndicator.setViewPager(pager);
                // Colors are ARGB ints. Fill and stroke are partly transparent (alpha 0x90 and
                // 0x88), and unselected dots are opaque white.
                pagerIndicator.setFillColor(0x90006699);
                pagerIndicator.setStrokeColor(0x88000000);
                pagerIndicator.setUnselectedColor(0xFFFFFFFF);
            }

        } else {
            // When no action had a URL, the empty message is shown, using the same typeface and
            // config color as in onCreateView.
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        }

    }

}
