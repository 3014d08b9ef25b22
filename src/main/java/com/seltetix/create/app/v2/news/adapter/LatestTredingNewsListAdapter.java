/*
 * Adapts a list of news items into list rows showing title, image and a relative "time ago" label.
 * Each row is styled with alternating colours and the typeface from app configuration, and its
 * image is loaded through a shimmer placeholder. The age label converts the item's stored
 * timestamp from the configured time zone to the device clock before measuring how long ago it
 * was. Items can be appended through addAll, which refreshes the list.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LatestTredingNewsListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<LatestNews> mListModel;
    private String displayTime;
    /**
     * Filled from the default display's metrics when the adapter is built.
     */
    private int deviceHeight, deviceWidth;
    private Context context;
    private GlobalSingleton globalSingleton;
    /**
     * Time units in milliseconds, used as the thresholds for the age label.
     */
    private static final long MINUTE = 1000 * 60;
    private static final long SECOND = 1000;
    private static final long HOUR = 1000 * 60 * 60;
    private static final long DAY = 1000 * 60 * 60 * 24;

    public LatestTredingNewsListAdapter(Context context, ArrayList<LatestNews> mListModel) {
        this.context = context;
        this.mListModel = mListModel;
        this.layoutInflater = LayoutInflater.from(context);
        globalSingleton = GlobalSingleton.getInstance();
        getDeviceMetrices(context);
    }

    private void getDeviceMetrices(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
    }

    public void addAll(ArrayList<LatestNews> data) {
        // Appends to the same list the adapter was built with, then redraws the rows.
        mListModel.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListModel.size();
    }

    @Override
    public LatestNews getItem(int position) {
        return mListModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.related_news_list_item, null);
            holder = new ViewHolder();
            holder.newsImage = convertView.findViewById(R.id.newsImage);
            holder.container = convertView.findViewById(R.id.shimmer_view_container);
            holder.newsTitle = convertView.findViewById(R.id.newsTitle);
            holder.newsUpdateTime = convertView.findViewById(R.id.newsUpdateTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Zero-based even positions (the 1st, 3rd, … rows) take the configured "odd row"
            // colours.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalOddRowBarColor()));
                holder.newsTitle.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalOddRowTextColor().trim()));
                holder.newsUpdateTime.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalEvenRowBarColor()));
                holder.newsTitle.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                holder.newsUpdateTime.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            System.out.println("Exception in setting Background color and text color in WebsiteListArrayadapter " + e);
        }
        try {
            holder.newsTitle.setTypeface(TypefaceUtil.getTypeFace());
            holder.newsUpdateTime.setTypeface(TypefaceUtil.getTypeFace());
            holder.newsTitle.setTextSize(16f);
        } catch (Exception e) {
            System.out.println("Exception in setting typeface WebsiteListArrayadapter " + e);
        }
        holder.newsTitle.setText(mListModel.get(position).getNewsTitle());
        try {
            // displayTime is a field, so if parsing throws, the label last computed for an earlier
            // row is shown.
            displayTime = getTimeDifference(position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.newsUpdateTime.setText(displayTime);
        // Images are cached on disk by Glide at every level; the shimmer container is passed
        // alongside the target image view.
        Utility.setImageUsingGlide(context, mListModel.get(position).getImage(), holder.container, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL), holder.newsImage);
        return convertView;
    }

    class ViewHolder {
        private ImageView newsImage;
        private TextView newsTitle;
        private TextView newsUpdateTime;
        private ShimmerFrameLayout container;
    }


    // Offset in milliseconds between the configured time zone and the device's local time
    private int getDifferenceInMillis() {
        // The "mobile" values are read from the device's default time zone, while the "device"
        // values below come from the configured zone.
        int mobileMinute = Calendar.getInstance().get(Calendar.MINUTE);
        int mobileHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int mobileDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String timezone;
        // Falls back to Asia/Singapore when no zone is configured.
        timezone = globalSingleton.getTimeZone() == null ? "Asia/Singapore" : globalSingleton.getTimeZone();
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(timezone));
        calendar.setTimeInMillis(new Date().getTime());
        int deviceMinute = calendar.get(Calendar.MINUTE);
        int deviceHour = calendar.get(Calendar.HOUR_OF_DAY);
        int deviceDay = calendar.get(Calendar.DAY_OF_MONTH);

        int difference;
        difference = (deviceHour - mobileHour);
        // Different days of month mean the two clocks sit on either side of midnight, so a day is
        // added or removed; e.g. configured zone 01:30 on the 5th and device 23:00 on the 4th
        // gives 1 − 23 + 24 = 2 h, then (2·60 + 30)·60·1000 = 9,000,000 ms.
        if (deviceDay - mobileDay != 0) {
            difference += deviceHour < mobileHour ? 24 : -24;
        }
        difference = ((difference * 60) + (deviceMinute - mobileMinute)) * 60 * 1000;
        return difference;
    }

    private String getTimeDifference(int position) throws ParseException {
        String timeInWords = "";
        Date from = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and reparsing the current time drops its milliseconds, so "now" is whole
        // seconds.
        String formatedDate = format1.format(from.getTime());
        // The stored timestamp must match yyyy-MM-dd HH:mm:ss or ParseException is thrown to
        // getView; it is parsed in the device's default zone.
        Date dateFrom = sdf.parse(mListModel.get(position).getUpdatedDate());
        Date dateTo = format1.parse(formatedDate);
        Date updatedDate = new Date();
        // Subtracting the zone offset converts the timestamp from the configured zone to device
        // time.
        updatedDate.setTime(dateFrom.getTime() - getDifferenceInMillis());
        // The absolute value means a timestamp in the future is also labelled "ago".
        long diff = Math.abs(dateTo.getTime() - updatedDate.getTime());
        StringBuffer buffer = new StringBuffer("");
        // Thresholds are strict and division truncates, so exactly one day reads as 24 hours and
        // 90 minutes (5,400,000 ms) reads as 1 hour; anything up to one second is "just now".
        if (diff > DAY) {
            Long difference = diff / DAY;
            buffer.append(difference);
            if (difference > 1) {
                buffer.append(" " + context.getString(R.string.days_ago));
            } else {
                buffer.append(" " + context.getString(R.string.day_ago));
            }
            timeInWords = buffer.toString();
        } else if (diff > HOUR) {
            Long difference = diff / HOUR;
            buffer.append(difference);
            if (difference > 1) {
                buffer.append(" " + context.getString(R.string.hours_ago));
            } else {
                buffer.append(" " + context.getString(R.string.hour_ago));
            }
            timeInWords = buffer.toString();
        } else if (diff > MINUTE) {
            Long difference = diff / MINUTE;
            buffer.append(difference);
            if (difference > 1) {
                buffer.append(" " + context.getString(R.string.minutes_ago));
            } else {
                buffer.append(" " + context.getString(R.string.minute_ago));
            }
            timeInWords = buffer.toString();
        } else if (diff > SECOND) {
            Long difference = diff / SECOND;
            buffer.append(difference);
            if (difference > 1) {
                buffer.append(" " + context.getString(R.string.seconds_ago));
            } else {
                buffer.append(" " + context.getString(R.string.second_ago));
            }
            timeInWords = buffer.toString();
        } else {
            timeInWords = context.getString(R.string.just_now);
        }

        return timeInWords;
    }
}
