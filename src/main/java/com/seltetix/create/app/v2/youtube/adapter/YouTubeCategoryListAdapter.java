/*
 * Shows YouTube categories as a striped list with an arrow on each row. The list given to the
 * constructor is kept as is and grows only through addObjects, which appends and refreshes the
 * view. getView draws each row from that list, taking the row colours and the arrow colour from
 * the app configuration.
 */
package com.seltetix.create.app.v2.youtube.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;

import java.util.ArrayList;

public class YouTubeCategoryListAdapter extends GenericBaseAdapter {

    /**
     * The same list object passed to the constructor, not a copy, so outside changes to it show up
     * here.
     */
    private ArrayList<CategoryModel> youTubeCategoryList;

    public YouTubeCategoryListAdapter(Context context, ArrayList<CategoryModel> youTubeCategoryList) {
        super(context);
        this.youTubeCategoryList = youTubeCategoryList;
    }

    @Override
    public int getCount() {
        return youTubeCategoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return youTubeCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // Rows are inflated once and then reused; the ViewHolder tag saves repeated findViewById
        // lookups on recycled views.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.contact_us_adapter, null);
            holder = new ViewHolder();

            //views init
            holder.categoryNameTextView = (ListingTitleTextView) convertView.findViewById(R.id.category_name);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.arrowimage);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //adjust the views height
        convertView.setMinimumHeight((int) (deviceHeight * 0.09f));
        //set the arrow icon color
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().
                getNavigationIconColor());


        // Positions count from zero, so odd indexes are the second, fourth and later rows, and
        // they get the "even" colours. Index 1 uses the even bar and text colours, index 0 the odd
        // ones. Colour strings are trimmed because Color.parseColor throws on anything but a bare
        // colour value.
        if (i % 2 != 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalEvenRowBarColor().trim()));
            holder.categoryNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalEvenRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalOddRowBarColor().trim()));
            holder.categoryNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalOddRowTextColor().trim()));
        }

        // Category id 0 is shown under the localized "others" label in place of its server name.
        if (youTubeCategoryList.get(i).getCategoryId() == 0) {
            holder.categoryNameTextView.setText(context.getString(R.string.others));
        } else {
            holder.categoryNameTextView.setText(youTubeCategoryList.get(i).getCategoryName());
        }
        return convertView;
    }

    /**
     * Add list
     *
     * @param categoryArrayList category model array
     */
    public void addObjects(ArrayList<CategoryModel> categoryArrayList) {
        youTubeCategoryList.addAll(categoryArrayList);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ListingTitleTextView categoryNameTextView;
        ImageView imgArrow;
    }
}
