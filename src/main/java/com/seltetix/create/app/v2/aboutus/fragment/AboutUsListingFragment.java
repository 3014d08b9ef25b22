/*
 * Shows the about-us entries as a list without loading anything itself. It borrows the adapter
 * that AboutUsListActivity built in onSuccess, so it must be hosted by that activity and added
 * only after the adapter exists. An adapter with no rows shows an empty-state text instead of the
 * list. Tapping a row opens AboutUsDetailActivity, passing the entry's image, description and
 * title as extras.
 */
package com.seltetix.create.app.v2.aboutus.fragment;

import android.app.Activity;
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
import com.seltetix.create.app.v2.aboutus.AboutUsDetailActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListAdapter;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class AboutUsListingFragment extends BaseFragment{
    private TextView emptyTextView;
    private ListView aboutUsListView;
    private AboutUsListAdapter listAdapter;

    /**
     * The arguments bundle is left empty, because all the data comes from the host activity's
     * adapter.
     */
    public static Fragment newInstance(Activity activity) {
        Bundle bundle = new Bundle();
        Fragment aboutUsListingFragment = new AboutUsListingFragment();
        aboutUsListingFragment.setArguments(bundle);
        return aboutUsListingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about_us_list, null);
        if(globalSingleton.getAdService().equals("1")){
            Utility.showAdmobBannerAdInFragment(globalSingleton, view, getActivity());
        }else if(globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, view, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, view);

        aboutUsListView = (ListView)view.findViewById(R.id.Menu_list_view);
        emptyTextView = (TextView)view.findViewById(R.id.empty_text_view);
        // Separator colour and thickness come from the app config, so they match the other module
        // lists.
        ViewUtility.setListSeparatorColorAndWidth(aboutUsListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

        // The cast only works when the host is AboutUsListActivity. The adapter is the one
        // assigned there before this fragment was added.
        listAdapter = ((AboutUsListActivity)getActivity()).getAboutUsListAdapter();
        // With zero entries, the list gets no adapter and no click listener, and the empty text is
        // shown in the configured global text colour.
        if (listAdapter.getCount()>0){
            emptyTextView.setVisibility(View.GONE);
            aboutUsListView.setAdapter(listAdapter);
            aboutUsListView.setOnItemClickListener(itemClickListener);
        }else{
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
    }

    /**
     * Built when the fragment is constructed. It reads listAdapter when a row is tapped, and by
     * then onCreateView has set it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight to the adapter's list, because the adapter's items are
            // its list entries in order.
            AboutUsDetailModel aboutUsDetailModel = (AboutUsDetailModel)listAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), AboutUsDetailActivity.class);
            // These extra keys must match the "image", "description" and "name" that
            // AboutUsDetailActivity reads in onCreate.
            intent.putExtra("image", aboutUsDetailModel.getImages());
            intent.putExtra("description", aboutUsDetailModel.getDescription());
            intent.putExtra("name", aboutUsDetailModel.getTitle());
            startNewActivity(intent);
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
