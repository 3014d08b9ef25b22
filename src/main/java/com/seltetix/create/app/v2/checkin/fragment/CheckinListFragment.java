/*
 * Fragment that shows the check-in offers its host CheckInListActivity already holds: it borrows
 * that activity's adapter instead of loading data, shows an ad banner picked by the app
 * configuration, and styles the list separators. With a non-empty adapter the list is shown, and a
 * tap hands the chosen offer to CheckInDetailActivity through a static setter, starts it and
 * finishes the host; with an empty adapter only the empty message appears.
 */
package com.seltetix.create.app.v2.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.checkin.CheckInAdapter;
import com.seltetix.create.app.v2.checkin.CheckInDetailActivity;
import com.seltetix.create.app.v2.checkin.CheckInListActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * The check-in offers of the module (the list the CheckInListActivity loaded); a tap opens the offer.
 */
public class CheckinListFragment extends BaseFragment {

    private CheckInAdapter checkInAdapter;

    /**
     * Returns a plain new fragment with no arguments bundle; the host is reached later through
     * getActivity.
     */
    public static Fragment newInstance(CheckInListActivity activity) {
        return new CheckinListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about_us_list, container, false);
        // An ad service of "1" shows the AdMob banner and "3" the InMobi banner; any other value
        // shows neither here.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, view, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, view, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, view);

        ListView checkInListView = (ListView) view.findViewById(R.id.Menu_list_view);
        TextView emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        ViewUtility.setListSeparatorColorAndWidth(checkInListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());

        // The host must be a CheckInListActivity for this cast; the adapter object is shared with
        // it, not copied.
        checkInAdapter = ((CheckInListActivity) getActivity()).getCheckInAdapter();
        if (checkInAdapter.getCount() > 0) {
            emptyTextView.setVisibility(View.GONE);
            checkInListView.setAdapter(checkInAdapter);
            checkInListView.setOnItemClickListener(itemClickListener);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the detail screen goes back to a new list screen
            CheckInListActivity.isSingleItemAvailable = false;
            CheckInDetailActivity.setCheckInDetailModel((CheckInDetailModel) checkInAdapter.getItem(position));
            startNewActivity(new Intent(getActivity(), CheckInDetailActivity.class));
            // Finishing the host takes the list off the back stack, so leaving the detail screen
            // does not return to this instance.
            getActivity().finish();
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
