/*
 * Supplies the rows of a ListView of contact outlets, each with a logo, a name, an optional
 * address and an arrow, drawn from a list that addObjects can later replace. getView inflates a
 * row only when no recycled view is given. At that moment it sizes the text and logo from the
 * inherited device dimensions and stores the views in a ViewHolder tag. Every bind then reapplies
 * the row colours from the app config and loads the logo through Utility.setImageUsingGlide, using
 * the row's shimmer container and the inherited requestOptions.
 */
package com.seltetix.create.app.v2.contactus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ContactListAdapter extends GenericBaseAdapter {
    /**
     * Replaced as a whole by addObjects; getCount, getItem and getView always read whichever list
     * is current.
     */
    private ArrayList<ContactDetailModel> itemDetailsArrayList;


    public ContactListAdapter(Context context, ArrayList<ContactDetailModel> itemDetailsArrayList) {
        super(context);
        this.itemDetailsArrayList = itemDetailsArrayList;

    }

    public int getCount() {
        return itemDetailsArrayList.size();
    }


    public Object getItem(int position) {
        return itemDetailsArrayList.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // Sizes are fixed only here, on first inflation, because a recycled row keeps them. A
        // later change to deviceHeight or deviceWidth does not reach rows that already exist.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.contact_us_sub_category_list_adapter, null);
            holder = new ViewHolder();
            holder.outlet_name = convertView.findViewById(R.id.title);
            holder.address = convertView.findViewById(R.id.description);
            holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
            holder.imgArrow =  convertView.findViewById(R.id.arrowimage);
            holder.shimmerFrameLayout =  convertView.findViewById(R.id.shimmer_view_container);

           // The targets are pixel fractions of deviceHeight, passed together with each view's
           // typeface to ViewUtility.determineTextSize. On a 2000 px tall screen they are 70 px
           // for the name and 56 px for the address. The result is applied as COMPLEX_UNIT_PX, so
           // no further density scaling happens.
           holder.outlet_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.outlet_name.getTypeface(), (int) (deviceHeight * .035f)));
           holder.address.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.address.getTypeface(), (int) (deviceHeight * .028f)));

            // The cast assumes mainimage sits directly inside a FrameLayout; any other parent type
            // throws ClassCastException here. For example, deviceHeight 2000 and deviceWidth 1080
            // give a 270 by 160 px logo with 20 px margins above and below.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.mainimage.getLayoutParams();
            lp.height = (int) (deviceHeight * .08f);
            ((FrameLayout.LayoutParams) lp).topMargin = (int) (deviceHeight * .01f);
            ((FrameLayout.LayoutParams) lp).bottomMargin = (int) (deviceHeight * .01f);
            lp.width = (int) (deviceWidth * .25f);
            holder.mainimage.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reapplied on every bind because the recycled row may have come from a position of the
        // other parity.
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        // Eight percent of deviceHeight, for example 160 px on a 2000 px tall screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));
        // Even zero-based positions get the odd-row colours, the same striping as
        // ContactCategoryAdapter. The name and address share one text colour per row.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.outlet_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.address.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.outlet_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.address.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }

        Utility.setImageUsingGlide(context,itemDetailsArrayList.get(position).getOutletLogo(),holder.shimmerFrameLayout,requestOptions,holder.mainimage);
        holder.outlet_name.setText(itemDetailsArrayList.get(position).getOutletName().trim());
        // A null, empty or whitespace-only address hides the view with GONE, so the row collapses
        // instead of leaving a blank line. VISIBLE has to be set again in this branch because the
        // recycled view may have been hidden earlier.
        if(itemDetailsArrayList.get(position).getAddress()!=null&&!TextUtils.isEmpty(itemDetailsArrayList.get(position).getAddress().trim())) {
        holder.address.setText(itemDetailsArrayList.get(position).getAddress().trim());
        holder.address.setVisibility(View.VISIBLE);
        }else{
            holder.address.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Swaps in the new list reference and calls notifyDataSetChanged so the ListView queries
     * counts and rows again. The old list is replaced, not merged with the new one.
     */
    public void addObjects(ArrayList<ContactDetailModel> itemDetailsArrayList){
        this.itemDetailsArrayList=itemDetailsArrayList;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ListingTitleTextView outlet_name;
        ShimmerFrameLayout shimmerFrameLayout;
        DescriptionTextView address;
        ImageView mainimage;
        ImageView imgArrow;
    }
}
