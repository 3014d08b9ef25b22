/*
 * Turns a growing list of menu products into menu_item_view rows that show an image, a name, an
 * arrow and alternating colours from the app config. Rows are recycled through a ViewHolder kept
 * in each view's tag. The image size, margins, typeface and text size are fixed once when a view
 * is inflated, scaled from the device's width and height. Colours, name and image are set on every
 * call, so a recycled view always reflects its current row. addObject appends a batch and notifies
 * observers.
 */
package com.seltetix.create.app.v2.menu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class MenuProductListAdapter extends GenericBaseAdapter {

    /**
     * Only grows, because addObject appends and nothing in this class removes items.
     */
    private ArrayList<MenuProductModel> productList;

    public MenuProductListAdapter(Context context) {
        super(context);
        productList = new ArrayList<MenuProductModel>();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MenuProductModel model = productList.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.menu_item_view, null);
            holder = new ViewHolder();
            holder.productNameTV = (TextView) convertView.findViewById(R.id.menu_category_name);
            holder.productImageView = (ImageView) convertView.findViewById(R.id.menu_category_image_view);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);

            // The cast requires the image view's parent in menu_item_view to be a FrameLayout; any
            // other parent would make it throw ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.productImageView.getLayoutParams();
            // Sizes scale with the screen: on a 1080 × 1920 device the image gets a height of 153,
            // margins of 19 each and a width of 237 px.
            lp.height = (int) (deviceHeight * 0.08f);
            lp.topMargin = (int) (deviceHeight * 0.01f);
            lp.bottomMargin = (int) (deviceHeight * 0.01f);
            lp.width = (int) (deviceWidth * 0.22f);
            holder.productImageView.setLayoutParams(lp);
            holder.productNameTV.setTypeface(TypefaceUtil.getTypeFace());
            // Targets 3% of the device height, (int)(1920 × 0.030) = 57 px on a 1920-high screen,
            // before determineTextSize adjusts it.
            holder.productNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.productNameTV.getTypeface(), (int) (deviceHeight * 0.030f)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Eight percent of the device height, the same as the image height set above, so a row is
        // never shorter than its image.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());

        try {
            // Positions count from 0, so the first row uses the config's "odd" colours and the
            // second uses the "even" ones.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.productNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.productNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.productNameTV.setText(model.getProductName());
        // Called on every bind, recycled views included, so each row's image is requested for its
        // own product. The shimmer container and the requestOptions inherited from the base class
        // are passed along.
        Utility.setImageUsingGlide(context, model.getImage(), holder.shimmerFrameLayout, requestOptions, holder.productImageView);
        return convertView;
    }

    public void addObject(ArrayList<MenuProductModel> list) {
        // Appending means a second batch is added after the first; notifyDataSetChanged makes the
        // list pick up the new count.
        productList.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView productNameTV;
        ImageView productImageView;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imgArrow;
    }
}
