/*
 * Shows the YouTube categories that the hosting activity has already loaded, and opens the video
 * list for the category the user taps. onCreateView takes its adapter from
 * YouTubeCategoryListActivity, so the fragment must be attached to that activity. If the adapter
 * is empty, only the empty-state text is shown. Otherwise the list is styled from the app config
 * and bound to the adapter. The click listener reads the tapped CategoryModel and sends its id and
 * a display name to YouTubeVideoListActivity.
 */
package com.seltetix.create.app.v2.youtube.fragment;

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
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.youtube.YouTubeCategoryListActivity;
import com.seltetix.create.app.v2.youtube.YouTubeVideoListActivity;
import com.seltetix.create.app.v2.youtube.adapter.YouTubeCategoryListAdapter;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;

public class YouTubeCategoryListFragment extends BaseFragment {

	private ListView youTubeListView;
	private YouTubeCategoryListAdapter youTubeListingAdapter;
	private TextView emptyTextView;
	/**
	 * Passes no arguments, because the category data comes from the host activity's adapter rather
	 * than from the fragment's bundle.
	 */
	public static Fragment newInstance(Activity activity) {
		return instantiate(activity,
				YouTubeCategoryListFragment.class.getName(), null);
	}



	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (View) inflater.inflate(
				R.layout.fragment_youtube_category_list, null, false);
		// The adapter is owned by the activity and shared, so this reads whatever it holds when
		// the view is created. A host of any other type makes this cast throw ClassCastException.
		youTubeListingAdapter = ((YouTubeCategoryListActivity) getActivity())
				.getCategoryAdapter();
		youTubeListView = (ListView) view.findViewById(R.id.youTubeListView);
		emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
		// The count is checked only once, here. The empty text and the list setup are picked once
		// per view creation and are not re-evaluated when the adapter changes later.
		if (youTubeListingAdapter.getCount() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
		} else {
			youTubeListView.setFadingEdgeLength(0);
			youTubeListView.setCacheColorHint(Color.TRANSPARENT);
			youTubeListView.setOnItemClickListener(itemClickListener);
			// The configured colour is trimmed before Color.parseColor, which throws
			// IllegalArgumentException on a string it cannot parse.
			youTubeListView.setBackgroundColor(Color.parseColor(globalSingleton
					.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			ViewUtility
					.setListSeparatorColorAndWidth(
							youTubeListView,
							globalSingleton.getAppConfigModel().getLineColor(),
							globalSingleton.getAppConfigModel()
									.getLineThickness());
			youTubeListView.setAdapter(youTubeListingAdapter);
		}

		// Runs in both branches, so the empty text gets the configured colour whether or not it is
		// visible.
		Utility.setEmptyTextViewColor(emptyTextView, globalSingleton
				.getAppConfigModel().getGlobalTextColor());

		return view;
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			CategoryModel selectedItem = (CategoryModel) youTubeListingAdapter
					.getItem(position);
			Intent intent = new Intent(getActivity(),
					YouTubeVideoListActivity.class);
			// The numeric id is sent as a string, so the receiving activity must read it with
			// getStringExtra.
			intent.putExtra("categoryId", selectedItem.getCategoryId()
					.toString());
			// Category id 0 gets the localized "others" label instead of its own name. For
			// example, id 0 opens the list titled with R.string.others, and id 5 uses its
			// getCategoryName().
			if (selectedItem.getCategoryId().intValue() == 0) {

				intent.putExtra("categoryName", getString(R.string.others));

			} else {
				intent.putExtra("categoryName", selectedItem.getCategoryName());
			}
			startNewActivity(intent);

		}
	};

}
