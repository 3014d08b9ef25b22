/*
 * Shows store products as rows with an image, a name, a price and a cart button. The button's
 * label and opacity come from whether the product id is already in the shared
 * CreateAppApplication.selected_cart_list. A cart tap on a product that is not in the cart adds
 * it: through the addToCart API when an app user id is stored, otherwise into the local
 * CartItemTable. A server status of "0" makes the adapter fetch the whole cart again and replace
 * the shared list. Badge updates cast the hosting context to EstoreProductListActivity, or else to
 * EstoreCategoryListActivity, so the adapter must be hosted by one of those two activities.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.EstoreProductListActivity;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.ParseException;
import java.util.ArrayList;

public class EstoreProductAdapter extends GenericBaseAdapter {

    /**
     * Backing rows for the list. clearlist, addObject and addObjects change it and then redraw,
     * and getListing returns this same list object.
     */
    public ArrayList<EstoreProductModel> product_array;
    /**
     * Filled only by callCartItemApi from the cart response. Each entry's items become one entry
     * of cartItems.
     */
    private ArrayList<GetCartResponse.Datum> cartItemsList;
    /**
     * Rebuilt on each successful cart fetch, then installed as the shared selected_cart_list, so
     * later binds read the server's cart.
     */
    private ArrayList<EstoreProductModel> cartItems;

    public EstoreProductAdapter(Context context) {
        super(context);
        product_array = new ArrayList<>();
    }


    public int getCount() {
        return product_array.size();
    }

    public Object getItem(int pos) {
        return product_array.get(pos);
    }

    /**
     * The position is the id, so an id follows the row slot, not the product, when the list
     * changes.
     */
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Binds one row: theme colours, image, cart button state, price text and the two click
     * listeners. Any row that has no recycled view is inflated and styled first.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final EstoreProductModel productDetails = product_array.get(position);

        // Colours, sizes and typefaces are set only when a new view is inflated. A recycled view
        // keeps them through the ViewHolder kept in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_estore_category_product_grid_adapter, null);

            viewHolder = new ViewHolder();
            viewHolder.productPriceTextView = (TextView) convertView.findViewById(R.id.estore_category_product_price_text_view);
            viewHolder.productDiscountTextView = (TextView) convertView.findViewById(R.id.estore_category_product_discount_text_view);
            viewHolder.productNameTextView = (TextView) convertView.findViewById(R.id.estore_category_product_name_text_view);
            viewHolder.productImageView = (ImageView) convertView.findViewById(R.id.estore_category_product_image);
            viewHolder.addToCartButton = (TextView) convertView.findViewById(R.id.add_to_cart_button);
            viewHolder.shimmerFrameLayout = convertView.findViewById(R.id.shimmer_view_container);
            viewHolder.cartIcon = convertView.findViewById(R.id.cart_icon);

            // Color.parseColor throws IllegalArgumentException for any config colour string it
            // cannot parse.
            viewHolder.addToCartButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
            viewHolder.leftLayout = convertView.findViewById(R.id.leftLayout);
            viewHolder.cartButtonLayout = (LinearLayout) convertView.findViewById(R.id.cart_button_layout);
            viewHolder.cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));


            // The image is sized from the screen: on a 1000×2000 px device it is 230 px wide and
            // 240 px tall, with 20 px top and bottom margins.
            FrameLayout.LayoutParams imageProductList = (FrameLayout.LayoutParams) viewHolder.productImageView.getLayoutParams();
            imageProductList.height = (int) (deviceHeight * 0.12f);
            imageProductList.topMargin = (int) (deviceHeight * 0.01f);
            imageProductList.bottomMargin = (int) (deviceHeight * 0.01f);
            imageProductList.width = (int) (deviceWidth * 0.23f);
            viewHolder.productImageView.setLayoutParams(imageProductList);

            // The cart button area is 6.5% of the height by 35% of the width, which is 130×350 px
            // on a 1000×2000 px device.
            FrameLayout.LayoutParams layoutCart = (FrameLayout.LayoutParams) viewHolder.cartButtonLayout.getLayoutParams();
            layoutCart.height = (int) (deviceHeight * 0.065f);
            layoutCart.width = (int) (deviceWidth * 0.35f);
            viewHolder.cartButtonLayout.setLayoutParams(layoutCart);

            viewHolder.productPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
            // Each text gets a size that ViewUtility.determineTextSize works out for a target
            // height of 3% of the screen (60 px on a 2000 px screen). The cart button text targets
            // 2.5% and the icon 3.5%.
            viewHolder.productPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.productPriceTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
            viewHolder.productDiscountTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.productDiscountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.productDiscountTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
            viewHolder.productNameTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.productNameTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
            viewHolder.addToCartButton.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.addToCartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.addToCartButton.getTypeface(), (int) (deviceHeight * 0.025f)));
            viewHolder.cartIcon.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.cartIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.cartIcon.getTypeface(), (int) (deviceHeight * 0.035f)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Odd positions take the "even row" colours, so the first row (position 0) uses the
        // odd-row set and the second uses the even-row set. Each colour string is trimmed before
        // it is parsed.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            viewHolder.productPriceTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            viewHolder.productNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            viewHolder.productDiscountTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            viewHolder.productPriceTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            viewHolder.productNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            viewHolder.productDiscountTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        }

        // Loads the product image into the ImageView, using the row's shimmer container and the
        // shared request options.
        Utility.setImageUsingGlide(context, productDetails.getProductImage(), viewHolder.shimmerFrameLayout, requestOptions, viewHolder.productImageView);


        //check whether cart is empty or not
        if (CreateAppApplication.selected_cart_list.size() == 0) {
            viewHolder.addToCartButton.setText(context.getString(R.string.add_to_cart));
            // When the shared cart is empty the loop below does not run, so this branch alone
            // resets a recycled row to the full-opacity "add to cart" state.
            viewHolder.cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            viewHolder.cartButtonLayout.getBackground().setAlpha(255);
        }
        //Iterate if element exist or not
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            // Matched by product id. On a match the row is set to "update cart" and the loop
            // stops. Each earlier non-match sets "add to cart", so the row's final state is the
            // match if one exists.
            if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetails.getProductId()) {
                viewHolder.cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                viewHolder.addToCartButton.setText(context.getString(R.string.update_cart));
                // An alpha of 98 out of 255, about 38% opacity, dims the button of a product that
                // is already in the cart.
                viewHolder.cartButtonLayout.getBackground().setAlpha(98);
                break;
            } else {
                viewHolder.addToCartButton.setText(context.getString(R.string.add_to_cart));
                viewHolder.cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                viewHolder.cartButtonLayout.getBackground().setAlpha(255);
            }
        }

        // The discount string is parsed as a float, so "0" and "0.00" both count as no discount.
        // Example: price "100" with discount "80" shows "80" as the price and "100" struck
        // through. A non-numeric string throws NumberFormatException.
        if (Float.parseFloat(productDetails.getCutomerGroupDiscount()) == Float.valueOf(0)) {
            viewHolder.productDiscountTextView.setVisibility(View.GONE);
            viewHolder.productPriceTextView.setText(globalSingleton.getCurrency() + " " + productDetails.getPrice());

        } else {
            viewHolder.productDiscountTextView.setVisibility(View.VISIBLE);
            EstoreUtils.setStrikeThroughText(viewHolder.productDiscountTextView, globalSingleton.getCurrency() + " " + productDetails.getPrice());
            viewHolder.productPriceTextView.setText(globalSingleton.getCurrency() + " " + productDetails.getCutomerGroupDiscount());
        }

        viewHolder.productNameTextView.setText(productDetails.getProductName());

        // A final copy of the holder, for the click listener below.
        final ViewHolder holder = viewHolder;

        viewHolder.cartButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only products with stock can be added or opened in the cart. Zero or less shows
                // the sold-out snackbar instead.
                if (productDetails.getAvailableQuantity() > 0) {

                    // Sets the button to the "update cart" look straight away, before any network
                    // call or local insert, then redraws the list.
                    holder.cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                    holder.cartButtonLayout.getBackground().setAlpha(98);
                    holder.addToCartButton.setText(context.getString(R.string.update_cart));
                    notifyDataSetChanged();

                    boolean alreadyFound = false;

                    // Checks the shared cart again at click time, because it may have changed
                    // since this row was bound.
                    for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                        if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetails.getProductId()) {
                            alreadyFound = true;
                            break;
                        }
                    }

                    // A product already in the cart opens the cart screen instead of being added
                    // again. The cast to Activity is needed for the slide transition.
                    if (alreadyFound) {

                        Intent intent = new Intent(context, ShoppingCartActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else {
                        // A new cart entry starts at quantity 1, with a grand total equal to the
                        // parsed price. On a ParseException the stack trace is printed and the
                        // total is left unset.
                        productDetails.setSelectedQuantity(1);
                        try {
                            productDetails.setGrandTotal(Utility.parseDecimal(productDetails.getPrice()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Sends an add-to-cart event to analytics with the product name, the app
                        // name, the price and the current date.
                        MixPanelAnalytics.submitEStoreATCData(productDetails.getProductName(), context.getString(com.wang.avi.R.string.app_name), productDetails.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);

                        // A non-empty app user id sends the item to the server cart. With no id,
                        // the item is stored only on the device.
                        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                            AddCartRequest cartRequest = new AddCartRequest();
                            // Item is an inner class of AddCartRequest, so it is built through the
                            // request instance.
                            AddCartRequest.Item addCart = cartRequest.new Item();
                            addCart.setProductName(productDetails.getProductName());
                            addCart.setPrice(productDetails.getPrice());
                            addCart.setTotalQuantity(productDetails.getTotalQuantity());
                            addCart.setAvailableQuantity(String.valueOf(productDetails.getAvailableQuantity()));
                            addCart.setCustomerGroupDiscount(productDetails.getCutomerGroupDiscount());
                            addCart.setDeliveryCharges(String.valueOf(productDetails.getDeliveryCharges()));
                            addCart.setDescription(productDetails.getDescription());
                            addCart.setExpressDeliveryCharges(String.valueOf(productDetails.getDeliveryCharges()));
                            addCart.setProductCategory(productDetails.getProductCategory());
                            addCart.setProductId(String.valueOf(productDetails.getProductId()));
                            addCart.setProductImage(productDetails.getProductImage());
                            addCart.setWeight(productDetails.getWeight());
                            addCart.setSoldQuantity(productDetails.getSoldQuantity());
                            addCart.setSortOrder(productDetails.getSortOrder());
                            cartRequest.setApplicationId(ApiParameters.getAppId(context));
                            cartRequest.setAppUserId(ApiParameters.getAppUserId(context));
                            cartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(context));
                            addCart.setVariantType(productDetails.getVariantType());
                            addCart.setSelectedVariantID(productDetails.getSelectedVariantID());
                            cartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
                            cartRequest.setItem(addCart);
                            // The product joins the shared list only after the server confirms,
                            // inside callAddToCartApi.
                            callAddToCartApi(cartRequest, productDetails);
                        } else {
                            // Saves to the local table and the shared list right away, then
                            // refreshes the host's cart badge.
                            CartItemTable table = new CartItemTable();
                            table.insertData(productDetails);
                            CreateAppApplication.selected_cart_list.add(productDetails);
                            if (context instanceof EstoreProductListActivity) {
                                ((EstoreProductListActivity) context).setBadgeIcon();
                            } else {
                                ((EstoreCategoryListActivity) context).setBadgeIcon();
                            }
                        }
                    }
                } else {
                    showDialogAlreadySold();
                }

            }


        });


        // The position is stored on the view each time it is bound, so a recycled row opens the
        // product it shows now.
        viewHolder.leftLayout.setTag(position);
        viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Reads back the position stored in the tag and looks the product up in
                // product_array.
                final int holder = (int) v.getTag();
                EstoreProductModel productDetail = (EstoreProductModel) getItem(holder);

                Intent productDescriptionIntent = new Intent(context, ProductDescriptionActivity.class);
                // The product goes to the description screen through a static setter, not through
                // intent extras, so it must be set before the activity starts.
                ProductDescriptionActivity.setProductDetailModel(productDetail);
                context.startActivity(productDescriptionIntent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });


        return convertView;
    }

    /**
     * Posts the add-to-cart request. Status "1" adds the product to the shared list, updates the
     * badge and redraws. Status "0" re-syncs the whole cart from the server. Any other status does
     * nothing, and a network error shows the error dialog.
     */
    private void callAddToCartApi(final AddCartRequest cartRequest, final EstoreProductModel productDetails) {
        ApiClient.ModuleManagement.addToCart(context, null, cartRequest, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object data) {
                SuccessResponseModel response = (SuccessResponseModel) data;
                if (response.getStatus().equals("1")) {
                    CreateAppApplication.selected_cart_list.add(productDetails);
                    if (context instanceof EstoreProductListActivity) {
                        ((EstoreProductListActivity) context).setBadgeIcon();
                    } else {
                        ((EstoreCategoryListActivity) context).setBadgeIcon();
                    }
                    notifyDataSetChanged();
                } else if (response.getStatus().equals("0")) {
                    callCartItemApi();
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(context);
            }
        });
    }

    /**
     * Fetches the user's cart from the server and rebuilds the shared cart list from it, then
     * refreshes the badge and the rows. Data that is not a GetCartResponse is ignored.
     */
    private void callCartItemApi() {
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof GetCartResponse) {
                    try {
                        cartItemsList = ((GetCartResponse) data).getData();
                        // A null data list leaves the shared cart as it was, but the badge and the
                        // rows are still refreshed.
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<>();
                            int size = cartItemsList.size();
                            for (int k = 0; k < size; k++) {
                                cartItems.add(cartItemsList.get(k).getItems());
                                // Copies the selected quantity and the server cart id onto entry
                                // k, so later cart actions can refer to that entry.
                                cartItems.get(k).setSelectedQuantity(cartItemsList.get(k).getItems().getSelectedQuantity());
                                cartItems.get(k).setCartId(cartItemsList.get(k).getCartId());
                            }
                            CreateAppApplication.selected_cart_list = cartItems;
                        }
                        if (context instanceof EstoreProductListActivity) {
                            ((EstoreProductListActivity) context).setBadgeIcon();
                        } else {
                            ((EstoreCategoryListActivity) context).setBadgeIcon();
                        }
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                        ApiClient.showErrorDialog(context);
                    }

                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(context);
            }
        });
    }


    /**
     * Empties the rows and redraws. It does not touch the shared cart.
     */
    public void clearlist() {
        product_array.clear();
        notifyDataSetChanged();
    }

    public ArrayList<EstoreProductModel> getListing() {
        return product_array;
    }

    public void addObject(EstoreProductModel singleEstoreProduct) {
        product_array.add(singleEstoreProduct);
        notifyDataSetChanged();
    }

    public void addObjects(ArrayList<EstoreProductModel> productArray) {
        product_array.addAll(productArray);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so that a recycled view skips findViewById and styling.
     */
    private class ViewHolder {
        TextView productNameTextView, productPriceTextView, productDiscountTextView, addToCartButton, cartIcon;
        ImageView productImageView;
        private RelativeLayout leftLayout;
        private LinearLayout cartButtonLayout;
        private ShimmerFrameLayout shimmerFrameLayout;
    }

    /**
     * Shows the sold-out message with an OK button that does nothing, and sets the dismiss timer
     * to 20000 ms (20 s).
     */
    private void showDialogAlreadySold() {

        SnackBar snackbar = new SnackBar((Activity) context, context.getString(R.string.already_sold), context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        snackbar.setDismissTimer(20000);
        snackbar.show();
    }

}
