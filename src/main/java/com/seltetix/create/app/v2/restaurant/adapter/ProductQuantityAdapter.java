/*
 * Adapter that lists the size options of one product and lets the user change how many of each are
 * in the restaurant cart. The product is the entry at mPosition in listInfo, and its attribute
 * list supplies the rows. Each row shows the size name, its price and currency, and the quantity
 * stored in FoodOrderUtil's restaurantCartMap under the product id and size id. The plus and minus
 * buttons, by tap or by continuous long press, run handleQuantity, which applies the limits,
 * updates the cart and the fragment's checkout view, and then the "update_food_badge" broadcast is
 * sent.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.listener.ContinuousLongClickListener;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.List;

public class ProductQuantityAdapter extends GenericBaseAdapter {

    private final LayoutInflater layoutInflater;
    /**
     * Size options of the product at mPosition, taken once at construction; row count, getItem and
     * binding all index into it.
     */
    private List<ProductListInfo.Attribute> mAttribute;
    private List<ProductListInfo> listInfo;
    /**
     * Index of the product within listInfo; each cart call reads the id, name, food type and
     * limits from that entry.
     */
    private int mPosition;
    /**
     * Operation codes for handleQuantity: ADD raises the shown quantity by one, SUBTRACT lowers it
     * by one.
     */
    private final int ADD = 1;
    private final int SUBTRACT = 0;
    private final ProductListFragment productFragment;
    private Context mContext;
    private String mCategoryId;

    public ProductQuantityAdapter(int position, Context context, List<ProductListInfo> info, ProductListFragment home, String categoryId) {
        super(context);
        listInfo = info;
        // The product position must be valid in info, or get throws IndexOutOfBoundsException.
        mAttribute = info.get(position).getAttribute();
        mContext = context;
        mPosition = position;
        mCategoryId = categoryId;
        layoutInflater = LayoutInflater.from(context);
        this.productFragment = home;
    }

    @Override
    public int getCount() {
        return mAttribute.size();
    }

    @Override
    public ProductListInfo.Attribute getItem(int position) {
        return mAttribute.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.product_quantity_item, null);
            holder = new ViewHolder();
            holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            holder.btnPlus = (TextView) convertView.findViewById(R.id.btn_plus);
            holder.btnMinus = (TextView) convertView.findViewById(R.id.btn_minus);
            holder.etQty = (TextView) convertView.findViewById(R.id.et_qty);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.priceCurrency = (TextView) convertView.findViewById(R.id.currency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemName.setText(mAttribute.get(position).getSizeName());
        // Shows the cart quantity only when the product is in the cart and has this size there;
        // otherwise 0, so a size not yet chosen starts at zero.
        if (FoodOrderUtil.getInstance().restaurantCartMap.containsKey(listInfo.get(mPosition).getId()) && FoodOrderUtil.getInstance().restaurantCartMap.get(listInfo.get(mPosition).getId()).getAttributeById(mAttribute.get(position).getSizeId()) != null) {
            holder.etQty.setText(String.valueOf(FoodOrderUtil.getInstance().restaurantCartMap.get(listInfo.get(mPosition).getId()).getAttributeById(mAttribute.get(position).getSizeId()).getQuantity()));
        } else {
            holder.etQty.setText("0");
        }

        // Prices go through Utility.round for most currencies; for IDR the price is parsed and
        // truncated, so "15000.75" shows as 15000.
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            holder.price.setText(Utility.round(mAttribute.get(position).getSizePrice()));
        } else {
            holder.price.setText(String.valueOf((int) Double.parseDouble(mAttribute.get(position).getSizePrice())));
        }
        holder.priceCurrency.setText(globalSingleton.getAppConfigModel().getCurrency());
        holder.itemName.setTypeface(TypefaceUtil.getTypeFace());
        holder.price.setTypeface(TypefaceUtil.getTypeFace());
        holder.priceCurrency.setTypeface(TypefaceUtil.getTypeFace());
        holder.etQty.setTypeface(TypefaceUtil.getTypeFace());

        // Listeners are replaced on every bind so they capture this row's position and holder;
        // after handleQuantity the "update_food_badge" broadcast goes out with no extras.
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleQuantity(holder.etQty, SUBTRACT, position);
                BroadcastUtils.send(context, "update_food_badge",null);
            }
        });
        // The long-press paths run the same quantity step and broadcast as a tap.
        new ContinuousLongClickListener(holder.btnMinus, null, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleQuantity(holder.etQty, SUBTRACT, position);
                BroadcastUtils.send(context, "update_food_badge",null);
                return false;
            }
        });
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleQuantity(holder.etQty, ADD, position);
                BroadcastUtils.send(context, "update_food_badge",null);
            }
        });

        new ContinuousLongClickListener(holder.btnPlus, null, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleQuantity(holder.etQty, ADD, position);
                BroadcastUtils.send(context, "update_food_badge",null);
                return false;
            }
        });
        return convertView;
    }

    /**
     * The displayed text is the working quantity: it is parsed, changed by one and written back,
     * so it must hold a whole number. The attribute's quantity is set to the value read before the
     * change. Both maxOrder and availableQuantity must also parse as integers.
     */
    private void handleQuantity(TextView etQty, int type, int position) {
        String value = etQty.getText().toString();
        Integer i = Integer.parseInt(value);
        (listInfo.get(mPosition).getAttribute().get(position)).setQuantity(i);
        switch (type) {
            case ADD:
                // A maxOrder above zero is a per-product limit; zero or negative means no limit,
                // and then the available quantity is not checked either.
                int itemLimit = Integer.parseInt(listInfo.get(mPosition).getMaxOrder());
                if (itemLimit > 0) {
                    // Example with maxOrder 3 and available 5: shown 2 becomes 3 and the cart is
                    // updated, while shown 3 gets the order limit toast. With available 2 and
                    // shown 2, the cannot-add toast names the available quantity 2.
                    if (i < Integer.parseInt(listInfo.get(mPosition).getAvailableQuantity())) {
                        if (i < itemLimit) {
                            etQty.setText(String.valueOf((i + 1)));
                            // The last argument is 1 on both ADD paths and 0 in the SUBTRACT
                            // branch; the selected attribute is passed via getItem.
                            FoodOrderUtil.getInstance().setRestaurantCart(context,
                                    listInfo.get(mPosition).getId(), mCategoryId,
                                    listInfo.get(mPosition).getItemName(),
                                    listInfo.get(mPosition).getFoodType(),
                                    listInfo.get(mPosition).getMaxOrder(),
                                    listInfo.get(mPosition).getAvailableQuantity(),
                                    getItem(position), 1);
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.one_time_orderlimit),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.cannot_add_more) + listInfo.get(mPosition).getAvailableQuantity() + mContext.getString(R.string.items),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etQty.setText(String.valueOf((i + 1)));
                    FoodOrderUtil.getInstance().setRestaurantCart(context,
                            listInfo.get(mPosition).getId(), mCategoryId,
                            listInfo.get(mPosition).getItemName(),
                            listInfo.get(mPosition).getFoodType(),
                            listInfo.get(mPosition).getMaxOrder(),
                            listInfo.get(mPosition).getAvailableQuantity(),
                            getItem(position), 1);
                }
                break;
            case SUBTRACT:
                // At zero nothing changes, so the quantity never goes negative, yet the checkout
                // view is still refreshed and the broadcast still sent.
                if (i > 0) {
                    etQty.setText(String.valueOf((i - 1)));
                    FoodOrderUtil.getInstance().setRestaurantCart(context,
                            listInfo.get(mPosition).getId(), mCategoryId,
                            listInfo.get(mPosition).getItemName(),
                            listInfo.get(mPosition).getFoodType(),
                            listInfo.get(mPosition).getMaxOrder(),
                            listInfo.get(mPosition).getAvailableQuantity(),
                            getItem(position), 0);
                }
                break;
        }
        // Called after every press, including ones that changed nothing.
        productFragment.setCheckoutView();
    }

    public static class ViewHolder {
        TextView itemName;
        TextView btnPlus;
        TextView btnMinus;
        TextView etQty;
        TextView price;
        TextView priceCurrency;
    }
}
