/*
 * Supplies the list rows for fan wall comments. getView inflates a row, or reuses a recycled one,
 * and keeps its child views in a ViewHolder stored as the row's tag. It then stripes the row by
 * position using colors from the app configuration and binds the CommentDetailModel at that
 * position. The list passed to the constructor backs getCount, getItem and getView, so a position
 * indexes straight into it.
 */
package com.seltetix.create.app.v2.fanwall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

public class CommentsAdapter extends GenericBaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so edits to it show when the list next redraws.
     * It must not be null, because getCount calls size on it.
     */
    ArrayList<CommentDetailModel> itemDetailsArrayList;

    public CommentsAdapter(Context context, ArrayList<CommentDetailModel> itemDetailsArrayList) {
        super(context);
        this.itemDetailsArrayList = itemDetailsArrayList;
    }

    @Override
    public int getCount() {
        return itemDetailsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemDetailsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a freshly inflated row does the view lookups and image sizing. A recycled row
        // reuses its stored ViewHolder, so those steps run once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.comment_row_layout, null);
            holder = new ViewHolder();

            holder.description = convertView.findViewById(R.id.description);
            holder.date = convertView.findViewById(R.id.date);
            holder.nameTextView = convertView.findViewById(R.id.name_text_view);
            holder.commentUserImage = convertView.findViewById(R.id.comment_user_image);
            holder.shimmerFrameLayout = convertView.findViewById(R.id.shimmer_view_container);

            // The cast needs the image's parent in comment_row_layout to be a FrameLayout. Width
            // and height both take 12% of the device height, so on a 1920 px tall screen the
            // picture is a 230 px square.
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) holder.commentUserImage.getLayoutParams();
            layoutParams1.height = (int) (deviceHeight * 0.12f);
            layoutParams1.width = (int) (deviceHeight * 0.12f);

            holder.commentUserImage.setLayoutParams(layoutParams1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Positions 0, 2, 4 and so on (the first, third and fifth rows) get the odd-row
            // colors, and the rest get the even-row ones. The colors are set on every call because
            // a recycled row still carries the colors of the row it last showed.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.description.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                holder.nameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                holder.date.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.description.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                holder.nameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                holder.date.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.date.setText(itemDetailsArrayList.get(position).getDate());
        holder.description.setText(itemDetailsArrayList.get(position).getMessage());
        holder.nameTextView.setText(context.getResources().getString(R.string.by) + " " + itemDetailsArrayList.get(position).getName());
        Utility.setImageUsingGlide(context, itemDetailsArrayList.get(position).getImageLink(), holder.shimmerFrameLayout, requestOptions, holder.commentUserImage);
        return convertView;
    }

    public static class ViewHolder {
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView commentUserImage;
        ListingTitleTextView description;
        DescriptionTextView date, nameTextView;
    }
}
