/*
 * Supplies the rows of a ListView of contact categories, reading each row from the list given to
 * the constructor. A row is inflated once, its views are cached in a ViewHolder tag, and it is
 * restyled on every bind from the app config held by the inherited globalSingleton, with
 * alternating row colours and a navigation arrow. A category whose id is "0" shows the localized
 * "others" label instead of its name.
 */
package com.seltetix.create.app.v2.contactus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ContactCategoryAdapter extends GenericBaseAdapter {
    private LayoutInflater l_Inflater;
    /**
     * Held by reference as passed in; the adapter itself never adds to or removes from it.
     */
    private ArrayList<ContactCategoryModel> contactUsCategoryList;
    Context context;

    public ContactCategoryAdapter(Context context, ArrayList<ContactCategoryModel> contactUsCategoryList) {
        super(context);
        this.contactUsCategoryList = contactUsCategoryList;
        this.context = context;
        l_Inflater = LayoutInflater.from(context);

    }


    public int getCount() {
        return contactUsCategoryList.size();
    }


    public Object getItem(int position) {
        return contactUsCategoryList.get(position);
    }


    public long getItemId(int position) {
        // Row ids are plain positions, so an id names a slot in the list, not a category.
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // A null convertView means no recycled row is available; otherwise the holder stored in
        // the tag saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.contact_us_adapter, null);
            holder = new ViewHolder();
            holder.category_name = convertView.findViewById(R.id.category_name);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.arrowimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Height, arrow and colours are set on every bind rather than only on inflation, because a
        // recycled view may come from a row of the other parity. The minimum height is a tenth of
        // deviceHeight, for example 200 px on a 2000 px tall screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        // Zero-based positions 0, 2 and 4 (the first, third and fifth rows) take the config's
        // odd-row colours, and the rest take the even-row ones. Color.parseColor throws
        // IllegalArgumentException if a trimmed value is not a valid colour string.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }


        // This is an exact string match, so an id such as "00" or " 0" still shows its own name.
        if (contactUsCategoryList.get(position).getCategoryId().equals("0")) {
            holder.category_name.setText(context.getString(R.string.others));
        } else {
            holder.category_name.setText(contactUsCategoryList.get(position).getCategoryName());
        }

        return convertView;
    }

    public static class ViewHolder {
        ListingTitleTextView category_name;
        ImageView imgArrow;
    }
}
