/*
 * Shows the menu categories in a list and opens the product list for the tapped category. The list
 * adapter is not built here but taken from the host activity. The host must therefore be a
 * MenuCategoryListActivity whose adapter is already filled when the view is created. Row taps read
 * the model from that same adapter and pass its id and name on as intent extras.
 */
package com.seltetix.create.app.v2.menu.fragment;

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
import com.seltetix.create.app.v2.menu.MenuCategoryListActivity;
import com.seltetix.create.app.v2.menu.MenuProductListActivity;
import com.seltetix.create.app.v2.menu.adapter.MenuCategoryListAdapter;
import com.seltetix.create.app.v2.menu.model.MenuCategoryModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class MenuCategoryListFragment extends BaseFragment {

	private TextView emptyTextView;
	private MenuCategoryListAdapter menuCategoryListAdapter;
	private ListView menuCategoryListView;
	
	public MenuCategoryListFragment() {
		
	}

	/**
	 * The activity argument is not read and the arguments bundle stays empty, since all list data
	 * comes from the host's adapter.
	 */
	public static Fragment newInstance(Activity activity) {
		final Bundle arguments = new Bundle();
		MenuCategoryListFragment menuCategoryListFragment = new MenuCategoryListFragment();
		menuCategoryListFragment.setArguments(arguments);
		return menuCategoryListFragment;
	}



	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.menu_list_activity, container, false);
		menuCategoryListView = (ListView) view.findViewById(R.id.menu_category_list);
		emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
		// A zero fade length and a transparent cache hint stop the list drawing its own edge fades
		// and scroll background over the configured colours.
		menuCategoryListView.setFadingEdgeLength(0);
		menuCategoryListView.setCacheColorHint(0);
		menuCategoryListView.setOnItemClickListener(item_detail_listener);

		// The configured colour string is trimmed first because Color.parseColor throws on a
		// string with surrounding whitespace.
		menuCategoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
		ViewUtility.setListSeparatorColorAndWidth(menuCategoryListView,
				globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
		
		// The cast requires a MenuCategoryListActivity host, and the adapter stays owned by that
		// activity. The empty label is chosen only once, from the count at the time the view is
		// created.
		menuCategoryListAdapter = ((MenuCategoryListActivity)getActivity()).getCategoryAdapter();
		if(menuCategoryListAdapter.getCount() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
			Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
		menuCategoryListView.setAdapter(menuCategoryListAdapter);

		return view;
	}

	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			MenuCategoryModel menuCategoryModel =  (MenuCategoryModel)menuCategoryListAdapter.getItem(position);
			// The numeric id is sent as a string extra, so id 12 becomes "12". An id of 0 sends
			// the localized "others" label in place of the item's own name.
			String categoryId = ""+menuCategoryModel.getId();
			String categoryName = menuCategoryModel.getItemName();
			Intent intent = new Intent(getActivity(), MenuProductListActivity.class);
			intent.putExtra("menuId", categoryId);
			if (menuCategoryModel.getId() == 0) {
				intent.putExtra("menuName", getString(R.string.others));
			} else {
				intent.putExtra("menuName", categoryName);
			}
			startNewActivity(intent);

		}
	};

	@Override
	public String getTitle() {
		return null;
	}
}
