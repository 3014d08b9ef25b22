/*
 * Fills each grid cell with a module's icon, title and identifier text over the shared tab
 * background image and a tinted colour overlay. getView inflates a cell once, sizing the icon and
 * cell and setting the title font then; every bind after that reapplies colours, images, text and
 * badge state. The badge view is hidden on each bind, and only a cell whose identifier is messages
 * passes badgeCountReceiver and that view to Utility.manageBadgeCount; that receiver redraws the
 * grid through notifyDataSetChanged.
 */
package com.seltetix.create.app.v2.more;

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
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

public class MoreListAdapter extends GenericBaseAdapter {

    /**
     * Held by reference as passed in; MoreActivity reads tapped items back through getItem.
     */
    public ArrayList<AppModuleModel> moduleList;

    public MoreListAdapter(Context context, ArrayList<AppModuleModel> moduleList) {
        super(context);
        this.moduleList = moduleList;
    }

    @Override
    public int getCount() {
        return moduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.more_item_layout, null);
            holder = new ViewHolder();
            holder.badgeIconTV = (TextView) convertView.findViewById(R.id.badge_icon_text);
            holder.galleryTextView = (TextView) convertView.findViewById(R.id.galleryTextView);
            holder.identifier_text_view = (TextView) convertView.findViewById(R.id.identifier_text_view);
            holder.galleryIconImageView = (ImageView) convertView.findViewById(R.id.galleryIconImageView);
            // The icon is square at 8% of the device width, 86 px on a 1080 px wide screen, with a
            // 16 px bottom margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.galleryIconImageView.getLayoutParams();
            params.width = (int) (deviceWidth * .08);
            params.height = (int) (deviceWidth * .08);
            params.bottomMargin = (int) (deviceWidth * .015);
            holder.galleryIconImageView.setLayoutParams(params);

            // Font and text size are set only on inflation, so recycled cells keep them.
            final Typeface customFont = TypefaceUtil.getTypeFace();

            holder.galleryTextView.setTypeface(customFont);
            holder.galleryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(holder.galleryTextView.getTypeface(), (int) (deviceHeight * .032f)));
            holder.menuBgImageView = (ImageView) convertView.findViewById(R.id.tab_bg);
            holder.menuColorImageView = (ImageView) convertView.findViewById(R.id.tab_bg_color);
            holder.parentLayout = (FrameLayout) convertView.findViewById(R.id.parentLayout);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) holder.parentLayout.getLayoutParams();
            // The cell's frame is 20% of device height, 384 px on a 1920 px screen, while the
            // minimum row height set on every bind is 18%, 345 px.
            relativeLayoutParams.height = (int) (deviceHeight * .2f);
            holder.parentLayout.setLayoutParams(relativeLayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setMinimumHeight((int) (deviceHeight * .18f));
        holder.galleryTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
        holder.menuColorImageView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        // Opacity is a fraction string scaled to 0–255 alpha, so "1" gives a fully opaque 255.
        holder.menuColorImageView.getBackground().setAlpha((int) (255 * Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity())));

        final AppModuleModel appModuleModel = moduleList.get(position);


        // dontAnimate turns off Glide's load animation for both the icon and the background image.
        Glide.with(context).load(appModuleModel.getModuleImage()).apply(requestOptions).dontAnimate().into(holder.galleryIconImageView);
        holder.menuBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(context).load(globalSingleton.getAppConfigModel().getTabBackgroundImage())
                .apply(requestOptions).dontAnimate()
                .into(holder.menuBgImageView);

        holder.galleryTextView.setText(appModuleModel.getTitle());
        // Hiding the badge on every bind matters for recycled cells, since a cell that last showed
        // messages would otherwise keep its badge for another module; a null identifier would
        // throw NullPointerException at the equals check below.
        holder.identifier_text_view.setText(appModuleModel.getIdentifier());
        //to hide the badge count for more screen.
        holder.badgeIconTV.setVisibility(View.GONE);
        // if message module then show badge and add listener
        if (appModuleModel.getIdentifier().equals("messages"))
            Utility.manageBadgeCount(context, badgeCountReceiver, holder.badgeIconTV);
        return convertView;
    }

    private class ViewHolder {
        FrameLayout parentLayout;
        ImageView galleryIconImageView;
        ImageView menuBgImageView;
        ImageView menuColorImageView;
        TextView galleryTextView;
        TextView badgeIconTV;
        TextView identifier_text_view;
    }

    @SuppressWarnings("WeakerAccess")
    public BroadcastReceiver badgeCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };
}
