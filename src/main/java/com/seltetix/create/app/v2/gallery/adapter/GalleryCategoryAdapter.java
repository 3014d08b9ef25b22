/*
 * Feeds the gallery category rows. Each row shows the category icon via
 * Utility.setImageUsingGlide, its name (or the others string for id 0), an arrow tinted with the
 * app navigation icon color, and alternating bar and text colors from the app config. Rows are
 * recycled through a ViewHolder stored as the view tag. The data lives in the public categoryList,
 * which addObject and clearlist change before notifying the view.
 */
package com.seltetix.create.app.v2.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class GalleryCategoryAdapter extends GenericBaseAdapter {

    /**
     * Cached child lookups so recycled rows skip findViewById.
     */
    private class ViewHolder{ 
        TextView galleryCategoryNameTV; 
        ImageView galleryCategoryImageView, imgArrow;
        ShimmerFrameLayout shimmerFrameLayout;
    }

    public ArrayList<GalleryCategoryModel> categoryList = new ArrayList<GalleryCategoryModel>(); 

    public GalleryCategoryAdapter(Context context) {
        super(context);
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
        return position;
    }

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        FrameLayout.LayoutParams lp;
        GalleryCategoryModel model = categoryList.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.menu_item_view, null);
            holder = new ViewHolder();
            holder.galleryCategoryNameTV = (TextView) convertView.findViewById(R.id.menu_category_name);
            holder.galleryCategoryImageView = (ImageView) convertView.findViewById(R.id.menu_category_image_view);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);

            // Sizing runs only when a row is inflated, and recycled rows keep it. For a 1080x1920
            // screen the icon gets height 153, top and bottom margins of 19 and width 237 px.
            lp = (FrameLayout.LayoutParams) holder.galleryCategoryImageView.getLayoutParams();
            lp.height = (int) (deviceHeight * 0.08f);
            lp.topMargin = (int) (deviceHeight * 0.01f);
            lp.bottomMargin = (int) (deviceHeight * 0.01f);
            lp.width = (int) (deviceWidth * 0.22f);
            holder.galleryCategoryImageView.setLayoutParams(lp);
            convertView.setTag(holder); 
        } else {
            holder = (ViewHolder) convertView.getTag(); 
        }

        // Set on every bind so the row is at least as tall as the icon box, which is 8% of device
        // height.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());

        try {
            // Positions are zero-based, so odd positions (1, 3, ...) are the second and fourth
            // rows and take the even-row colors.
            if (position % 2 != 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.galleryCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
            else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.galleryCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            }
        }
        catch (Exception e){
            // A missing or unparsable color leaves the row with whatever colors it had, which for
            // a recycled view are the previous row's.
            e.printStackTrace();
        }

        // Category id 0 is the "others" bucket
        if (model.getCategoryId().intValue() == 0) {
            holder.galleryCategoryNameTV.setText(context.getString(R.string.others));
        } else {
            holder.galleryCategoryNameTV.setText(model.getName());
        }

        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        Utility.setImageUsingGlide(context, model.getIcon(), holder.shimmerFrameLayout, options, holder.galleryCategoryImageView);
        return convertView; 
    }
    
    public void clearlist(){
        // Empties the list and refreshes the attached view, e.g. before a new addObject so rows
        // aren't appended twice.
        categoryList.clear();
        notifyDataSetChanged();
    }

    public void addObject(ArrayList<GalleryCategoryModel> list) {
        this.categoryList.addAll(list);
 		notifyDataSetChanged();
	}
}
