/*
 * Lists real-estate categories using the adapter owned by the hosting activity. Tapping a row
 * opens PropertyListingActivity for that category. The adapter's count is checked once in
 * onCreateView. When it has items, the list gets the adapter, the click listener, background and
 * separator styling; otherwise only the empty text view is shown, coloured from the app config. A
 * tap sends the category's id and display name as intent extras.
 */
package com.seltetix.create.app.v2.realestate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.realestate.adapter.RealEstateCategoryAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class PropertyCategoryFragment extends BaseFragment {
	private RealEstateCategoryAdapter realEstateCategoryAdapter;
	private TextView emptyTextView;
	private ListView realEstateCatgoryListView;

	/**
	 * Returns a fresh fragment carrying an empty arguments bundle.
	 */
	public static Fragment newInstance(Activity activity) {
		Bundle args = new Bundle();
		PropertyCategoryFragment fragment = new PropertyCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Requires the host to be PropertyCategoryListing, since the adapter is fetched through a
	 * cast; any other host throws ClassCastException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// load layout into the view
		View v = inflater.inflate(R.layout.activity_property_category_listing,
				null);
		// the adapter is owned by the hosting activity
		realEstateCategoryAdapter = ((PropertyCategoryListing) getActivity())
				.getCategoryAdapter();

		realEstateCatgoryListView = (ListView) v
				.findViewById(R.id.real_estate_category_list);
		// The count is read only here, so an adapter that is empty at this moment is never
		// attached. Items added later appear only after the view is recreated.
		if (realEstateCategoryAdapter.getCount() > 0) {
			realEstateCatgoryListView.setAdapter(realEstateCategoryAdapter);
			realEstateCatgoryListView.setFadingEdgeLength(0);
			realEstateCatgoryListView.setCacheColorHint(Color.TRANSPARENT);

			realEstateCatgoryListView
					.setOnItemClickListener(item_detail_listener);

			// The list background uses the odd-row bar colour, the same colour position 0 gets.
			// This parse is not caught, so a malformed or null colour throws out of onCreateView.
			realEstateCatgoryListView.setBackgroundColor(Color
					.parseColor(globalSingleton.getAppConfigModel()
							.getGlobalOddRowBarColor().trim()));
			ViewUtility
					.setListSeparatorColorAndWidth(
							realEstateCatgoryListView,
							globalSingleton.getAppConfigModel().getLineColor(),
							globalSingleton.getAppConfigModel()
									.getLineThickness());

		} else {
			emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
			emptyTextView.setVisibility(View.VISIBLE);

			Utility.setEmptyTextViewColor(emptyTextView, globalSingleton
					.getAppConfigModel().getGlobalTextColor());

		}
		return v;
	}

	@Override
	public String getTitle() {
		return null;
	}

	// ListItem Click Listener
	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
			// get the object of the list that is clicked
			RealEstateCategoryModel selectedCategoryModelObj = (RealEstateCategoryModel) realEstateCategoryAdapter
					.getItem(pos);

			Intent myIntent = new Intent(getActivity(),
										PropertyListingActivity.class);
			myIntent.putExtra("categoryId", selectedCategoryModelObj.getCategoryId());
			// Id 0 is sent with the localized "others" name, matching the label the adapter shows
			// for that row.
			if (selectedCategoryModelObj.getCategoryId() == 0)
				myIntent.putExtra("categoryName", getString(R.string.others));
			else
				myIntent.putExtra("categoryName",
						selectedCategoryModelObj.getName());

			// The navigation goes through BaseFragment's startNewActivity rather than starting the
			// intent directly.
			startNewActivity(myIntent);
		}
	};

}
