/*
 * Feeds a ListView with one row per AboutUsDetailModel, in list order. Views are created only for
 * rows that have no recycled view to reuse. A new row inflates submenu_layout and sizes its text
 * and thumbnail from the deviceWidth and deviceHeight inherited from GenericBaseAdapter. The found
 * views are cached in a ViewHolder stored as the row's tag. Every getView call then rebinds the
 * title, the alternating row colours from the app config and the image, loaded through the static
 * Glide helper.
 */
package com.seltetix.create.app.v2.aboutus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AboutUsListAdapter extends GenericBaseAdapter {
    /**
     * Kept as the reference passed in, so getCount and getItem always read the caller's list as it
     * currently stands.
     */
    private ArrayList<AboutUsDetailModel> aboutUsList;

    public AboutUsListAdapter(Context context, ArrayList<AboutUsDetailModel> aboutUsList) {
        super(context);
        this.aboutUsList = aboutUsList;
    }

    @Override
    public int getCount() {
        return aboutUsList.size();
    }

    @Override
    public Object getItem(int position) {
        return aboutUsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Typeface, padding and image sizing depend only on the device size, so they are applied
        // once at inflation and stay on recycled rows.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.submenu_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.childItem = (TextView) convertView.findViewById(R.id.sub_menutextView);
            viewHolder.child_image = (ImageView) convertView.findViewById(R.id.sub_menu_image_view);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.childItem.setTypeface(TypefaceUtil.getTypeFace());
            // Example: on a screen 1080 px wide, the left padding is 1080 × 0.02 = 21.6, truncated
            // to 21 px.
            viewHolder.childItem.setPadding((int) (deviceWidth * 0.02f), 0, 0, 0);
            // The text size is fitted to a box 3% of the screen height and applied in pixels. For
            // a 1920 px tall screen, 57 px is passed to determineTextSize.
            viewHolder.childItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.childItem.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.child_image.getLayoutParams();
            // Example for 1080×1920: the thumbnail is 153 px tall (1920 × 0.08 = 153.6), has 19 px
            // top and bottom margins, and is 270 px wide (1080 × 0.25).
            imageParams.height = (int) (deviceHeight * 0.08f);
            imageParams.topMargin = (int) (deviceHeight * 0.01f);
            imageParams.bottomMargin = (int) (deviceHeight * 0.01f);
            imageParams.width = (int) (deviceWidth * 0.25f);
            viewHolder.child_image.setLayoutParams(imageParams);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, recycled or not, so each row is at least 8% of the screen height.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));
        // The arrow tint is reapplied on each bind from the configured navigation icon colour.
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        AboutUsDetailModel aboutUsDetailModel = (AboutUsDetailModel) getItem(position);
        viewHolder.childItem.setText(aboutUsDetailModel.getTitle());
        try {
            // Positions 0, 2, 4… take the config's odd-row colours, and positions 1, 3, 5… take
            // the even-row colours.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.childItem.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.childItem.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // requestOptions comes from GenericBaseAdapter, which holds it for every row.
        setImageUsingGlide(context, aboutUsDetailModel.getImages(), requestOptions, viewHolder.child_image);
        return convertView;
    }

    /**
     * Caches a row's child views in its tag, so rebinding a recycled row avoids repeated
     * findViewById lookups.
     */
    public static class ViewHolder {
        TextView childItem;
        ImageView child_image;
        private ShimmerFrameLayout container;
        ImageView imgArrow;
    }

    /**
     * A null path is replaced with an empty string before loading. default_image is shown as the
     * placeholder while Glide fetches the image.
     */
    public static void setImageUsingGlide(final Context context, final String imagePath, final RequestOptions options, final ImageView imaview){
        String finalImagePath = (imagePath!=null?imagePath:"");
        Glide.with(context).load(finalImagePath)
                .apply(options)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run() {
                            }
                        }, 500);
                        // Returning false in both callbacks leaves Glide's normal handling in
                        // place, so the target still receives the failure or the loaded drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run() {
                            }
                        }, 300);
                        return false;
                    }
                }).placeholder(R.drawable.default_image)
                .into(imaview);
    }
}
