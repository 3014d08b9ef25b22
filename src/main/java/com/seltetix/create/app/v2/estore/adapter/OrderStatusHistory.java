/*
 * Draws an order's status history as a vertical timeline of steps. The index passed to the
 * constructor marks the last step reached: rows up to and including it show a check icon in green,
 * or a cross in the cancelled colour when the step code is "cancelled", along with that step's
 * date. Later rows are drawn in grey with no date. The connecting line under each row is coloured,
 * except under the last row, where it is drawn white.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.estore.model.OrderStatusModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

public class OrderStatusHistory extends GenericBaseAdapter {
    Context context;
    ArrayList<OrderStatusModel> orderStatus;
    /**
     * Position of the last reached step; every row at or before it counts as reached.
     */
    int indexOfitem;

    public OrderStatusHistory(Context context, int indexofItem, String statuslabel, ArrayList<OrderStatusModel> orderStatus) {
        super(context);
        this.context = context;
        this.orderStatus = orderStatus;
        this.indexOfitem = indexofItem;
    }

    @Override
    public int getCount() {
        return orderStatus.size();

    }

    @Override
    public Object getItem(int position) {
        return orderStatus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is supplied; the holder is kept in the
        // view's tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_order_status_history, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The child views are looked up again on each bind, so the holder's fields always match
        // the view being returned.
        holder.status = (TextView) convertView.findViewById(R.id.tvstatus_title);
        holder.selector = (TextView) convertView.findViewById(R.id.tv_selector_view);
        holder.trackDate = (TextView) convertView.findViewById(R.id.tv_track_date);
        holder.view = convertView.findViewById(R.id.tv_lineView);

        holder.status.setTypeface(TypefaceUtil.getTypeFace());
        // The selector shows an icon glyph, so it uses the Font Awesome face rather than the
        // normal text face.
        holder.selector.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        holder.trackDate.setTypeface(TypefaceUtil.getTypeFace());

        holder.status.setText(orderStatus.get(position).getOrderStatusLabel());

        // With indexOfitem 2 and five steps, rows 0–2 are drawn as reached and rows 3–4 as
        // pending; an index of -1 leaves every row pending.
        if (position <= indexOfitem) {
            // The code is compared case-insensitively, so "Cancelled" or "CANCELLED" also gets the
            // cross; a null code would throw.
            if (orderStatus.get(position).getOrderStatusCode().equalsIgnoreCase("cancelled")) {
                holder.selector.setText(R.string.cross_fontawesome);
                holder.selector.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                holder.status.setTextColor(context.getResources().getColor(R.color.estore_order_cancelled));
                holder.selector.setTextColor(context.getResources().getColor(R.color.estore_order_cancelled));
            } else {
                holder.selector.setText(R.string.check_cross);
                holder.selector.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                holder.status.setTextColor(context.getResources().getColor(R.color.estore_payment_grand_green));
                holder.selector.setTextColor(context.getResources().getColor(R.color.estore_payment_grand_green));
            }
            holder.trackDate.setText(orderStatus.get(position).getOrderStatusDate());
            holder.status.setText(orderStatus.get(position).getOrderStatusLabel());

        } else {
            // Pending steps only change colour and clear the date; the selector text is not set in
            // this branch.
            holder.status.setTextColor(context.getResources().getColor(R.color.contact_text_color));
            holder.selector.setTextColor(context.getResources().getColor(R.color.light_gray_selector));
            holder.trackDate.setText("");
            holder.status.setText(orderStatus.get(position).getOrderStatusLabel());

        }

        // The last row's line is painted white, so the timeline ends at the final step instead of
        // running past it.
        if((position+1) == orderStatus.size()){
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.colorOrderStatusLine));
        }


        return convertView;
    }


    private class ViewHolder {
        TextView status,trackDate,selector;
        View view;
    }
}
