/*
 * Adapter that builds the category rows. Each row shows a name, an image loaded with a shimmer
 * placeholder, and a navigation arrow. Row sizes scale with the device dimensions held by the base
 * adapter, and row colors alternate using values from the app config. Rows are inflated only when
 * no recycled view is available, and their child views are cached in a ViewHolder stored as the
 * view's tag.
 */
package com.seltetix.create.app.v2.car.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CarCategoryListAdapter extends GenericBaseAdapter {

	/**
	 * Public and appended to by addObject; getCount and getView read it directly, so changes need
	 * notifyDataSetChanged to show.
	 */
	public ArrayList<CarCategoryDetailModel> carCategoryList;
	public CarCategoryListAdapter(Context context) {
		super(context);
		carCategoryList = new ArrayList<CarCategoryDetailModel>();
	}

	@Override
	public int getCount() {
		return carCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return carCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CarCategoryDetailModel carCategoryDetailModel = carCategoryList
				.get(position);
		// Child lookups and sizing happen only when a row is inflated; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.real_estate_category_item_view, null);
			holder.real_estate_category_name = (ListingTitleTextView) convertView
					.findViewById(R.id.real_estate_category_name);
			holder.real_estate_category_icon = (ImageView) convertView
					.findViewById(R.id.real_estate_category_icon);
			holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
			holder.imgArrow = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.real_estate_category_icon
					.setImageResource(R.drawable.loader_animation);

			final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.real_estate_category_icon
					.getLayoutParams();
			// Example: with deviceHeight 2000 and deviceWidth 1000, the icon is 160 px tall, 200
			// px wide, with 20 px top, bottom and left margins.
			layoutParams.height = ((int) (deviceHeight * .08f));
			layoutParams.topMargin = ((int) (deviceHeight * .01f));
			layoutParams.bottomMargin = ((int) (deviceHeight * .01f));
			layoutParams.leftMargin = ((int) (deviceHeight * .01f));
			layoutParams.width = ((int) (deviceWidth * .20f));
			holder.real_estate_category_icon.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, e.g. at least 200 px tall when deviceHeight is 2000.
		convertView.setMinimumHeight((int) (deviceHeight * .10f));
		
		try {
			// Positions 0, 2, 4 take the config's odd-row colors, because they are the first,
			// third and fifth rows when counted from one.
			if (position % 2 == 0) {
				convertView
				.setBackgroundColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				holder.real_estate_category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			}else{
				convertView
				.setBackgroundColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				holder.real_estate_category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Category id 0 is shown with the localized "others" label instead of its name.
		if (carCategoryDetailModel.getCategoryId() == 0) {
			holder.real_estate_category_name.setText(context.getString(R.string.others));
		}else {
			holder.real_estate_category_name.setText(carCategoryDetailModel
					.getName());
		}
		// The image URL is trimmed before loading; the shimmer layout and the request options from
		// the base adapter go along with it.
		Utility.setImageUsingGlide(context,carCategoryDetailModel.getImage().trim(),holder.shimmerFrameLayout,requestOptions,holder.real_estate_category_icon);
		ViewUtility.setArrowImageAndColor(context,holder.imgArrow,globalSingleton.getAppConfigModel().getNavigationIconColor());
		return convertView;
	}

	/**
	 * Empties the list and redraws, which leaves the list empty.
	 */
	public void clearList() {
		carCategoryList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends without removing duplicates and then redraws, so calling it twice with the same list
	 * shows every entry twice.
	 */
	public void addObject(ArrayList<CarCategoryDetailModel> newHeath) {
		carCategoryList.addAll(newHeath);
		notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one inflated row so rebinding skips repeated findViewById lookups.
	 */
	private class ViewHolder {
		private ListingTitleTextView real_estate_category_name;
		private ImageView real_estate_category_icon;
		private ShimmerFrameLayout shimmerFrameLayout;
		private ImageView imgArrow;
	}
}
