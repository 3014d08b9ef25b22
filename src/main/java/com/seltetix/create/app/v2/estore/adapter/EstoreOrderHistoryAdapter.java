/*
 * Backs an ExpandableListView of past orders: each order in mOrderHistory is a group header, and
 * up to three of its products are child rows. Group and child views keep their widgets in holders
 * stored in the view tag, and every bind resets fonts and texts from the order. Drawing a header
 * also expands that group, and its button opens EstoreOrderHistoryDetailFragment for the order
 * through the hosting EstoreOrderHistoryActivity. Product rows show the order's status and date,
 * formatted through Utility and WordsCapitalizer.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.estore.EstoreOrderHistoryActivity;
import com.seltetix.create.app.v2.estore.fragment.EstoreOrderHistoryDetailFragment;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WordsCapitalizer;

import java.text.ParseException;
import java.util.ArrayList;

public class EstoreOrderHistoryAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<EstoreOrderHistoryModel.Product> mChild = new ArrayList<>();
    private final ArrayList<EstoreOrderHistoryModel.Info> mOrderHistory;
    private Context context;
    /**
     * Kept so getGroupView can expand each group as it draws the header.
     */
    private ExpandableListView expandableListView;

    public EstoreOrderHistoryAdapter(Context context, ArrayList<EstoreOrderHistoryModel.Info> orderHistory,
                                     ExpandableListView expandableListView) {
        this.context = context;
        mOrderHistory = orderHistory;
        inflater = LayoutInflater.from(context);
        this.expandableListView = expandableListView;
    }


    @Override
    public int getGroupCount() {
        return mOrderHistory.size();
    }

    /**
     * Caps children at three per order: an order with five products shows three rows, one with two
     * shows two.
     */
    @Override
    public int getChildrenCount(int i) {
        return mOrderHistory.get(i).getProducts().size() <= 3 ? mOrderHistory
                .get(i).getProducts().size() : 3;
    }

    @Override
    public Object getGroup(int i) {
        return mOrderHistory.get(i);
    }

    @Override
    public Object getChild(int i, int j) {
        return mOrderHistory.get(i).getProducts().get(j);
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public static class ViewHolder {
        TextView orderId;
        TextView orderDate;
        TextView orderTitle;
        TextView orderDatetitle;
        TextView manage;
        RelativeLayout rlOrderHistoryMainView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Expanding on every header draw keeps each order open, so its product rows show without a
        // tap.
        expandableListView.expandGroup(groupPosition);
        if (convertView == null) {


            convertView = inflater.inflate(R.layout.layout_order_history_items,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.rlOrderHistoryMainView = convertView.findViewById(R.id.rl_mainview);
            viewHolder.orderDate = convertView
                    .findViewById(R.id.order_date);
            viewHolder.orderId = convertView
                    .findViewById(R.id.order_id);
            viewHolder.orderDatetitle = convertView
                    .findViewById(R.id.order_date_title);
            viewHolder.orderTitle = convertView
                    .findViewById(R.id.order_id_title);
            viewHolder.manage = convertView
                    .findViewById(R.id.tv_manage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Only the first header sits flush at the top and every later one gets a 15-pixel top
        // margin; it is set on each bind because a recycled header carries its previous margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.rlOrderHistoryMainView.getLayoutParams();
        if (groupPosition == 0) {
            marginLayoutParams.setMargins(0, 0, 0, 0);
            viewHolder.rlOrderHistoryMainView.setLayoutParams(marginLayoutParams);
        } else {
            marginLayoutParams.setMargins(0, 15, 0, 0);
            viewHolder.rlOrderHistoryMainView.setLayoutParams(marginLayoutParams);
        }

        viewHolder.orderTitle.setTypeface(TypefaceUtil.getTypeFace());
        viewHolder.orderDatetitle.setTypeface(TypefaceUtil.getTypeFace());
        viewHolder.orderId.setTypeface(TypefaceUtil.getTypeFace());
        viewHolder.orderDate.setTypeface(TypefaceUtil.getTypeFace());
        viewHolder.manage.setTypeface(TypefaceUtil.getTypeFace());

        viewHolder.orderId.setText("#" + mOrderHistory.get(groupPosition).getOrderId());
        // Orders still processing or pending get the manage label and any other status the
        // view-PDF label; both open the same detail fragment below.
        if (mOrderHistory.get(groupPosition).getStatus().equalsIgnoreCase("processing") || mOrderHistory.get(groupPosition).getStatus().equalsIgnoreCase("pending")) {
            viewHolder.manage.setText(context.getString(R.string.manage));
        } else {
            viewHolder.manage.setText(context.getString(R.string.view_pdf));
        }


        // If the creation date fails to parse, the stack trace is printed and the date text keeps
        // its previous value.
        try {
            viewHolder.orderDate.setText(Utility.getDateTimesFormat(mOrderHistory.get(groupPosition).getCreationDate()));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        // The listener is replaced on each bind so it captures this groupPosition; the cast
        // requires the adapter's context to be an EstoreOrderHistoryActivity.
        viewHolder.manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EstoreOrderHistoryActivity) context).addFragment(R.id.fragment_container, EstoreOrderHistoryDetailFragment.newInstance(mOrderHistory.get(groupPosition)));
            }
        });
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_product_list, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.productName = convertView.findViewById(R.id.tv_productname);
            childViewHolder.shimmerFrameLayout = convertView.findViewById(R.id.shimmer_view_container);
            childViewHolder.productStatusWithDate = convertView.findViewById(R.id.tv_product_status_on_date);
            childViewHolder.imageView = convertView.findViewById(R.id.iv_productImage);
            childViewHolder.produtStatus = convertView.findViewById(R.id.tv_product_status);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }


        childViewHolder.productName.setTypeface(TypefaceUtil.getTypeFace());
        childViewHolder.productStatusWithDate.setTypeface(TypefaceUtil.getTypeFace());
        childViewHolder.produtStatus.setTypeface(TypefaceUtil.getTypeFace());

        // Lowercases the name and then uppercases its first character, so "OAK TABLE" becomes "Oak
        // table".
        StringBuilder builder = new StringBuilder(mOrderHistory.get(groupPosition).getProducts().get(childPosition).getProductName().toLowerCase());
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        String productName = builder.toString();


        // The status-with-date line shows only when the order has a non-empty addedOn value, and
        // it uses the order's status, not the product's.
        if (mOrderHistory.get(groupPosition).getAddedOn() != null && !mOrderHistory.get(groupPosition).getAddedOn().equalsIgnoreCase("")) {
            childViewHolder.productStatusWithDate.setVisibility(View.VISIBLE);

            try {
                // Underscores become spaces before comparing: "processing" maps to the processed
                // string, "confirm" to the confirmed string, and anything else goes through
                // Utility.getOrderStatus; the result is word-capitalized and followed by the on
                // string and the formatted addedOn date.
                childViewHolder.productStatusWithDate.setText(WordsCapitalizer.capitalizeEveryWord(mOrderHistory.get(groupPosition).getStatus().replace("_", " ").equalsIgnoreCase("processing") ?
                        context.getString(R.string.processed) : mOrderHistory.get(groupPosition).getStatus().replace("_", " ").equalsIgnoreCase("confirm") ?
                        context.getString(R.string.confirmed) : Utility.getOrderStatus(mOrderHistory.get(groupPosition).getStatus(), context).replace("_", " ")) + " " + context.getString(R.string.on) + " " + Utility.getDateTimesFormat(mOrderHistory.get(groupPosition).getAddedOn()));
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

        } else {
            childViewHolder.productStatusWithDate.setVisibility(View.GONE);
        }

        // Utility.setImageUsingGlide gets the shimmer container along with the image view and full
        // disk caching.
        Utility.setImageUsingGlide(context, mOrderHistory.get(groupPosition).getProducts().get(childPosition).getProductImage()
                , childViewHolder.shimmerFrameLayout, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                , childViewHolder.imageView);
        childViewHolder.productName.setText(productName);
        // Same mapping as the dated line except that "processing" is not turned into the processed
        // string; it goes through Utility.getOrderStatus like any other status.
        childViewHolder.produtStatus.setText(WordsCapitalizer.capitalizeEveryWord(mOrderHistory.get(groupPosition).getStatus().replace("_", " ").equalsIgnoreCase("confirm") ? context.getString(R.string.confirmed) :
               Utility.getOrderStatus(mOrderHistory.get(groupPosition).getStatus(),context).replace("_", " ")));

        return convertView;
    }


    /**
     * Child rows report as not selectable, so tapping a product row does not select it.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    public static class ChildViewHolder {
        ImageView imageView;
        TextView productName;
        TextView produtStatus;
        TextView productStatusWithDate;
        ShimmerFrameLayout shimmerFrameLayout;
    }


}
