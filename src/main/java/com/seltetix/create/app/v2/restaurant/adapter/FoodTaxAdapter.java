/*
 * Adapter that lists order taxes as rows reading the tax name, "@", the rate and "%". Rows are
 * recycled through the ViewHolder tag, and how the rate is formatted depends on the currency held
 * by globalSingleton.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

public class FoodTaxAdapter extends GenericBaseAdapter {
    
    /**
     * Kept as passed in, so changes the caller makes to this list show up on the next count or
     * bind.
     */
    private final ArrayList<FoodOrderSettingModel.Taxes> mTaxesList;
    
    public FoodTaxAdapter(Context context, final ArrayList<FoodOrderSettingModel.Taxes> taxesList) {
        super(context);
        mTaxesList = taxesList;
    }

    @Override
    public int getCount() {
        return mTaxesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaxesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_food_tax, null);
            holder = new ViewHolder();
            holder.taxTitle = (TextView) convertView.findViewById(R.id.tax_title);
            holder.taxTotal = (TextView) convertView.findViewById(R.id.sub_total);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any currency other than IDR, matched ignoring case, gets Utility.round applied to the
        // rate string.
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            holder.taxTitle.setText(mTaxesList.get(position).getTaxName()+" @ "+Utility.round(mTaxesList.get(position).getTaxPrice())+"%");
        } else {
            // For IDR the rate is parsed and cut to a whole number, so "11.5" shows as "VAT @
            // 11%"; a non-numeric rate makes parseDouble throw.
            holder.taxTitle.setText(mTaxesList.get(position).getTaxName()+" @ "+(int) Double.parseDouble(mTaxesList.get(position).getTaxPrice())+"%");
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView taxTitle;
        TextView taxTotal;
    }
}
