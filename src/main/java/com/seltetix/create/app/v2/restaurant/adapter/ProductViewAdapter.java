/*
 * Binds a restaurant product list to rows showing each item's food type icon, name, description,
 * price, currency and a quantity counter. Each row either shows inline plus and minus buttons (one
 * size) or a select button (several sizes) that opens a dialog listing the sizes through
 * ProductQuantityAdapter. Plus and minus presses go through handleQuantity, which checks the
 * item's limits, writes the change into the FoodOrderUtil singleton's cart, and asks the fragment
 * to refresh its checkout view. The quantity shown in a row is read back from that cart map on
 * every bind, so the cart rather than the row view holds the count.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.listener.ContinuousLongClickListener;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Each list position maps to an entry of mProductListModel.getInfo(), read again on every call, so
 * the adapter shows whatever that list holds when the views are next bound.
 */
public class ProductViewAdapter extends GenericBaseAdapter {
    private final ProductListModel mProductListModel;
    private final Context mContext;
    private final LayoutInflater layoutInflater;
    private final ProductListFragment productFragment;
    private final String categoryId;
    /**
     * ADD and SUBTRACT are both the switch cases in handleQuantity and the direction flag passed
     * to FoodOrderUtil.setRestaurantCart.
     */
    private final int ADD = 1;
    private final int SUBTRACT = 0;
    /**
     * One timestamp shared by all rows, so a select tap on any row blocks select taps on every row
     * for the next second.
     */
    private long mLastClickTimeListViewItem = 0;

    public ProductViewAdapter(Context context, ProductListFragment productFragment, ProductListModel productListModel, String categoryId) {
        super(context);
        this.mContext = context;
        this.mProductListModel = productListModel;
        layoutInflater = LayoutInflater.from(mContext);
        this.productFragment = productFragment;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        return mProductListModel.getInfo().size();
    }

    @Override
    public Object getItem(int itemId) {
        return mProductListModel.getInfo().get(itemId);
    }

    @Override
    public long getItemId(int itemId) {
        // The id is simply the position, so ids change if the info list is reordered.
        return itemId;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled: the views are found once per inflated row and kept in a ViewHolder
        // stored as the view's tag. Every field below must therefore be reset on each bind, or a
        // recycled row keeps the previous item's values.
        if (convertview == null) {
            convertview = layoutInflater.inflate(R.layout.food_product_list_item, null);
            holder = new ViewHolder();
            holder.foodCategoryImage = convertview.findViewById(R.id.veg_non_veg);
            holder.itemSize = convertview.findViewById(R.id.item_size);
            holder.itemName = convertview.findViewById(R.id.item_name);
            holder.description = convertview.findViewById(R.id.description);

            holder.btnPlus = convertview.findViewById(R.id.btn_plus);
            holder.btnMinus = convertview.findViewById(R.id.btn_minus);
            holder.etQty = convertview.findViewById(R.id.et_qty);
            holder.price = convertview.findViewById(R.id.price);
            holder.currency = convertview.findViewById(R.id.currency);

            holder.btnSelect = convertview.findViewById(R.id.select_btn);
            holder.container = convertview.findViewById(com.google.android.material.R.id.container);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Any food type other than "veg" (case ignored) gets the non-veg icon.
        if (mProductListModel.getInfo().get(position).getFoodType().equalsIgnoreCase("veg")) {
            holder.foodCategoryImage.setImageResource(R.drawable.veg);
        } else {
            holder.foodCategoryImage.setImageResource(R.drawable.non_veg);
        }

        // More than one size shows the select button and hides the inline counter; exactly one
        // size shows the counter with that size's name in brackets, for example "(Large)".
        if (mProductListModel.getInfo().get(position).getAttribute().size() > 1) {
            holder.btnSelect.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
        } else if (mProductListModel.getInfo().get(position).getAttribute().size() == 1) {
            holder.btnSelect.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
            holder.itemSize.setText("(" + mProductListModel.getInfo().get(position).getAttribute().get(0).getSizeName() + ")");
        }
        holder.itemName.setText(mProductListModel.getInfo().get(position).getItemName());
        holder.description.setText(mProductListModel.getInfo().get(position).getDescription());
        holder.itemName.setTypeface(TypefaceUtil.getTypeFace());
        holder.itemSize.setTypeface(TypefaceUtil.getTypeFace());
        holder.description.setTypeface(TypefaceUtil.getTypeFace());

        holder.price.setTypeface(TypefaceUtil.getTypeFace());
        holder.currency.setTypeface(TypefaceUtil.getTypeFace());
        // Show each size's price in turn, stopping at the default one
        for (int z = 0; z < mProductListModel.getInfo().get(position).getAttribute().size(); z++) {
            // Example: with sizes S (not default), M (default) and L, the loop writes S's price,
            // then M's, and breaks, so M's price shows. If no size is default, the last size's
            // price stays.
            if (mProductListModel.getInfo().get(position).getAttribute().get(z).getDefaultPrice().equalsIgnoreCase("1")) {
                // For any currency other than IDR the price goes through Utility.round.
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    holder.price.setText(Utility.round(mProductListModel.getInfo().get(position).getAttribute().get(z).getSizePrice()));
                }else {
                    holder.price.setText(mProductListModel.getInfo().get(position).getAttribute().get(z).getSizePrice());
                }
                break;
            } else {
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    holder.price.setText(Utility.round(mProductListModel.getInfo().get(position).getAttribute().get(z).getSizePrice()));
                }else {
                    // A non-default IDR price is parsed and cut to a whole number, so "15000.75"
                    // shows as "15000".
                    holder.price.setText(String.valueOf((int) Double.parseDouble(mProductListModel.getInfo().get(position).getAttribute().get(z).getSizePrice())));
                }
            }

        }

        // The reset is needed because recycled rows would otherwise show another item's count. The
        // cart is keyed by item id, and only the first size's quantity is shown here.
        holder.etQty.setText("0");
        if (FoodOrderUtil.getInstance().restaurantCartMap.containsKey(mProductListModel.getInfo().get(position).getId())) {
            if (FoodOrderUtil.getInstance().restaurantCartMap.get(mProductListModel.getInfo().get(position).getId()).getAttributeById(mProductListModel.getInfo().get(position).getAttribute().get(0).getSizeId()) != null) {
                FoodLocalCartModel cart = FoodOrderUtil.getInstance().restaurantCartMap.get(mProductListModel.getInfo().get(position).getId());
                holder.etQty.setText(String.valueOf(cart.getAttributeById(mProductListModel.getInfo().get(position).getAttribute().get(0).getSizeId()).getQuantity()));
            }
        }

        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps less than 1000 ms after the last accepted one are ignored, so a double tap
                // does not open two dialogs.
                if (SystemClock.elapsedRealtime() - mLastClickTimeListViewItem < 1000) {
                    return;
                }
                mLastClickTimeListViewItem = SystemClock.elapsedRealtime();

                showDialog(position);
            }
        });


        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position and the adapter's category are captured, and the count is
                // taken from the row's own quantity view.
                handleQuantity(holder.etQty, SUBTRACT, position, categoryId);
                // The badge broadcast goes out after every press, whether or not handleQuantity
                // changed the count.
                BroadcastUtils.send(context, "update_food_badge", null);
            }
        });

        // A long press on minus runs the same path as a tap, through the
        // ContinuousLongClickListener attached to the button.
        ContinuousLongClickListener listenerMinus = new ContinuousLongClickListener(holder.btnMinus, null, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleQuantity(holder.etQty, SUBTRACT, position, categoryId);
                BroadcastUtils.send(context, "update_food_badge", null);
                return false;
            }
        });

        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the limit checks in handleQuantity before anything is added to the
                // cart.
                handleQuantity(holder.etQty, ADD, position, categoryId);
                BroadcastUtils.send(context, "update_food_badge" , null);
            }
        });

        // A long press on plus does the same as a tap, through the ContinuousLongClickListener
        // attached to the button.
        ContinuousLongClickListener listenerPlus = new ContinuousLongClickListener(holder.btnPlus, null, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleQuantity(holder.etQty, ADD, position, categoryId);
                BroadcastUtils.send(context, "update_food_badge" , null);
                return false;
            }
        });

        holder.btnSelect.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));

        // The select button's rounded outline uses the configured navigation bar colour as a 2 px
        // stroke with a 10 px corner radius.
        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.estore_blue_backgraound);

        shape.setStroke(2, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        shape.setCornerRadius(10);
        holder.btnSelect.setBackground(shape);

        // The text size is worked out from the button's typeface against a target of 3% of device
        // height, for example 57 px on a 1920 px tall screen, then applied in raw pixels.
        holder.btnSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
                .determineTextSize(holder.btnSelect.getTypeface(),
                        (int) (HomeSelectorActivity.deviceHeight * 0.03f)));

        // This runs after the header colour set above, so the configured button text colour is
        // what shows.
        holder.btnSelect.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        holder.currency.setText(globalSingleton.getAppConfigModel().getCurrency());

        return convertview;
    }
    
    /**
     * Builds a title-less dialog listing every size of the item at position, whose rows are driven
     * by ProductQuantityAdapter with the same fragment and category, so changes made there reach
     * the same cart.
     */
    private void showDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_restaurant_qty);

        ListView productList = dialog.findViewById(R.id.qty_list);
        Button venueCancelButton = dialog.findViewById(R.id.btn_done);
        ((ModuleBaseActivity) context).setButtonColor(venueCancelButton);
        venueCancelButton.setTypeface(TypefaceUtil.getTypeFace());


        venueCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The adapter gets the whole info list plus the position, not just the one item.
        ProductQuantityAdapter productViewAdapter = new ProductQuantityAdapter(position, context, mProductListModel.getInfo(), productFragment, categoryId);
        productList.setAdapter(productViewAdapter);
        RelativeLayout.LayoutParams nativeParams = (RelativeLayout.LayoutParams) productList.getLayoutParams();
        // Margins are 2% and 1% of device width, for example 21 px and 10 px on a 1080 px wide
        // screen.
        nativeParams.leftMargin = (int) (HomeSelectorActivity.deviceWidth * 0.02f);
        nativeParams.rightMargin = (int) (HomeSelectorActivity.deviceWidth * 0.01f);
        // The first row is built and measured unconstrained to get one row's height, and every row
        // is assumed to be that tall.
        View item = productViewAdapter.getView(0, null, productList);
        item.measure(0, 0);
        // The list height is rows times row height, capped at four rows. For example, six sizes at
        // 120 px give 480 px instead of 720 px, and the rest scroll.
        nativeParams.height = productViewAdapter.getCount() * item.getMeasuredHeight();

        if (productViewAdapter.getCount() > 4) {
            nativeParams.height = 4 * item.getMeasuredHeight();
        }
        productList.setLayoutParams(nativeParams);
        dialog.show();
    }

    /**
     * Method to update the product quantity.
     *
     * @param editText quantity text field
     * @param quantity increment(1) or decrement button(0)
     */
    private void handleQuantity(TextView editText, int quantity, int position, String categoryId) {
        // Acts only on the item's first size. An item with no sizes is ignored, and the checkout
        // view is not refreshed.
        if (mProductListModel.getInfo().get(position).getAttribute().size() > 0) {

            // The displayed text is the current count, so the quantity view must always hold a
            // plain integer.
            int count = Integer.parseInt(editText.getText().toString());
            // The size stores the count as it was before this press, not the new value.
            mProductListModel.getInfo().get(position).getAttribute().get(0).setQuantity(count);

            switch (quantity) {
                case SUBTRACT:
                    // At zero nothing happens, so the count never goes negative.
                    if (count > 0) {

                        count = count - 1;
                        editText.setText(String.valueOf(count));

                        FoodOrderUtil.getInstance().setRestaurantCart(context,
                                mProductListModel.getInfo().get(position).getId(),
                                categoryId,
                                mProductListModel.getInfo().get(position).getItemName(),
                                mProductListModel.getInfo().get(position).getFoodType(),
                                mProductListModel.getInfo().get(position).getMaxOrder(),
                                mProductListModel.getInfo().get(position).getAvailableQuantity(),
                                mProductListModel.getInfo().get(position).getAttribute().get(0),
                                SUBTRACT);
                    }
                    break;

                case ADD:
                    // A maxOrder above zero turns on two limits, checked in order: available
                    // stock, then the per-order limit. Zero or less means no limit, and the count
                    // always goes up.
                    if (Integer.parseInt(mProductListModel.getInfo().get(position).getMaxOrder()) > 0) {
                        // Example: available "2" with count 2 shows the cannot-add message with
                        // "2" inserted between the two strings.
                        if (count < Integer.parseInt(mProductListModel.getInfo().get(position).getAvailableQuantity())) {
                            // Example: maxOrder "3" and available "5" with count 2 goes to 3,
                            // while count 3 shows the one-time order limit message instead.
                            if (count < Integer.parseInt(mProductListModel.getInfo().get(position).getMaxOrder())) {
                                count = count + 1;
                                editText.setText(String.valueOf(count));
                                FoodOrderUtil.getInstance().setRestaurantCart(context,
                                        mProductListModel.getInfo().get(position).getId(),
                                        categoryId,
                                        mProductListModel.getInfo().get(position).getItemName(),
                                        mProductListModel.getInfo().get(position).getFoodType(),
                                        mProductListModel.getInfo().get(position).getMaxOrder(),
                                        mProductListModel.getInfo().get(position).getAvailableQuantity(),
                                        mProductListModel.getInfo().get(position).getAttribute().get(0),
                                        ADD);
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.one_time_orderlimit), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.cannot_add_more) + mProductListModel.getInfo().get(position).getAvailableQuantity() + mContext.getString(R.string.items), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When there is no per-order limit, stock is not checked either.
                        count = count + 1;
                        editText.setText(String.valueOf(count));
                        FoodOrderUtil.getInstance().setRestaurantCart(context,
                                mProductListModel.getInfo().get(position).getId(),
                                categoryId,
                                mProductListModel.getInfo().get(position).getItemName(),
                                mProductListModel.getInfo().get(position).getFoodType(),
                                mProductListModel.getInfo().get(position).getMaxOrder(),
                                mProductListModel.getInfo().get(position).getAvailableQuantity(),
                                mProductListModel.getInfo().get(position).getAttribute().get(0),
                                ADD);
                    }
                    break;

                default:
                    break;
            }

            // Runs after every plus or minus on an item that has sizes, even when a limit blocked
            // the change, so the fragment can redraw its checkout state from the cart.
            productFragment.setCheckoutView();
        }
    }

    /**
     * Holds one row's views, looked up once at inflation and reused on every later bind of that
     * row.
     */
    public static class ViewHolder {

        TextView itemName;
        TextView itemSize;
        TextView description;

        ImageView foodCategoryImage;
        TextView btnPlus;
        TextView btnMinus;
        TextView etQty;
        TextView price;
        TextView currency;

        /**
         * The select button and the counter container are toggled against each other by the number
         * of sizes.
         */
        TextView btnSelect;
        RelativeLayout container;
    }


}
