/*
 * Renders each entry of the shared cart list CreateAppApplication.selected_cart_list as a cart
 * row. Each row is paired with the verification model entry at the same index, which supplies
 * availability, stock, variant text and image. getView builds or recycles a row through
 * ViewHolder. It then picks the unit price, shipping-charge text and line total from the static
 * IS_FREE, SHIPPING_TYPE and MINIMUM_CART_VALUE values and the isExpress flag. Tapping the
 * quantity opens a dialog backed by ShoppingListQuantityAdapter, which gets this adapter so it can
 * call dismissQuantityDialog; tapping delete passes the position to
 * ShoppingCartActivity.updateCart.
 */
package com.seltetix.create.app.v2.estore.adapter;

import static com.seltetix.create.app.v2.api.ApiClient.showErrorDialog;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.IS_FREE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.MINIMUM_CART_VALUE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.SHIPPING_TYPE;
import static com.seltetix.create.app.v2.utility.EstoreUtils.getActualPrice;
import static com.seltetix.create.app.v2.utility.EstoreUtils.getItemPriceWithoutCharges;
import static com.seltetix.create.app.v2.utility.EstoreUtils.getItemTotal;
import static com.seltetix.create.app.v2.utility.EstoreUtils.getSubTotalAmount;
import static com.seltetix.create.app.v2.utility.ViewUtility.determineTextSize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.DecimalFormat;

/**
 * List adapter whose rows are read by index from the global cart list, not from a list it owns, so
 * changes made to that list elsewhere appear on the next refresh.
 */
public class ShoppingCartAdapter extends GenericBaseAdapter {

    /**
     * When true, SHIPPING_TYPE 1 rows label and total using express delivery charges; it is also
     * passed to getItemTotal.
     */
    private boolean isExpress = false;
    private boolean quantityStatus = true;
    /**
     * Not used for drawing here; it is only handed on to each ShoppingListQuantityAdapter created
     * for the quantity dialog.
     */
    private GenericProgressDialog progressBar1;
    /**
     * Holds the most recently created quantity dialog; it stays null until the first quantity tap
     * opens one.
     */
    private AlertDialog alertDialog;

    /**
     * Its info list is read by cart position, so entry i is assumed to describe cart item i; it
     * may be shorter than the cart, which is why every use checks size() > position first.
     */
    private EstoreVerifyItemsModel mVerifyModel;

    /**
     * Stores the progress dialog and the verification model; the view helpers used in getView
     * (layoutInflater, deviceHeight, globalSingleton, requestOptions) are read from the
     * superclass.
     */
    public ShoppingCartAdapter(Context context, GenericProgressDialog progressBar1, EstoreVerifyItemsModel mVerifyModel) {
        super(context);
        this.progressBar1 = progressBar1;
        this.mVerifyModel = mVerifyModel;
    }

    @Override
    public int getCount() {
        // Counts the global cart list, so a list changed elsewhere shows up only after
        // notifyDataSetChanged.
        return CreateAppApplication.selected_cart_list.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public EstoreProductModel getItem(int position) {
        return CreateAppApplication.selected_cart_list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // A row is inflated and measured only when there is no recycled view; recycled rows reuse
        // the sizes and holder set up here.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.shopping_cart_item_new, null);
            viewHolder = new ViewHolder();
            viewHolder.errorMsg = view.findViewById(R.id.error_msg);
            viewHolder.deleteLayout = view.findViewById(R.id.deleteLayout);
            viewHolder.cartProductImageView = view.findViewById(R.id.cart_product_image_view);
            viewHolder.cartProductDescTextView = view.findViewById(R.id.cart_product_desc_text_view);
            viewHolder.cartTotalTextView = view.findViewById(R.id.total_price_textview);
            viewHolder.cartTotalPriceTitleTextview = view.findViewById(R.id.total_price__title_textview);
            viewHolder.priceTextView = view.findViewById(R.id.price_text_view);
            viewHolder.shippingChargesTextview = view.findViewById(R.id.shipping_charges_textview);
            viewHolder.cartItemDeleteButton = view.findViewById(R.id.cart_item_delete_button);
            viewHolder.cartQtyTextView = view.findViewById(R.id.total_product_quantity_textview);
            viewHolder.quantityTextview = view.findViewById(R.id.quantity_textview);
            viewHolder.parentLayout = view.findViewById(R.id.parent_layout);
            viewHolder.shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
            viewHolder.tvVariant =view.findViewById(R.id.tvProductVariant);

            // Text sizes scale with screen height, e.g. deviceHeight 2000 gives a 56 px target for
            // the description (0.028) and 52 px for the others (0.026), each passed through
            // determineTextSize with the view's typeface. An exception shows the error dialog and
            // skips the rest of this block.
            try {

                viewHolder.cartProductDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        determineTextSize
                                (viewHolder.cartProductDescTextView.getTypeface(),
                                        (int) (deviceHeight * 0.028f)));

                viewHolder.cartTotalPriceTitleTextview.setTypeface(TypefaceUtil.getTypeFace());
                viewHolder.cartTotalPriceTitleTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        determineTextSize
                                (viewHolder.cartTotalPriceTitleTextview.getTypeface(),
                                        (int) (deviceHeight * 0.026f)));

                viewHolder.cartTotalTextView.setTypeface(TypefaceUtil.getTypeFace());
                viewHolder.cartTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        determineTextSize
                                (viewHolder.cartTotalTextView.getTypeface(),
                                        (int) (deviceHeight * 0.026f)));

                viewHolder.priceTextView.setTypeface(TypefaceUtil.getTypeFace());
                viewHolder.priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        determineTextSize
                                (viewHolder.priceTextView.getTypeface(),
                                        (int) (deviceHeight * 0.026f)));

                viewHolder.shippingChargesTextview.setTypeface(TypefaceUtil.getTypeFace());
                viewHolder.shippingChargesTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        determineTextSize
                                (viewHolder.shippingChargesTextview.getTypeface(),
                                        (int) (deviceHeight * 0.026f)));

                viewHolder.cartQtyTextView.setTypeface(TypefaceUtil.getTypeFace());
                viewHolder.quantityTextview.setTypeface(TypefaceUtil.getTypeFace());
                viewHolder.quantityTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        determineTextSize
                                (viewHolder.cartQtyTextView.getTypeface(),
                                        (int) (deviceHeight * 0.026f)));

            } catch (Exception e) {
                showErrorDialog(context);
            }

            viewHolder.cartProductDescTextView.setTypeface(TypefaceUtil.getTypeFace());

            // The cast assumes the image sits in a ConstraintLayout; with deviceHeight 2000 and
            // deviceWidth 1080 the image gets height 200, top and bottom margins 20 and width 216
            // px.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.cartProductImageView.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.1f);
            layoutParams.topMargin = (int) (deviceHeight * 0.01f);
            layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            layoutParams.width = (int) (deviceWidth * 0.2f);
            viewHolder.cartProductImageView.setLayoutParams(layoutParams);


            // The holder is stored on the row so a recycled convertView can skip the findViewById
            // calls.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        ///////////////////////////Varient Model//////////////////////
        final EstoreProductModel cartProduct = getItem(position);
        // The variant label stays empty unless a verification entry exists at this index, its
        // product id equals the cart product id, a variant is selected and the entry has a detail.
        String strProductVarient ="";
        // Integer.parseInt throws NumberFormatException if the verified product id is not numeric.
        if(mVerifyModel.getInfo().size()>position){
            Log.i("","="+mVerifyModel.getInfo());
            if(cartProduct.getProductId()==Integer.parseInt(mVerifyModel.getInfo().get(position).getProductId())){
                Log.i("check",position+"if1:="+mVerifyModel.getInfo().get(position).getProductId());
                if(cartProduct.getSelectedVariantID()!=null){
                    Log.i("check",position+"if2:="+mVerifyModel.getInfo().get(position).getProductId());
                    if(mVerifyModel.getInfo().size()>0){
                        Log.i("check",position+"if3:="+mVerifyModel.getInfo().get(position).getProductId());
                        Log.i("Debug","Cart outside if 1" + cartProduct.getSelectedVariantID());
                        Log.i("Debug","mVerifyModel.getInfo().size()::" + mVerifyModel.getInfo().size());

                        if(mVerifyModel.getInfo().get(position).getDetail()!=null) {
                            Log.i("Debug", position + "Cart outside if 2:: " + mVerifyModel.getInfo().get(position).getDetail().getProduct_variant_id());
                            Log.i("Debug", position + "Cart outside if 2N:: " + cartProduct.getSelectedVariantID());
                            strProductVarient  = mVerifyModel.getInfo().get(position).getDetail().getVariant();
                            // Copies the variant's stock onto the info entry, so the stock warning
                            // below and the quantity tap check use the variant stock instead of
                            // the product stock.
                            mVerifyModel.getInfo().get(position).setAvailableQuantity(mVerifyModel.getInfo().get(position).getDetail().getAvailable_quantity());
                        }else {
                            Log.i("Debug", "else" + position);
                            Log.i("Debug", "else" + mVerifyModel.getInfo().get(position).getDetail());
                        }
                    }else {
                        Log.i("check",position+"ifelse2:="+mVerifyModel.getInfo().get(position).getProductId());
                    }
                }else {
                    Log.i("check",position+"ifelse2:="+mVerifyModel.getInfo().get(position).getProductId());
                }
            }else {
                Log.i("check",position+"ifelse1:="+mVerifyModel.getInfo().get(position).getProductId());
            }
        }


        viewHolder.cartProductDescTextView.setText(cartProduct.getProductName());

        // The label is hidden explicitly because recycled rows may still show a previous item's
        // variant.
        if (!TextUtils.isEmpty(strProductVarient)) {
            viewHolder.tvVariant.setVisibility(View.VISIBLE);
            viewHolder.tvVariant.setText(strProductVarient);
        } else {
            viewHolder.tvVariant.setVisibility(View.GONE);
        }
        ///////////////////////////Varient Model//////////////////////
        EstoreVerifyItemsModel.Info shoppingCartObj = mVerifyModel.getInfo().size()>position ? mVerifyModel.getInfo().get(position) : null;
        if (shoppingCartObj != null) {
            if (cartProduct.getSelectedQuantity() > 0) {
                // Only an explicit false greys the row out; a null availability falls through to
                // the normal branch.
                if (shoppingCartObj.getAvailable() != null && !shoppingCartObj.getAvailable()) {
                    // Unavailable rows keep their quantity text but lose the detail-page listeners
                    // on the image and name.
                    viewHolder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_light_disable));
                    viewHolder.errorMsg.setVisibility(View.VISIBLE);
                    viewHolder.errorMsg.setText(context.getString(R.string.product_not_available));
                    viewHolder.cartQtyTextView.setText("" + cartProduct.getSelectedQuantity());
                    viewHolder.cartQtyTextView.setClickable(false);
                    viewHolder.cartQtyTextView.setFocusable(false);
                    viewHolder.cartQtyTextView.setFocusableInTouchMode(false);
                    viewHolder.cartProductImageView.setOnClickListener(null);
                    viewHolder.cartProductDescTextView.setOnClickListener(null);
                } else {
                    viewHolder.errorMsg.setVisibility(View.GONE);
                    viewHolder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

                    // Warns when stock is below the chosen amount, e.g. available "2" and selected
                    // 3 appends 2 to the message; equal stock hides the warning.
                    if (Boolean.TRUE.equals(shoppingCartObj.getAvailable()) && Integer.parseInt(shoppingCartObj.getAvailableQuantity()) < cartProduct.getSelectedQuantity()) {
                        viewHolder.cartQtyTextView.setText("" + cartProduct.getSelectedQuantity());
                        viewHolder.errorMsg.setText(context.getString(R.string.estore_available_quantity) + context.getString(R.string.estore_available_qty_is) + shoppingCartObj.getAvailableQuantity());
                        viewHolder.errorMsg.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.errorMsg.setVisibility(View.GONE);
                        viewHolder.cartQtyTextView.setText("" + cartProduct.getSelectedQuantity());
                    }
                    viewHolder.cartProductImageView.setOnClickListener(itemDetailListener);
                    viewHolder.cartProductDescTextView.setOnClickListener(itemDetailListener);
                }
                // Unit price after discount is shown with the currency, whatever the shipping
                // mode.
                String priceAfterDiscount = getActualPrice(cartProduct);
                viewHolder.priceTextView.setText(globalSingleton.getCurrency() + " " + (priceAfterDiscount));
                // IS_FREE 0 means shipping is charged. SHIPPING_TYPE 1 shows per-item charges and
                // a total that includes them. Types 2 to 4 hide the charges and total without
                // them. Any other type leaves the shipping and total texts as they were.
                if (IS_FREE == 0) {// CHARGEABLE
                    switch (SHIPPING_TYPE) {
                        case 1:
                            viewHolder.shippingChargesTextview.setVisibility(View.VISIBLE);
                            if (isExpress) {
                                viewHolder.shippingChargesTextview.setTextColor(context.getResources().getColor(R.color.black));

                                Log.e("shippingChargesTextview","getView: "+cartProduct.getExpressDeliveryCharges());
                                // The express label is shown only for a positive express charge;
                                // otherwise the normal delivery charge label is shown. The total
                                // below still passes isExpress to getItemTotal.
                                if (cartProduct.getExpressDeliveryCharges()>0){

                                    // Amounts in any currency other than "IDR" use the shared
                                    // DecimalFormat; for "IDR" the amount is cast to int, which
                                    // truncates, e.g. 15000.9 shows as 15000.
                                    if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                        viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(cartProduct.getExpressDeliveryCharges()));

                                    }else {
                                        viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + ((((int)cartProduct.getExpressDeliveryCharges()))));

                                    }

                                }else {

                                    if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                        viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(cartProduct.getDeliveryCharges()));


                                    }else {
                                        viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (((int)cartProduct.getDeliveryCharges())));


                                    }


                                }
                            } else {
                                viewHolder.shippingChargesTextview.setTextColor(context.getResources().getColor(R.color.black));

                                if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                    viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(cartProduct.getDeliveryCharges()));

                                }else {
                                    viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (((int)cartProduct.getDeliveryCharges())));

                                }

                            }

                            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                // Line total from getItemTotal for this position, with or without
                                // express charges.
                                viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(getItemTotal(position, isExpress)));

                            }else {
                                viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + getItemTotal(position, isExpress).intValue());

                            }

                            break;
                        case 2:
                        case 3:
                        case 4:
                            // For these types no per-item charge is shown, and the total comes
                            // from getItemPriceWithoutCharges.
                            viewHolder.shippingChargesTextview.setVisibility(View.GONE);

                            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(getItemPriceWithoutCharges(position)));

                            }else {
                                viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + getItemPriceWithoutCharges(position).intValue());

                            }

                            break;
                    }
                } else {//FREE
                    // Free shipping applies only once the whole cart subtotal reaches the minimum,
                    // e.g. minimum 500 and subtotal 500 hides charges, while 499.99 falls into the
                    // charged branches below.
                    if (getSubTotalAmount() >= MINIMUM_CART_VALUE) {
                        viewHolder.shippingChargesTextview.setVisibility(View.GONE);

                        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                            viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(getItemPriceWithoutCharges(position)));

                        }else {
                            viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + getItemPriceWithoutCharges(position).intValue());

                        }

                    } else {
                        // Below the minimum, rows follow the same SHIPPING_TYPE rules as the
                        // chargeable case.
                        switch (SHIPPING_TYPE) {
                            case 1:
                                viewHolder.shippingChargesTextview.setVisibility(View.VISIBLE);
                                if (isExpress) {
                                    viewHolder.shippingChargesTextview.setTextColor(context.getResources().getColor(R.color.black));
                                    if (cartProduct.getExpressDeliveryCharges()>0){

                                        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                            viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(cartProduct.getExpressDeliveryCharges()));

                                        }else {
                                            viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + (((int)cartProduct.getExpressDeliveryCharges())));

                                        }

                                    }else {

                                        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                            viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(cartProduct.getDeliveryCharges()));

                                        }else {
                                            viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (((int)cartProduct.getDeliveryCharges())));

                                        }

                                    }
                                } else {
                                    viewHolder.shippingChargesTextview.setTextColor(context.getResources().getColor(R.color.black));
                                    if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                        viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(cartProduct.getDeliveryCharges()));

                                    }else {
                                        viewHolder.shippingChargesTextview.setText(context.getResources().getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (((int)cartProduct.getDeliveryCharges())));

                                    }


                                }

                                if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                    viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(getItemTotal(position, isExpress)));

                                }else {
                                    viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + getItemTotal(position, isExpress).intValue());


                                }

                                break;
                            case 2:
                            case 3:
                            case 4:
                                viewHolder.shippingChargesTextview.setVisibility(View.GONE);

                                if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
                                    viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(getItemPriceWithoutCharges(position)));

                                }else {
                                    viewHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + getItemPriceWithoutCharges(position).intValue());

                                }

                                break;
                        }
                    }

                }
            } else {
                // A zero quantity shows "0" and the raw discounted price as the total, with no
                // currency prefix; the price and shipping texts are not updated here.
                viewHolder.cartQtyTextView.setText("0");
                String priceAfterDiscount = getActualPrice(cartProduct);
                viewHolder.cartTotalTextView.setText("" + priceAfterDiscount);
            }
        } else {
            // Without a verification entry the row shows the same zero-quantity display.
            viewHolder.cartQtyTextView.setText("0");
            String priceAfterDiscount = getActualPrice(cartProduct);
            viewHolder.cartTotalTextView.setText("" + priceAfterDiscount);
        }

        // The position is kept in the tag and read back at click time, because a recycled view is
        // rebound to a different position.
        viewHolder.cartQtyTextView.setTag(position);
        viewHolder.cartQtyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                // The dialog opens only when an info entry exists with a non-null stock greater
                // than 0; any other tap does nothing.
                if (mVerifyModel.getInfo().size() > position && mVerifyModel.getInfo().get(position).getAvailableQuantity() != null) {
                    if (Integer.parseInt(mVerifyModel.getInfo().get(position).getAvailableQuantity()) > 0) {
                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        // The cast requires the adapter's context to be an AppCompatActivity.
                        LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_select_quantity, null);
                        ListView list = dialogView.findViewById(R.id.list_quantity);
                        ViewGroup.LayoutParams params = list.getLayoutParams();
                        // The quantity list takes half the screen height, e.g. 1000 px on a 2000
                        // px screen.
                        params.height = deviceHeight / 2;
                        list.setLayoutParams(params);
                        // The quantity adapter receives this adapter so it can close the dialog
                        // through dismissQuantityDialog.
                        ShoppingListQuantityAdapter quantityAdapter = new ShoppingListQuantityAdapter(context, progressBar1, position, cartProduct, ShoppingCartAdapter.this);
                        list.setAdapter(quantityAdapter);
                        dialogBuilder.setView(dialogView);
                        dialogBuilder.setCancelable(true);
                        // Kept in the field so dismissQuantityDialog can close it later.
                        alertDialog = dialogBuilder.create();
                        // A transparent window background lets only the inflated layout show.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                    }
                }
            }
        });

        viewHolder.deleteLayout.setTag(position);
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if (context instanceof ShoppingCartActivity) {
                    // A non-empty app user id calls updateCart with true and does not refresh
                    // here; otherwise updateCart gets false and the list is redrawn at once.
                    if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                        ((ShoppingCartActivity) context).updateCart(position, true);
                    } else {
                        ((ShoppingCartActivity) context).updateCart(position, false);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // These tags let itemDetailListener find which cart item was tapped.
        viewHolder.cartProductImageView.setTag(position);
        viewHolder.cartProductDescTextView.setTag(position);

        // Images load only for positions that have a verification entry.
        if (mVerifyModel.getInfo().size() > position) {
            if (mVerifyModel.getInfo().get(position).getDetail() != null) {

                // A non-empty variant image is used first; otherwise the product image from the
                // verification entry is used.
                if (mVerifyModel.getInfo().get(position).getDetail() != null && mVerifyModel.getInfo().get(position).getDetail().getVariantImage() != null && !mVerifyModel.getInfo().get(position).getDetail().getVariantImage().equals("")) {
                    Utility.setImageUsingGlide(context, mVerifyModel.getInfo().get(position).getDetail().getVariantImage(), viewHolder.shimmerFrameLayout,requestOptions, viewHolder.cartProductImageView);

                } else {
                    Utility.setImageUsingGlide(context, mVerifyModel.getInfo().get(position).getProductImage(), viewHolder.shimmerFrameLayout,requestOptions, viewHolder.cartProductImageView);

                }
            } else {
                Utility.setImageUsingGlide(context, mVerifyModel.getInfo().get(position).getProductImage(), viewHolder.shimmerFrameLayout,requestOptions, viewHolder.cartProductImageView);

            }
        }
        return view;
    }

    /**
     * One shared listener for image and name taps. It hands the cart item to
     * ProductDescriptionActivity through a static setter before starting it, and the transition
     * call requires the context to be an Activity.
     */
    View.OnClickListener itemDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            EstoreProductModel currentObj = getItem(pos);
            Intent preferencesIntent = new Intent(context, ProductDescriptionActivity.class);
            ProductDescriptionActivity.setProductDetailModel(currentObj);
            context.startActivity(preferencesIntent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    /**
     * Formats every non-"IDR" amount in this adapter; as a field initializer it is set before the
     * constructor body runs.
     */
    private DecimalFormat formatter = EstoreUtils.getDecimalFormatter();

    private void setVerifyDataNew(EstoreVerifyItemsModel mobj, EstoreProductModel cartProduct, int position) {
        if(cartProduct.getProductId()==Integer.parseInt(mobj.getInfo().get(position).getProductId())){
            Log.i("check",position+"if1:="+mobj.getInfo().get(position).getProductId());
            if(cartProduct.getSelectedVariantID()!=null){
                Log.i("check",position+"if2:="+mobj.getInfo().get(position).getProductId());
                if(mobj.getInfo().size()>0){
                    Log.i("check",position+"if3:="+mobj.getInfo().get(position).getProductId());
                    Log.i("Debug","Cart outside if 1" + cartProduct.getSelectedVariantID());
                    Log.i("Debug","mVerifyModel.getInfo().size()::" + mobj.getInfo().size());

                    if(mobj.getInfo().get(position).getDetail()!=null) {
                        Log.i("Debug", position + "Cart outside if 2:: " + mobj.getInfo().get(position).getDetail().getProduct_variant_id());
                        Log.i("Debug", position + "Cart outside if 2N:: " + cartProduct.getSelectedVariantID());
                    }else {
                        Log.i("Debug", "else" + position);
                        Log.i("Debug", "else" + mobj.getInfo().get(position).getDetail());
                    }
                }else {
                    Log.i("check",position+"ifelse2:="+mobj.getInfo().get(position).getProductId());
                }
            }else {
                Log.i("check",position+"ifelse2:="+mobj.getInfo().get(position).getProductId());
            }
        }else {
            Log.i("check",position+"ifelse1:="+mobj.getInfo().get(position).getProductId());
        }
    }

    private void setVerifyData(EstoreVerifyItemsModel mobj, EstoreProductModel cartProduct) {
        if(mobj!=null){
            for(int i=0;i<mobj.getInfo().size();i++){
                Log.i("check","="+i);
                if(cartProduct.getProductId()==Integer.parseInt(mobj.getInfo().get(i).getProductId())){
                    Log.i("check",i+"if1:="+mobj.getInfo().get(i).getProductId());
                    if(cartProduct.getSelectedVariantID()!=null){
                        Log.i("check",i+"if2:="+mobj.getInfo().get(i).getProductId());
                        if(mobj.getInfo().size()>0){
                            Log.i("check",i+"if3:="+mobj.getInfo().get(i).getProductId());
                            Log.i("Debug","Cart outside if 1" + cartProduct.getSelectedVariantID());
                            Log.i("Debug","mVerifyModel.getInfo().size()::" + mobj.getInfo().size());

                            if(mobj.getInfo().get(i).getDetail()!=null) {
                                Log.i("Debug", i + "Cart outside if 2:: " + mobj.getInfo().get(i).getDetail().getProduct_variant_id());
                                Log.i("Debug", i + "Cart outside if 2N:: " + cartProduct.getSelectedVariantID());
                                break;
                            }else {
                                Log.i("Debug", "else" + i);
                                Log.i("Debug", "else" + mobj.getInfo().get(i).getDetail());
                                break;
                            }
                        }else {
                            Log.i("check",i+"ifelse2:="+mobj.getInfo().get(i).getProductId());
                            break;
                        }
                    }else {
                        Log.i("check",i+"ifelse2:="+mobj.getInfo().get(i).getProductId());
                        break;
                    }
                }else {
                    Log.i("check",i+"ifelse1:="+mobj.getInfo().get(i).getProductId());
                }
            }
        }
    }

    /**
     * Caches the row's child views so recycled rows skip repeated lookups.
     */
    private class ViewHolder {

        RelativeLayout deleteLayout;
        ConstraintLayout parentLayout;
        ImageView cartProductImageView, cartItemDeleteButton;
        TextView cartProductDescTextView, cartTotalTextView, cartTotalPriceTitleTextview, priceTextView, shippingChargesTextview, cartQtyTextView, quantityTextview, errorMsg;

        ShimmerFrameLayout shimmerFrameLayout;
        private TextView tvVariant;
    }

    /**
     * Replaces the verification model; rows change only when getView next runs.
     */
    public void setVerifyModel(EstoreVerifyItemsModel mobj) {
        mVerifyModel = mobj;
    }

    /**
     * Changes the shipping mode used by rows drawn after this call.
     */
    public void setIsExpress(boolean isExpress) {
        this.isExpress = isExpress;
    }

    private void callAddToCartApi(AddCartRequest request) {

        ApiClient.ModuleManagement.addToCart(context, null, request, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                SuccessResponseModel addCartResponseModel = (SuccessResponseModel) response;
                if (addCartResponseModel.getStatus().equals("1")) {
                } else if (addCartResponseModel.getStatus().equals("0")) {

                }
            }

            @Override
            public void onError(RestError restError) {
                showErrorDialog(context);
            }
        });
    }

    /**
     * Precondition: a quantity dialog has already been created by a quantity tap, since
     * alertDialog starts out null.
     */
    public void dismissQuantityDialog() {
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }
}
