/*
 * Backs the beacon history ListView with BeaconDeviceModel rows, each showing the proximity text
 * plus a date and a time that both come from the model's time string. Rows are recycled through a
 * ViewHolder kept as the view's tag, so inflation and typeface setup happen once per new view.
 * Colors and text are applied again on every bind. Row colors alternate by position, using the app
 * config's odd-row and even-row settings.
 */
package com.seltetix.create.app.v2.kontakt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.text.ParseException;
import java.util.ArrayList;

public class BeaconHistoryAdapter extends GenericBaseAdapter {

    /**
     * Stored as passed in, without a copy; getCount, getItem and getView all read it directly.
     */
    ArrayList<BeaconDeviceModel> itemDetailsrrayList;

    public BeaconHistoryAdapter(Context ct, ArrayList<BeaconDeviceModel> itemDetailsrrayList) {
        super(ct);
        this.itemDetailsrrayList = itemDetailsrrayList;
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
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation, view lookup and typeface setup run only for new rows; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listviewrow, null);
            holder = new ViewHolder();
            holder.descriptionTextView = (TextView) convertView.findViewById(R.id.description);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time);

            holder.descriptionTextView.setTypeface(TypefaceUtil.getTypeFace());
            holder.dateTextView.setTypeface(TypefaceUtil.getTypeFace());
            holder.timeTextView.setTypeface(TypefaceUtil.getTypeFace());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row is at least one tenth of the device height, for example 192 px on a 1920 px
        // screen.
        convertView.setMinimumHeight((int) (deviceHeight * .1F));

        // Zero-based positions 0, 2, 4 take the config's odd-row colors, which match the odd-row
        // background the list activity sets on the ListView; positions 1, 3, 5 take the even-row
        // colors.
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

        // Date and time both start from the same time string, which Utility.getBeaconDate and
        // getBeaconTime then format separately.
        String date = itemDetailsrrayList.get(position).getTime();
        String time = itemDetailsrrayList.get(position).getTime();
        // If either parse throws, neither text is set, so a recycled row keeps the date and time
        // it showed before.
        try {
            date = Utility.getBeaconDate(date);
            time = Utility.getBeaconTime(time);
            holder.dateTextView.setText(date);
            holder.timeTextView.setText(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Set outside the try so the proximity text updates even when parsing fails.
        holder.descriptionTextView.setText(itemDetailsrrayList.get(position).getProximityText());
        return convertView;
    }

    public static class ViewHolder {
        TextView descriptionTextView, dateTextView, timeTextView;
    }

}
