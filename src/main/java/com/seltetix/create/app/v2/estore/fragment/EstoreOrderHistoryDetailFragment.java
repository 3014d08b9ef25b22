/*
 * Shows the detail screen for one past e-store order: header values, addresses, payment method, an
 * optional invoice image, one row per product, a payment breakdown list, a status timeline and a
 * cancel action. newInstance stores the order in the fragment arguments, and onCreateView reads it
 * back into mInfo before anything else runs. onCreateView then calls checkInvoiceImage and
 * initViews; initViews builds the payment rows and the timeline models and calls
 * generateOrderItems. The timeline dates are written into orderStatusModels by initViews and
 * setDateForOlderEntries. A cancel click sends the typed reason to the server and reports the
 * outcome in a dialog.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.adapter.OrderPaymentDetail;
import com.seltetix.create.app.v2.estore.adapter.OrderStatusHistory;
import com.seltetix.create.app.v2.estore.model.EstoreCancelOrderServerResponseModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.estore.model.HistoryOrderItemStatus;
import com.seltetix.create.app.v2.estore.model.OrderPaymentDetails;
import com.seltetix.create.app.v2.estore.model.OrderStatusModel;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WordsCapitalizer;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.text.ParseException;
import java.util.ArrayList;

public class EstoreOrderHistoryDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Order being shown; read from the arguments in onCreateView and used by every other method.
     */
    private EstoreOrderHistoryModel.Info mInfo;
    /**
     * Timeline entries, kept index-aligned with the local statusKeys list in initViews so one
     * index finds both a key and its model.
     */
    private ArrayList<OrderStatusModel> orderStatusModels;
    /**
     * Container for the product rows; it must be assigned in initViews before generateOrderItems
     * adds rows to it.
     */
    private LinearLayout orderLayout;
    /**
     * Placeholder passed to each Glide image load; it is assigned in initViews.
     */
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Stores the order under the "order" key as a Serializable; onCreateView reads it back with
     * the same key.
     */
    public static BaseFragment newInstance(EstoreOrderHistoryModel.Info info) {
        EstoreOrderHistoryDetailFragment fragment = new EstoreOrderHistoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_estore_order_history_detail, container, false);
        // Must run before any other step, because every later method reads mInfo.
        mInfo = (EstoreOrderHistoryModel.Info) getArguments().getSerializable("order");
        // Ad service "1" shows an AdMob banner and "3" an InMobi banner; any other value shows
        // neither.
        if (globalSingleton.getAdService().equals("1"))
            Utility.showAdmobBannerAdInFragment(globalSingleton, view, getActivity());
        else
        if (globalSingleton.getAdService().equals("3"))
            Utility.showInMobiBannerAdInFragment(globalSingleton, view, getActivity());

        Utility.showHideStartAdBanner(globalSingleton,view);

        // Styling for background
        setBackground(view, com.gc.materialdesign.R.id.content);
        setProgressDialog();
        checkInvoiceImage(view);
        try {
            // initViews declares ParseException; if a date fails to parse, the steps after that
            // point in initViews are skipped and the partly filled view is still returned.
            initViews(view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Check and show hide invoice layout
     * visible only if PaymentMethod == bank_transfer & invoice image not null and not empty
     */
    private void checkInvoiceImage(View view) {
        // The invoice section is shown only for bank_transfer orders that carry a non-null,
        // non-empty invoice image; every other case hides it.
        LinearLayout lyr_invoice = (LinearLayout) view.findViewById(R.id.lyr_invoice);
        ImageView iv_invoice = (ImageView) view.findViewById(R.id.invoice_img);
        if (mInfo.getPaymentMethod().equalsIgnoreCase("bank_transfer") && mInfo.getInvoiceImage() != null && !mInfo.getInvoiceImage().isEmpty()) {
            lyr_invoice.setVisibility(View.VISIBLE);
            Utility.setImageUsingGlide(getContext(),mInfo.getInvoiceImage(),shimmerFrameLayout,requestOptions,iv_invoice);

            iv_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the full-screen gallery with a one-image list that is handed
                    // over through a static setter, starting at position 0.
                    Intent gallery = new Intent(getActivity(), ShowGalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<ZoomImageModel> imageList = new ArrayList<>();
                    ZoomImageModel imageModel = new ZoomImageModel();
                    imageModel.setImage(mInfo.getInvoiceImage());
                    imageList.add(imageModel);
                    ShowGalleryImageActivity.setImageList(imageList);
                    bundle.putSerializable("position", 0);
                    gallery.putExtras(bundle);
                    startNewActivity(gallery,iv_invoice);
                }
            });
        } else {
            lyr_invoice.setVisibility(View.GONE);
        }
    }

    /**
     * Sums quantity times unit price over all products and returns the total as a string; for
     * example, quantities "2" and "1" at prices "10.5" and "4" give "25.0".
     */
    private String getSubtotal() {
        double subTotal = 0;
        for (EstoreOrderHistoryModel.Product item : mInfo.getProducts()) {
            try {
                int qty = Integer.parseInt(item.getQuantity());
                double price = Utility.parseDecimal(item.getProductPrice());
                subTotal = subTotal + (qty * price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(subTotal);
    }

    private void generateOrderItems() {
        // Inflates one row per product and appends it to orderLayout in list order.
        for (int i = 0; i < mInfo.getProducts().size(); i++) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.layout_order_detail_item, null);
            ImageView iv_productImage = v.findViewById(R.id.iv_productImage);
            TextView tv_productname = v.findViewById(R.id.tv_productname);
            TextView tv_qty = v.findViewById(R.id.tv_qty_val);
            TextView tv_product_status = v.findViewById(R.id.tv_product_status);
            TextView tv_product_status_on_date = v.findViewById(R.id.tv_product_status_on_date);
            TextView tv_price = v.findViewById(R.id.tv_product_price);
            View divider = v.findViewById(R.id.v_divider_item_detail);
            TextView tv_Qty_val = v.findViewById(R.id.tv_Qty_title);
            tv_Qty_val.setTypeface(TypefaceUtil.getTypeFace());
            tv_product_status.setTypeface(TypefaceUtil.getTypeFace());

            tv_productname.setTypeface(TypefaceUtil.getTypeFace());
            tv_qty.setTypeface(TypefaceUtil.getTypeFace());
            tv_product_status_on_date.setTypeface(TypefaceUtil.getTypeFace());
            tv_price.setTypeface(TypefaceUtil.getTypeFace());
            // Hides the divider on the last row only, so no line trails below the final product.
            if ((i + 1) == mInfo.getProducts().size()) {
                divider.setVisibility(View.GONE);
            }

            // Lower-cases the whole name and then upper-cases only its first letter, so "OAK
            // TABLE" becomes "Oak table"; setCharAt(0) needs a name of at least one character.
            StringBuilder sb = new StringBuilder(mInfo.getProducts().get(i).getProductName().toLowerCase()); // create string builder
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0))); // change char at pos 0 to Uppercase
            String str = sb.toString(); // convert sb to string
            Utility.setImageUsingGlide(getContext(), mInfo.getProducts().get(i).getProductImage(), shimmerFrameLayout, requestOptions, iv_productImage);

            tv_productname.setText(str);
            tv_qty.setText(mInfo.getProducts().get(i).getQuantity());
            // For non-IDR currencies the line total is a float product passed to Utility.round;
            // for IDR it is rounded to a whole number, so price "12500" times quantity "3" shows
            // 37500.
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                tv_price.setText(mInfo.getCurrencyCode() + " " + Utility.round(String.valueOf( Float.parseFloat(mInfo.getProducts().get(i).getProductPrice())*Float.parseFloat(mInfo.getProducts().get(i).getQuantity()))));
            else
                tv_price.setText(mInfo.getCurrencyCode() + " " + Math.round(Double.parseDouble(mInfo.getProducts().get(i).getProductPrice()) * (Integer.parseInt(mInfo.getProducts().get(i).getQuantity()))));

            // The status label comes from the order, not the product, so every row shows the same
            // text; "confirm" uses the confirmed string and other values go through
            // Utility.getOrderStatus with underscores turned into spaces.
            String productStatus =WordsCapitalizer.capitalizeEveryWord(mInfo.getStatus().replace("_", " ").equalsIgnoreCase("confirm")
                    ? getString(R.string.confirmed)
                    : Utility.getOrderStatus(mInfo.getStatus(), getActivity()).replace("_", " "));
            tv_product_status.setText(productStatus);

            // The status-on-date line appears only when the order has an added-on date.
            if (mInfo.getAddedOn() != null && !mInfo.getAddedOn().equalsIgnoreCase("")){
                tv_product_status_on_date.setVisibility(View.VISIBLE);
                try {
                    // The ternaries nest, so "processing" shows only the processed string and
                    // "confirm" only the confirmed string; other statuses get the label, the word
                    // for "on" and the formatted date.
                    tv_product_status_on_date.setText(WordsCapitalizer.capitalizeEveryWord(mInfo.getStatus().replace("_", " ").equalsIgnoreCase("processing")
                            ? getString(R.string.processed)
                                    : mInfo.getStatus().replace("_", " ").equalsIgnoreCase("confirm")
                                    ? getString(R.string.confirmed)
                                    : Utility.getOrderStatus(mInfo.getStatus(), getActivity()).replace("_", " ") +
                                            " " + getString(R.string.on) +
                            " " + Utility.getFormattedDate(mInfo.getAddedOn())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                tv_product_status_on_date.setVisibility(View.GONE);
            }

            orderLayout.addView(v);
        }
    }

    /**
     * initialize views
     */
    private void initViews(View v) throws ParseException {
        TextView tv_order_id = v.findViewById(R.id.tv_order_id);
        tv_order_id.setTypeface(TypefaceUtil.getTypeFace());
        shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);

        TextView tv_order_status_title = v.findViewById(R.id.tv_order_status_title);
        tv_order_status_title.setTypeface(TypefaceUtil.getTypeFace());

        TextView tv_shipping_address_title = v.findViewById(R.id.tv_shipping_address_title);
        tv_shipping_address_title.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_billing_address_title = v.findViewById(R.id.tv_billing_address_title);
        tv_billing_address_title.setTypeface(TypefaceUtil.getTypeFace());

        TextView tv_billing_address_val = v.findViewById(R.id.tv_billing_address_val);
        tv_billing_address_val.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_shipping_address_val = v.findViewById(R.id.tv_shipping_address_val);
        tv_shipping_address_val.setTypeface(TypefaceUtil.getTypeFace());

        TextView tv_item_details = v.findViewById(R.id.tv_item_details);
        tv_item_details.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_payment_details = v.findViewById(R.id.tv_payment_details);
        tv_payment_details.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_payment_receipt = v.findViewById(R.id.tv_payment_receipt);
        tv_payment_receipt.setTypeface(TypefaceUtil.getTypeFace());

        TextView order_title = v.findViewById(R.id.order_title);
        order_title.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_order_date_title = v.findViewById(R.id.tv_order_date_title);
        tv_order_date_title.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_order_item_pricetitle = v.findViewById(R.id.tv_order_item_pricetitle);
        tv_order_item_pricetitle.setTypeface(TypefaceUtil.getTypeFace());

        TextView tv_order_id_val = v.findViewById(R.id.tv_order_id_val);
        tv_order_id_val.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_order_date = v.findViewById(R.id.tv_order_date);
        tv_order_date.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_order_item_price = v.findViewById(R.id.tv_order_item_price_count);
        tv_order_item_price.setTypeface(TypefaceUtil.getTypeFace());

        TextView tv_payment_tr_id_title = v.findViewById(R.id.tv_payment_tr_id_title);
        tv_payment_tr_id_title.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_payment_method_title = v.findViewById(R.id.tv_payment_method_title);
        tv_payment_method_title.setTypeface(TypefaceUtil.getTypeFace());

        TextView tv_payment_method_val = v.findViewById(R.id.tv_payment_method_val);
        tv_payment_method_val.setTypeface(TypefaceUtil.getTypeFace());
        TextView tv_payment_tr_val = v.findViewById(R.id.tv_payment_tr_val);
        tv_payment_tr_val.setTypeface(TypefaceUtil.getTypeFace());

        // Assigned here so that generateOrderItems, called near the end of this method, has a
        // container to fill.
        orderLayout = v.findViewById(R.id.ll_item_view);

        // Cancelling is offered only while the status is pending, processing or confirm; any other
        // status hides the button.
        if(mInfo.getStatus().equalsIgnoreCase("pending") ||mInfo.getStatus().equalsIgnoreCase("processing") || mInfo.getStatus().equalsIgnoreCase("confirm")){
            TextView tv_cancel_order = v.findViewById(R.id.tv_cancel_order);
            tv_cancel_order.setTypeface(TypefaceUtil.getTypeFace());
            tv_cancel_order.setOnClickListener(this);
        }else{
            TextView tv_cancel_order = v.findViewById(R.id.tv_cancel_order);
            tv_cancel_order.setVisibility(View.GONE);
        }

        // Each address is shown as "address , city , country code"; the country part is left empty
        // when the code is null or blank, and the field keeps its layout text when the detail is
        // null.
        tv_order_id_val.setText("#" + mInfo.getOrderId());
        if (mInfo.getShippingDetail() != null) {
            String shipcountry = "";
            if (mInfo.getShippingDetail().getCountryCode() != null && !mInfo.getShippingDetail().getCountryCode().equalsIgnoreCase("")) {
                shipcountry = shipcountry + mInfo.getShippingDetail().getCountryCode();
            }
            tv_shipping_address_val.setText(mInfo.getShippingDetail().getAddress() + " , " + mInfo.getShippingDetail().getCity() + " , " + shipcountry);
        }
        if (mInfo.getBillingDetail() != null) {
            String billcountry = "";
            if (mInfo.getBillingDetail().getCountryCode() != null && !mInfo.getBillingDetail().getCountryCode().equalsIgnoreCase("")) {
                billcountry = billcountry + mInfo.getBillingDetail().getCountryCode();
            }
            tv_billing_address_val.setText(mInfo.getBillingDetail().getAddress() + " , " + mInfo.getBillingDetail().getCity() + " , " + billcountry);
        }
        String paymentMethod;

        // "cod" is shown exactly as stored; any other method name has every word capitalized.
        if (mInfo.getPaymentMethod().equalsIgnoreCase("cod")){
            paymentMethod = mInfo.getPaymentMethod();
        }else{
            paymentMethod = WordsCapitalizer.capitalizeEveryWord(mInfo.getPaymentMethod());
        }
        tv_payment_method_val.setText(paymentMethod);
        tv_payment_tr_val.setText(mInfo.getTransactionId());
        try {
            tv_order_date.setText(Utility.getDateTimesFormat(mInfo.getCreationDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Paid amount summary, for example currency code, rounded amount, then "(3 item)" using
        // the lower-cased item string and the product count.
        tv_order_item_price.setText(mInfo.getCurrencyCode() + " " + Utility.round(mInfo.getPaidAmount()) + " (" + mInfo.getTotalProducts() + " " + getString(R.string.item).toLowerCase() + ")");

        ArrayList<OrderPaymentDetails> paymentDetails = new ArrayList<>();
        // Subtotal is always the first payment row and is recomputed from the products, not read
        // from the order.
        paymentDetails.add(new OrderPaymentDetails("subtotal", Utility.round(getSubtotal()), getString(R.string.sub_total).replace(":", ""), mInfo.getCurrencyCode()));
        // Shipping, handling fee, GST and discount each get a row only when their parsed value is
        // above zero; the handling fee and GST are checked for emptiness first.
        if(Float.parseFloat(mInfo.getShippingCost())>0)
            paymentDetails.add(new OrderPaymentDetails("shipping", Utility.round(mInfo.getShippingCost()), getString(R.string.shopping_cart_shipping_charges_estore), mInfo.getCurrencyCode()));
        if(!mInfo.getHandlingFee().equalsIgnoreCase("") && Float.parseFloat(mInfo.getHandlingFee())>0)
            paymentDetails.add(new OrderPaymentDetails("handlingfee", Utility.round(mInfo.getHandlingFee()), getString( R.string.estore_handling_fee_payment), mInfo.getCurrencyCode()));
        if(!TextUtils.isEmpty(mInfo.getGST()) && Float.parseFloat(mInfo.getGST()) > 0)
            paymentDetails.add(new OrderPaymentDetails("gst", Utility.round(mInfo.getGST()), getString(R.string.gst).replace(":", ""), mInfo.getCurrencyCode()));

        if(Float.parseFloat(mInfo.getDiscount())>0)
            paymentDetails.add(new OrderPaymentDetails("discount", Utility.round(mInfo.getDiscount()), getString(R.string.discount), mInfo.getCurrencyCode()));



        // Timeline keys: four common steps, then either "failed", "cancelled", or
        // "payment_received" and "completed", depending on the final status.
        ArrayList<String> statusKeys = new ArrayList<String>();
        statusKeys.add("pending");
        statusKeys.add("confirm");
        statusKeys.add("processing");
        statusKeys.add("shipped");
        if(mInfo.getStatus().equalsIgnoreCase("failed")){
            statusKeys.add("failed");
        }else if(mInfo.getStatus().equalsIgnoreCase("cancelled")){
            statusKeys.add("cancelled");
        }else{
            statusKeys.add("payment_received");
            statusKeys.add("completed");
        }

        // Built in the same branches and order as statusKeys, so both lists have five entries for
        // failed or cancelled orders and six otherwise; each date starts empty.
        orderStatusModels = new ArrayList<>();
        orderStatusModels.add(new OrderStatusModel("pending", getString(R.string.order_pending), ""));
        orderStatusModels.add(new OrderStatusModel("confirm", getString(R.string.order_confirm), ""));
        orderStatusModels.add(new OrderStatusModel("processing", getString(R.string.order_processing), ""));
        orderStatusModels.add(new OrderStatusModel("shipped", getString(R.string.order_shippied), ""));
        if(mInfo.getStatus().equalsIgnoreCase("failed")) {
            orderStatusModels.add(new OrderStatusModel("failed", getString(R.string.order_failed), ""));
        }else if(mInfo.getStatus().equalsIgnoreCase("cancelled")){
            orderStatusModels.add(new OrderStatusModel("cancelled",getString(R.string.order_cancelled), ""));
        }else{
            orderStatusModels.add(new OrderStatusModel("payment_received", getString(R.string.order_payment_received), ""));
            orderStatusModels.add(new OrderStatusModel("completed", getString(R.string.order_completed), ""));
        }

        // Loop from the history and match from the status keys. assign date from history to particular order status model.
        boolean isAddedonPresent = (mInfo.getAddedOn() != null && !mInfo.getAddedOn().equalsIgnoreCase("")) ? true : false;
        // With an added-on date, timeline dates come from the history; without one, every step
        // gets the creation date.
        if (isAddedonPresent){
            if (mInfo.getHistory() != null && mInfo.getHistory().size() > 0) {
                // When the current status index plus one equals the history length, the history is
                // taken to be one entry per step in key order and copied by position; for example,
                // "shipped" has index 3, so a history of 4 entries dates pending through shipped.
                if ((statusKeys.indexOf(mInfo.getStatus()) + 1) == mInfo.getHistory().size()) {
                    for (int i = 0; i < mInfo.getHistory().size(); i++) {
                        orderStatusModels.get(i).setOrderStatusDate(Utility.getDatesTimesFormat(mInfo.getHistory().get(i).getAddedOn()));
                    }
                } else {
                    // Otherwise each history entry is placed by its own status key, and a later
                    // entry for the same key overwrites an earlier one.
                    for (HistoryOrderItemStatus item : mInfo.getHistory()) {
                        switch (item.getStatus()) {
                            // The four named cases match statusKeys exactly, so their index is
                            // always found; they then back-fill earlier empty steps.
                            case "pending":
                                orderStatusModels.get(statusKeys.indexOf(item.getStatus())).setOrderStatusDate(Utility.getDatesTimesFormat(item.getAddedOn()));
                                setDateForOlderEntries(statusKeys.indexOf(item.getStatus()), Utility.getDatesTimesFormat(item.getAddedOn()));
                                break;
                            case "confirm":
                                orderStatusModels.get(statusKeys.indexOf(item.getStatus())).setOrderStatusDate(Utility.getDatesTimesFormat(item.getAddedOn()));
                                setDateForOlderEntries(statusKeys.indexOf(item.getStatus()), Utility.getDatesTimesFormat(item.getAddedOn()));
                                break;
                            case "processing":
                                orderStatusModels.get(statusKeys.indexOf(item.getStatus())).setOrderStatusDate(Utility.getDatesTimesFormat(item.getAddedOn()));
                                setDateForOlderEntries(statusKeys.indexOf(item.getStatus()), Utility.getDatesTimesFormat(item.getAddedOn()));
                                break;
                            case "shipped":
                                orderStatusModels.get(statusKeys.indexOf(item.getStatus())).setOrderStatusDate(Utility.getDatesTimesFormat(item.getAddedOn()));
                                setDateForOlderEntries(statusKeys.indexOf(item.getStatus()), Utility.getDatesTimesFormat(item.getAddedOn()));
                                break;
                            default:
                                // Other statuses are lower-cased before lookup, and a status that
                                // is not in this order's key list is ignored.
                                int statusIndex = statusKeys.indexOf(item.getStatus().toLowerCase());
                                if (statusIndex >= 0) {
                                    orderStatusModels.get(statusIndex).setOrderStatusDate(Utility.getDatesTimesFormat(item.getAddedOn()));
                                    setDateForOlderEntries(statusIndex, Utility.getDatesTimesFormat(item.getAddedOn()));
                                }
                                break;
                        }//switch close

                    }
                }
            }
        }else {
            // At process pending date will be displayed. So creation date of order will be passed to all the status
            for (int i = 0; i<orderStatusModels.size();i++){
                // The creation date is given to every step, so the timeline shows one date
                // throughout.
                orderStatusModels.get(i).setOrderStatusDate(Utility.getDatesTimesFormat(mInfo.getCreationDate()));
            }
        }
        // Grand total is appended last so it is the bottom row, and the paid amount is passed
        // without rounding.
        paymentDetails.add(new OrderPaymentDetails("grandtotal", mInfo.getPaidAmount(), getString(R.string.grand_total).replace(":", ""), mInfo.getCurrencyCode()));
        OrderPaymentDetail adapter = new OrderPaymentDetail(getActivity(), paymentDetails);
        ListView lv_payment_cell = v.findViewById(R.id.lv_payment_cell);
        lv_payment_cell.setAdapter(adapter);
        // Must come after orderLayout is assigned above.
        generateOrderItems();

        // The adapter receives the index of the current status, which is -1 when the status is not
        // one of the keys.
        OrderStatusHistory statusAdapter = new OrderStatusHistory(getActivity(), statusKeys.indexOf(mInfo.getStatus()), mInfo.getCreationDate(), orderStatusModels);
        ListView lv_order_status_tracking = v.findViewById(R.id.lv_order_status_tracking);
        lv_order_status_tracking.setAdapter(statusAdapter);
        // Both lists are sized only after their adapters are set, because the height is measured
        // from the adapter rows.
        setListViewHeightBasedOnChildren(lv_payment_cell);
        setListViewHeightBasedOnChildren(lv_order_status_tracking);
    }

    /**
     * Fills each empty step before index: step 0 gets the order creation date and the others get
     * the given date. For example, a lone "shipped" entry at index 3 dated D gives pending the
     * creation date and gives confirm and processing D.
     */
    private void setDateForOlderEntries(int index, String orderStatusDate){
        for (int i = 0; i < index; i++){
            // Only empty slots are filled, so dates already set by earlier history entries are
            // kept.
            if (orderStatusModels.get(i).getOrderStatusDate().equalsIgnoreCase("")){
                if (i==0){
                    try {
                        orderStatusModels.get(i).setOrderStatusDate(Utility.getDatesTimesFormat(mInfo.getCreationDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    orderStatusModels.get(i).setOrderStatusDate(orderStatusDate);
                }

            }
        }
    }
    /**
     * Method for Setting the Height of the ListView dynamically
     * to the total measured height of its items.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // With no adapter there is nothing to measure, and the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built and measured with no size limit, and the heights are summed so the
            // list can be as tall as all its rows; the height of the dividers is not added.
            view = listAdapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A fixed height lets a ListView placed inside a scrolling layout show every row instead
        // of scrolling on its own.
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Get title.
     */
    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_detail);
    }

    /**
     * Handle click listener for cancel order
     */
    @Override
    public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_cancel_order:
                    // Asks for confirmation with a text field; the entered text is passed to the
                    // cancel request as the message.
                    DialogUtils.getConfirmationDialogWithEditext(getActivity(),
                        getResources().getString(R.string.order_cancel_alert),new DialogUtils.successCallback(){

                            @Override
                            public void onClick(String message) {
                                // Sends the cancel request for this order id, using the shared
                                // progressBar1 from the base fragment.
                                ApiClient.ModuleManagement.cancelEstoreOrder(getActivity(), progressBar1, mInfo.getOrderId(), message, new ApiInterface.OnComplete() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        // The progress bar is hidden on success and on error
                                        // alike.
                                        progressBar1.setProgressVisibility(View.INVISIBLE);
                                        if (object != null && object instanceof EstoreCancelOrderServerResponseModel) {
                                            // Status "1" means the order was cancelled; pressing
                                            // OK on the success dialog goes back from this screen.
                                            if(((EstoreCancelOrderServerResponseModel)object).getStatus().equalsIgnoreCase("1")){
                                            DialogUtils.getConfirmationDialogWithCallback(getActivity(),"",getString(R.string.order_cancel_sccess),
                                                    new DialogUtils.okCallback() {
                                                        @Override
                                                        public void click() {
                                                            getActivity().onBackPressed();
                                                        }
                                                    });
                                            }else{
                                                // Any other status shows a generic error dialog
                                                // whose OK button does nothing, so the user stays on
                                                // this screen.
                                                DialogUtils.getConfirmationDialogWithCallback(getActivity(),"",getString(R.string.some_error_occurred),
                                                        new DialogUtils.okCallback() {
                                                            @Override
                                                            public void click() {

                                                            }
                                                        });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(RestError restError) {
                                        progressBar1.setProgressVisibility(View.INVISIBLE);
                                        // Shows an error dialog that does not close the activity.
                                        ApiClient.showErrorDialogWithoutFinish(getActivity());
                                    }
                                });
                            }
                        });

                    break;
            }
    }
}
