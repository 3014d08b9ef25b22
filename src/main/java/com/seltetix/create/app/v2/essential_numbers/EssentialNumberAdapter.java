/*
 * Renders each essential-number entry as a list row showing the contact name, a font-icon call
 * label and an arrow, and reuses inflated rows through a view holder. Text sizes and row height
 * scale with deviceHeight, and colours come from the global app config, alternating by row
 * position. The list is held by reference, so clearlist and addObject change the caller's list and
 * then refresh the view.
 */
package com.seltetix.create.app.v2.essential_numbers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class EssentialNumberAdapter extends GenericBaseAdapter {

    /**
     * This is the caller's list, not a copy, so changes made by either side show up in the other.
     */
    public ArrayList<EssentialNumberDetailModel> number_array;

    public EssentialNumberAdapter(Context context, ArrayList<EssentialNumberDetailModel> arrayList) {
        super(context);
        this.number_array = arrayList;
    }

    @Override
    public int getCount() {

        return number_array.size();
    }

    @Override
    public Object getItem(int position) {

        return number_array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, matching the activity's click handler, which looks items
        // up by position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the XML root are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.essential_number_item_layout, null);
            holder = new ViewHolder();

            holder.contact_name_text_view = (ListingTitleTextView) convertView.findViewById(
                    R.id.contact_name_text_view);
            holder.callIconTV = (TextView) convertView.findViewById(R.id.call_now_number_button);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.arrow);

            // Typefaces and text sizes are set only when a row is first inflated, because they do
            // not vary from row to row.
            holder.contact_name_text_view.setTypeface(TypefaceUtil.getTypeFace());
            holder.callIconTV.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

            /**
             Set Text Size
             */
            holder.contact_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(holder.contact_name_text_view.getTypeface(),
                            (int) (deviceHeight * 0.030000001f)));
            holder.callIconTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(holder.callIconTV.getTypeface(),
                            (int) (deviceHeight * 0.030000001f)));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The minimum row height is 8% of the device height, for example 153 px on a 1920 px
        // screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

        // The arrow and the colours are reapplied on every call so a recycled row does not keep
        // the previous row's colours.
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow,
                globalSingleton.getAppConfigModel().getNavigationIconColor());

        // Positions start at 0, so even positions are the first, third and later rows and get the
        // "odd row" colours.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.contact_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.callIconTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.contact_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.callIconTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }
        // Only the contact name is bound; the number is read by the activity when a row is
        // clicked.
        holder.contact_name_text_view.setText(number_array.get(position).getContactName());

        return convertView;
    }

    public void clearlist() {
        number_array.clear();
        // Notifying afterwards lets the ListView redraw with the now-empty shared list.
        notifyDataSetChanged();
    }

    public void addObject(EssentialNumberDetailModel object) {
        number_array.add(object);
        notifyDataSetChanged();
    }

    private class ViewHolder {

        ListingTitleTextView contact_name_text_view;
        TextView callIconTV;
        ImageView imgArrow;
    }

}
