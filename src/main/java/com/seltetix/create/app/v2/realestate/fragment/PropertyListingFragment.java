/*
 * Shows the property list held by the hosting activity's adapter, or an empty-state message when
 * that adapter has no items. The fragment fetches nothing itself; it takes the adapter from either
 * PropertyListingActivity or PropertyCategoryListing, so the host must have filled it before this
 * view is created. Tapping a row opens PropertyDescriptionActivity with that property's id and
 * name.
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
import com.seltetix.create.app.v2.realestate.PropertyDescriptionActivity;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class PropertyListingFragment extends BaseFragment {

	private RealEstatePropertyAdapter realEstatePropertyAdapter;
	private ListView realEstateCatgoryListView;
	private TextView emptyTextView;

	public static Fragment newInstance(Activity activity) {
		Bundle bundle = new Bundle();
		PropertyListingFragment fragment = new PropertyListingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View containerView = inflater.inflate(
				R.layout.activity_property_category_listing, null);

		// Any host that is not a PropertyListingActivity is cast to PropertyCategoryListing; a
		// host of another type would throw ClassCastException here.
		if (getActivity() instanceof PropertyListingActivity) {
			realEstatePropertyAdapter = ((PropertyListingActivity) getActivity())
					.getPropertyAdapter();
		} else {
			realEstatePropertyAdapter = ((PropertyCategoryListing) getActivity())
					.getPropertyAdapter();
		}

		realEstateCatgoryListView = (ListView) containerView
				.findViewById(R.id.real_estate_category_list);

		// The count is read once at view creation; when it is zero the list gets no adapter or
		// click listener, and the empty text view is shown in its colour from the app config.
		if (realEstatePropertyAdapter.getCount() > 0) {
			realEstateCatgoryListView.setAdapter(realEstatePropertyAdapter);
			realEstateCatgoryListView.setFadingEdgeLength(0);
			realEstateCatgoryListView.setCacheColorHint(0);
			realEstateCatgoryListView.setOnItemClickListener(item_detail_listener);
			// The colour string is trimmed before Color.parseColor, which throws
			// IllegalArgumentException for a format it does not recognise.
			realEstateCatgoryListView.setBackgroundColor(Color
					.parseColor(globalSingleton.getAppConfigModel()
							.getGlobalOddRowBarColor().trim()));

			ViewUtility.setListSeparatorColorAndWidth(realEstateCatgoryListView,globalSingleton.getAppConfigModel().getLineColor(),globalSingleton.getAppConfigModel().getLineThickness());
		} else {
			emptyTextView = (TextView) containerView
					.findViewById(R.id.empty_text_view);
			emptyTextView.setVisibility(View.VISIBLE);

			Utility.setEmptyTextViewColor(emptyTextView, globalSingleton
					.getAppConfigModel().getGlobalTextColor());
		}

		return containerView;
	}

	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {

			// position indexes the same adapter the list was given, so it maps straight to that
			// row's model.
			RealEstatePropertyModel propertyModel = (RealEstatePropertyModel) realEstatePropertyAdapter
					.getItem(position);

			Intent intent = new Intent(getActivity(),
					PropertyDescriptionActivity.class);
			// The extras travel under the plain keys "propertyId" and "propertyName", which the
			// description screen must read under the same names.
			intent.putExtra("propertyId", propertyModel.getRealEstateId());
			intent.putExtra("propertyName", propertyModel.getName());
			startNewActivity(intent);

		}
	};




	@Override
	public String getTitle() {
		return null;
	}

}
