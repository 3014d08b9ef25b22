/*
 * Shows each subcategory as a square cell with its name and an image loaded through Glide with a
 * shimmer placeholder. The cells are backed by the list passed to the constructor.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryListAdapter extends GenericBaseAdapter {
    private List<EstoreCategoryWrapper> subCategoryList;

    public SubCategoryListAdapter(Context context, ArrayList<EstoreCategoryWrapper> subCategoriesList) {
        super(context);
        // The list passed in is kept as is, so getCount and getView always read this same
        // instance.
        this.subCategoryList = subCategoriesList;
    }

    @Override
    public Object getItem(int position) {
        return subCategoryList.get(position);
    }

    @Override
    public int getCount() {
        return subCategoryList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.sub_category_list_item_estore, null);

            holder = new ViewHolder();

            holder.subCategoryImage = convertView.findViewById(R.id.sub_category_image_estore);
            holder.subCategoryName = convertView.findViewById(R.id.text_sub_category_name);
            holder.shimmerFrameLayout = convertView.findViewById(R.id.shimmer_view_container);
            // Each cell is fixed as a square one third of the device width wide. On a 1080 px wide
            // screen each cell is 360 by 360. This is set only when a view is first inflated;
            // recycled views keep it.
            convertView.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth/3, deviceWidth/3));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.subCategoryName.setText(subCategoryList.get(position).getCategoryName());
        // The typeface is set on every bind, not only when the view is created.
        holder.subCategoryName.setTypeface(TypefaceUtil.getTypeFace());
        // The image loads through the shared helper using the base class requestOptions, and the
        // shimmer container is handed over to show while it loads.
        Utility.setImageUsingGlide(context,subCategoryList.get(position).getCategoryImage(),holder.shimmerFrameLayout,requestOptions, holder.subCategoryImage);

        return convertView;
    }

    class ViewHolder {
        ImageView subCategoryImage;
        TextView subCategoryName;
        ShimmerFrameLayout shimmerFrameLayout;
    }
}
