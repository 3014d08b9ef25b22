/*
 * Builds icon tiles for app modules. Each tile has the module icon, a tinted round color layer
 * over a shared background image, an optional title and a badge for the messages module. The
 * constructor keeps the caller's module list and one Glide RequestOptions, which every load
 * reuses. getView inflates and sizes a tile from the device width only when no recycled view is
 * offered, and caches its views in a ViewHolder tag. Every call then rebinds the text color, icon,
 * tint and opacity, background image, title visibility and badge from the module and the app
 * configuration in globalSingleton. badgeCountReceiver calls notifyDataSetChanged, so the tiles
 * rebind when a badge broadcast arrives.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.MyRoundCornerDrawable;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

public class HomeScreenSixAdapter extends GenericBaseAdapter {

    private ArrayList<AppModuleModel> itemDetailsArrayList;
    /**
     * A single options object caches both source and transformed images on disk, and is shared by
     * the icon and background loads.
     */
    private RequestOptions requestOptions;


    public HomeScreenSixAdapter(Context context, ArrayList<AppModuleModel> itemDetailsArrayList) {
        super(context);
        this.itemDetailsArrayList = itemDetailsArrayList;
        requestOptions  = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
    }

    public int getCount() {
        return itemDetailsArrayList.size();
    }

    public Object getItem(int position) {
        return itemDetailsArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {

            // Sizing and typeface setup happen only here, for newly inflated tiles; recycled tiles
            // keep the values set at inflation.
            convertView = layoutInflater.inflate(R.layout.home_layout_six_item, null);

            viewHolder = new ViewHolder();

            //..........................View Holder Object to contain home_layout_six_item.xml file elements................................................
            viewHolder.badgeIconTV = (TextView) convertView.findViewById(R.id.badge_icon_text);
            viewHolder.badgeIconTV = (TextView)convertView.findViewById(R.id.badge_icon_text);
            viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.galleryLinearLayout);
            viewHolder.galleryTextView = (TextView) convertView.findViewById(R.id.galleryTextView);
            viewHolder.galleryIconImageView = (ImageView) convertView.findViewById(R.id.galleryIconImageView);
            viewHolder.menuBgImageView = (ImageView) convertView.findViewById(R.id.tab_bg);
            viewHolder.menuColorImageView = (ImageView) convertView.findViewById(R.id.tab_bg_color);

            //..........................Inserting height, width, margin programmatically to all layout..............................................
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.galleryIconImageView.getLayoutParams();
            // The icon is a square at 8% of the device width, for example 86 px on a 1080 px
            // screen (86.4 truncated).
            layoutParams.width = (int) (deviceWidth * .08);
            layoutParams.height = (int) (deviceWidth * .08);
            viewHolder.galleryIconImageView.setLayoutParams(layoutParams);

            //..........................Inserting height, width, margin programmatically to all layout.............................................
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) viewHolder.menuBgImageView .getLayoutParams();
            // The background and color layers are squares at 20% of the width, 216 px on a 1080 px
            // screen, so the two layers overlap exactly.
            layoutParams3.width = (int) (deviceWidth * .2);
            layoutParams3.height = (int) (deviceWidth * .2);
            viewHolder.menuBgImageView.setLayoutParams(layoutParams3);

            //..........................Inserting height, width, margin programmatically to all layout.............................................
            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) viewHolder.menuColorImageView.getLayoutParams();
            layoutParams4.width = (int) (deviceWidth * .2);
            layoutParams4.height = (int) (deviceWidth * .2);
            viewHolder.menuColorImageView.setLayoutParams(layoutParams4);

            Typeface typeFace = TypefaceUtil.getTypeFace();

            viewHolder.galleryTextView.setTypeface(typeFace);

            //..........................Adjusting the text size according to current device size...........................................
            viewHolder.galleryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.galleryTextView.getTypeface(), (int) (deviceHeight * 0.032f)));

            // The holder is stored on the view so that a recycled tile skips the lookups and
            // sizing and reaches the else branch.
            convertView.setTag(viewHolder);

        }

        else viewHolder = (ViewHolder) convertView.getTag();

        //...............................Setting the layout height according to the device screen size...............................................
        convertView.setMinimumHeight((int) (deviceHeight * 0.12f));

        //..........................Setting the color for menu_item name text view............................
        viewHolder.galleryTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));


        // The module at this position supplies the icon, title and identifier for the rest of the
        // bind.
        final AppModuleModel appModuleModel = itemDetailsArrayList.get(position);
        //..........................................Loading url into imageview through Glide..........................................
        Glide.with(context).load(appModuleModel.getModuleImage()).apply(requestOptions).dontAnimate().placeholder(R.drawable.default_image).into(viewHolder.galleryIconImageView);
        try{

            // The circular shape is tinted with the navigation bar color using SRC_ATOP, so the
            // color fills only where the shape is opaque.
            Drawable bgShape = context.getResources().getDrawable(R.drawable.circular_imageview_bg);
            bgShape.setColorFilter(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()), PorterDuff.Mode.SRC_ATOP);
            viewHolder. menuColorImageView.setBackgroundDrawable(bgShape);
        }catch (Exception e) {

            // On any failure, for example a color string that cannot be parsed, the layer falls
            // back to a blue rounded drawable whose corner size is 1% of the device height (20 px
            // on a 2000 px screen).
            viewHolder.menuColorImageView.setBackgroundDrawable(new MyRoundCornerDrawable(Color.BLUE, (int)(deviceHeight * 0.01f)));
        }

        // The opacity fraction is scaled to 0–255, so "0.8" gives 204. It applies to whichever
        // background was set just above, and it is applied again on every bind.
        int alpha = (int) (Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()) * 255.0f);
        viewHolder.menuColorImageView.getBackground().setAlpha(alpha);
        viewHolder.menuBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Every tile loads the same configured tab background image, so the tiles differ only in
        // icon, title and badge.
        Glide.with(context).load(globalSingleton.getAppConfigModel().getTabBackgroundImage()).apply(requestOptions).dontAnimate().placeholder(R.drawable.default_image).into(viewHolder.menuBgImageView);

        //............................................Setting text for menu_item name text view......................................
        if(globalSingleton.getAppConfigModel().getShowTabText().equalsIgnoreCase("1")) {
            // The flag is compared as the text "1" in any letter case; any other value hides the
            // title on every tile.
            viewHolder.galleryTextView.setText(appModuleModel.getTitle());
            viewHolder.galleryTextView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.galleryTextView.setVisibility(View.GONE);
        }

        // The badge is hidden first so that a recycled tile that once showed messages does not
        // carry its badge to another module.
        viewHolder.badgeIconTV.setVisibility(View.GONE);
        // The identifier must not be null here, because equals is called on it.
        if(appModuleModel.getIdentifier().equals("messages")){
            Utility.manageBadgeCount(context, badgeCountReceiver, viewHolder.badgeIconTV);
        }
        return convertView;
    }

    /**
     * A broadcast rebinds every visible tile, which runs the badge logic in getView again.
     */
    public BroadcastReceiver badgeCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };


    /**
     * The holder caches the views from home_layout_six_item so that recycled tiles can skip
     * findViewById.
     */
    public static class ViewHolder {
        LinearLayout parentLayout;
        TextView galleryTextView;
        ImageView menuBgImageView;
        TextView badgeIconTV;
        ImageView galleryIconImageView;
        ImageView menuColorImageView;

    }

}
