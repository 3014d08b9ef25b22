/*
 * Adapter that lists DestinationResponse.Service entries by their service names. It reuses the
 * same row layout and ViewHolder pattern: one inflate for each new row, the name TextView cached
 * in the tag, and the position as item id. getItem returns the whole Service, so its id is
 * reachable from the chosen position.
 */
package com.seltetix.create.app.v2.get_a_quote.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.List;

public class ServiceAdapter extends GenericBaseAdapter {
    private final List<DestinationResponse.Service> serviceList;

    public ServiceAdapter(Context context, List<DestinationResponse.Service> serviceList) {
        super(context);
        this.serviceList = serviceList;
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceList.get(position);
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

        // The font is set on every bind, new or recycled.
        holder.name.setTypeface(TypefaceUtil.getTypeFace());

        // A null name shows as empty text; a null entry skips setText, so the row keeps the text
        // it had before.
        if (serviceList.get(position) != null) {
            holder.name.setText(serviceList.get(position).getServiceName() != null ? serviceList.get(position).getServiceName() : "");
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView name;
    }
}
