/*
 * Turns a growing list of menu categories into menu_item_view rows that show a name, an arrow and
 * alternating colours taken from the app config. Rows are recycled through a ViewHolder kept in
 * each view's tag. Work that never changes per row, such as the typeface, the text size and hiding
 * the image area, happens only when a view is first inflated. Colours, arrow, minimum height and
 * text are set again on every call, because a recycled view may have shown a different row.
 * addObject appends a batch and notifies observers, so calling it twice keeps both batches.
 */
package com.seltetix.create.app.v2.menu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.menu.model.MenuCategoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class MenuCategoryListAdapter extends GenericBaseAdapter {

    /**
     * Only ever grows, since addObject appends and nothing in this class removes items.
     */
    private ArrayList<MenuCategoryModel> categoryList;

    public MenuCategoryListAdapter(Context context) {
        super(context);
        categoryList = new ArrayList<MenuCategoryModel>();
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MenuCategoryModel model = categoryList.get(position);

        if (convertView == null) {
            // Inflating with no parent drops the root's layout_ attributes. The row's height comes
            // from setMinimumHeight below.
            convertView = layoutInflater.inflate(R.layout.menu_item_view, null);
            holder = new ViewHolder();
            holder.categoryNameTV = (TextView) convertView.findViewById(R.id.menu_category_name);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            // menu categories have no image
            holder.shimmerFrameLayout.setVisibility(View.GONE);
            holder.categoryNameTV.setTypeface(TypefaceUtil.getTypeFace());
            // The target size is 3% of the device height in pixels. For a height of 1920 that is
            // (int)(57.6) = 57 px, and that target is passed to determineTextSize.
            holder.categoryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.categoryNameTV.getTypeface(), (int) (deviceHeight * 0.030f)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Eight percent of the device height; for a height of 1920, rows are at least 153 px tall.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());

        try {
            // Positions count from 0, so position 0, the first row, gets the config's "odd"
            // colours and position 1 gets the "even" ones.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.categoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.categoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Category id 0 is the "others" bucket
        if (model.getId() == 0) {
            holder.categoryNameTV.setText(context.getString(R.string.others));
        } else {
            holder.categoryNameTV.setText(model.getItemName());
        }
        return convertView;
    }

    public void addObject(ArrayList<MenuCategoryModel> list) {
        // Appends rather than replaces, and then notifies the list so it redraws with the new
        // count.
        categoryList.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView categoryNameTV;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imgArrow;
    }
}
