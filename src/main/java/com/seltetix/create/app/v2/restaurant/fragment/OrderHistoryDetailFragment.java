/*
 * Shows the details of one past food order. newInstance packs the order into the arguments, and
 * onCreateView reads it back. It then looks up the views and fills the header: date, status,
 * totals and currency labels. Next it appends one inflated row per ordered item, and finally rows
 * for taxes, delivery and discount. initViews must run before the three generate methods, because
 * they write into the fields it sets. The item and charge rows are appended to containers taken
 * from the freshly inflated layout.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;

public class OrderHistoryDetailFragment extends BaseFragment {

    private TextView orderDate;
    private TextView orderStatus;
    private TextView subTotal;
    private TextView grandTotal;
    private LinearLayout orderLayout;
    private LinearLayout chargesLayout;
    private TextView totalTitleTableTv;
    private TextView subTotalTitleTv;
    private TextView grandTotalTitleTv;
    // Order shown, kept in the arguments
    private FoodOrderHistoryModel.Info mInfo;

    /**
     * Stores the order under the key "order", the same key onCreateView reads. Keeping it in the
     * arguments lets the order survive when the system recreates the fragment.
     */
    public static BaseFragment newInstance(FoodOrderHistoryModel.Info info) {
        OrderHistoryDetailFragment fragment = new OrderHistoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order_detail, container, false);
        // Requires the fragment to be created through newInstance; otherwise getArguments()
        // returns null here.
        mInfo = (FoodOrderHistoryModel.Info) getArguments().getSerializable("order");
        setBackground(view, com.gc.materialdesign.R.id.content);
        ModuleBaseActivity.setFoodOrderHistoryVisibility(null);
        // The cast requires the host activity to be a FoodCategoryActivity; any other host throws
        // ClassCastException.
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        initViews(view);
        generateRootLayout();
        generateOrderItems();
        generateChargesItems();
        return view;
    }

    private void generateRootLayout() {
        try {
            // If the creation date fails to parse, the stack trace is printed and the date view
            // keeps its layout text, while the rest of the screen still fills in.
            orderDate.setText(Utility.getDateTimeFormat(mInfo.getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Booking status: 0 pending, 1 confirmed, 2 cancelled, 3 completed
        switch (mInfo.getBookingStatus()) {
            case "0":
                orderStatus.setText(R.string.status_pending);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_gray));
                break;
            case "1":
                orderStatus.setText(R.string.status_confimed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.backgroud_status_yellow));
                break;
            case "2":
                orderStatus.setText(R.string.status_cancelled);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_red));
                break;
            case "3":
                orderStatus.setText(R.string.status_completed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_green));
                break;
        }
        subTotal.setText(Utility.round(mInfo.getSubTotal()));
        grandTotal.setText(Utility.round(mInfo.getTotalPrice()));
        // The table header puts the currency code in parentheses, for example the total text
        // followed by "(USD)", while the two summary labels below separate it with a space.
        totalTitleTableTv.setText(getString(R.string.total) + "(" + mInfo.getCurrencyCode() + ")");
        subTotalTitleTv.setText(getString(R.string.total) + " " + mInfo.getCurrencyCode());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + " " + mInfo.getCurrencyCode());
    }

    private void generateChargesItems() {
        // Adds one row per tax, titled as name, " @ ", percent and "%". For example, a tax named
        // "VAT" with percent "5" reads "VAT @ 5%", beside its rounded total.
        for(int i=0; i<mInfo.getTaxes().size(); i++) {
            View chargeView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView textView = chargeView.findViewById(R.id.tax_title);
            TextView subTotal = chargeView.findViewById(R.id.sub_total);
            textView.setText(mInfo.getTaxes().get(i).getTaxName() + " @ " + mInfo.getTaxes().get(i).getTaxPercent() + "%");
            subTotal.setText(Utility.round(mInfo.getTaxes().get(i).getTaxTotal()));
            chargesLayout.addView(chargeView);
        }
        // Delivery and discount rows appear only when the parsed amount is above zero. Zero or
        // negative amounts add no row, and a non-numeric string makes parseFloat throw.
        if(Float.parseFloat(mInfo.getDeliveryCharges()) > 0) {
            View chargeView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView textView = chargeView.findViewById(R.id.tax_title);
            TextView subTotal = chargeView.findViewById(R.id.sub_total);
            textView.setText("Delivery Chargres");
            subTotal.setText(Utility.round(mInfo.getDeliveryCharges()));
            chargesLayout.addView(chargeView);
        }
        if(Float.parseFloat(mInfo.getDiscount()) > 0) {
            View chargeView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView textView = chargeView.findViewById(R.id.tax_title);
            TextView subTotal = chargeView.findViewById(R.id.sub_total);
            textView.setText(getResources().getString(R.string.discount));
            subTotal.setText(Utility.round(mInfo.getDiscount()));
            chargesLayout.addView(chargeView);
        }
    }

    private void generateOrderItems() {
        // Each row's price is the quantity times the unit size price. The size price is first
        // passed through Utility.round and parsed back, so the product uses the rounded unit
        // price. For example, quantity "2" and a unit price rounding to "3.50" gives 7.0 before
        // the final round.
        for(int i=0; i<mInfo.getOrders().size(); i++) {
            View orderLayoutItemView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_order_hisotry_item, null);
            TextView itemTitle = orderLayoutItemView.findViewById(R.id.item);
            TextView itemQty = orderLayoutItemView.findViewById(R.id.qty);
            TextView itemPrice = orderLayoutItemView.findViewById(R.id.total);
            float itemSinglePrice = 0f;
            itemTitle.setText(mInfo.getOrders().get(i).getItemName());
            itemQty.setText(mInfo.getOrders().get(i).getQuantity());
            try {
                float sizePrice = Float.parseFloat(Utility.round(mInfo.getOrders().get(i).getSizePrice()));
                itemSinglePrice = Float.parseFloat(mInfo.getOrders().get(i).getQuantity()) * sizePrice;
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemPrice.setText(Utility.round(String.valueOf(itemSinglePrice)));
            orderLayout.addView(orderLayoutItemView);
        }
    }

    private void initViews(View view) {
        orderDate = view.findViewById(R.id.order_date);
        orderStatus = view.findViewById(R.id.order_status);
        // This lookup runs before any charge rows are added, so it finds the summary view rather
        // than the same-id views inside the charge rows inflated later.
        subTotal = view.findViewById(R.id.sub_total);
        grandTotal = view.findViewById(R.id.grand_total);
        totalTitleTableTv = view.findViewById(R.id.total_title);
        subTotalTitleTv = view.findViewById(R.id.sub_total_title);
        grandTotalTitleTv = view.findViewById(R.id.grand_total_title);
        orderLayout = view.findViewById(R.id.history_item_container);
        chargesLayout = view.findViewById(R.id.history_charges_container);
    }

    @Override
    public String getTitle() {
        // getResources needs the fragment to be attached to a context when the title is requested.
        return getResources().getString(R.string.order_history);
    }
}
