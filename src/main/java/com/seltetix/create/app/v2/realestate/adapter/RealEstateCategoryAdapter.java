/*
 * Feeds a ListView from an in-memory list of category models. Each row shows a name, an icon
 * loaded through Utility.setImageUsingGlide with a shimmer container, and a coloured arrow.
 * clearList, addObject and addObjects change the list and then call notifyDataSetChanged so the
 * attached list redraws; getView reads the same list by position. Rows are recycled through a
 * ViewHolder kept as the view tag, so sizing runs once per inflated row, while colours, text and
 * image are reapplied on every bind.
 */
package com.seltetix.create.app.v2.realestate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class RealEstateCategoryAdapter extends GenericBaseAdapter
{	public ArrayList<RealEstateCategoryModel> category_array;
	
	public RealEstateCategoryAdapter(Context context) 
	{
		super(context);
		category_array = new ArrayList<RealEstateCategoryModel>();
	}

	@Override
	public int getCount() {
		return category_array.size();
	}

	@Override
	public Object getItem(int position) {
		return category_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it shifts whenever items are added or removed before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View pView, ViewGroup parent) {
		final RealEstateCategoryModel currentCategoryModelObj = category_array.get(position);
		ViewHolder vh = null;
		if (pView == null) {
			pView = layoutInflater.inflate(R.layout.real_estate_category_item_view, null);
			vh = new ViewHolder();
			vh.realEstateCategoryNameTV = (ListingTitleTextView) pView.findViewById(R.id.real_estate_category_name);
			vh.realEstateCategoryIcon = (ImageView) pView.findViewById(R.id.real_estate_category_icon);
			vh.imgArrow=(ImageView)pView.findViewById(R.id.imageView1);
			vh.shimmerFrameLayout=pView.findViewById(R.id.shimmer_view_container);
			// The cast requires the icon's parent in real_estate_category_item_view to be a
			// FrameLayout. With deviceHeight 1920 and deviceWidth 1080 the icon becomes 153 px
			// high (0.08 × 1920 = 153.6, truncated), with 19 px margins, and 194 px wide.
			FrameLayout.LayoutParams brandLogoView = (FrameLayout.LayoutParams) vh.realEstateCategoryIcon
					.getLayoutParams();
			brandLogoView.height = (int) (0.08f * deviceHeight);
			brandLogoView.topMargin = (int) (0.01f * deviceHeight);
			brandLogoView.bottomMargin = (int) (0.01f * deviceHeight);
			brandLogoView.width = (int) (0.18f * deviceWidth);
			vh.realEstateCategoryIcon.setLayoutParams(brandLogoView);	
			vh.realEstateCategoryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(vh.realEstateCategoryNameTV.getTypeface(), (int) (deviceHeight * 0.030f)));
			pView.setTag(vh);
		} else {
			// A recycled row keeps the sizing from when it was inflated; only the bound content
			// below is refreshed.
			vh = (ViewHolder) pView.getTag();
		}
		pView.setMinimumHeight((int) (0.08f * deviceHeight));
		ViewUtility.setArrowImageAndColor(context,vh.imgArrow,globalSingleton.getAppConfigModel().getNavigationIconColor());
		// Alternate row color
		try {
			// Position 0 is the first row counted from one, so even positions take the "odd row"
			// colours. A malformed colour string makes Color.parseColor throw, and a null colour
			// fails at trim. Either error is caught, which leaves the colours the recycled view
			// last had, and a bar-colour failure also skips the text colour.
			if (position % 2 == 0)
			{
				pView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				vh.realEstateCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			} else {
				pView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				vh.realEstateCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Category id 0 is labelled with the localized "others" string instead of the model's
		// name.
		if (currentCategoryModelObj.getCategoryId() == 0)
			vh.realEstateCategoryNameTV.setText(context.getString(R.string.others));
		else
			vh.realEstateCategoryNameTV.setText(currentCategoryModelObj.getName());
		
		Utility.setImageUsingGlide(context,currentCategoryModelObj.getIcon(),vh.shimmerFrameLayout,requestOptions,vh.realEstateCategoryIcon);
		return pView;
	}
	
	public void clearList() {
		category_array.clear();
		notifyDataSetChanged();
	}

	public void addObject(RealEstateCategoryModel obj) {
		category_array.add(obj);
		notifyDataSetChanged();
	}

	public void addObjects(ArrayList<RealEstateCategoryModel> objArray) {
		category_array.addAll(objArray);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ListingTitleTextView realEstateCategoryNameTV;
		ImageView realEstateCategoryIcon;
		ImageView imgArrow;
		ShimmerFrameLayout shimmerFrameLayout;
	}
}
