/*
 * Shows the host activity's around-us categories, sorted by sort order, in a styled ListView.
 * Tapping a row opens the outlet list for that category. The fragment must be hosted by
 * AroundUsCategoryListActivity, because onCreateView casts its activity to fetch the list. The
 * category id and display name go to the next screen as string intent extras. An empty list shows
 * the empty-state text instead.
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
import com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsOutletListActivity;
import com.seltetix.create.app.v2.aroundus.adapter.AroundUsCategoryListAdapter;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AroundUsCategoryListFragment extends BaseFragment {
	private TextView heading;
	private ArrayList<AroundUsCategoryModel> categoryList;
	
	/**
	 * The bundle stays empty; the categories come from the host activity in onCreateView, not from
	 * arguments.
	 */
	public static Fragment newInstance(Activity activity) {
		Bundle bundle = new Bundle();
		AroundUsCategoryListFragment aroundUsCategoryListFragment = new AroundUsCategoryListFragment();
		aroundUsCategoryListFragment.setArguments(bundle);
		return aroundUsCategoryListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_aruound_us_list, null);

		// This cast throws ClassCastException if any other activity hosts the fragment.
		categoryList = ((AroundUsCategoryListActivity) getActivity()).getAroundUsDetailsList();

		heading = (TextView) v.findViewById(R.id.heading);
		heading.setTypeface(TypefaceUtil.getTypeFace());
		heading.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(heading.getTypeface(), (int) (deviceHeight * 0.030000001F)));

		if (categoryList.size() > 0) {

			// Sorts the list returned by the activity in place, in ascending order.
			// Collections.sort is stable, so orders 3, 1, 1 become 1, 1, 3 with the two 1s in
			// their original relative order.
			Collections.sort(categoryList, new MyComparator());
			
			final AroundUsCategoryListAdapter adapter = new AroundUsCategoryListAdapter(getActivity(), categoryList);

			ListView list = (ListView) v.findViewById(R.id.aroud_us_category_list_view);
			list.setAdapter(adapter);
			list.setFadingEdgeLength(0);
			list.setCacheColorHint(0);
			// The list background uses the odd-row colour, so any space below the last row matches
			// the first row.
			list.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			ViewUtility.setListSeparatorColorAndWidth(list, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AroundUsCategoryModel aroundUsCategory = (AroundUsCategoryModel) adapter.getItem(position);
					// Concatenating with "" turns the id and name into text; a null value becomes
					// the string "null".
					String idStr = aroundUsCategory.getId() + "";
					String title = aroundUsCategory.getName() + "";
					Intent in = new Intent(getActivity(), AroundUsOutletListActivity.class);
					in.putExtra("category_id", idStr);
					// Id 0 gets the localized "others" title, matching the label the adapter shows
					// for that row.
					if (aroundUsCategory.getId().intValue() == 0) {
						in.putExtra("category_name", getString(R.string.others));
					} else {
						in.putExtra("category_name", title);
					}
					startNewActivity(in);
				}
			});

		} else {
			TextView emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
			emptyTextView.setVisibility(View.VISIBLE);
			Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
		}
	    return v;
	}	
	/**
	 * Orders categories by ascending sort order, returning -1, 0 or 1 from direct comparisons.
	 */
	private class MyComparator implements Comparator<AroundUsCategoryModel> {

		@Override
		public int compare(AroundUsCategoryModel obj1, AroundUsCategoryModel obj2) {
			if (obj1.getSortOrder() < obj2.getSortOrder()) {
				return -1;
			} else if (obj1.getSortOrder() > obj2.getSortOrder()) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	@Override
	public String getTitle() {
		return null;
	}
}
