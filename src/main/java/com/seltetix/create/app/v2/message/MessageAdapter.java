/*
 * Turns each message model into a list row showing its image with a shimmer placeholder, its text,
 * and a formatted date and time. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the view's tag and sizes the image then; every later call for a recycled
 * row only rebinds colours, text sizes, typefaces and content. All sizes are fractions of the
 * device height or width supplied by GenericBaseAdapter.
 */
package com.seltetix.create.app.v2.message;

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
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.ParseException;
import java.util.ArrayList;

public class MessageAdapter extends GenericBaseAdapter {

    /**
     * Held by reference as passed in; getCount, getItem and getView all index into this list.
     */
    ArrayList<MessageDetailModel> itemDetailsrrayList;

    public MessageAdapter(Context context, ArrayList<MessageDetailModel> itemDetailsArrayList) {
        super(context);
        this.itemDetailsrrayList = itemDetailsArrayList;
    }

    @Override
    public int getCount() {
        return itemDetailsrrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemDetailsrrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listviewrow, null);
            holder = new ViewHolder();
            holder.descriptionTextView = (TextView) convertView.findViewById(R.id.description);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);

            // Sizing happens only on inflation because recycled rows keep their layout params. On
            // a 1920×1080 screen: height 1920×0.08 = 153 px, each vertical margin 19 px, width
            // 1080×0.18 = 194 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * .08f);
            layoutParams.topMargin = (int) (deviceHeight * .01f);
            layoutParams.bottomMargin = (int) (deviceHeight * .01f);
            layoutParams.width = (int) (deviceWidth * .18f);
            holder.imageView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imageUrl = itemDetailsrrayList.get(position).getImage();
        Utility.setImageUsingGlide(context, imageUrl, holder.shimmerFrameLayout, requestOptions, holder.imageView);

        convertView.setMinimumHeight((int) (deviceHeight * .08f));
        // Position 0 is the first row, so even positions take the config's odd-row colours and odd
        // positions the even-row colours; rows 0, 2 and 4 all use the odd-row bar and text
        // colours.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.descriptionTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.dateTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.timeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.descriptionTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.dateTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.timeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }


        // Target heights are 3% of the screen height for the message and 2.5% for date and time,
        // 57 px and 48 px on a 1920 px screen, passed through determineTextSize with the view's
        // current typeface.
        holder.descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(holder.descriptionTextView.getTypeface(), (int) (deviceHeight * .03f)));
        holder.dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.dateTextView.getTypeface(), (int) (deviceHeight * .025f)));

        holder.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.timeTextView.getTypeface(), (int) (deviceHeight * .025f)));

        holder.descriptionTextView.setTypeface(TypefaceUtil.getTypeFace());
        holder.dateTextView.setTypeface(TypefaceUtil.getTypeFace());
        holder.timeTextView.setTypeface(TypefaceUtil.getTypeFace());
        String date = itemDetailsrrayList.get(position).getCreationDate();
        String time = itemDetailsrrayList.get(position).getTime();
        try {
            // If either date or time fails to parse, the ParseException skips both setText calls,
            // so neither date nor time text is written in this call.
            String notificationDate = Utility.getNotificationDate(date);
            String notificationTime = Utility.getTime(time);

            holder.dateTextView.setText(notificationDate);
            holder.timeTextView.setText(notificationTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The message text is set outside the try, so it is bound even when date or time parsing
        // fails.
        holder.descriptionTextView.setText(itemDetailsrrayList.get(position).getMessage());

        return convertView;
    }

    public static class ViewHolder {
        TextView descriptionTextView;
        ImageView imageView;
        TextView dateTextView;
        TextView timeTextView;
        ShimmerFrameLayout shimmerFrameLayout;
    }

}
