/*
 * Supplies rows for a ListView of store categories, one inflated row per entry in categoryArray,
 * with a ViewHolder cached in the row tag so recycled rows skip the view lookups and font setup.
 * Each bind reapplies the minimum height, the arrow color, alternating row colors from the app
 * config, and the label. filter rebuilds categoryArray from the listpicOrigin snapshot and
 * notifies the list, as clearlist and addObject also do.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class EstoreCategoryListAdapter extends GenericBaseAdapter {

	/**
	 * The rows the adapter shows; the three-argument constructor keeps the caller's list itself,
	 * so clearing or filtering here changes that list too.
	 */
	private ArrayList<EstoreCategoryWrapper> categoryArray;
	/**
	 * Unfiltered snapshot used by filter; after the one-argument constructor it stays null until
	 * filter first runs and copies the rows shown at that moment.
	 */
	private ArrayList<EstoreCategoryWrapper> listpicOrigin;
	private String otherCategory;


	public EstoreCategoryListAdapter(Context context) {
		super(context);
		categoryArray = new ArrayList<EstoreCategoryWrapper>();
	}

	public EstoreCategoryListAdapter(Context context,
			ArrayList<EstoreCategoryWrapper> optionArray,String otherCategory) {
		super(context);
		this.otherCategory=otherCategory;
		this.categoryArray = optionArray;
		this.listpicOrigin = new ArrayList<EstoreCategoryWrapper>();
		listpicOrigin.addAll(optionArray);
	}

	@Override
	public int getCount() {
		return categoryArray.size();
	}

	@Override
	public Object getItem(int arg0) {
		return categoryArray.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		EstoreCategoryWrapper eStoreCategoryModel = categoryArray.get(position);

		// Font, text size and padding are set only when a row is inflated; with a deviceHeight of
		// 2000 the size is derived by ViewUtility from a 60-pixel height, and padding is 2% of
		// deviceWidth on every side.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.estore_category_list_view, null);

			viewHolder = new ViewHolder();
			viewHolder.estore_category_text_view = convertView
					.findViewById(R.id.estore_category_text_view);
			viewHolder.imgArrow = convertView
					.findViewById(R.id.imageView1);

			viewHolder.estore_category_text_view.setTypeface(TypefaceUtil.getTypeFace());
			viewHolder.estore_category_text_view.setTextSize(0, ViewUtility
					.determineTextSize(viewHolder.estore_category_text_view.getTypeface(),
							(int) (deviceHeight * 0.030000001f)));

			int padding = (int) (deviceWidth * 0.02f);
			convertView.setPadding(padding, padding, padding, padding);
			
			
			viewHolder.estore_category_text_view.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind because recycled rows also pass through here; 6% of a 2000-pixel
		// height gives a 120-pixel minimum.
		convertView.setMinimumHeight((int) (deviceHeight * 0.06f));

		ViewUtility.setArrowImageAndColor(context,
				viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());


		try {
			// Position 0, the first row, takes the "odd" colors and position 1 the "even" ones,
			// alternating from there. If a configured color fails to parse, the exception is
			// printed and the row keeps whatever colors it had.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalOddRowBarColor().trim()));
				viewHolder.estore_category_text_view
						.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
								.getGlobalOddRowTextColor().trim()));
			} else {
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalEvenRowBarColor().trim()));
				viewHolder.estore_category_text_view
						.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
								.getGlobalEvenRowTextColor().trim()));
			}
		} catch (Exception e) {
			System.out
					.println("Exception in setting Background color and text color in WebsiteListArrayadapter "
							+ e);
		}


		// A category id of "0" shows otherCategory, or the others string resource when that is
		// null or empty, instead of the category's own name.
		if(eStoreCategoryModel.getCategoryId().equals("0")){
			viewHolder.estore_category_text_view.setText(!TextUtils.isEmpty(otherCategory) ? otherCategory : context.getString(R.string.others));
		}else {
			viewHolder.estore_category_text_view.setText(eStoreCategoryModel.getCategoryName());
		}

		return convertView;
	}

	public void clearlist() {
		categoryArray.clear();
		notifyDataSetChanged();
	}

	/**
	 * Adds only to the shown list; once filter has taken its snapshot, an object added here is
	 * left out by the next filter call.
	 */
	public void addObject(EstoreCategoryWrapper tagresult) {
		categoryArray.add(tagresult);
		notifyDataSetChanged();
	}

	/**
	 * Matching is a case-insensitive substring test on the category name, so "sofa" keeps "Corner
	 * Sofas"; an empty string restores every snapshot entry.
	 */
	public void filter(String charText) {
		if (listpicOrigin == null) {
			listpicOrigin = new ArrayList<EstoreCategoryWrapper>(categoryArray);
		}
		charText = charText.toLowerCase();
		categoryArray.clear();
		if (charText.length() == 0) {
			categoryArray.addAll(listpicOrigin);
		} else {
			for (EstoreCategoryWrapper model : listpicOrigin) {
				if (model.getCategoryName().toLowerCase().contains(charText)) {
					categoryArray.add(model);
				}
			}
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView estore_category_text_view;
		ImageView imgArrow;
	}

}
