/*
 * Adapter that shows the food categories of a FoodCategoryModel as rows of a name over an image.
 * The row list is taken once from the model in the constructor and serves count, item and row
 * lookups; addAllData appends to it. Each new row view gets the app typeface and sizes scaled from
 * HomeSelectorActivity.deviceHeight, and recycled rows keep those and only get new text and image.
 * On every bind a shimmer is started before the image load is handed to
 * Utility.setImageUsingGlide.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.List;

public class FoodCategoryListAdapter extends GenericBaseAdapter {

    private final List<FoodCategoryModel.Category> itemDetailsrrayList;

    public FoodCategoryListAdapter(Context context, FoodCategoryModel foodCategoryModels)
    {
        super(context);
        // The model's getInfo() and getCategory() must be non-null, or construction throws
        // NullPointerException.
        itemDetailsrrayList = foodCategoryModels.getInfo().getCategory();
    }

    @Override
    public int getCount() {
        return itemDetailsrrayList.size();
    }

    public void addAllData(ArrayList<FoodCategoryModel.Category> categoryList)
    {
        // Appends without refreshing anything; the new rows appear only once the list view asks
        // the adapter again.
        itemDetailsrrayList.addAll(categoryList);
    }

    @Override
    public Object getItem(int position) {
        return itemDetailsrrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Views are built only when no recycled row is given, so the font and sizes below are
            // set once per row view.
            convertView = layoutInflater.inflate(R.layout.food_category_list_item, null);

            holder = new ViewHolder();
            holder.container = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            holder.foodCategoryImage = (ImageView) convertView.findViewById(R.id.foodImageView);
            holder.foodCategoryName = (TextView) convertView.findViewById(R.id.foodCategoryNameTextView);

            holder.foodCategoryName.setTypeface(TypefaceUtil.getTypeFace());
            // Text size comes from ViewUtility.determineTextSize with a target of 3.7% of device
            // height, 74 px on a 2000 px tall screen.
            holder.foodCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.foodCategoryName.getTypeface(), (int)(HomeSelectorActivity.deviceHeight * 0.037F)));

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.foodCategoryImage.getLayoutParams();
            // Image height is a quarter of device height, 500 px on a 2000 px screen; the cast
            // requires the image's parent to be a FrameLayout.
            params.height =  (int) (HomeSelectorActivity.deviceHeight * 0.25F);
            holder.foodCategoryImage.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FoodCategoryModel.Category category = itemDetailsrrayList.get(position);

        holder.foodCategoryName.setText(category.getCategoryName());

        // The shimmer is restarted on every bind, and its container is passed to Utility along
        // with the image view.
        holder.container.startShimmer();
        Utility.setImageUsingGlide(context, category.getCategoryImage(), holder.container, requestOptions, holder.foodCategoryImage);

        return convertView;
    }

    public static class ViewHolder {
        TextView foodCategoryName;
        ImageView foodCategoryImage;
        ShimmerFrameLayout container;
    }
}
