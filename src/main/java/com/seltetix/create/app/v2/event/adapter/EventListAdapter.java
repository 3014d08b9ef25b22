/*
 * Binds list rows for events from a static list that every instance shares; EventsListActivity
 * fills it with clearList and addObjects. Each row shows a square date box, with the day and an
 * upper-case month cut from a "dd MMM yyyy" date string, along with the event name and an optional
 * time range. All sizes scale with deviceHeight, and all colours come from the global app config,
 * with row colours alternating between the odd and even entries. A ViewHolder stored as the row
 * tag caches the child views, and the per-row sizing and typefaces are applied only when a row is
 * first inflated.
 */
package com.seltetix.create.app.v2.event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class EventListAdapter extends GenericBaseAdapter {

    /**
     * Static, so clearing or filling it through one adapter changes what every adapter sees, and
     * the contents outlive the activity while the process lives.
     */
    public static ArrayList<EventDetailModel> eventList = new ArrayList<>();


    public EventListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent, so layout attributes on the root of
            // adapter_events are not applied.
            convertView = layoutInflater.inflate(R.layout.adapter_events, null);
            viewHolder = new ViewHolder();
            viewHolder.mEventDateTextView = (TextView) convertView.findViewById(R.id.mEventDateTextView);
            viewHolder.mEventMonthTextView = (TextView) convertView.findViewById(R.id.mEventMonthTextView);
            viewHolder.mEventNameTextView = (ListingTitleTextView) convertView.findViewById(R.id.mEventNameTextView);
            viewHolder.dateRelativeLayout = (LinearLayout) convertView.findViewById(R.id.dateRelativeLayout);
            viewHolder.mEventTimeTextView = (DescriptionTextView) convertView.findViewById(R.id.mEventTimeTextView);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.arrow);

            // The cast requires the date box's parent in adapter_events to be a RelativeLayout.
            // The box is a square with sides of 10% of the device height; for example, 1920 px
            // gives (int)192.0 = 192 px.
            RelativeLayout.LayoutParams dateLayoutParams = (RelativeLayout.LayoutParams) viewHolder.dateRelativeLayout.getLayoutParams();
            dateLayoutParams.height = (int) (deviceHeight * 0.1f);
            dateLayoutParams.width = (int) (deviceHeight * 0.1f);
            viewHolder.dateRelativeLayout.setLayoutParams(dateLayoutParams);


            // Typefaces and text sizes do not depend on position, so they are set only for new
            // rows; recycled rows keep them.
            viewHolder.mEventDateTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.mEventDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize((viewHolder.mEventDateTextView).getTypeface(), (int) (deviceHeight * 0.035f)));
            viewHolder.mEventMonthTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.mEventMonthTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize((viewHolder.mEventMonthTextView).getTypeface(), (int) (deviceHeight * 0.028f)));
            viewHolder.mEventNameTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.mEventNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.mEventNameTextView.getTypeface(), (int) (deviceHeight * 0.035f)));
            viewHolder.mEventTimeTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.mEventTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.mEventTimeTextView.getTypeface(), (int) (deviceHeight * 0.028f)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The minimum height is 12% of the device height; for example, 1920 px gives (int)230.4 =
        // 230 px.
        convertView.setMinimumHeight((int) (deviceHeight * 0.12f));


        // The calendar drawable is tinted with the navigation bar colour using SRC_ATOP, which
        // keeps its shape while the colour fills its opaque pixels; it is loaded again on every
        // bind.
        Drawable cal = context.getResources().getDrawable(R.drawable.calender_upper_half);
        cal.setColorFilter(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()), PorterDuff.Mode.SRC_ATOP);
        viewHolder.mEventMonthTextView.setBackgroundDrawable(cal);
        viewHolder.mEventMonthTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        // Positions start at 0, so the first, third, fifth and later human-counted rows (positions
        // 0, 2, 4) get the "odd" colours. Colours are reapplied on every bind because recycled
        // views can move between even and odd positions.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            viewHolder.mEventNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            viewHolder.mEventTimeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            viewHolder.mEventNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            viewHolder.mEventTimeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }


        EventDetailModel model = eventList.get(position);

        // Event date is expected as "dd MMM yyyy"
        String eventDate = model.getEventDate();
        // For a value shaped like "DD Mon YYYY", the month is cut from the first space up to the
        // last space, so it keeps its leading space (" MON"), and the day is "DD". A date with no
        // space makes these substring calls throw.
        String eventMonth = eventDate.substring(eventDate.indexOf(" "), eventDate.lastIndexOf(" ")).toUpperCase();
        String eventActualDate = eventDate.substring(0, eventDate.indexOf(" "));

        viewHolder.mEventDateTextView.setText(eventActualDate);
        viewHolder.mEventMonthTextView.setText(eventMonth);

        viewHolder.mEventNameTextView.setText(model.getEventName());
        // The time range is shown only when both times are non-empty. If either conversion throws,
        // the row stays visible with empty text, and setVisibility is reset each time because rows
        // are recycled.
        if (!TextUtils.isEmpty(model.getEventFromTime()) && !TextUtils.isEmpty(model.getEventToTime())) {
            viewHolder.mEventTimeTextView.setVisibility(View.VISIBLE);
            try {
                viewHolder.mEventTimeTextView.setText(Utility.getTimeInNormalFormat(model.getEventFromTime()) + " - " + Utility.getTimeInNormalFormat(model.getEventToTime()));
            } catch (Exception e) {
                viewHolder.mEventTimeTextView.setText("");
            }
        } else {
            viewHolder.mEventTimeTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void clearList() {
        eventList.clear();
        notifyDataSetChanged();
    }

    public void addObject(EventDetailModel object) {
        eventList.add(object);
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates, so callers clear the list first when they reload it.
     */
    public void addObjects(ArrayList<EventDetailModel> events) {
        eventList.addAll(events);
        notifyDataSetChanged();
    }

    /**
     * Stored as the row's tag so that recycled rows skip the findViewById lookups and the one-time
     * sizing.
     */
    private class ViewHolder {
        LinearLayout dateRelativeLayout;
        TextView mEventDateTextView;
        TextView mEventMonthTextView;
        ListingTitleTextView mEventNameTextView;
        DescriptionTextView mEventTimeTextView;
        ImageView imgArrow;
    }

}
