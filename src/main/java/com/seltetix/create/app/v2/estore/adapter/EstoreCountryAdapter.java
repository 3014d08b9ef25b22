/*
 * Backs a list view of shipping countries from WeightShippingModel, with one text row per country.
 * Rows reuse recycled views through a ViewHolder kept in each view's tag. The adapter keeps the
 * caller's list itself rather than a copy.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

public class EstoreCountryAdapter extends GenericBaseAdapter {
    private final ArrayList<WeightShippingModel.SelectedCountry> countryList;

    public EstoreCountryAdapter(Context context, ArrayList<WeightShippingModel.SelectedCountry> countryList) {
        super(context);
        this.countryList = countryList;
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row layout's own root layout params are ignored.
            convertView = layoutInflater.inflate(R.layout.layout_food_city, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on inflate, so recycled rows also get the app typeface.
        holder.name.setTypeface(TypefaceUtil.getTypeFace());

        // A null country name is shown as empty text instead of being passed to setText.
        if (countryList.get(position) != null) {
            holder.name.setText(countryList.get(position).getCountryName() != null ? countryList.get(position).getCountryName() : "");
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView name;
    }
}
