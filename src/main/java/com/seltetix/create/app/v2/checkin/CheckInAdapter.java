/*
 * ListView adapter over an in-memory list of check-in rewards. addObject and addObjects append to
 * the list and refresh the view each time. For every row, getView inflates a new view or recycles
 * one through a ViewHolder, sizes the coupon image from the device dimensions, alternates row
 * colours from the global app config, scales the text, shows or hides the discount label, renders
 * the description as HTML and loads the coupon image through Glide. Item ids are just positions.
 */
package com.seltetix.create.app.v2.checkin;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CheckInAdapter extends GenericBaseAdapter {

    /**
     * The adapter owns this list and only ever appends to it. Nothing here removes or clears
     * items.
     */
    ArrayList<CheckInDetailModel> checkInList = new ArrayList<>();

    public CheckInAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return checkInList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkInList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // The id equals the position, so an item's id changes if items before it move.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // The model is read before any inflation, so an out-of-range pos throws before a view is
        // made.
        final CheckInDetailModel obj = checkInList.get(pos);
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.activity_check_in_adapter, null);
            holder = new ViewHolder();
            holder.discount_text_view = (ListingTitleTextView) view.findViewById(R.id.discount_text_view);
            holder.description_text_view = (DescriptionTextView) view.findViewById(R.id.description_text_view);
            holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            holder.imgArrow = (ImageView) view.findViewById(R.id.imageView2);
            holder.container = (ShimmerFrameLayout)view.findViewById(R.id.shimmer_view_container);


            // Sizing happens only for newly inflated rows, because recycled rows keep their
            // params. The cast assumes imageView1 sits in a FrameLayout. For example, with a
            // 1920x1080 device the image is 153 px high, 194 px wide and has 19 px margins, since
            // the int casts truncate.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView1.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.08f);
            layoutParams.topMargin = (int) (deviceHeight * 0.01f);
            layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            layoutParams.width = (int) (deviceWidth * 0.18f);
            holder.imageView1.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Applied on every bind. For example, a 1920 px tall device gives a minimum row height of
        // 192 px.
        view.setMinimumHeight((int) (deviceHeight * 0.10f));


        ViewUtility.setArrowImageAndColor(context,holder.imgArrow,globalSingleton.getAppConfigModel().getNavigationIconColor());
        // Odd positions take the "even" colours and even positions the "odd" ones, so the first
        // row (pos 0) uses the odd palette. Both branches set all three colours, so a recycled row
        // never keeps its previous colouring.
        if (pos % 2 != 0) {
            view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.discount_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.description_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        } else {
            view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.discount_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.description_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        }

        // The base size is 3% of the device height, for example 1920 gives 57 px after truncation,
        // before ViewUtility adjusts it for the typeface. It is applied in pixel units, so no
        // further density scaling happens.
        int determineTextSize = (int)(deviceHeight * 0.030000001f);
        determineTextSize = ViewUtility.determineTextSize(holder.discount_text_view.getTypeface(),determineTextSize);
        holder.discount_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,determineTextSize);

        determineTextSize = (int)(deviceHeight * 0.030000001f);
        determineTextSize = ViewUtility.determineTextSize(holder.description_text_view.getTypeface(),determineTextSize);
        holder.description_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize);

        String percentage = obj.getDiscountPercentage();
        // Only null, empty or exactly "0" hide the label. A value like "0.0" fails contentEquals
        // and stays visible.
        if(TextUtils.isEmpty(percentage) || percentage.contentEquals("0")){
            holder.discount_text_view.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden for an earlier item
            holder.discount_text_view.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, so a row recycled later already has
        // current content.
        holder.discount_text_view.setText(context.getString(R.string.discount)+" : "+percentage+"%");

        // The reward description is parsed as HTML, so its tags become text styling instead of
        // literal characters.
        holder.description_text_view.setText(Html.fromHtml(obj.getRewardDescription()));

        Utility.setImageUsingGlide(context,obj.getDiscountCouponImage(),holder.container, requestOptions,holder.imageView1);
        return view;
    }

    private class ViewHolder {
        DescriptionTextView description_text_view;
        ListingTitleTextView discount_text_view;
        ImageView imageView1;
        ShimmerFrameLayout container;
        ImageView imgArrow;
    }

    /**
     * Each call triggers a full list refresh. Use addObjects to append a batch with a single
     * refresh.
     */
    public void addObject(CheckInDetailModel obj){
        checkInList.add(obj);
        notifyDataSetChanged();
    }

    public void addObjects(ArrayList<CheckInDetailModel> list){
        // ArrayList.addAll throws NullPointerException if list is null.
        checkInList.addAll(list);
        notifyDataSetChanged();
    }
}
