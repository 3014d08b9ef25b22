/*
 * Adapter that renders QR reward items as rows with a promotional image, a title and a navigation
 * arrow. Sizes and the typeface are applied once when a row is inflated; text, colours and the
 * image are reapplied on every getView call because rows are recycled. Row colours alternate
 * between two pairs from the app configuration, and the image is loaded through
 * Utility.setImageUsingGlide with a shimmer container. The list given to the constructor is kept
 * by reference.
 */
package com.seltetix.create.app.v2.qr;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class QRListAdpater extends GenericBaseAdapter {

    ArrayList<QRItemDetail> qrList;

    public QRListAdpater(Context ctx, ArrayList<QRItemDetail> qrList) {
        super(ctx);
        this.qrList = qrList;
    }

    @Override
    public int getCount() {
        return qrList.size();
    }

    @Override
    public Object getItem(int position) {
        return qrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        final QRItemDetail obj = qrList.get(position);
        ViewHolder holder;

        if (v == null) {

            v = layoutInflater.inflate(R.layout.activity_qrlist_adpater, null);
            holder = new ViewHolder();

            holder.textView1 = (ListingTitleTextView) v.findViewById(R.id.textView1);
            holder.imageView1 = (ImageView) v.findViewById(R.id.imageView1);
            holder.imgArrow = (ImageView) v.findViewById(R.id.imageView2);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);

            // The cast needs imageView1's parent in the row layout to be a FrameLayout. With a
            // 1920 by 1080 device the image is (int)(0.08 * 1920) = 153 high and (int)(0.15 *
            // 1080) = 162 wide, with (int)(0.008 * 1920) = 15 pixel side margins.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.imageView1.getLayoutParams();
            lp.height = (int) (0.08f * deviceHeight);
            lp.rightMargin = (int) (0.008f * deviceHeight);
            lp.leftMargin = (int) (0.008f * deviceHeight);
            lp.width = (int) (0.15f * deviceWidth);
            holder.imageView1.setLayoutParams(lp);

            holder.textView1.setTypeface(TypefaceUtil.getTypeFace());
            // The size determineTextSize returns for this typeface and a height of 3.2 percent of
            // the device height is applied in pixel units.
            holder.textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.textView1.getTypeface(), (int) (0.032f * deviceHeight)));

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        // The title set further down replaces this text before the row is returned.
        holder.textView1.setText(Html.fromHtml(obj.getRewardDescription()));

        v.setMinimumHeight((int) (deviceHeight * 0.09f));

        // Even positions (0, 2, 4) take the configuration's odd-row colours and odd positions the
        // even-row ones, so counting rows from one, the first row is an odd row. Values are
        // trimmed before parsing; a value Color.parseColor cannot read makes it throw.
        if (position % 2 == 0) {
            v.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.textView1.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            v.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.textView1.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }

        holder.textView1.setText(Html.fromHtml(obj.getTitle()));

        // Called on every bind so a recycled row loads the promo image of its current item.
        Utility.setImageUsingGlide(context, obj.getPromoImage(), holder.shimmerFrameLayout, requestOptions, holder.imageView1);

        return v;
    }

    private class ViewHolder {
        ImageView imageView1, imgArrow;
        ListingTitleTextView textView1;
        ShimmerFrameLayout shimmerFrameLayout;
    }
}
