/*
 * Supplies the rows of an outlet list the same way the category adapter does: new rows are
 * inflated with a cached ViewHolder, and each row shows the outlet name on alternating config
 * colours. It reuses the category row layout but sets no arrow and uses a larger text target.
 * clearList lets the owner empty the list and refresh the view.
 */
package com.seltetix.create.app.v2.aroundus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AroundUsOutletListAdapter extends GenericBaseAdapter {
	/**
	 * Shared by reference with the caller, so clearList also empties the caller's list.
	 */
	public ArrayList<AroundUsOutletDetailModel> aroundUsOutletList;
	
	public AroundUsOutletListAdapter(Context mContext,ArrayList<AroundUsOutletDetailModel> aroundUsOutletList) {
		super(mContext);
		this.aroundUsOutletList = aroundUsOutletList;
	}

	@Override
	public int getCount() {
		return aroundUsOutletList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return aroundUsOutletList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		
		AroundUsOutletDetailModel categoryModel = aroundUsOutletList.get(position);

		ViewHolder holder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.activity_around_us_category_list_adapter, null);
			holder = new ViewHolder();

			holder.around_us_category_text_view = (ListingTitleTextView) view.findViewById(R.id.around_us_category_text_view);
			holder.around_us_category_text_view.setTypeface(TypefaceUtil.getTypeFace());

			// The target is 3.8% of the device height, so 1920 px gives 72.96, truncated to 72.
			holder.around_us_category_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.around_us_category_text_view.getTypeface(), (int) (deviceHeight * 0.038F)));
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		view.setMinimumHeight((int) (deviceHeight *.08f));

		holder.around_us_category_text_view.setText(categoryModel.getOutletName());
		try{
		// Even positions, starting with the first row at 0, take the "odd" colours.
		if (position % 2 == 0) {
			view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			holder.around_us_category_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
		} else {
			view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
			holder.around_us_category_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
		return view;

	}
	private class ViewHolder {
		ListingTitleTextView around_us_category_text_view;
	}
	/**
	 * Clears the backing list before notifying, so the attached ListView rebinds with a count of
	 * zero.
	 */
	public void clearList() {
		aroundUsOutletList.clear();
		this.notifyDataSetChanged();
	}
}
