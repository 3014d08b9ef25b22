/*
 * Backs a quantity picker for one e-store product. Each row is a radio button numbered from 0 up
 * to the product's available quantity, and tapping a row adds, changes or removes that product in
 * the shared list CreateAppApplication.selected_cart_list. Picking 0 removes an item already in
 * the cart: through the server when the app user id is non-empty, or through the local
 * CartItemTable when it is empty. Picking a positive number sends an add-to-cart request for a
 * user with an id, or stores the product locally for one without. Most paths finish by refreshing
 * the hosting activity's cart badge and, through the product list adapter, redrawing the list and
 * closing the dialog.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.EstoreProductListActivity;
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

public class QuantityListAdapter extends GenericBaseAdapter {

    /**
     * Index of this product in CreateAppApplication.selected_cart_list, or -1 when it is not in
     * the cart yet; it decides which row starts checked and whether a tap adds or updates.
     */
    private int positionOfSelectedItem;
    private EstoreProductModel productDetailFromServer;
    /**
     * Raw entries from the last cart fetch; cartItems holds their product models with selected
     * quantity and cart id copied onto each.
     */
    private ArrayList<GetCartResponse.Datum> cartItemsList;
    private ArrayList<EstoreProductModel> cartItems;


    /**
     * Owner of the quantity dialog; every change redraws its list and asks it to dismiss the
     * dialog.
     */
    private EstoreProductListRecyclerAdapter estoreProductListRecyclerAdapter;
    private GenericProgressDialog progressBar1;

    /**
     * The product model passed in is changed directly by a positive pick (selected quantity, grand
     * total) and may be added to the shared cart list as that same object.
     */
    public QuantityListAdapter(Context context, int positionOfSelectedItem, EstoreProductModel productDetailFromServer, EstoreProductListRecyclerAdapter estoreProductListRecyclerAdapter) {
        super(context);
        this.positionOfSelectedItem = positionOfSelectedItem;
        this.estoreProductListRecyclerAdapter = estoreProductListRecyclerAdapter;
        this.productDetailFromServer = productDetailFromServer;
        this.progressBar1 = progressBar1;
    }

    /**
     * Labels row N with N and checks the row matching the cart's current quantity, or row 0 when
     * the product is not in the cart.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Final copy so the click listener below can capture this row's position.
        final int currentPosition = position;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.selected_quatity_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.radioQuantity = convertView.findViewById(R.id.radio_quantity);
            viewHolder.radioQuantity.setTypeface(TypefaceUtil.getTypeFace());
            // Text is sized to fit a box 3% of the device height, e.g. 1920 px gives (int)(57.6) =
            // 57 px.
            viewHolder.radioQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.radioQuantity.getTypeface(), (int) (deviceHeight * 0.030000001f)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.radioQuantity.setText("" + position);
        // Recycled views keep their old checked state, so each row is reset before the check
        // below.
        viewHolder.radioQuantity.setChecked(false);
        if (positionOfSelectedItem != -1) {
            // Requires positionOfSelectedItem to still be a valid index into the shared cart list.
            if (CreateAppApplication.selected_cart_list.get(positionOfSelectedItem).getSelectedQuantity() == position) {
                viewHolder.radioQuantity.setChecked(true);
            }
        } else {
            if (position == 0) {
                viewHolder.radioQuantity.setChecked(true);
            }
        }

        viewHolder.radioQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 means "none": it removes an item already in the cart and otherwise just
                // closes the dialog.
                if (currentPosition == 0) {
                    if (positionOfSelectedItem != -1) {
                        // A non-empty app user id selects the server cart; an empty one selects
                        // the local table.
                        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                            updateCart(positionOfSelectedItem, true);
                        } else {
                            updateCart(positionOfSelectedItem, false);

                        }
                        estoreProductListRecyclerAdapter.dismissQuantityDialog();
                    } else {
                        estoreProductListRecyclerAdapter.dismissQuantityDialog();
                    }
                } else {
                    // Any positive pick first records the quantity and sets the grand total to the
                    // parsed unit price; a parse failure only logs and leaves the total unchanged.
                    productDetailFromServer.setSelectedQuantity(currentPosition);
                    try {
                        productDetailFromServer.setGrandTotal(Utility.parseDecimal(productDetailFromServer.getPrice()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    MixPanelAnalytics.submitEStoreATCData(productDetailFromServer.getProductName(), context.getString(com.wang.avi.R.string.app_name), productDetailFromServer.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);

                    // For a user with an id, the cart change goes through the server only, and the
                    // shared list is updated later in callAddToCartApi.
                    if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                        AddCartRequest addCartRequest = new AddCartRequest();
                        AddCartRequest.Item item = addCartRequest.new Item();
                        item.setProductName(productDetailFromServer.getProductName());
                        item.setPrice(productDetailFromServer.getPrice());
                        item.setTotalQuantity(productDetailFromServer.getTotalQuantity());
                        item.setAvailableQuantity(String.valueOf(productDetailFromServer.getAvailableQuantity()));
                        item.setCustomerGroupDiscount(productDetailFromServer.getCutomerGroupDiscount());
                        item.setDeliveryCharges(String.valueOf(productDetailFromServer.getDeliveryCharges()));
                        item.setDescription(productDetailFromServer.getDescription());
                        item.setExpressDeliveryCharges(String.valueOf(productDetailFromServer.getDeliveryCharges()));
                        item.setProductCategory(productDetailFromServer.getProductCategory());
                        item.setProductId(String.valueOf(productDetailFromServer.getProductId()));
                        item.setProductImage(productDetailFromServer.getProductImage());
                        item.setWeight(productDetailFromServer.getWeight());
                        item.setSoldQuantity(productDetailFromServer.getSoldQuantity());
                        item.setSortOrder(productDetailFromServer.getSortOrder());
                        // Quantity is sent as text, e.g. row 3 sends "3".
                        item.setSelectedQuantity(String.valueOf(currentPosition));
                        item.setVariantType(productDetailFromServer.getVariantType());
                        item.setSelectedVariantID(productDetailFromServer.getSelectedVariantID());

                        addCartRequest.setApplicationId(ApiParameters.getAppId(context));
                        addCartRequest.setAppUserId(ApiParameters.getAppUserId(context));
                        addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(context));
                        addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
                        addCartRequest.setItem(item);
                        // Passes the same product so it can be added to the shared list once the
                        // server confirms.
                        callAddToCartApi(addCartRequest, productDetailFromServer);
                    } else {
                        // A user without an id only gets a new local row when the product is not
                        // in the cart yet; existing items are handled by the update below.
                        if (positionOfSelectedItem == -1) {
                            CartItemTable cartItemTable = new CartItemTable();
                            cartItemTable.insertData(productDetailFromServer);
                            CreateAppApplication.selected_cart_list.add(productDetailFromServer);
                            // Context must be one of these two activities; any other type makes
                            // the cast throw.
                            if (context instanceof EstoreProductListActivity) {
                                ((EstoreProductListActivity) context).setBadgeIcon();
                            } else {
                                ((EstoreCategoryListActivity) context).setBadgeIcon();
                            }
                        }
                    }


                    // For an item already in the cart this runs whether or not the user has an id,
                    // storing the new quantity in the shared list and then in the local table row
                    // matched by product id.
                    if (positionOfSelectedItem != -1) {
                        EstoreUtils.setItemQuantity(positionOfSelectedItem, currentPosition);
                        CartItemTable cartItemTable = new CartItemTable();
                        int id = CreateAppApplication.selected_cart_list.get(positionOfSelectedItem).getProductId();
                        cartItemTable.updateData(CreateAppApplication.selected_cart_list.get(positionOfSelectedItem), id);
                    }

                    // Runs right after the request is sent, so for a user with an id the list
                    // redraws before the server reply arrives.
                    estoreProductListRecyclerAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    estoreProductListRecyclerAdapter.dismissQuantityDialog();
                }
            }

        });

        return convertView;
    }

    /**
     * Sends the add request; status "1" confirms it and updates the list, badge and dialog, while
     * status "0" reloads the whole cart from the server instead. Any error shows the generic error
     * dialog.
     */
    private void callAddToCartApi(AddCartRequest requestModel, final EstoreProductModel itemDetail) {
        ApiClient.ModuleManagement.addToCart(context, null, requestModel, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                SuccessResponseModel successResponseModel = (SuccessResponseModel) object;
                if (successResponseModel.getStatus().equals("1")) {
                    // Only a new product is appended; an existing one already holds its updated
                    // quantity.
                    if (positionOfSelectedItem == -1) {
                        CreateAppApplication.selected_cart_list.add(itemDetail);
                    }

                    if (context instanceof EstoreProductListActivity) {
                        ((EstoreProductListActivity) context).setBadgeIcon();
                    } else {
                        ((EstoreCategoryListActivity) context).setBadgeIcon();
                    }
                    estoreProductListRecyclerAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    estoreProductListRecyclerAdapter.dismissQuantityDialog();
                } else if (successResponseModel.getStatus().equals("0")) {
                    // On this path the dialog is not dismissed here; callCartItemApi only syncs
                    // the list and badge.
                    callCartItemApi();
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialog(context);
            }
        });
    }

    /**
     * Reloads the server cart before a removal, then deletes the entry at positionOfSelectedItem
     * by its cart id. A null data list instead empties the shared cart list without calling the
     * server.
     */
    private void updateItemsApi() {
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof GetCartResponse) {
                    try {
                        GetCartResponse cartListModel = (GetCartResponse) object;
                        cartItemsList = cartListModel.getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<>();
                            int count = cartItemsList.size();
                            for (int i = 0; i < count; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                // Copies the selected quantity and cart id from the cart entry
                                // onto its product model, since the removal call needs the cart
                                // id.
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                            }
                            Utility.getFilteredList(cartItems);
                            removeItemFromServer(positionOfSelectedItem);

                        } else {
                            CreateAppApplication.selected_cart_list.clear();
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(context);
                    }
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialog(context);
            }
        });
    }

    /**
     * Replaces the shared cart list with the server's copy and refreshes the badge; when the
     * server returns no data the old list is kept but the badge is still refreshed.
     */
    private void callCartItemApi() {
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof GetCartResponse) {
                    try {
                        GetCartResponse cartListModel = (GetCartResponse) object;
                        cartItemsList = cartListModel.getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<>();
                            int count = cartItemsList.size();
                            for (int i = 0; i < count; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                            }
                            // Swaps in a new list object rather than editing the old one, so code
                            // holding the old reference keeps stale data.
                            CreateAppApplication.selected_cart_list = cartItems;
                        }
                        if (context instanceof EstoreProductListActivity) {
                            ((EstoreProductListActivity) context).setBadgeIcon();
                        } else {
                            ((EstoreCategoryListActivity) context).setBadgeIcon();
                        }
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(context);
                    }
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialog(context);
            }
        });
    }

    /**
     * One extra row for 0, e.g. an available quantity of 5 gives six rows labelled 0 to 5.
     */
    @Override
    public int getCount() {
        return productDetailFromServer.getAvailableQuantity() + 1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Caches the row's radio button so a recycled view skips findViewById.
     */
    private class ViewHolder {
        RadioButton radioQuantity;
    }

    /**
     * The flag picks the route: a server refetch and delete, or a direct local removal.
     */
    public void updateCart(int position, boolean isLoggedIn) {
        if (isLoggedIn) {
            updateItemsApi();
        } else {
            removeItemFromCart(position);
        }
    }

    /**
     * Looks up the cart id in the shared list at the given index, so the list must still hold that
     * entry when this is called.
     */
    private void removeItemFromServer(int position) {
        ApiClient.ModuleManagement.removeCartItem(context, null,
                CreateAppApplication.selected_cart_list.get(position).getCartId(),
                ApiParameters.getAppId(context),
                ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        // Removes the entry at positionOfSelectedItem from the shared list once
                        // the server confirms the delete.
                        removeItemFromCart(positionOfSelectedItem);
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(context);
                    }
                });
    }

    /**
     * Removes the entry at this index from the shared list, refreshes the badge, redraws the
     * product list and closes the dialog.
     */
    private void removeItemFromCart(int position) {
        // The local table is only touched when there is no app user id; server carts were already
        // changed remotely.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
            CartItemTable cartItemTable = new CartItemTable();
            cartItemTable.deleteItem(CreateAppApplication.selected_cart_list.get(position));
        }
        // Removal by int index shifts later entries down, so any other index kept for them is now
        // off by one.
        CreateAppApplication.selected_cart_list.remove(position);
        if (context instanceof EstoreProductListActivity) {
            ((EstoreProductListActivity) context).setBadgeIcon();
        } else {
            ((EstoreCategoryListActivity) context).setBadgeIcon();
        }
        estoreProductListRecyclerAdapter.notifyDataSetChanged();
        estoreProductListRecyclerAdapter.dismissQuantityDialog();
    }
}
