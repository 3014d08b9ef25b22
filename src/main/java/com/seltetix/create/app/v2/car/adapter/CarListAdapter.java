/*
 * Adapter that builds one row per car, showing "brand - model", the asking price, an image with a
 * shimmer placeholder and a navigation arrow. Text sizes, image size and row height are derived
 * from the device dimensions held by the base adapter. Row colors alternate from app config
 * values. Views are inflated only when there is no recycled row, and their children are kept in a
 * ViewHolder stored as the tag.
 */
package com.seltetix.create.app.v2.car.adapter;

import android.annotation.SuppressLint;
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
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CarListAdapter extends GenericBaseAdapter {

	/**
	 * Public list that getCount and getView read directly; addObject appends to it and triggers a
	 * redraw.
	 */
	public ArrayList<CarListDetailModel> carList;
	public CarListAdapter(Context c) {
		super(c);
		carList = new ArrayList<CarListDetailModel>();
	}

	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift when items are added ahead of a row.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CarListDetailModel dealDetailModel = carList
				.get(position);
		// Sizing and typeface setup run only once per inflated row; recycled rows keep them and
		// only get rebound.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.car_item_view, null);
			holder.car_name_text_view = (ListingTitleTextView) convertView
					.findViewById(R.id.car_name_text_view);
			holder.car_price_text_view = (DescriptionTextView) convertView
					.findViewById(R.id.car_price_text_view);
			holder.car_image_view = (ImageView) convertView
					.findViewById(R.id.car_image_view);
			holder.imgArrow = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
			// The name size is chosen for a height of 3.5% of the device height, e.g. 70 px when
			// deviceHeight is 2000, using the typeface the view had before the shared typeface is
			// applied on the next line.
			holder.car_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.car_name_text_view.getTypeface(), (int) (deviceHeight * .035f)));
			holder.car_name_text_view
					.setTypeface(TypefaceUtil.getTypeFace());

			holder.car_price_text_view
					.setTypeface(TypefaceUtil.getTypeFace());
			// The price targets 2.5% of the device height, e.g. 50 px for 2000, and is measured
			// after the shared typeface has been set.
			holder.car_price_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.car_price_text_view.getTypeface(), (int) (deviceHeight * .025f)));
			final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.car_image_view
					.getLayoutParams();
			// Example: with deviceHeight 2000 and deviceWidth 1000, the image is 160 px tall, 200
			// px wide, with 20 px margins.
			layoutParams.height = ((int) (deviceHeight * .08f));
			layoutParams.topMargin = ((int) (deviceHeight * .01f));
			layoutParams.bottomMargin = ((int) (deviceHeight * .01f));
			layoutParams.leftMargin = ((int) (deviceHeight * .01f));
			layoutParams.width = ((int) (deviceWidth * .20f));
			holder.car_image_view.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setMinimumHeight((int) (deviceHeight * .10f));

		// Recolored on every bind, because the arrow color comes from the app config rather than
		// from the layout.
		ViewUtility.setArrowImageAndColor(context,holder.imgArrow,globalSingleton.getAppConfigModel().getNavigationIconColor());

		try {
			// Positions 0, 2, 4 use the config's odd-row colors; if parsing fails partway, the
			// colors set before the failure stay and the rest keep their old values.
			if (position % 2 == 0) {
				convertView
				.setBackgroundColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				holder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
				holder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			}else{
				convertView
				.setBackgroundColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				holder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
				holder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The asking price is shown exactly as the model holds it, with no formatting here.
		holder.car_price_text_view.setText(dealDetailModel.getAskingPrice());
		// This uses the same "brand - model" format that the activities use for the detail title.
		holder.car_name_text_view.setText(dealDetailModel.getCarBrand() + " - " + dealDetailModel.getModel());

		Utility.setImageUsingGlide(context,dealDetailModel.getImage(),holder.shimmerFrameLayout,requestOptions,holder.car_image_view);
		return convertView;
	}

	/**
	 * Appends without clearing first, so with a single call per adapter the count equals the size
	 * of the response.
	 */
	public void addObject(ArrayList<CarListDetailModel> newHeath) {
		carList.addAll(newHeath);
		notifyDataSetChanged();
	}

	/**
	 * Caches the children of one inflated row so rebinding only sets text, colors and the image.
	 */
	private class ViewHolder {
		private ListingTitleTextView car_name_text_view;
		private DescriptionTextView car_price_text_view;
		private ImageView car_image_view;
		private ImageView imgArrow;
		private ShimmerFrameLayout shimmerFrameLayout;
	}
}
