/*
 * Lists the products of a menu and opens a detail screen for the tapped one. The adapter comes
 * from the host: from a MenuCategoryListActivity when that is the host, and otherwise the host is
 * cast to MenuProductListActivity. Those two activity types are therefore the only hosts that
 * work. A row tap copies the product's id, price, description, image and title from the adapter
 * item into intent extras for MenuProductDescActivity.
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
import com.seltetix.create.app.v2.menu.MenuProductDescActivity;
import com.seltetix.create.app.v2.menu.MenuProductListActivity;
import com.seltetix.create.app.v2.menu.adapter.MenuProductListAdapter;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class MenuProductListFragment extends BaseFragment {
	
	private TextView emptyTextView;
	private MenuProductListAdapter menuProductListAdapter;
	private ListView menuProductListView;
	
	public MenuProductListFragment() {
		
	}

	/**
	 * Nothing from the activity argument is stored, and the bundle stays empty because the list
	 * data lives in the host's adapter.
	 */
	public static Fragment newInstance(Activity activity) {
		final Bundle arguments = new Bundle();
		MenuProductListFragment menuProductListFragment = new MenuProductListFragment();
		menuProductListFragment.setArguments(arguments);
		return menuProductListFragment;
	}



     @Override
     public View onCreateView(final LayoutInflater inflater,
    		 final ViewGroup container, final Bundle savedInstanceState) {

		 // Inflate the layout for this fragment
		 View view = inflater.inflate(R.layout.menu_list_activity, container, false);
		 menuProductListView = (ListView) view.findViewById(R.id.menu_category_list);
		 emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
		 menuProductListView.setFadingEdgeLength(0);
		 menuProductListView.setCacheColorHint(0);
		 menuProductListView.setOnItemClickListener(item_detail_listener);

		 // The colour string is trimmed because Color.parseColor rejects one with stray spaces.
		 // The list draws no fades of its own, so the configured background shows throughout.
		 menuProductListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
		 ViewUtility.setListSeparatorColorAndWidth(menuProductListView,
				 globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

		 // The instanceof test picks the adapter owner, and the else branch assumes a
		 // MenuProductListActivity host. Either way the adapter stays owned by the activity.
		 if(getActivity() instanceof MenuCategoryListActivity) {
			 menuProductListAdapter = ((MenuCategoryListActivity) getActivity()).getProductAdapter();
		 } else {
			 menuProductListAdapter = ((MenuProductListActivity) getActivity()).getProductAdapter();
		 }
		 // The empty label is chosen only once, from the adapter's count at view creation.
		 if(menuProductListAdapter.getCount() == 0) {
			 emptyTextView.setVisibility(View.VISIBLE);
			 Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
		 } else {
			 emptyTextView.setVisibility(View.GONE);
		 }
		 menuProductListView.setAdapter(menuProductListAdapter);

    	 return view;
     }

	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			MenuProductModel dataObj =  (MenuProductModel) menuProductListAdapter.getItem(position);
			String productPrice = dataObj.getPrice();
			String productDesc = dataObj.getDescription();
			String productImage = dataObj.getImage();
			String productTitle = dataObj.getProductName();

			Intent intent = new Intent(getActivity(), MenuProductDescActivity.class);
			// These snake_case keys, such as product_id, differ from the keys
			// MenuDescriptionFragment uses in its arguments bundle. The receiving activity has to
			// read them under these exact names.
			intent.putExtra("product_id", dataObj.getId());
			intent.putExtra("product_price", productPrice);
			intent.putExtra("product_desc", productDesc);
			intent.putExtra("product_image", productImage);
			intent.putExtra("product_title", productTitle);
			startNewActivity(intent);

		}
	};

	@Override
	public String getTitle() {
		return null;
	}
}
