/*
 * Lists pickup stores as rows that show only each store's location text in a single TextView. Rows
 * are recycled through a ViewHolder kept in the view's tag, so a row's layout is inflated and its
 * TextView looked up once.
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

import java.util.ArrayList;

public class PickupLocationAdapter extends GenericBaseAdapter {
    private final ArrayList<LocationModel.Store> storeList;

    public PickupLocationAdapter(Context context, ArrayList<LocationModel.Store> storeList) {
        super(context);
        this.storeList = storeList;
    }

    @Override
    public int getCount() {
        return storeList.size();
    }

    @Override
    public Object getItem(int position) {
        return storeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id matches the same store only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row; otherwise the holder stored in its
        // tag lets this skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_food_city, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setTypeface(TypefaceUtil.getTypeFace());

        // A store whose location is null shows an empty string instead of the text "null".
        if (storeList.get(position) != null) {
            holder.name.setText(storeList.get(position).getLocation() != null ? storeList.get(position).getLocation() : "");
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView name;
    }
}
