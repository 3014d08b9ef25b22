/*
 * Shows e-store products in a RecyclerView as either a list or a two-column grid, styled from the
 * app config, and lets the user add each product to the cart shared in
 * CreateAppApplication.selected_cart_list. onBindViewHolder sizes and colours each row, then picks
 * the cart button's look by searching the shared cart for the product id. A cart click on a stock
 * item opens either a quantity dialog (at most one attribute) or a variant bottom sheet. Either
 * path ends in the holder's onCartButtonClicked. That method sends the item to the add-to-cart API
 * when a user id exists, or otherwise writes it to CartItemTable, then updates the host activity's
 * badge and redraws the list.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.GenericRecyclerViewAdapter;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.EstoreProductListActivity;
import com.seltetix.create.app.v2.estore.OnCartClicked;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.fragment.ProductVariantFragment;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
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

public class EstoreProductListRecyclerAdapter extends GenericRecyclerViewAdapter {

    /**
     * View-type codes returned by getItemViewType; every item gets the same one, chosen by
     * isListView.
     */
    private static final int LIST_ITEM = 0, GRID_ITEM = 1;
    /**
     * Receives taps on a whole row, with the adapter position read at tap time.
     */
    private CustomItemClickListener listener;
    /**
     * Chooses the list or grid layout for all items; flipped by toggleItemViewType.
     */
    boolean isListView = true;
    /**
     * Backing list for every position-based lookup; items are added or cleared only through the
     * methods below, each of which refreshes the whole list.
     */
    public ArrayList<EstoreProductModel> product_array = new ArrayList<>(); // array to store products
    /**
     * Holds the most recent quantity dialog opened from a cart button, so dismissQuantityDialog
     * can close it.
     */
    private AlertDialog alertDialog;
    private GenericProgressDialog progressBar1;

    /**
     * The context is cast to AppCompatActivity and Activity further down, so it must be an
     * activity context, not an application context.
     */
    public EstoreProductListRecyclerAdapter(Context mContext, boolean isListView, GenericProgressDialog progressBar1, CustomItemClickListener listener) {
        super(mContext);
        this.listener = listener;
        this.isListView = isListView;
        this.progressBar1 = progressBar1;
    }

    /**
     * Inflates the list or grid row for the view type. The click listener reads
     * getAdapterPosition() when the tap happens, not when the view is created, so a reused view
     * reports its current position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == LIST_ITEM) {
            //View for List of Items.
            v = layoutInflater.inflate(R.layout.activity_estore_category_product_list_adapter, parent, false);
        } else {
            //View for Grid of Items
            v = layoutInflater.inflate(R.layout.activity_estore_category_product_grid_adapter, parent, false);
        }
        final ProductViewHolder mHolder = new ProductViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, mHolder.getAdapterPosition());
            }
        });
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Captured as final so the cart-button listener below acts on the product bound here; a
        // later rebind installs a new listener.
        final EstoreProductModel productDetails = product_array.get(position);
        ((ProductViewHolder) holder).addToCartButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        // Only the navigation-bar colour parse is guarded: a value Color.parseColor rejects is
        // logged and the layout keeps its previous background. The text sizes that follow ask
        // ViewUtility.determineTextSize for a size fitting a pixel height: 3% of deviceHeight for
        // price, discount and name, 2.5% for the button and 3.5% for the cart icon, e.g. 60, 50
        // and 70 px on a 2000 px tall screen.
        try {
            ((ProductViewHolder) holder).cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        ((ProductViewHolder) holder).productPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
        ((ProductViewHolder) holder).productNameTextView.setTypeface(TypefaceUtil.getTypeFace());
        ((ProductViewHolder) holder).productPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(((ProductViewHolder) holder).productPriceTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ((ProductViewHolder) holder).productDiscountTextView.setTypeface(TypefaceUtil.getTypeFace());
        ((ProductViewHolder) holder).productDiscountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(((ProductViewHolder) holder).productDiscountTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ((ProductViewHolder) holder).productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(((ProductViewHolder) holder).productNameTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ((ProductViewHolder) holder).addToCartButton.setTypeface(TypefaceUtil.getTypeFace());
        ((ProductViewHolder) holder).addToCartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(((ProductViewHolder) holder).addToCartButton.getTypeface(), (int) (deviceHeight * 0.025f)));
        ((ProductViewHolder) holder).cartIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        ((ProductViewHolder) holder).cartIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(((ProductViewHolder) holder).cartIcon.getTypeface(), (int) (deviceHeight * 0.035f)));
        // List rows size the image and cart button in pixels from the device size inherited from
        // the base adapter. Grid rows pad cells and draw separators instead.
        if (isListView) {
            // The image's parent is a FrameLayout in the list layout, so its params are cast to
            // that type. With deviceHeight 2000 and deviceWidth 1080, the image becomes 240 px
            // high and 248 px wide, with 20 px top and bottom margins.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((ProductViewHolder) holder).productImageView.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.12f);
            layoutParams.topMargin = (int) (deviceHeight * 0.01f);
            layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            layoutParams.width = (int) (deviceWidth * 0.23f);
            ((ProductViewHolder) holder).productImageView.setLayoutParams(layoutParams);

            // The first row has no separator above it. Every other row gets one in the configured
            // line colour and thickness.
            if (position != 0) {
                ViewUtility.setRecycleListSeparatorColorAndWidth(((ProductViewHolder) holder).lineView, context, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
            } else {
                ((ProductViewHolder) holder).lineView.setVisibility(View.GONE);
            }

            // The cart button is 6.5% of the height by 35% of the width, e.g. 130 by 378 px on a
            // 1080 by 2000 screen.
            RelativeLayout.LayoutParams cartBtnLayoutParams = (RelativeLayout.LayoutParams) ((ProductViewHolder) holder).cartButtonLayout.getLayoutParams();
            cartBtnLayoutParams.height = (int) (deviceHeight * 0.065f);
            cartBtnLayoutParams.width = (int) (deviceWidth * 0.35f);
            ((ProductViewHolder) holder).cartButtonLayout.setLayoutParams(cartBtnLayoutParams);

            // Positions 1, 3, 5 (the second, fourth, sixth rows counting from one) take the
            // even-row colours, and positions 0, 2, 4 take the odd-row colours. Values are trimmed
            // so surrounding spaces in the config don't make parseColor fail.
            if (position % 2 != 0) {
                ((ProductViewHolder) holder).itemView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                ((ProductViewHolder) holder).productPriceTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                ((ProductViewHolder) holder).productNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                ((ProductViewHolder) holder).productDiscountTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            } else {
                ((ProductViewHolder) holder).itemView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                ((ProductViewHolder) holder).productPriceTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                ((ProductViewHolder) holder).productNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                ((ProductViewHolder) holder).productDiscountTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            }
        } else {

            // Gutter sizes for the grid: with deviceWidth 1080, paddingTop is 21 px (21.6
            // truncated) and paddingOther is 10 px.
            int paddingTop = (int) (deviceWidth * .02f);
            int paddingOther = (int) (deviceWidth * .01f);
            // With a positive line thickness, cells are divided by drawn lines instead of padding.
            // Only even positions (the left column) get a right-hand line, and every cell gets a
            // bottom line.
            if (globalSingleton.getAppConfigModel().getLineThickness() > 0) {
                if (position % 2 != 0) {
                    ((ProductViewHolder) holder).lineGridRight.setVisibility(View.GONE);
                } else {
                    ViewUtility.setRecycleGridRightSeparatorColorAndWidth(((ProductViewHolder) holder).lineGridRight, context, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
                }
                ViewUtility.setRecycleListSeparatorColorAndWidth(((ProductViewHolder) holder).lineGridBottom, context, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

            } else {
                // Without lines, cells are spaced by padding. The left column (even positions)
                // pads only on its right, the right column only on its left. Positions 0 and 1,
                // the first grid row, use the larger top padding, e.g. position 0 gets (0, 21, 10,
                // 10) and position 3 gets (10, 10, 0, 10) at 1080 px width.
                if (position % 2 == 0) {
                    if (position == 0) {
                        ((ProductViewHolder) holder).itemView.setPadding(0, paddingTop, paddingOther, paddingOther);
                    } else {
                        ((ProductViewHolder) holder).itemView.setPadding(0, paddingOther, paddingOther, paddingOther);
                    }
                } else {
                    if (position == 1) {
                        ((ProductViewHolder) holder).itemView.setPadding(paddingOther, paddingTop, 0, paddingOther);

                    } else {
                        ((ProductViewHolder) holder).itemView.setPadding(paddingOther, paddingOther, 0, paddingOther);
                    }
                }
            }
            // In the grid layout the cart button sits in a LinearLayout, so its params are cast to
            // that type. It gets the same size as in list mode plus a bottom margin of 2% of the
            // height.
            LinearLayout.LayoutParams cartBtnLayoutParams = (LinearLayout.LayoutParams) ((ProductViewHolder) holder).cartButtonLayout.getLayoutParams();
            cartBtnLayoutParams.height = (int) (deviceHeight * 0.065f);
            cartBtnLayoutParams.width = (int) (deviceWidth * 0.35f);
            cartBtnLayoutParams.bottomMargin = (int) (deviceHeight * 0.02f);
            ((ProductViewHolder) holder).cartButtonLayout.setLayoutParams(cartBtnLayoutParams);

            // Grid cells colour gridMainContainer rather than itemView, so the padding set above
            // keeps the item background visible as a gutter.
            if (position % 2 != 0) {
                ((ProductViewHolder) holder).gridMainContainer.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                ((ProductViewHolder) holder).productPriceTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                ((ProductViewHolder) holder).productNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                ((ProductViewHolder) holder).productDiscountTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            } else {
                ((ProductViewHolder) holder).gridMainContainer.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                ((ProductViewHolder) holder).productPriceTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                ((ProductViewHolder) holder).productNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                ((ProductViewHolder) holder).productDiscountTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            }
        }

        ((ProductViewHolder) holder).productNameTextView.setText(productDetails.getProductName());
        ((ProductViewHolder) holder).leftLayout.setTag(position);


        // Loads the product image with the base adapter's request options, using the shimmer
        // layout while it loads.
        Utility.setImageUsingGlide(context, productDetails.getProductImage(), ((ProductViewHolder) holder).shimmerFrameLayout, requestOptions, ((ProductViewHolder) holder).productImageView);
        // With an empty cart the loop below never runs, so this resets a reused holder that may
        // still show a quantity from another product.
        if (CreateAppApplication.selected_cart_list.size() == 0) {
            ((ProductViewHolder) holder).addToCartButton.setText(context.getString(R.string.add_to_cart));
            ((ProductViewHolder) holder).cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            ((ProductViewHolder) holder).addToCartButton.setCompoundDrawables(null, null, null, null);
        }
        // Scans the shared cart for this product id. A miss resets the button to "add to cart",
        // and a hit shows the quantity and stops. The break keeps later non-matching entries from
        // overwriting the match.
        for (int x = 0; x < CreateAppApplication.selected_cart_list.size(); x++) {
            // Products are compared by id only, so any variant of the product in the cart shows
            // that entry's quantity.
            if (CreateAppApplication.selected_cart_list.get(x).getProductId() == productDetails.getProductId()) {
                ((ProductViewHolder) holder).cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                ((ProductViewHolder) holder).addToCartButton.setText("" + CreateAppApplication.selected_cart_list.get(x).getSelectedQuantity());
                // The down-arrow icon is tinted with the button text colour and placed on the
                // right, marking the quantity as a dropdown.
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_down_white);
                drawable.setColorFilter(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()), PorterDuff.Mode.SRC_IN);
                ((ProductViewHolder) holder).addToCartButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            } else {
                ((ProductViewHolder) holder).addToCartButton.setText(context.getString(R.string.add_to_cart));
                ((ProductViewHolder) holder).cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                ((ProductViewHolder) holder).addToCartButton.setCompoundDrawables(null, null, null, null);
            }
        }

        // The group discount string is parsed as the customer's price; a non-numeric value makes
        // parseFloat throw and stops binding. For a price of 500 and a discount of 450, the
        // struck-through text reads "<currency> 500" and the price reads "<currency> 450".
        float p = Float.parseFloat(productDetails.getCutomerGroupDiscount());
        // A zero discount hides the strike-through text with INVISIBLE rather than GONE, so the
        // row keeps its height.
        if (0.0f == p) {
            ((ProductViewHolder) holder).productDiscountTextView.setVisibility(View.INVISIBLE);
            ((ProductViewHolder) holder).productPriceTextView.setText(globalSingleton.getCurrency() + " " + productDetails.getPrice());
        } else {
            ((ProductViewHolder) holder).productDiscountTextView.setVisibility(View.VISIBLE);
            EstoreUtils.setStrikeThroughText(((ProductViewHolder) holder).productDiscountTextView, globalSingleton.getCurrency() + " " + productDetails.getPrice());
            ((ProductViewHolder) holder).productPriceTextView.setText(globalSingleton.getCurrency() + " " + productDetails.getCutomerGroupDiscount());
        }

        ((ProductViewHolder) holder).productNameTextView.setText(productDetails.getProductName());

        ((ProductViewHolder) holder).cartButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products with no available quantity show a "sold" snackbar instead of any cart
                // UI.
                if (productDetails.getAvailableQuantity() > 0) {
                    // At most one attribute means no variant choice, so a simple quantity picker
                    // is enough. Products with more go to the variant bottom sheet.
                    if (productDetails.getAttribute().size() <= 1) {
                        // Stays -1 when the product is not yet in the cart. Otherwise it becomes
                        // the index of its first cart entry, which the quantity adapter receives.
                        int pos = -1;
                        ((ProductViewHolder) holder).cartButtonLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                        for (int x = 0; x < CreateAppApplication.selected_cart_list.size(); x++) {
                            if (CreateAppApplication.selected_cart_list.get(x).getProductId() == productDetails.getProductId()) {
                                pos = x;
                                break;
                            }
                        }
                        // The dialog is built from the activity context, since its inflater comes
                        // from the AppCompatActivity cast below.
                        AlertDialog.Builder myDialogBuilder = new AlertDialog.Builder(context);

                        LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();
                        // Inflated with no parent because the view is handed to the dialog
                        // builder, which attaches it.
                        View dialogView = inflater.inflate(R.layout.dialog_select_quantity, null);

                        ListView listview = (ListView) dialogView.findViewById(R.id.list_quantity);
                        ViewGroup.LayoutParams vg = listview.getLayoutParams();
                        // Caps the quantity list at half the screen height, e.g. 1000 px on a 2000
                        // px screen.
                        vg.height = deviceHeight / 2;
                        listview.setLayoutParams(vg);
                        // The quantity adapter also receives this adapter, so it can reach adapter
                        // methods such as dismissQuantityDialog.
                        QuantityListAdapter quantityListAdapter = new QuantityListAdapter(context, pos, productDetails, EstoreProductListRecyclerAdapter.this);
                        int totalHeight = 0;
                        totalHeight = deviceHeight;
                        listview.setAdapter(quantityListAdapter);
                        myDialogBuilder.setView(dialogView);
                        myDialogBuilder.setCancelable(true);
                        alertDialog = myDialogBuilder.create();
                        // A transparent window background lets the dialog layout's own background
                        // and shape show instead of the default dialog frame.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();

                    } else {

                        // The bottom sheet reports the chosen variant through this holder's
                        // OnCartClicked, which routes it into onCartButtonClicked.
                        ProductVariantFragment myBottomSheet = new ProductVariantFragment(context, ((ProductViewHolder) holder).onCartClickedListener
                                , globalSingleton);
                        Bundle data = new Bundle();//Use bundle to pass data
                        // The product is passed as a Parcelable, and ROUTE_FROM marks this as the
                        // add-to-cart flow for the fragment.
                        data.putParcelable("Product", productDetails);
                        data.putString("ROUTE_FROM", "ADD_TO_CART");
                        myBottomSheet.setArguments(data);
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        // Shown through the activity's support FragmentManager under the tag
                        // "variant".
                        myBottomSheet.show(fragmentManager, "variant");
                    }
                } else {
                    // Out of stock, so the user gets only the "already sold" snackbar.
                    showDialogAlreadySold();
                }
            }
        });
        ((ProductViewHolder) holder).leftLayout.setTag(position);

        ((ProductViewHolder) holder).leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag refreshed on every bind, not from the bind
                // parameter. The lambda would otherwise keep the position of the bind that created
                // it.
                int position = (int) v.getTag();
                EstoreProductModel details = (EstoreProductModel) getItem(position);
                Intent i = new Intent(context, ProductDescriptionActivity.class);
                // The product detail is handed over through a static setter before the activity
                // starts, not through the Intent.
                ProductDescriptionActivity.setProductDetailModel(details);
                context.startActivity(i);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count always matches product_array, so every position passed to getItem or
        // onBindViewHolder indexes that list.
        return product_array.size();
    }

    public Object getItem(int position) {
        return product_array.get(position);
    }

    public void dismissQuantityDialog() {
        // Closes the dialog only if it is still on screen, so a second call does nothing.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * pos is the index of the product's existing cart entry, or -1 when it is new.
     */
    private void callAddToCartApi(AddCartRequest addCartRequest, EstoreProductModel product, int pos) {

        ApiClient.ModuleManagement.addToCart(context, null, addCartRequest, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                {
                    SuccessResponseModel response = (SuccessResponseModel) result;
                    // Status "1" is success. A new product (pos -1) is appended to the shared
                    // cart, while an existing entry is left for the caller to update. Any other
                    // status changes nothing.
                    if (response.getStatus().equals("1")) {
                        if (pos == -1) {
                            CreateAppApplication.selected_cart_list.add(product);
                        }
                        // The context must be an EstoreProductListActivity or an
                        // EstoreCategoryListActivity, since the else branch casts to the latter.
                        if (context instanceof EstoreProductListActivity) {
                            ((EstoreProductListActivity) context).setBadgeIcon();
                        } else {
                            ((EstoreCategoryListActivity) context).setBadgeIcon();
                        }
                        // A full refresh lets every row re-run the cart lookup and show its new
                        // quantity.
                        notifyDataSetChanged();
                    } else if (response.getStatus().equals("0")) {
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                // Any failure shows the generic API error dialog, and the local cart is left as it
                // was.
                ApiClient.showErrorDialog(context);
            }
        });
    }

    public void clearlist() {
        // Empties the backing list and redraws, leaving the RecyclerView with zero items.
        product_array.clear();
        this.notifyDataSetChanged();
    }

    public ArrayList<EstoreProductModel> getListing() {
        return product_array;
    }

    public void addObject(EstoreProductModel dummyObj) {
        // Appends one product and refreshes the whole list rather than notifying a single
        // insertion.
        product_array.add(dummyObj);
        this.notifyDataSetChanged();
    }

    public void addObjects(ArrayList<EstoreProductModel> objects) {
        // Appends all products in order. An empty list adds nothing but still triggers a refresh.
        product_array.addAll(objects);
        this.notifyDataSetChanged();
    }

    private void showDialogAlreadySold() {
        // The context must be an Activity for this snackbar. Its OK action has an empty handler.
        SnackBar snackBar = new SnackBar((Activity) context, context.getString(R.string.already_sold), context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The snackbar stays up for 5000 ms unless dismissed earlier.
        snackBar.setDismissTimer(5000);
        snackBar.show();
    }

    @Override
    public int getItemViewType(int position) {
        // All items share one view type, so switching modes swaps the layout for every row at
        // once.
        if (isListView) {
            return LIST_ITEM;
        } else {
            return GRID_ITEM;
        }
    }

    public boolean toggleItemViewType() {
        // Only flips the flag and returns the new mode; no redraw is requested here. Existing
        // holders keep their old layout until the caller refreshes the list.
        isListView = !isListView;
        return isListView;
    }


    /**
     * Caches every view a row needs from either layout, and doubles as the listener the variant
     * bottom sheet calls once a variant is picked.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements OnCartClicked {

        TextView productPriceTextView;
        TextView productDiscountTextView;
        TextView productNameTextView;
        ImageView productImageView;
        TextView addToCartButton;
        TextView cartIcon;
        LinearLayout cartButtonLayout;
        LinearLayout gridMainContainer;
        RelativeLayout leftLayout;
        View lineView, lineGridRight, lineGridBottom;
        /**
         * Passed to ProductVariantFragment so its callback returns to this holder's
         * onCartButtonClicked.
         */
        OnCartClicked onCartClickedListener = this;
        ShimmerFrameLayout shimmerFrameLayout;

        /**
         * Views are looked up once per holder, so onBindViewHolder doesn't search the tree on each
         * bind.
         */
        public ProductViewHolder(View v) {
            super(v);
            this.shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);
            this.lineGridRight = v.findViewById(R.id.viewRight);
            this.lineGridBottom = v.findViewById(R.id.viewBelow);
            this.productPriceTextView = (TextView) v.findViewById(R.id.estore_category_product_price_text_view);
            this.productDiscountTextView = (TextView) v.findViewById(R.id.estore_category_product_discount_text_view);
            this.productNameTextView = (TextView) v.findViewById(R.id.estore_category_product_name_text_view);
            this.productImageView = (ImageView) v.findViewById(R.id.estore_category_product_image);
            this.addToCartButton = (TextView) v.findViewById(R.id.add_to_cart_button);
            this.cartIcon = (TextView) v.findViewById(R.id.cart_icon);
            this.leftLayout = (RelativeLayout) v.findViewById(R.id.leftLayout);
            this.cartButtonLayout = (LinearLayout) v.findViewById(R.id.cart_button_layout);
            this.gridMainContainer = (LinearLayout) v.findViewById(R.id.estore_product_grid_container);
            this.lineView = v.findViewById(R.id.lineView);
        }

        @Override
        public void onCartButtonClicked(final EstoreProductModel selectedProductDetail) {
            // Refreshes the host activity's cart badge right away; the same two-activity cast rule
            // applies as in callAddToCartApi.
            if (context instanceof EstoreProductListActivity) {
                ((EstoreProductListActivity) context).setBadgeIcon();
            } else {
                ((EstoreCategoryListActivity) context).setBadgeIcon();
            }

            int alreadypresentPosition = -1;
            // Only logs the variant id of each cart entry; nothing is changed here.
            if (null != CreateAppApplication.selected_cart_list) {

                for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                    Log.i("ifselectedVariantID11", "=" + CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID());
                }
            }
            try {
                // Grand total is set from the parsed unit price. If the price can't be parsed, the
                // exception is printed and the grand total is left unchanged.
                selectedProductDetail.setGrandTotal(Utility.parseDecimal(selectedProductDetail.getPrice()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Finds the matching cart entry. A product without attributes matches on product id
            // alone. A product with attributes matches only when the variant ids are also equal,
            // so another variant of the same product counts as a new entry.
            for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() == selectedProductDetail.getProductId()) {
                    if (selectedProductDetail.getAttribute().size() < 1) {
                        alreadypresentPosition = i;
                        Log.e("ifelseelse::", "=" + i);
                        break;
                    } else {
                        // TextUtils.equals treats two null variant ids as equal, so such entries
                        // match each other.
                        if (!TextUtils.equals(CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID(), selectedProductDetail.getSelectedVariantID())) {
                            Log.e("ifelse::", "1=" + alreadypresentPosition);
                            Log.e("ifelsse::", "2=" + (CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID()));
                        } else {
                            Log.e("if::", "1=" + i);
                            Log.e("if::", "2=" + (CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID()));
                            alreadypresentPosition = i;
                            break;
                        }
                    }
                }

            }
            // By here alreadypresentPosition is the matching cart index, or -1 for a new entry.
            Log.e("ifmarlo", "=" + alreadypresentPosition);

            // Records the add-to-cart event for analytics, using the app name string resource,
            // before any cart change.
            MixPanelAnalytics.submitEStoreATCData(selectedProductDetail.getProductName(), context.getString(com.wang.avi.R.string.app_name), selectedProductDetail.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);
            // A non-empty app user id sends the item to the server cart. Without one, the cart
            // lives only in the local CartItemTable and the shared list.
            if (!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                AddCartRequest addCartRequest = new AddCartRequest();
                // Item is an inner class of AddCartRequest, so it has to be created through an
                // existing request instance.
                AddCartRequest.Item item = addCartRequest.new Item();

                item.setProductName(selectedProductDetail.getProductName());
                item.setPrice(selectedProductDetail.getPrice());
                item.setTotalQuantity(selectedProductDetail.getTotalQuantity());
                item.setAvailableQuantity(String.valueOf(selectedProductDetail.getAvailableQuantity()));
                item.setCustomerGroupDiscount(selectedProductDetail.getCutomerGroupDiscount());
                item.setDeliveryCharges(String.valueOf(selectedProductDetail.getDeliveryCharges()));
                item.setDescription(selectedProductDetail.getDescription());
                item.setExpressDeliveryCharges(String.valueOf(selectedProductDetail.getDeliveryCharges()));
                item.setProductCategory(selectedProductDetail.getProductCategory());
                item.setProductId(String.valueOf(selectedProductDetail.getProductId()));
                item.setProductImage(selectedProductDetail.getProductImage());
                item.setWeight(selectedProductDetail.getWeight());
                item.setSoldQuantity(selectedProductDetail.getSoldQuantity());
                item.setSortOrder(selectedProductDetail.getSortOrder());
                item.setSelectedVariantID(selectedProductDetail.getSelectedVariantID());
                item.setSelectedQuantity(String.valueOf(selectedProductDetail.getSelectedQuantity()));
                // Request-level identifiers: app id, user id, the device id from FoodOrderUtil and
                // the current relation id held in GlobalSingleton.
                addCartRequest.setApplicationId(ApiParameters.getAppId(context));
                addCartRequest.setAppUserId(ApiParameters.getAppUserId(context));
                addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(context));
                addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
                item.setVariantType(selectedProductDetail.getVariantType());
                addCartRequest.setItem(item);
                // The found index goes with the request, so a successful call appends the product
                // only when it was not already in the cart.
                callAddToCartApi(addCartRequest, selectedProductDetail, alreadypresentPosition);

            } else {
                // With no user id, a new product is written to the local table and appended to the
                // shared list right away. An existing one is handled by the quantity update below.
                if (alreadypresentPosition == -1) {
                    CartItemTable cartItemTable = new CartItemTable();
                    cartItemTable.insertData(selectedProductDetail);
                    CreateAppApplication.selected_cart_list.add(selectedProductDetail);
                    if (context instanceof EstoreProductListActivity) {
                        ((EstoreProductListActivity) context).setBadgeIcon();
                    } else {
                        ((EstoreCategoryListActivity) context).setBadgeIcon();
                    }
                }
            }

            // This runs for both the server and the local path. On the server path it updates the
            // entry locally as well, without waiting for the API reply.
            if (alreadypresentPosition != -1) {
                // product already in cart: store the new quantity
                EstoreUtils.setItemQuantity(alreadypresentPosition, selectedProductDetail.getSelectedQuantity());
                CartItemTable cartItemTable = new CartItemTable();
                // The existing cart entry's product id is passed along with the entry, so its
                // stored row is updated by variant.
                int id = CreateAppApplication.selected_cart_list.get(alreadypresentPosition).getProductId();
                cartItemTable.updateDataByVariant(CreateAppApplication.selected_cart_list.get(alreadypresentPosition), String.valueOf(id));
            }
            // Redraws every row so the cart button of the changed product shows its new quantity.
            notifyDataSetChanged();
        }
    }
}
