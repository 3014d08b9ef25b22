/*
 * Lists the outlets of one category in a styled ListView and opens a detail screen for the tapped
 * outlet. The outlet list arrives through newInstance and is kept on a field. The detail activity
 * receives its outlet through a static field on AroundUsDetailActivity, set just before that
 * activity starts. A null or empty list shows the empty-state text instead.
 */
package com.seltetix.create.app.v2.aroundus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.aroundus.AroundUsDetailActivity;
import com.seltetix.create.app.v2.aroundus.adapter.AroundUsOutletListAdapter;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AroundUsOutletListFragment extends BaseFragment {
	private TextView heading;
	private ArrayList<AroundUsOutletDetailModel> categoryList;
	
	public static Fragment newInstance(Activity activity,ArrayList<AroundUsOutletDetailModel> categoryList) {
		Bundle bundle = new Bundle();
		AroundUsOutletListFragment aroundUsOutletListFragment = new AroundUsOutletListFragment();
		// The list is kept on the instance rather than in the bundle. An instance the framework
		// builds with the no-argument constructor, as on recreation, therefore has a null list and
		// shows the empty state.
		aroundUsOutletListFragment.categoryList=categoryList;
		aroundUsOutletListFragment.setArguments(bundle);
		return aroundUsOutletListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_around_us_outlet_listing, null);

		heading = (TextView) v.findViewById(R.id.heading);
		heading.setTypeface(TypefaceUtil.getTypeFace());
		heading.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(heading.getTypeface(), (int) (deviceHeight * 0.030000001F)));

		// The null check covers instances that were not created through newInstance.
		if (categoryList != null && categoryList.size() > 0) {

			final AroundUsOutletListAdapter adapter = new AroundUsOutletListAdapter(getActivity(), categoryList);

			ListView list = (ListView) v.findViewById(R.id.aroundus_outlet_list_view);
			list.setAdapter(adapter);
			list.setFadingEdgeLength(0);
			list.setCacheColorHint(0);
			// The odd-row colour fills any space below the last row.
			list.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			ViewUtility.setListSeparatorColorAndWidth(list, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AroundUsOutletDetailModel aroundUsCategory = (AroundUsOutletDetailModel) adapter.getItem(position);
					Intent aroundus_details = new Intent(getActivity(), AroundUsDetailActivity.class);
					// The outlet is assigned to the static field before startActivity, so it is in
					// place when the detail screen is created. It stays there until the next
					// assignment.
					AroundUsDetailActivity.aroundUsOutletDetails=aroundUsCategory;
					getActivity().startActivity(aroundus_details);
					// This must directly follow startActivity for the slide animation to apply to
					// that launch.
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

		} else {
			TextView emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
			emptyTextView.setVisibility(View.VISIBLE);
			Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
		}
	    return v;
	}	
	@Override
	public String getTitle() {
		return null;
	}
}
