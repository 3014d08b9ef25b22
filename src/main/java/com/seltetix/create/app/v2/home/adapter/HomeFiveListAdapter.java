/*
 * Shows e-store categories as a striped list, one row per entry, each with a tinted arrow, and
 * supports filtering in place. The row count comes from category_array. getView, however, reads
 * each row's label from globalSingleton's category list at the same position and replaces a
 * category whose id is "0" with a configured or default "others" name. filter rebuilds
 * category_array from listpicOrigin, the snapshot taken by the two-argument constructor. clearlist
 * and addObject edit category_array directly. Each of these ends with notifyDataSetChanged so the
 * list redraws.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class HomeFiveListAdapter extends GenericBaseAdapter {

    /**
     * In the two-argument constructor this is the caller's own list, so clearlist, addObject and
     * filter change the caller's list as well.
     */
    public ArrayList<EstoreCategoryWrapper> category_array;
    Typeface calibri;
    /**
     * A separate list holding the initial entries, which filter restores from; only the
     * two-argument constructor sets it.
     */
    private ArrayList<EstoreCategoryWrapper> listpicOrigin;

    public HomeFiveListAdapter(Context context) {
        super(context);
        category_array = new ArrayList<EstoreCategoryWrapper>();
    }

    public HomeFiveListAdapter(Context context, ArrayList<EstoreCategoryWrapper> category_array) {
        super(context);
        this.category_array = category_array;
        listpicOrigin = new ArrayList<>();
        // The list is new but the entries are shared, so edits to an entry's fields show in both
        // lists.
        listpicOrigin.addAll(category_array);
    }

    public int getCount() {
        return category_array.size();
    }

    public Object getItem(int position) {
        return category_array.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.estore_category_list_activity5, null);
            viewHolder = new ViewHolder();
            viewHolder.estore_category_text_view = (TextView) convertView.findViewById(R.id.estore_category_text_view);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) convertView.getTag();


        // The arrow is tinted with the navigation icon color on every bind.
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());



        try {

            // Even positions get the "odd row" colors; position 0, the first row when counting
            // from one, is therefore treated as odd.
            if (position % 2 == 0) {

                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.estore_category_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));

            } else {

                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.estore_category_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));

            }



        } catch (Exception e) {
            // If a color string cannot be parsed, the failure is only logged and the row keeps its
            // previous colors, which for a recycled view are those of its earlier position.
            System.out.println("Exception in setting Background color and text color in WebsiteListArrayadapter " + e);
        }


        //............................................Try-catch block for setting typeface    ..........................................
        try {
            Typeface typeFace = TypefaceUtil.getTypeFace();
            viewHolder.estore_category_text_view.setTypeface(typeFace);
            // The text size targets 3% of the device height, for example 60 px on a 2000 px
            // screen.
            viewHolder.estore_category_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.estore_category_text_view.getTypeface(), (int) (deviceHeight * 0.03f)));

        } catch (Exception e) {
            System.out.println("Exception in setting typeface WebsiteListArrayadapter " + e);
        }


        // A category id of "0" marks the catch-all category, whose label is not taken from its own
        // name.
        if(globalSingleton.getEstoreCategoryList().get(position).getCategoryId().equals("0")){
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
            // R.string.others resource.
            if(!TextUtils.isEmpty(globalSingleton.getOtherCategory())){
                viewHolder.estore_category_text_view.setText(globalSingleton.getOtherCategory());
            }else{
                viewHolder.estore_category_text_view.setText(context.getString(R.string.others));
            }
        }else{
            viewHolder.estore_category_text_view.setText(globalSingleton.getEstoreCategoryList().get(position).getCategoryName().toString().trim());
        }
        // This runs after the earlier setTypeface, so the label always ends up bold in the app
        // typeface.
        viewHolder.estore_category_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

        return convertView;
    }

    private class ViewHolder {

        TextView estore_category_text_view;
        ImageView imgArrow;
    }

    public void clearlist() {
        // Clearing empties the list handed to the constructor, and it does not touch
        // listpicOrigin.
        category_array.clear();
        notifyDataSetChanged();
    }

    public void addObject(EstoreCategoryWrapper jsonstring) {
        category_array.add(jsonstring);
        notifyDataSetChanged();
    }

    //............................................Method to search objects in listview.................................................
    public void filter(String charText) {
        // The query and each name are lowercased the same way, which makes the match
        // case-insensitive.
        charText = charText.toLowerCase();
        category_array.clear();
        // An empty query puts back every entry from the snapshot.
        if (charText.length() == 0) {
            category_array.addAll(listpicOrigin);
        } else {
            for (EstoreCategoryWrapper wp : listpicOrigin) {
                // This is a substring match, so the query "tab" keeps a category named "Tables".
                if (wp.getCategoryName().toLowerCase().contains(charText)) {
                    category_array.add(wp);
                }
            }
        }
        // The list redraws with only the matching rows, which keep the order they have in the
        // snapshot.
        notifyDataSetChanged();
    }

}
