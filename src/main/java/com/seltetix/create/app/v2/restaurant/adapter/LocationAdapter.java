/*
 * Adapter that lists the location names of a LocationModel.Info, one text row each, in the app
 * typeface. Count and items are read from info.getLocations() on every call, so they follow
 * whatever that list holds at the time.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

public class LocationAdapter extends GenericBaseAdapter {
    private final LocationModel.Info info;
    public LocationAdapter(Context context, LocationModel.Info info) {
        super(context);
        this.info = info;
    }

    @Override
    public int getCount() {
        return info.getLocations().size();
    }

    @Override
    public Object getItem(int position) {
        return info.getLocations().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_food_city, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The typeface is set on every bind, not only when the row view is created.
        holder.name.setTypeface(TypefaceUtil.getTypeFace());

        // When the entry is null the text is not touched, so a recycled row keeps the name it
        // showed last; a null name shows as empty text.
        if (info.getLocations() != null && info.getLocations().get(position) != null)
        {
            // The cast treats each list entry as a LocationModel.Location.
            holder.name.setText(((LocationModel.Location) info.getLocations().get(position)).getLocation() != null ? ((LocationModel.Location) info.getLocations().get(position)).getLocation():"");
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView name;
    }
}
