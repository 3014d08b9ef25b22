/*
 * Lists the products of one order, each with an image, a name, a quantity, a line total and a
 * status. The status, status date and currency code passed to the constructor are shared by every
 * row. The line total is unit price times quantity, in integer arithmetic when the app currency is
 * "IDR" and in float, rounded by Utility.round, otherwise. A status of "confirm" shows the
 * confirmed string, and other statuses go through Utility.getOrderStatus with underscores turned
 * into spaces.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WordsCapitalizer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends GenericBaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    List<EstoreOrderHistoryModel.Product> products = new ArrayList<>();
    /**
     * These are the order-level status, the status date and the currency label shown before each
     * price.
     */
    String status, addonDate, currencyCode;
    Context context;

    public OrderItemAdapter(Context context, List<EstoreOrderHistoryModel.Product> products, String status, String addonDate, String currency) {
        super(context);
        this.context = context;
        this.products = products;
        this.status = status;
        this.addonDate = addonDate;
        this.currencyCode = currency;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The holder is only stored in the tag. The views are looked up and their typefaces set on
        // every bind, recycled or not.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.layout_order_detail_item, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.productImage = (ImageView) view.findViewById(R.id.iv_productImage);
        holder.productName = (TextView) view.findViewById(R.id.tv_productname);
        holder.productQty = (TextView) view.findViewById(R.id.tv_qty_val);
        holder.productStatus = (TextView) view.findViewById(R.id.tv_product_status);
        holder.productStatusDate = (TextView) view.findViewById(R.id.tv_product_status_on_date);
        holder.productPrice = (TextView) view.findViewById(R.id.tv_product_price);
        holder.shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);

        TextView qtyTitle = (TextView) view.findViewById(R.id.tv_Qty_title);
        qtyTitle.setTypeface(TypefaceUtil.getTypeFace());
        holder.productStatus.setTypeface(TypefaceUtil.getTypeFace());
        holder.productName.setTypeface(TypefaceUtil.getTypeFace());
        holder.productQty.setTypeface(TypefaceUtil.getTypeFace());
        holder.productStatusDate.setTypeface(TypefaceUtil.getTypeFace());
        holder.productPrice.setTypeface(TypefaceUtil.getTypeFace());


        // Lowercases the name and capitalises its first character, so "OAK TABLE" becomes "Oak
        // table". An empty name throws StringIndexOutOfBoundsException.
        StringBuilder str = new StringBuilder(products.get(i).getProductName().toLowerCase());
        str.setCharAt(0, Character.toUpperCase(str.charAt(0)));
        String productName = str.toString();

        Utility.setImageUsingGlide(context, products.get(i).getProductImage(), holder.shimmerFrameLayout, requestOptions, holder.productImage);
        holder.productName.setText(productName);
        holder.productQty.setText(products.get(i).getQuantity());
        // The choice of arithmetic uses the app-wide currency, while the label uses currencyCode.
        // Example for IDR: "15000" × "2" shows 30000. Otherwise "12.5" × "3" gives 37.5 before
        // rounding. In the IDR branch, Integer.parseInt throws on a value such as "15000.00".
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            float productPrice = Float.parseFloat(products.get(i).getProductPrice());
            float qty = Float.parseFloat(products.get(i).getQuantity());
            float totalPrice = productPrice * qty;
            holder.productPrice.setText(currencyCode + " " + Utility.round(String.valueOf(totalPrice)));
        } else {
            int productPrice = Integer.parseInt(products.get(i).getProductPrice());
            int qty = Integer.parseInt(products.get(i).getQuantity());
            int totalPrice = productPrice * qty;
            holder.productPrice.setText(currencyCode + " " + totalPrice);
        }
        // "confirm" is compared after underscores become spaces. Other statuses are mapped through
        // Utility.getOrderStatus.
        String labelStatus = status.replace("_", " ");
        String statusToAdd = labelStatus.equalsIgnoreCase("confirm") ? context.getString(R.string.confirmed) : Utility.getOrderStatus(status, context).replace("_", " ");
        holder.productStatus.setText(WordsCapitalizer.capitalizeEveryWord(statusToAdd));
        // The date row shows only for a non-empty addonDate. Because + binds tighter than ?:,
        // "processing" shows the processed string alone and "confirm" the confirmed string alone,
        // while any other status gets " on " and the formatted date. On a ParseException the stack
        // trace is printed and the text is not changed.
        if (addonDate != null && !addonDate.equalsIgnoreCase("")) {
            holder.productStatusDate.setVisibility(View.VISIBLE);
            try {
                holder.productStatusDate.setText(WordsCapitalizer.capitalizeEveryWord(status.replace("_", " ").equalsIgnoreCase("processing") ? context.getResources().getString(R.string.processed) :
                        labelStatus.equalsIgnoreCase("confirm") ? context.getResources().getString(R.string.confirmed) : (Utility.getOrderStatus(status, context).replace("_", " "))
                                + " " + context.getString(R.string.on) + " " + Utility.getFormattedDate(addonDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.productStatusDate.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        ImageView productImage;
        TextView productName;
        TextView productPrice;
        TextView productQty;
        TextView productStatus, productStatusDate;
        private ShimmerFrameLayout shimmerFrameLayout;
    }
}
