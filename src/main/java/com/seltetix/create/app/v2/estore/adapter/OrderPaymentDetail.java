/*
 * Renders an order's payment breakdown as a list of rows, each pairing a label with a currency
 * code and amount. getView inflates a row or reuses one through its ViewHolder tag, then switches
 * on the item's total type to pick the styling. A grand total gets bold text, a visible divider
 * and a green amount. Discounts get a "- " prefix; shipping, GST and handling fees get "+ "; any
 * other type gets no sign.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.estore.model.OrderPaymentDetails;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

/**
 * List adapter over the payment lines; getCount and getItem read straight from the list given to
 * the constructor, so row order is list order.
 */
public class OrderPaymentDetail extends GenericBaseAdapter {
    Context context;
    /**
     * Held by reference, so changes made by the caller show up on the next redraw of the list.
     */
    private ArrayList<OrderPaymentDetails> orderPaymentDetails;

    public OrderPaymentDetail(Context context, ArrayList<OrderPaymentDetails> orderPaymentDetails) {
        super(context);
        this.context = context;
        this.orderPaymentDetails = orderPaymentDetails;

    }

    @Override
    public int getCount() {
        // One row per payment line; an empty list shows no rows.
        return orderPaymentDetails.size();

    }

    @Override
    public Object getItem(int position) {
        return orderPaymentDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than staying tied to a
        // particular payment line.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated only when the list has no recycled view to offer; the holder is
        // stored as the tag so later binds can skip the findViewById lookups.
        if (convertView == null) {
            // Inflated without a parent, so the list view attaches the row itself after getView
            // returns.
            convertView = layoutInflater.inflate(R.layout.layout_payment_list_detail, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.view = convertView.findViewById(R.id.v_divider);
            holder.totalLabel = (TextView) convertView.findViewById(R.id.tv_total_label);
            holder.totalAmount = (TextView) convertView.findViewById(R.id.tv_total_value);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Matching is exact and case-sensitive, so "GrandTotal" falls to the default branch; a
        // null total type throws NullPointerException because switch on a String dereferences it.
        switch (orderPaymentDetails.get(position).getTotalType()) {
            // Only the grand total shows the divider above it and sets explicit colours: a black
            // label and a green amount, both bold.
            case "grandtotal":
                holder.view.setVisibility(View.VISIBLE);
                holder.totalAmount.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                holder.totalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                holder.totalLabel.setText(orderPaymentDetails.get(position).getLabel());
                holder.totalLabel.setTextColor(context.getResources().getColor(R.color.black));
                holder.totalAmount.setTextColor(context.getResources().getColor(R.color.estore_payment_grand_green));
                // The amount is the currency code, a space, then the total, e.g. code "USD" and
                // total 120.00 give "USD 120.00".
                holder.totalAmount.setText(orderPaymentDetails.get(position).getCurrencyCode() + " " + orderPaymentDetails.get(position).getTotal());
                break;

            case "discount":
                holder.totalAmount.setTypeface(TypefaceUtil.getTypeFace());
                holder.totalLabel.setTypeface(TypefaceUtil.getTypeFace());
                holder.view.setVisibility(View.GONE);
                holder.totalLabel.setText(orderPaymentDetails.get(position).getLabel());
                // A discount is shown as a deduction, e.g. "- USD 5.00".
                holder.totalAmount.setText("- " + orderPaymentDetails.get(position).getCurrencyCode() + " " + orderPaymentDetails.get(position).getTotal());
                break;

            case "shipping":
                holder.totalAmount.setTypeface(TypefaceUtil.getTypeFace());
                holder.totalLabel.setTypeface(TypefaceUtil.getTypeFace());
                holder.view.setVisibility(View.GONE);
                holder.totalLabel.setText(orderPaymentDetails.get(position).getLabel());
                // Shipping, GST and handling fee rows share this pattern, marked as additions,
                // e.g. "+ USD 7.50".
                holder.totalAmount.setText("+ " + orderPaymentDetails.get(position).getCurrencyCode() + " " + orderPaymentDetails.get(position).getTotal());
                break;

            case "gst":
                holder.totalAmount.setTypeface(TypefaceUtil.getTypeFace());
                holder.totalLabel.setTypeface(TypefaceUtil.getTypeFace());
                holder.view.setVisibility(View.GONE);
                holder.totalLabel.setText(orderPaymentDetails.get(position).getLabel());
                holder.totalAmount.setText("+ " + orderPaymentDetails.get(position).getCurrencyCode() + " " + orderPaymentDetails.get(position).getTotal());
                break;

            case "handlingfee":
                holder.totalAmount.setTypeface(TypefaceUtil.getTypeFace());
                holder.totalLabel.setTypeface(TypefaceUtil.getTypeFace());
                holder.view.setVisibility(View.GONE);
                holder.totalLabel.setText(orderPaymentDetails.get(position).getLabel());
                holder.totalAmount.setText("+ " + orderPaymentDetails.get(position).getCurrencyCode() + " " + orderPaymentDetails.get(position).getTotal());
                break;

            // Unrecognised types are plain rows with no sign before the currency code.
            default:
                holder.totalAmount.setTypeface(TypefaceUtil.getTypeFace());
                holder.totalLabel.setTypeface(TypefaceUtil.getTypeFace());
                holder.view.setVisibility(View.GONE);
                holder.totalLabel.setText(orderPaymentDetails.get(position).getLabel());
                holder.totalAmount.setText(orderPaymentDetails.get(position).getCurrencyCode() + " " + orderPaymentDetails.get(position).getTotal());
                break;
        }

        return convertView;
    }


    /**
     * Caches the row's views; view is the divider, which only grand-total rows show.
     */
    private class ViewHolder {
        TextView totalLabel, totalAmount;
        View view;
    }
}
