/*
 * Shows one radio button for each quantity from zero up to the product's available quantity, so
 * the user can set how many of a product are in the cart. Choosing zero hands the cart index to
 * the hosting ShoppingCartActivity's updateCart. Choosing a positive number records an analytics
 * event and then either sends an add-to-cart request when an app user id is present, or saves the
 * product to the local CartItemTable otherwise. The shared CreateAppApplication.selected_cart_list
 * holds the cart and is indexed by positionOfSelectedItem. The remove chain runs updateItemsApi,
 * then removeItemFromServer, then removeItemFromCart, and it ends by refreshing the cart adapter
 * and closing its quantity dialog.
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

public class ShoppingListQuantityAdapter extends GenericBaseAdapter {

    /**
     * Index of the edited product in CreateAppApplication.selected_cart_list, or -1 when the
     * product is not in the cart yet. Every branch below tests for -1, and the constructor always
     * overwrites the default of 0.
     */
    private int positionOfSelectedItem = 0;
    /**
     * The product being edited; its available quantity sets the row count in getCount.
     */
    private EstoreProductModel productDetailFromServer = null;
    @SuppressWarnings("FieldCanBeLocal")
    private ShoppingCartAdapter shoppingCartAdapter;
    private GenericProgressDialog progressBar1;
    /**
     * Rebuilt from scratch on each cart-list response; cartItems holds each entry's product with
     * its cart id copied onto it.
     */
    private ArrayList<EstoreProductModel> cartItems;
    private ArrayList<GetCartResponse.Datum> cartItemsList;

    public ShoppingListQuantityAdapter(Context context, GenericProgressDialog progressBar1, int selectedItem, EstoreProductModel productDetailFromServer, ShoppingCartAdapter shoppingCartAdapter) {
        super(context);
        this.positionOfSelectedItem = selectedItem;
        this.shoppingCartAdapter = shoppingCartAdapter;
        this.productDetailFromServer = productDetailFromServer;
        this.progressBar1 = progressBar1;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null) {

            convertView = layoutInflater.inflate(R.layout.selected_quatity_item_layout, null);

            holder = new ViewHolder();

            holder.radioQuantity = convertView.findViewById(R.id.radio_quantity);
            holder.radioQuantity.setTypeface(TypefaceUtil.getTypeFace());
            // The text size is worked out so the label fits about 3% of the device height in
            // pixels.
            holder.radioQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.radioQuantity.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row position is the quantity itself, so row 0 shows "0" and row 3 shows "3".
        holder.radioQuantity.setText(position+"");
        // Recycled rows keep their old checked state, so each row is cleared before it is checked
        // again.
        holder.radioQuantity.setChecked(false);

        // A cart entry checks the row equal to its stored quantity (stored 3 checks row 3). A
        // product not yet in the cart (-1) has row 0 checked.
        if(positionOfSelectedItem != -1){
            if(CreateAppApplication.selected_cart_list.get(positionOfSelectedItem).getSelectedQuantity() == position) {//if item is already selected then check quatity
                holder.radioQuantity.setChecked(true);
            }
        }else {
            if(position == 0){
                holder.radioQuantity.setChecked(true);
            }
        }

        holder.radioQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero means remove: for an existing entry the hosting activity gets the index
                // plus whether an app user id exists. For a new product the dialog just closes.
                if(position == 0) {
                    if (positionOfSelectedItem != -1) {
                        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                            ((ShoppingCartActivity) context).updateCart(positionOfSelectedItem, true);
                        } else {
                            ((ShoppingCartActivity) context).updateCart(positionOfSelectedItem, false);
                        }
                        shoppingCartAdapter.dismissQuantityDialog();
                    }else{
                        shoppingCartAdapter.dismissQuantityDialog();
                    }
                } else {
                    // The chosen quantity is stored on the model before the activity recalculates
                    // the cart from it.
                    productDetailFromServer.setSelectedQuantity(position);
                    // If the activity update or the price parse throws ParseException, the trace
                    // is printed and the rest of the click still runs. setGrandTotal is skipped if
                    // the activity call throws.
                    try {
                        ((ShoppingCartActivity) context)
                                .updateCart(positionOfSelectedItem);
                        productDetailFromServer.setGrandTotal(Utility.parseDecimal(productDetailFromServer.getPrice()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    MixPanelAnalytics.submitEStoreATCData(productDetailFromServer.getProductName(), context.getString(R.string.app_name),
                            productDetailFromServer.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);

                    // With an app user id, the product's fields are copied into an AddCartRequest
                    // item. Numeric fields are turned into strings, and the chosen row position is
                    // sent as the quantity, for example "2".
                    if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                        AddCartRequest addCartRequest = new AddCartRequest();
                        AddCartRequest.Item item = addCartRequest.new Item();

                        item.setProductName(productDetailFromServer.getProductName());
                        item.setPrice(productDetailFromServer.getPrice());
                        item.setTotalQuantity(productDetailFromServer.getTotalQuantity());
                        item.setAvailableQuantity("" + productDetailFromServer.getAvailableQuantity());
                        item.setCustomerGroupDiscount(productDetailFromServer.getCutomerGroupDiscount());
                        item.setDeliveryCharges("" + productDetailFromServer.getDeliveryCharges());
                        item.setDescription(productDetailFromServer.getDescription());
                        item.setExpressDeliveryCharges("" + productDetailFromServer.getDeliveryCharges());
                        item.setProductCategory(productDetailFromServer.getProductCategory());
                        item.setProductId("" + productDetailFromServer.getProductId());
                        item.setProductImage(productDetailFromServer.getProductImage());
                        item.setWeight(productDetailFromServer.getWeight());
                        item.setSoldQuantity(productDetailFromServer.getSoldQuantity());
                        item.setSortOrder(productDetailFromServer.getSortOrder());
                        item.setSelectedQuantity(String.valueOf(position));
                        item.setVariantType(productDetailFromServer.getVariantType());
                        item.setSelectedVariantID(productDetailFromServer.getSelectedVariantID());

                        // The request carries the app id, user id, device id and the global
                        // relation id next to the item.
                        addCartRequest.setApplicationId(ApiParameters.getAppId(context));
                        addCartRequest.setAppUserId(ApiParameters.getAppUserId(context));
                        addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(context));
                        addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
                        addCartRequest.setItem(item);
                        callAddToCartApi(addCartRequest, productDetailFromServer);
                    } else {
                        // Without an app user id, only a new product (-1) is inserted into the
                        // local table and appended to the shared list. The badge is updated on
                        // whichever list activity hosts this adapter. Existing entries are updated
                        // further down.
                        if (positionOfSelectedItem == -1) {
                            CartItemTable cartItemTable = new CartItemTable();
                            cartItemTable.insertData(productDetailFromServer);
                            CreateAppApplication.selected_cart_list.add(productDetailFromServer);
                            if (context instanceof EstoreProductListActivity) {
                                ((EstoreProductListActivity) context).setBadgeIcon();
                            } else {
                                ((EstoreCategoryListActivity) context).setBadgeIcon();
                            }
                        }
                    }

                    // For an existing entry, this runs whether or not a user id exists. It writes
                    // the quantity into the shared list and saves that entry to the local table by
                    // its product id.
                    if (positionOfSelectedItem != -1) {
                        EstoreUtils.setItemQuantity(positionOfSelectedItem, position);
                        CartItemTable cartItemTable = new CartItemTable();
                        int productId = (CreateAppApplication.selected_cart_list.get(positionOfSelectedItem).getProductId());
                        cartItemTable.updateData(CreateAppApplication.selected_cart_list.get(positionOfSelectedItem), productId);
                    }

                    // Both adapters are refreshed so the cart row and the checked quantity redraw,
                    // and then the dialog closes.
                    shoppingCartAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    shoppingCartAdapter.dismissQuantityDialog();
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the row's radio button so recycled views skip findViewById.
     */
    private class ViewHolder{
        RadioButton radioQuantity;
    }


    /**
     * Sends the add-to-cart request. Status "1" adds a new product to the shared list and
     * refreshes. Status "0" reloads the whole cart from the server through callCartItemApi. Any
     * other status does nothing, and a network error shows the generic error dialog.
     */
    private void callAddToCartApi(AddCartRequest request, EstoreProductModel productDetailFromServer){

        ApiClient.ModuleManagement.addToCart(context, null, request, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {

                SuccessResponseModel successResponseModel = (SuccessResponseModel) response;
                if(successResponseModel.getStatus().equals("1")){
                    if(positionOfSelectedItem == -1) {
                        CreateAppApplication.selected_cart_list.add(productDetailFromServer);
                    }
                    // The badge is only refreshed here when an EstoreProductListActivity hosts
                    // this adapter.
                    if(context instanceof EstoreProductListActivity) {
                        ((EstoreProductListActivity) context).setBadgeIcon();
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    shoppingCartAdapter.dismissQuantityDialog();
                }else if(successResponseModel.getStatus().equals("0")){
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
     * Fetches the server cart, rebuilds cartItems with each product carrying its cart id, and
     * passes that list to Utility.getFilteredList. It then removes the selected entry on the
     * server. A null data list clears the shared cart and skips removal.
     */
    private void updateItemsApi(){
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context),
                ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {

                if(response instanceof GetCartResponse) {

                    try {
                        cartItemsList = ((GetCartResponse) response).getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<>();
                            int tempSize = cartItemsList.size();
                            for (int i = 0; i < tempSize; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                // Copies the quantity and cart id from each wrapper onto its
                                // product model, because removal needs the cart id.
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                            }

                            Utility.getFilteredList(cartItems);

                            // The index points into the shared selected_cart_list, not into the
                            // freshly built cartItems.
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
     * Fetches the server cart and replaces the shared list with it whole. It runs after
     * add-to-cart returns status "0" so the local cart matches the server's, and then refreshes
     * the badge.
     */
    private void callCartItemApi() {
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context),
                ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {

                if(response instanceof GetCartResponse) {

                    try {
                        cartItemsList = ((GetCartResponse) response).getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<>();
                            int tempSize = cartItemsList.size();
                            for (int i = 0; i < tempSize; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                            }
                            CreateAppApplication.selected_cart_list = cartItems;
                            ((EstoreProductListActivity) context).setBadgeIcon();
                        } else {
                            ((EstoreProductListActivity) context).setBadgeIcon();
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

    @Override
    public int getCount() {
        // One row per quantity from 0 through the available quantity. Available 5 gives six rows,
        // 0 to 5; available 0 gives only the zero row.
        return productDetailFromServer.getAvailableQuantity()+1;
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
     * With a user id, removal goes through the server chain (fetch, remove on the server, then
     * remove locally). Without one, the entry is removed locally at once.
     */
    public void updateCart(int cartIndex, boolean isLoggedUser) {
        if (isLoggedUser) {
            updateItemsApi();
        } else {
            removeItemFromCart(cartIndex);
        }
    }

    /**
     * Sends the cart id of the entry at cartIndex. On success the response body is not inspected,
     * and the entry at positionOfSelectedItem is removed locally.
     */
    private void removeItemFromServer(int cartIndex) {
        ApiClient.ModuleManagement.removeCartItem(context, null, CreateAppApplication.selected_cart_list.get(cartIndex).getCartId(),
                ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        removeItemFromCart(positionOfSelectedItem);
                    }

                    @Override
                    public void onError(RestError restError) {
                        ApiClient.showErrorDialog(context);
                    }
                });
    }

    private void removeItemFromCart(int cartIndex) {

        // The local-table delete reads the entry before the list removal below, so these steps
        // must stay in this order. It applies only when there is no app user id.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
            CartItemTable cartItemTable = new CartItemTable();
            cartItemTable.deleteItem(CreateAppApplication.selected_cart_list.get(cartIndex));
        }

        // Removing by index shifts every later entry down by one, so stored indexes past this one
        // no longer match.
        CreateAppApplication.selected_cart_list.remove(cartIndex);
        ((EstoreCategoryListActivity) context).setBadgeIcon();
        shoppingCartAdapter.notifyDataSetChanged();
        shoppingCartAdapter.dismissQuantityDialog();
    }
}
