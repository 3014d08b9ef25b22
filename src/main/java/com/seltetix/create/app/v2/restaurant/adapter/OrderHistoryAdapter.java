/*
 * Adapter that shows a FoodOrderHistoryModel as order rows: order number, creation date, a total
 * price line headed by the currency code, and a colored status badge. Each row reads its order
 * from mOrderHistory.getInfo() at the given position, casting the entry to
 * FoodOrderHistoryModel.Info. The status text is first set to the raw status code and then
 * replaced by a localized label and background for the four known codes.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;

public class OrderHistoryAdapter extends GenericBaseAdapter {

    /**
     * Count and items come straight from this model's info list, so that list must stay non-null
     * while the adapter is in use.
     */
    private final FoodOrderHistoryModel mOrderHistory;

    public OrderHistoryAdapter(Context context, FoodOrderHistoryModel historyModel)
    {
        super(context);
        this.mOrderHistory = historyModel;
    }

    @Override
    public int getCount() {
        return mOrderHistory.getInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderHistory.getInfo().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_food_order_history_items, null);
            holder = new ViewHolder();

            holder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
            holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
            holder.total = (TextView) convertView.findViewById(R.id.total);
            holder.status = (TextView) convertView.findViewById(R.id.order_status);
            holder.totalTitle = (TextView) convertView.findViewById(R.id.total_title);
            holder.orderDateTitle = (TextView) convertView.findViewById(R.id.order_date_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Label text, then " :", the currency code and a space; with code USD it ends in " :USD "
        // before the amount shown in the total view.
        holder.totalTitle.setText(context.getString(R.string.total_price) +" :"+  ((FoodOrderHistoryModel.Info) mOrderHistory.getInfo().get(position)).getCurrencyCode() +" ");
        holder.orderId.setText(((FoodOrderHistoryModel.Info) mOrderHistory.getInfo().get(position)).getOrderNumber());

        holder.totalTitle.setTypeface(TypefaceUtil.getTypeFace());
        holder.orderDate.setTypeface(TypefaceUtil.getTypeFace());
        holder.status.setTypeface(TypefaceUtil.getTypeFace());
        holder.orderDateTitle.setTypeface(TypefaceUtil.getTypeFace());

        try {
            // If the created-at date cannot be parsed, the error is only printed and the date view
            // keeps any text from the row it showed last.
            holder.orderDate.setText(Utility.getDateTimeFormat(((FoodOrderHistoryModel.Info) mOrderHistory.getInfo().get(position)).getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.status.setText(((FoodOrderHistoryModel.Info) mOrderHistory.getInfo().get(position)).getBookingStatus());
        holder.total.setText(Utility.round(((FoodOrderHistoryModel.Info) mOrderHistory.getInfo().get(position)).getTotalPrice()));

        // Codes map as "0" pending gray, "1" confirmed yellow, "2" cancelled red and "3" completed
        // green. Any other code keeps the raw text set above and whatever background the view
        // already had. A null status makes the string switch throw NullPointerException.
        switch (((FoodOrderHistoryModel.Info) mOrderHistory.getInfo().get(position)).getBookingStatus()) {
            case "3":
                holder.status.setText(R.string.status_completed);
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.background_status_green));
                break;
            case "0":
                holder.status.setText(R.string.status_pending);
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.background_status_gray));
                break;
            case "2":
                holder.status.setText(R.string.status_cancelled);
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.background_status_red));
                break;
            case "1":
                holder.status.setText(R.string.status_confimed);
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.backgroud_status_yellow));
                break;
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView orderDate;
        TextView orderId;
        TextView total;
        TextView status;
        TextView totalTitle;
        TextView orderDateTitle;
    }
}
