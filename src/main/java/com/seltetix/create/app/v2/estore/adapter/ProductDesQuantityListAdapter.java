/*
 * Backs the quantity-picker dialog on the product page: one radio row per quantity from 0 up to
 * the product's available stock, with the current cart quantity pre-checked. Picking a nonzero
 * quantity adds or updates the product in the cart. For a signed-in user this goes through the
 * add-to-cart API; for a guest it goes to the local CartItemTable and the shared
 * CreateAppApplication.selected_cart_list. Picking 0 removes an item that is already in the cart.
 * Server replies come back through callbacks that refresh the shared list, the badge and the
 * dialog. The context must be a ProductDescriptionActivity, since the click handler and the
 * success paths cast it to call setBadgeIcon, dismissQuantityDialog or goToCheckout.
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
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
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

/**
 * Show Quantity List on the dialog
 *
 * Activity used in: ProductDescriptionActivity
 */
public class ProductDesQuantityListAdapter extends GenericBaseAdapter {

    /**
     * Cart rebuilt from the latest server response in the refresh callbacks; each entry is the
     * response item with its selected quantity and cart id copied onto it.
     */
    private ArrayList<EstoreProductModel> cartItems;
    /**
     * Index of this product in CreateAppApplication.selected_cart_list, or -1 when it is not yet
     * in the cart; it decides whether a row click inserts, updates or removes.
     */
    private int positionOfSelectedItem;
    /**
     * Product shown on the page; its available quantity sets the row count, and a nonzero pick
     * writes the selected quantity onto this same object.
     */
    private EstoreProductModel productDetailFromServer;
    private Context context;
    private GenericProgressDialog progressBar1;
    /**
     * Raw data list from the last get-cart response, from which the refresh callbacks copy items
     * and cart ids.
     */
    private ArrayList<GetCartResponse.Datum> cartItemsList;

    public ProductDesQuantityListAdapter(Context context, int positionOfSelectedItem, EstoreProductModel productDetailFromServer, ProductDescriptionActivity productDescriptionActivity) {
        super(context);
        this.context = context;
        this.positionOfSelectedItem = positionOfSelectedItem;
        this.productDetailFromServer = productDetailFromServer;
        progressBar1 = progressBar1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Each row is labelled with its own position as the quantity and gets a click handler
            // that commits that quantity.
            convertView = layoutInflater.inflate(R.layout.selected_quatity_item_layout, null);
            holder = new ViewHolder();
            holder.radioQuantity = (RadioButton) convertView.findViewById(R.id.radio_quantity);
            holder.radioQuantity.setTypeface(TypefaceUtil.getTypeFace());

            // Size derived from 3% of device height: a height of 1920 px gives (int) 57.6 = 57,
            // which determineTextSize turns into a pixel text size for the row's typeface.
            holder.radioQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.radioQuantity.getTypeface(), (int) (deviceHeight * .03f)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The row position is the quantity, so row 0 reads "0" and row 3 reads "3".
        holder.radioQuantity.setText("" + position);
        // Cleared first because a recycled view keeps the checked state of the row it showed
        // before.
        holder.radioQuantity.setChecked(false);
        // For a product already in the cart, the row matching its stored quantity is checked;
        // otherwise row 0 is the default.
        if (positionOfSelectedItem != -1) {
            if (CreateAppApplication.selected_cart_list.get(positionOfSelectedItem).getSelectedQuantity() == position)
                holder.radioQuantity.setChecked(true);

        } else {
            if (position == 0)
                holder.radioQuantity.setChecked(true);
        }

        holder.radioQuantity.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Quantity 0 means remove; for a product not in the cart it only closes the
                // dialog.
                if (position == 0) {
                    if (positionOfSelectedItem != -1) {
                        // A non-empty app user id marks a signed-in user, whose cart lives on the
                        // server; guests use the local table.
                        if(!TextUtils.isEmpty(ApiParameters.getAppUserId(context))){
                            updateCart(positionOfSelectedItem, true);
                        }else {
                            updateCart(positionOfSelectedItem, false);
                        }
                        ((ProductDescriptionActivity) context).dismissQuantityDialog();
                    } else {
                        ((ProductDescriptionActivity) context).dismissQuantityDialog();
                    }
                } else {
                    // Stored on the shared product object, which the guest path later adds to the
                    // cart list as-is.
                    productDetailFromServer.setSelectedQuantity(position);
                    try {
                        // The grand total is set from the parsed unit price string; if parsing
                        // throws, the earlier grand total stays and only the stack trace is
                        // printed.
                        productDetailFromServer.setGrandTotal(Utility.parseDecimal(productDetailFromServer.getPrice()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The analytics add-to-cart event is sent before the cart write, so it fires
                    // whether or not the later call succeeds.
                    MixPanelAnalytics.submitEStoreATCData(productDetailFromServer.getProductName(), context.getString(R.string.app_name), productDetailFromServer.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);
                    // Signed-in path: copy the product fields into an AddCartRequest item, with
                    // the picked row as the selected quantity, and send it. List and badge updates
                    // wait for the server's reply in callAddToCartApi.
                    if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                        AddCartRequest addCartRequest = new AddCartRequest();
                        AddCartRequest.Item addCartRequestObj = addCartRequest.new Item();
                        addCartRequestObj.setProductName(productDetailFromServer.getProductName());
                        addCartRequestObj.setPrice(productDetailFromServer.getPrice());
                        addCartRequestObj.setTotalQuantity(productDetailFromServer.getTotalQuantity());

                        addCartRequestObj.setAvailableQuantity(String.valueOf(productDetailFromServer.getAvailableQuantity()));
                        addCartRequestObj.setCustomerGroupDiscount(productDetailFromServer.getCutomerGroupDiscount());

                        addCartRequestObj.setDeliveryCharges(String.valueOf(productDetailFromServer.getDeliveryCharges()));
                        addCartRequestObj.setDescription(productDetailFromServer.getDescription());
                        addCartRequestObj.setExpressDeliveryCharges(String.valueOf(productDetailFromServer.getDeliveryCharges()));
                        addCartRequestObj.setProductCategory(productDetailFromServer.getProductCategory());
                        addCartRequestObj.setProductId(String.valueOf(productDetailFromServer.getProductId()));
                        addCartRequestObj.setProductImage(productDetailFromServer.getProductImage());
                        addCartRequestObj.setWeight(productDetailFromServer.getWeight());
                        addCartRequestObj.setSoldQuantity(productDetailFromServer.getSoldQuantity());
                        addCartRequestObj.setSortOrder(productDetailFromServer.getSortOrder());
                        addCartRequestObj.setSelectedQuantity(String.valueOf(position));
                        addCartRequestObj.setVariantType(productDetailFromServer.getVariantType());
                        addCartRequestObj.setSelectedVariantID(productDetailFromServer.getSelectedVariantID());



                        // The request envelope ties the item to the app, user, device and current
                        // relation id.
                        addCartRequest.setApplicationId(ApiParameters.getAppId(context));
                        addCartRequest.setAppUserId(ApiParameters.getAppUserId(context));
                        addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(context));
                        addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
                        addCartRequest.setItem(addCartRequestObj);
                        callAddToCartApi(addCartRequest, productDetailFromServer);
                    } else {
                        // Guest picking a quantity for a product not yet in the cart: it is
                        // persisted locally first, then the same object is added to the shared
                        // list so the badge count includes it.
                        if (positionOfSelectedItem == -1) {
                            new CartItemTable().insertData(productDetailFromServer);
                            CreateAppApplication.selected_cart_list.add(productDetailFromServer);
                            if (context instanceof ProductDescriptionActivity) {
                                ((ProductDescriptionActivity) context).setBadgeIcon();
                            } else {
                                ((ProductDescriptionActivity) context).setBadgeIcon();
                            }
                        }
                    }

                    // Runs for both signed-in users and guests when the product is already in the
                    // cart: the shared list entry gets the new quantity and its local row is
                    // rewritten, keyed by product id.
                    if (positionOfSelectedItem != -1) {
                        EstoreUtils.setItemQuantity(positionOfSelectedItem, position);
                        CartItemTable cartItemTable = new CartItemTable();
                        int id = CreateAppApplication.selected_cart_list.get(positionOfSelectedItem).getProductId();
                        cartItemTable.updateData(CreateAppApplication.selected_cart_list.get(positionOfSelectedItem), id);
                    }

                    notifyDataSetChanged();
                    ((ProductDescriptionActivity) context).dismissQuantityDialog();
                    // Guests go straight to checkout here; signed-in users reach checkout from the
                    // add-to-cart success callback instead.
                    if (TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                        ((ProductDescriptionActivity) context).goToCheckout();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Sends the add request. Status "1" adds the product to the shared list only when it was new,
     * so an existing entry isn't duplicated, then refreshes the badge and list, closes the dialog
     * and opens checkout. Status "0" re-syncs the cart from the server instead, and any other
     * status does nothing.
     */
    private void callAddToCartApi(AddCartRequest addCartRequest, final EstoreProductModel productDetails) {
        ApiClient.ModuleManagement.addToCart(context, null, addCartRequest, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                SuccessResponseModel successResponseModel = (SuccessResponseModel) result;
                if (successResponseModel.getStatus().equals("1")) {

                    if (positionOfSelectedItem == -1) {
                        CreateAppApplication.selected_cart_list.add(productDetails);
                    }

                    if (context instanceof ProductDescriptionActivity) {
                        ((ProductDescriptionActivity) context).setBadgeIcon();
                    } else {
                        ((ProductDescriptionActivity) context).setBadgeIcon();
                    }
                    notifyDataSetChanged();
                    ((ProductDescriptionActivity) context).dismissQuantityDialog();
                    ((ProductDescriptionActivity) context).goToCheckout();

                } else if (successResponseModel.getStatus().equals("0")) {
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
     * Fetches the signed-in user's cart before removing, then deletes the entry at
     * positionOfSelectedItem from the server. A null data list clears the shared cart without any
     * server delete; any exception while copying shows the error dialog.
     */
    private void updateItemsApi() {
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    if (result instanceof GetCartResponse) {
                        try {
                            cartItemsList = ((GetCartResponse) result).getData();
                            if (cartItemsList != null) {
                                cartItems = new ArrayList<>();
                                int len = cartItemsList.size();
                                for (int i = 0; i < len; i++) {
                                    cartItems.add(cartItemsList.get(i).getItems());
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
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(context);
            }
        });
    }

    /**
     * Fetches the server cart and replaces the shared selected_cart_list with it, so the badge
     * matches the server after an add returns status "0". A null data list leaves the shared list
     * as it is and only refreshes the badge.
     */
    private void callCartItemApi() {
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    if (result instanceof GetCartResponse) {
                        try {
                            cartItemsList = ((GetCartResponse) result).getData();
                            if (cartItemsList != null) {
                                cartItems = new ArrayList<>();
                                int len = cartItemsList.size();
                                for (int i = 0; i < len; i++) {
                                    cartItems.add(cartItemsList.get(i).getItems());
                                    cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                    cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                }
                                // Assigns a new list object to the shared field rather than
                                // filling the old one.
                                CreateAppApplication.selected_cart_list = cartItems;
                                ((ProductDescriptionActivity) context).setBadgeIcon();

                            } else {
                                ((ProductDescriptionActivity) context).setBadgeIcon();
                            }
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            ApiClient.showErrorDialog(context);
                        }
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(context);

            }
        });
    }

    @Override
    public int getCount() {
        // One row per quantity from 0 through available stock: 5 available gives 6 rows, 0 to 5,
        // and 0 available gives only the "0" row.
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
     * Caches the row's radio button so recycled views skip the findViewById lookup.
     */
    private class ViewHolder {
        RadioButton radioQuantity;
    }

    /**
     * Removal entry point for row 0: signed-in users go through the server fetch-and-delete chain,
     * while guests remove locally at once.
     */
    public void updateCart(int position, boolean isOnline) {
        if (isOnline) {
            updateItemsApi();

        } else {
            removeItemFromCart(position);

        }
    }

    /**
     * Deletes by the cart id stored on the shared-list entry, so that entry must carry a cart id
     * from a server fetch; the local removal follows only on success.
     */
    private void removeItemFromServer(int positionOfSelectedItem) {
        ApiClient.ModuleManagement.removeCartItem(context, null, CreateAppApplication.selected_cart_list.get(positionOfSelectedItem).getCartId(), ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                removeItemFromCart(positionOfSelectedItem);
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(context);

            }
        });
    }


    /**
     * Guests also lose the persisted row; on the signed-in path this is reached only after the
     * server delete succeeds. Removal is by index, so later entries shift down one place and any
     * index held past this one goes stale.
     */
    private void removeItemFromCart(int position) {
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
            new CartItemTable().deleteItem(CreateAppApplication.selected_cart_list.get(position));
        }
        CreateAppApplication.selected_cart_list.remove(position);
        ((ProductDescriptionActivity) context).setBadgeIcon();
        ((ProductDescriptionActivity) context).dismissQuantityDialog();
    }

    void ProductDesQuantityListAdapter() {}


}
