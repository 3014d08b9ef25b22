/*
 * Builds one menu row per app module, showing the module's icon and title, plus a badge on the row
 * whose identifier is "messages". The list given to the constructor drives getCount, getItem and
 * getView. getView inflates a row only when no recycled view is offered, sizes and styles it from
 * the device height and the app configuration in globalSingleton, and stores its views in a
 * ViewHolder tag. Every call then rebinds the icon, title, text color and badge. When
 * badgeCountReceiver receives a broadcast it calls notifyDataSetChanged, so every visible row is
 * rebound.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

public class HomeEightAdapter extends GenericBaseAdapter {

    /**
     * The caller's list itself is kept, not a copy, so the caller's later edits show up once
     * notifyDataSetChanged is called.
     */
    private ArrayList<AppModuleModel> itemDetailsArrayList;


    public HomeEightAdapter(Context context, ArrayList<AppModuleModel> appModuleList, int subCatOrDeptClickStatus) {
        super(context);
        this.itemDetailsArrayList = appModuleList;

    }

    public int getCount() {
        return itemDetailsArrayList.size();
    }

    public Object getItem(int position) {
        return itemDetailsArrayList.get(position);
    }

    /**
     * The ID is just the position, so a row's ID changes if the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {

            // The styling in this branch runs only for newly inflated rows, so configuration
            // changes reach recycled rows only through the rebinding below.
            convertView = layoutInflater.inflate(R.layout.home_eight_drawer_item, null);
            viewHolder = new ViewHolder();

            //..........................View Holder Object to contain home_eight_drawer_item.xml file elements................................................

            viewHolder.parentLayout = (FrameLayout) convertView.findViewById(R.id.parentLayout);
            viewHolder.badgeIconTV = (TextView)convertView.findViewById(R.id.badge_icon_text);
            viewHolder.menu_name_text_view = (TextView) convertView.findViewById(R.id.menu_name_text_view);
            viewHolder.menu_image_view = (ImageView) convertView.findViewById(R.id.menu_image_view);
            viewHolder.menuBgImageView = (ImageView) convertView.findViewById(R.id.tab_bg);
            viewHolder.menuColorImageView = (ImageView) convertView.findViewById(R.id.tab_bg_color);

            //..........................Inserting height, width, margin programmatically to all layout.............................................
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.menu_image_view.getLayoutParams();
            // Icon size and margins scale with screen height; for a deviceHeight of 2000 px the
            // icon is 60 px high and 100 px wide, with 14 px above and below.
            layoutParams.height = (int) (0.03f * deviceHeight);
            layoutParams.topMargin = (int) (0.007f * deviceHeight);
            layoutParams.bottomMargin = (int) (0.007f * deviceHeight);
            layoutParams.width = (int) (0.05f * deviceHeight);
            viewHolder.menu_image_view.setLayoutParams(layoutParams);

            // Color.parseColor throws IllegalArgumentException unless the configured value is a
            // recognised color string such as "#RRGGBB".
            int color= Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor());
            viewHolder.menuColorImageView.setBackgroundColor(color);

            // The opacity is expected as a fraction from 0 to 1 and is scaled to the 0–255 alpha
            // range; "0.5" gives 127.5, which the cast truncates to 127.
            int alpha = (int) (Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()) * 255.0f);
            viewHolder.menuColorImageView.getBackground().setAlpha(alpha);

            //......................................Setting typeface for menu_item name text view.................................................
            Typeface typeFace = TypefaceUtil.getTypeFace();
            viewHolder.menu_name_text_view.setTypeface(typeFace);

            //..........................Adjusting the text size according to current device size...........................................
            viewHolder.menu_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.menu_name_text_view.getTypeface(), (int) (deviceHeight * 0.030f)));
            // The holder is stored on the view so that a recycled row skips the lookups and sizing
            // and reaches the else branch.
            convertView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) convertView.getTag();

        //...............................Setting the layout height according to the device screen size...............................................
        convertView.setMinimumHeight((int) (deviceHeight * 0.07f));


        //..........................Setting the color for menu_item name text view............................
        viewHolder.menu_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));

        //..........................................Loading url into imageview through Glide..........................................
        String moduleImageUrl = itemDetailsArrayList.get(position).getModuleImage().toString().trim();
        // DiskCacheStrategy.ALL caches both the downloaded source and the resized result on disk.
        RequestOptions requestOptions  = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // Glide replaces any earlier request on the same ImageView, so a recycled row does not end
        // up showing the previous module's icon; the placeholder covers the gap until the new
        // image arrives.
        Glide.with(context).load(moduleImageUrl).apply(requestOptions).dontAnimate().placeholder(R.drawable.default_image).into(viewHolder.menu_image_view);

        //............................................Setting text for menu_item name text view......................................
        viewHolder.menu_name_text_view.setText(itemDetailsArrayList.get(position).getTitle());


        // The badge is hidden first so that a recycled view that once held the messages row does
        // not keep its badge on another module.
        viewHolder.badgeIconTV.setVisibility(View.GONE);
        // The identifier must not be null here, because equals is called on it.
        if(itemDetailsArrayList.get(position).getIdentifier().equals("messages")){
            // Only the messages row hands this adapter's receiver and the badge view to
            // Utility.manageBadgeCount.
            Utility.manageBadgeCount(context, badgeCountReceiver, viewHolder.badgeIconTV);
        }
        return convertView;
    }

    /**
     * When the receiver fires, every visible row is rebound, which runs the badge logic in getView
     * again.
     */
    public BroadcastReceiver badgeCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    /**
     * The holder caches the views looked up from home_eight_drawer_item so that recycled rows can
     * skip findViewById.
     */
    public static class ViewHolder {

        FrameLayout parentLayout;
        TextView badgeIconTV;
        TextView menu_name_text_view;
        ImageView menuBgImageView;
        ImageView menu_image_view;
        ImageView menuColorImageView;

    }

}
