/*
 * Adapter that shows a list of plain strings, one per row, in the app font. getView inflates
 * layout_food_city once for each new row and keeps its name TextView in a ViewHolder tag; the item
 * id equals the position.
 */
package com.seltetix.create.app.v2.get_a_quote.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.List;

public class DestinationAdapter extends GenericBaseAdapter {
    private final List<String> destinationList;

    public DestinationAdapter(Context context, List<String> destinationList) {
        super(context);
        this.destinationList = destinationList;
    }

    @Override
    public int getCount() {
        return destinationList.size();
    }

    @Override
    public Object getItem(int position) {
        return destinationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout params declared on the row's root element are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.layout_food_city, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setTypeface(TypefaceUtil.getTypeFace());
        // A null entry is shown as empty text, and the text is set on every bind, so a recycled
        // row never keeps an older value.
        holder.name.setText(destinationList.get(position) != null ? destinationList.get(position) : "");

        return convertView;
    }

    public static class ViewHolder {
        TextView name;
    }
}
