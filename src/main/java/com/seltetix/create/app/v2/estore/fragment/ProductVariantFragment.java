/*
 * A bottom sheet in which the shopper picks one option for each variant type of a product and a
 * quantity, then sends the product on for adding to the cart or for checkout. The chosen options
 * live in variantMap and are also saved as JSON in SavedPreferences under "VARIANT_MAP_HASHMAP".
 * onSelect writes both, and isValid reads the saved map back before the button acts. Once every
 * type has an option, the values are compared, ignoring order, with each attribute's
 * slash-separated variant string; the match sets the stock limit, price, image and variant id.
 * onCartButtonClicked and onQuantityButtonClicked send an add-to-cart request when an app user id
 * is stored, and otherwise write to the local cart table and
 * CreateAppApplication.selected_cart_list.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.CustomProductClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.EstoreProductListActivity;
import com.seltetix.create.app.v2.estore.OnCartClicked;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.adapter.VariationAdapter;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.generic_views.CreateAppButton;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements CustomProductClickListener so that VariationAdapter, which is given this fragment,
 * reports each option pick through onSelect.
 */
public class ProductVariantFragment extends BottomSheetDialogFragment implements CustomProductClickListener {

    private AppCompatImageView imgCancle;
    private ImageView imgProd;
    private TextView tvQuantity;
    private AppCompatTextView tvMinus, tvPlus;
    private AppCompatTextView tvOutOfStock;
    private ListingTitleTextView tvProdName, tvProdPrice;
    private RecyclerView recycleVariant;
    private CreateAppButton btnAddToCart;
    /**
     * Starts at 1 and is shown in tvQuantity. The plus button raises it up to maxQuantity, and the
     * minus button lowers it down to zero.
     */
    private int quantity = 1;
    private AppCompatTextView lblQuantity;
    private Context mContext;
    private EstoreProductModel productModel;
    /**
     * Upper bound for the plus button. It starts as the product's available quantity and is
     * replaced by the matched variant's available quantity in onSelect and on the button press.
     */
    private Integer maxQuantity = 0;
    /**
     * Taken from the "ROUTE_FROM" argument. The value "CHECK_OUT" gives the button the check-out
     * label, which later decides whether goToCheckout is called.
     */
    private String routeFrom = "";
    private ShimmerFrameLayout shimmerFrameLayout;
    protected GlobalSingleton globalSingleton;
    /**
     * Receives the copied product when the button is pressed. On the no-argument path it is taken
     * from the host in onAttach.
     */
    OnCartClicked onCartClickedListener;
    /**
     * Both cart lists are filled only by callCartItemApi, from the server's cart response.
     */
    private ArrayList<EstoreProductModel> cartItems;
    private ArrayList<GetCartResponse.Datum> cartItemsList;
    private VariationAdapter adapter;
    private CustomProductClickListener listener;
    /**
     * Maps each variant type name to its chosen option, for example "Colour" to "Red". It is
     * rebuilt in onViewCreated and filled by onSelect and isValid.
     */
    public HashMap<String, String> variantMap;
    private Gson gson = new Gson();
    private ArrayList<String> selectedVariantListLocal = new ArrayList<>();
    private SavedPreferences sp = SavedPreferences.getInstance();


    /**
     * The values set here are lost when the system recreates the sheet, because recreation goes
     * through the no-argument constructor. onAttach and onCreate handle that case.
     */
    public ProductVariantFragment(Context mContext, OnCartClicked onCartClickedListener, GlobalSingleton globalSingleton) {
        this.mContext = mContext;
        this.onCartClickedListener = onCartClickedListener;
        this.globalSingleton = globalSingleton;
    }

    /**
     * The system recreates the sheet (after a rotation, say) through this one: the screen it is attached to is its
     * context and, where it takes the cart clicks, its listener; a sheet of a product row, whose listener is gone, closes.
     */
    public ProductVariantFragment() {
        // Taken from the shared instance because a recreated sheet is not passed a singleton.
        this.globalSingleton = GlobalSingleton.getInstance();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Replaces any constructor context with the context the sheet is attached to. Later
        // toasts, requests and host casts then use that context.
        mContext = context;
        // Fills the listener only when the constructor did not set one and the host implements
        // OnCartClicked.
        if (onCartClickedListener == null && context instanceof OnCartClicked) {
            onCartClickedListener = (OnCartClicked) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no listener, the button press would have nowhere to deliver the product, so the
        // sheet closes. The state-loss variant does not throw if the host's state has already been
        // saved.
        if (onCartClickedListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The bottom sheet dialog hosts the returned view.
        View fragmentView = inflater.inflate(R.layout.product_variant_fragment, null);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgCancle = view.findViewById(R.id.imgCancle);
        imgProd = view.findViewById(R.id.imgProd);
        tvQuantity = view.findViewById(R.id.tvQuantity);
        tvMinus = view.findViewById(R.id.tvMinus);
        tvPlus = view.findViewById(R.id.tvPlus);
        tvProdName = view.findViewById(R.id.tvProdName);
        tvProdPrice = view.findViewById(R.id.tvProdPrice);
        recycleVariant = view.findViewById(R.id.recycleVariant);
        btnAddToCart = view.findViewById(R.id.btnAddToCart);
        lblQuantity = view.findViewById(R.id.lblQuantity);
        tvOutOfStock = view.findViewById(R.id.tvOutOfStock);
        lblQuantity.setTypeface(TypefaceUtil.getTypeFace());


        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        // This fragment is passed to the adapter, so option clicks from the list come back to
        // onSelect.
        listener = this;

        // The arguments must hold a "Product" parcelable and a "ROUTE_FROM" string. The bundle is
        // used without a null check, and the route is compared with equals.
        Bundle bundle = getArguments();
        productModel = bundle.getParcelable("Product");
        routeFrom = bundle.getString("ROUTE_FROM");

        if (routeFrom.equals("CHECK_OUT")) {
            btnAddToCart.setText(getString(R.string.check_out));
        } else {
            btnAddToCart.setText(getString(R.string.add_to_cart));
        }

        // If the product already has a selected variant id, the map is seeded from each variant
        // type's selected option and saved, so isValid accepts those earlier picks without new
        // taps.
        if (productModel.getSelectedVariantID() != null) {
            variantMap = new HashMap();
            for (int i = 0; i < productModel.getVariantType().size(); i++) {
                if (productModel.getVariantType().get(i).getSelectedOption() != null) {
                    variantMap.put(productModel.getVariantType().get(i).getTypeName(), productModel.getVariantType().get(i).getSelectedOption());
                }
            }

            String hashMapString = gson.toJson(variantMap);
            Log.i("saveOnSharedABOVE", "hashMapString==" + hashMapString);

            sp.saveStringValue(hashMapString, "VARIANT_MAP_HASHMAP");
        } else {
            // With no selected variant, the local map, the static GlobalSingleton map and the
            // stored string are all cleared. This stops picks from an earlier sheet from counting
            // here.
            variantMap = new HashMap();
            GlobalSingleton.variantMap = new HashMap();
            sp.saveStringValue("", "VARIANT_MAP_HASHMAP");
        }

        // The screen height in pixels sets the title text size. For example, a height of 1920
        // gives (int)(1920 * 0.025f) = 48 px as the target passed to determineTextSize.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (globalSingleton != null) {
            btnAddToCart.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            tvProdName.setTypeface(TypefaceUtil.getTypeFace());
            tvProdPrice.setTypeface(TypefaceUtil.getTypeFace());
            btnAddToCart.setTypeface(TypefaceUtil.getTypeFace());

            tvProdName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvProdName.getTypeface(), (int) (displayMetrics.heightPixels * 0.025f)));
            tvProdPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvProdPrice.getTypeface(), (int) (displayMetrics.heightPixels * 0.025f)));
        }

        if (productModel != null) {

            // Initial stock limit for the plus button. It holds until a full variant selection is
            // matched.
            maxQuantity = productModel.getAvailableQuantity();

            Utility.setImageUsingGlide(mContext, productModel.getProductImage(), shimmerFrameLayout, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL), imgProd);
            // The price is shown as the currency, a space and the product price. For example, "$"
            // and "12.50" show "$ 12.50". onSelect replaces it with the variant's price.
            tvProdPrice.setText(globalSingleton.getCurrency() + " " + productModel.getPrice());

            if (CreateAppApplication.selected_cart_list.size() > 0) {
                for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                    int localCartProductId = productModel.getProductId();
                    int remoteCartProductId = CreateAppApplication.selected_cart_list.get(i).getProductId();
                }

            }

            // A quantity chosen earlier that is above zero replaces the default of 1 on the
            // counter. Otherwise the layout's own text stays.
            if (productModel.getSelectedQuantity() > 0) {
                quantity = productModel.getSelectedQuantity();
                tvQuantity.setText("" + quantity);

            }

            tvProdName.setText(productModel.getProductName());

            recycleVariant.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter gets the product, whose variant types it lists, and this fragment as the
            // listener for picks.
            adapter = new VariationAdapter(mContext, listener, productModel);
            recycleVariant.setAdapter(adapter);
        }


        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at maxQuantity. With maxQuantity 3 and quantity 3, a press shows the toast
                // and keeps 3. With maxQuantity 0, every press shows the toast.
                if (quantity < maxQuantity) {
                    quantity++;
                } else {
                    Toast.makeText(mContext, getString(R.string.cannot_add_more_items), Toast.LENGTH_SHORT).show();

                }
                tvQuantity.setText(quantity + "");

            }
        });

        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press above zero lowers the count by one and enables the button. Going from
                // 1 gives 0 with the button still enabled, and isValid then rejects it. A further
                // press at 0 disables the button.
                if (quantity > 0) {
                    quantity--;
                    btnAddToCart.setEnabled(true);
                } else if (quantity == 0) {
                    btnAddToCart.setEnabled(false);
                }
                tvQuantity.setText(quantity + "");
            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid merges the saved selections into variantMap and checks that the quantity
                // is positive and that every variant type has a saved pick.
                if (isValid()) {

                    // The map's values come in no fixed order. equalLists sorts its copies, so
                    // order does not affect the match.
                    Collection<String> values = variantMap.values();
                    ArrayList<String> listSelectedVariant = new ArrayList<String>(values);

                    check:
                    for (int j = 0; j < productModel.getAttribute().size(); j++) {

                        // An attribute's variant string such as "Red / XL" splits on "/" into "Red
                        // " and " XL". These are trimmed to "Red" and "XL" before comparing.
                        List<String> listAvailableVariant = new ArrayList<String>(Arrays.asList(productModel.getAttribute().get(j).getVariant().split("/")));

                        ArrayList<String> listAvaliableVariantTrimmed = new ArrayList<>();

                        for (int k = 0; k < listAvailableVariant.size(); k++) {
                            listAvaliableVariantTrimmed.add(listAvailableVariant.get(k).trim());
                        }

                        boolean resultEqual = equalLists(listSelectedVariant, listAvaliableVariantTrimmed);

                        if (resultEqual) {
                            productModel.getAttribute().get(j).setSelected(true);
                            // The variant's available quantity is stored as a string and parsed
                            // here. A non-numeric value throws NumberFormatException.
                            maxQuantity = Integer.parseInt(productModel.getAttribute().get(j).getAvailableQuantity());
                            // The quantity is read from the counter text. The plus and minus
                            // handlers keep that text equal to the quantity field.
                            productModel.setSelectedQuantity(Integer.parseInt(tvQuantity.getText().toString()));

                            // A new model is built from the product's current fields, including
                            // the selected quantity and variant id, and handed to the listener.
                            // Only the first matching attribute is delivered. If none matches,
                            // nothing is sent, but the sheet still closes.
                            EstoreProductModel model = new EstoreProductModel(productModel.getCartId(),
                                    String.valueOf(productModel.getProductId()),
                                    productModel.getProductName(), productModel.getProductCategory(),
                                    productModel.getPrice(), productModel.getTotalQuantity(),
                                    productModel.getWeight(), productModel.getProductImage(),
                                    String.valueOf(productModel.getAvailableQuantity()),
                                    String.valueOf(productModel.getDeliveryCharges()),
                                    String.valueOf(productModel.getExpressDeliveryCharges()),
                                    productModel.getDescription(), productModel.getSortOrder(),
                                    productModel.getSoldQuantity(), productModel.getCutomerGroupDiscount(),
                                    productModel.getVariantType(), productModel.getAttribute(),
                                    productModel.isNotAvailable(), productModel.getAlreadyInCart(),
                                    productModel.getSelectedQuantity(), productModel.getSelectedVariantID(),
                                    productModel.getSelectedVariantName(), productModel.getMaxQuantityForVariant(),
                                    productModel.getGrandTotal(), productModel.isRequestFocus(),
                                    productModel.getProductQuantity()
                            );
                            onCartClickedListener.onCartButtonClicked(model);

                            Log.e("SelectedProduct", productModel.getAttribute().get(j).getProductVariantId());

                            break check;
                        }
                    }

                    // goToCheckout is called only when the button shows the check-out label and no
                    // app user id is stored. In that case the context must be a
                    // ProductDescriptionActivity.
                    if (btnAddToCart.getText().toString().equals(getString(R.string.check_out)) && TextUtils.isEmpty(ApiParameters.getAppUserId(mContext))) {
                        ((ProductDescriptionActivity) mContext).goToCheckout();
                    }
                    // Reached whenever validation passes, whether or not an attribute matched.
                    dismiss();
                }
            }
        });

        imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the quantity, sets the grand total and records the add-to-cart event. With a stored app
     * user id, the request is sent with the quantity passed as callAddToCartApi's pos, so a
     * success appends to the cart list only when the quantity is -1. Without a user id, only a
     * quantity of -1 writes the product to the local table and list.
     */
    public void onQuantityButtonClicked(Integer quantity, EstoreProductModel model, Context mContext) {

        model.setSelectedQuantity(quantity);
        try {
            // The grand total is set to the parsed unit price, without multiplying by the
            // quantity. A ParseException is printed and leaves the earlier total in place.
            model.setGrandTotal(Utility.parseDecimal(model.getPrice()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        MixPanelAnalytics.submitEStoreATCData(model.getProductName(), mContext.getString(com.wang.avi.R.string.app_name), model.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(mContext))) {
            AddCartRequest addCartRequest = new AddCartRequest();
            AddCartRequest.Item item = addCartRequest.new Item();
            item.setProductName(model.getProductName());
            item.setPrice(model.getPrice());
            item.setTotalQuantity(model.getTotalQuantity());
            item.setAvailableQuantity(String.valueOf(model.getAvailableQuantity()));
            item.setCustomerGroupDiscount(model.getCutomerGroupDiscount());
            item.setDeliveryCharges(String.valueOf(model.getDeliveryCharges()));
            item.setDescription(model.getDescription());
            item.setExpressDeliveryCharges(String.valueOf(model.getDeliveryCharges()));
            item.setProductCategory(model.getProductCategory());
            item.setProductId(String.valueOf(model.getProductId()));
            item.setProductImage(model.getProductImage());
            item.setWeight(model.getWeight());
            item.setSoldQuantity(model.getSoldQuantity());
            item.setSortOrder(model.getSortOrder());
            item.setSelectedQuantity(String.valueOf(quantity));
            item.setVariantType(model.getVariantType());
            item.setSelectedVariantID(model.getSelectedVariantID());
            addCartRequest.setApplicationId(ApiParameters.getAppId(mContext));
            addCartRequest.setAppUserId(ApiParameters.getAppUserId(mContext));
            addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(mContext));
            addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
            addCartRequest.setItem(item);
            callAddToCartApi(addCartRequest, model, quantity);
        } else {
            if (quantity == -1) {
                CartItemTable cartItemTable = new CartItemTable();
                cartItemTable.insertData(model);

                CreateAppApplication.selected_cart_list.add(model);

                // The badge refresh casts the context to one of the two listing activities, so the
                // host must be one of them.
                if (mContext instanceof EstoreProductListActivity) {
                    ((EstoreProductListActivity) mContext).setBadgeIcon();
                } else {
                    ((EstoreCategoryListActivity) mContext).setBadgeIcon();
                }
            }
        }
    }

    /**
     * Finds whether the product is already in the cart list (pos), then sends the request or
     * writes locally. An existing entry then has its quantity updated in the list and the table.
     */
    public void onCartButtonClicked(EstoreProductModel model, String quantityStr) {
        int pos = -1;
        // The search runs inside the try after parseDecimal, so a price that cannot be parsed
        // skips the search and pos stays -1.
        try {
            model.setGrandTotal(Utility.parseDecimal(model.getPrice()));
            // For example, with the list [P7 variant A, P7 variant B] and the model P7 variant B,
            // the loop stops at index 0. The variant ids differ, so pos stays -1 and the model
            // counts as a new entry.
            for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() == model.getProductId()) {
                    // only the first cart entry of this product is checked
                    if (model.getAttribute().size() >= 1) {
                        if (CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID().equals(model.getSelectedVariantID())) {
                            pos = i;
                        }
                        break;
                    } else {
                        pos = i;
                        break;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        MixPanelAnalytics.submitEStoreATCData(model.getProductName(), mContext.getString(com.wang.avi.R.string.app_name), model.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(mContext))) {
            AddCartRequest addCartRequest = new AddCartRequest();
            AddCartRequest.Item item = addCartRequest.new Item();
            item.setProductName(model.getProductName());
            item.setPrice(model.getPrice());
            item.setTotalQuantity(model.getTotalQuantity());
            item.setAvailableQuantity(String.valueOf(model.getAvailableQuantity()));
            item.setCustomerGroupDiscount(model.getCutomerGroupDiscount());
            item.setDeliveryCharges(String.valueOf(model.getDeliveryCharges()));
            item.setDescription(model.getDescription());
            item.setExpressDeliveryCharges(String.valueOf(model.getDeliveryCharges()));
            item.setProductCategory(model.getProductCategory());
            item.setProductId(String.valueOf(model.getProductId()));
            item.setProductImage(model.getProductImage());
            item.setWeight(model.getWeight());
            item.setSoldQuantity(model.getSoldQuantity());
            item.setSortOrder(model.getSortOrder());
            item.setSelectedVariantID(model.getSelectedVariantID());
            item.setSelectedQuantity(String.valueOf(model.getSelectedQuantity()));
            addCartRequest.setApplicationId(ApiParameters.getAppId(mContext));
            addCartRequest.setAppUserId(ApiParameters.getAppUserId(mContext));
            addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(mContext));
            addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
            item.setVariantType(model.getVariantType());
            addCartRequest.setItem(item);
            // The parsed quantityStr becomes callAddToCartApi's pos. Passing "-1" makes a
            // successful response append the model to the cart list.
            callAddToCartApi(addCartRequest, model, Integer.parseInt(quantityStr));
        } else {
            // Offline, only a product with no matching entry is inserted and appended. A match is
            // handled by the update below.
            if (pos == -1) {
                CartItemTable cartItemTable = new CartItemTable();
                cartItemTable.insertData(model);

                CreateAppApplication.selected_cart_list.add(model);

                if (mContext instanceof EstoreProductListActivity) {
                    ((EstoreProductListActivity) mContext).setBadgeIcon();
                } else {
                    ((EstoreCategoryListActivity) mContext).setBadgeIcon();
                }
            }
        }

        // Runs on both paths. The matched entry's quantity is set through EstoreUtils, then that
        // entry is written back to the table under its product id.
        if (pos != -1) {
            EstoreUtils.setItemQuantity(pos, model.getSelectedQuantity());

            CartItemTable cartItemTable = new CartItemTable();
            int data = CreateAppApplication.selected_cart_list.get(pos).getProductId();
            cartItemTable.updateData(CreateAppApplication.selected_cart_list.get(pos), data);
            Log.d("test", "::Updated" + model);
        }
    }

    /**
     * Two nulls are equal, one null is not, and lists of different sizes are not. Otherwise,
     * sorted copies are compared element by element, so repeats count: ["S","S"] and ["S","M"] are
     * unequal.
     */
    public boolean equalLists(ArrayList<String> one, List<String> two) {
        if (one == null && two == null) {
            return true;
        }

        if ((one == null && two != null)
                || one != null && two == null
                || one.size() != two.size()) {
            return false;
        }

        //to avoid messing the order of the lists we will use a copy
        one = new ArrayList<String>(one);
        two = new ArrayList<String>(two);

        Collections.sort(one);
        Collections.sort(two);

        return one.equals(two);
    }

    /**
     * Compares the sets of elements, so repeats and counts are ignored: [a, a, b] equals [a, b].
     * equalLists, which this fragment uses for variant matching, would call these unequal.
     */
    public static <T> boolean listEqualsIgnoreOrder(List<T> list1, List<T> list2) {
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }


    /**
     * pos is -1 for an entry not yet in the list. Status "1" then appends the product and
     * refreshes the badge, status "0" reloads the whole cart from the server, and any other status
     * does nothing.
     */
    private void callAddToCartApi(AddCartRequest addCartRequest, EstoreProductModel productDetails, final int pos) {
        ApiClient.ModuleManagement.addToCart(mContext, null, addCartRequest, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                SuccessResponseModel successResponseModel = (SuccessResponseModel) response;
                if (successResponseModel.getStatus().equals("1")) {
                    if (pos == -1) {
                        CreateAppApplication.selected_cart_list.add(productDetails);
                    }

                    if (mContext instanceof EstoreProductListActivity) {
                        ((EstoreProductListActivity) mContext).setBadgeIcon();
                    } else {
                        ((EstoreCategoryListActivity) mContext).setBadgeIcon();
                    }
                } else if (successResponseModel.getStatus().equals("0")) {
                    callCartItemApi(mContext);
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(mContext);
            }
        });
    }

    /**
     * Reloads the server cart. Each entry's items become a product carrying its selected quantity
     * and cart id. The result replaces selected_cart_list as a whole, and the context is cast to
     * EstoreProductListActivity to refresh the badge.
     */
    private void callCartItemApi(final Context context) {
        ApiClient.ModuleManagement.getCartItemsList(context, null, ApiParameters.getAppId(context), ApiParameters.getAppUserId(context), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof GetCartResponse) {
                    try {
                        // Any exception while copying or casting is caught below and shown as the
                        // error dialog.
                        cartItemsList = ((GetCartResponse) response).getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<>();
                            for (int i = 0, listSize = cartItemsList.size(); i < listSize; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                            }
                            CreateAppApplication.selected_cart_list = cartItems;

                            ((EstoreProductListActivity) context).setBadgeIcon();

                        } else {
                            ((EstoreProductListActivity) context).setBadgeIcon();
                        }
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
     * Reads the saved JSON map back. When it is not empty, it is parsed and merged into
     * variantMap. Quantity is checked first, then each variant type name must be a key of the
     * saved map.
     */
    private boolean isValid() {

        Gson gson = new Gson();

        String retrievedHashmapString = SavedPreferences.getInstance().getStringValue("VARIANT_MAP_HASHMAP");

        HashMap<String, String> shareadMap = new HashMap<>();
        if (!retrievedHashmapString.equals("")) {
            // The TypeToken keeps the generic type so Gson builds a HashMap of strings to strings.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // With nothing saved, shareadMap stays empty. Any product with at least one variant
            // type then fails the check below, while a product with none passes.
            shareadMap = gson.fromJson(retrievedHashmapString, type);
            variantMap.putAll(shareadMap);
        }


        if (quantity <= 0) {
            Toast.makeText(mContext, R.string.at_least_quantity, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            for (int i = 0; i < productModel.getVariantType().size(); i++) {
                if (!shareadMap.containsKey(productModel.getVariantType().get(i).getTypeName())) {
                    Toast.makeText(mContext, getString(R.string.please_select) + " " + productModel.getVariantType().get(i).getTypeName(), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onSelect(EstoreProductModel.VariantType productModel) {
        if (productModel != null) {

            variantMap.put(productModel.getTypeName(), productModel.getSelectedOption());

            for (Map.Entry<String, String> entry : variantMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                System.out.println("selected Item ::" + key + " : " + value);
            }

            String hashMapString = gson.toJson(variantMap);
            Log.i("saveOnShared", "hashMapString==" + hashMapString);

            sp.saveStringValue(hashMapString, "VARIANT_MAP_HASHMAP");

            // With two variant types and only "Colour" picked, the size is 1 and the method
            // returns. The partial map is already saved, so a later isValid call sees it.
            if (variantMap.size() != this.productModel.getVariantType().size()) {
                return;
            }
            Collection<String> c = variantMap.values();

            ArrayList<String> listSelectedVariant = new ArrayList<String>(c);

            check:
            for (int i = 0; i < this.productModel.getAttribute().size(); i++) {

                // Splitting and trimming follow the same steps as the button handler, so both
                // paths match attributes the same way.
                List<String> listAvailableVariant = new ArrayList<String>(Arrays.asList(this.productModel.getAttribute().get(i).getVariant().split("/")));

                ArrayList<String> listAvaliableVariantTrimmed = new ArrayList<>();

                for (int j = 0; j < listAvailableVariant.size(); j++) {
                    listAvaliableVariantTrimmed.add(listAvailableVariant.get(j).trim());
                }

                boolean resultEqual = equalLists(listSelectedVariant, listAvaliableVariantTrimmed);

                if (resultEqual) {
                    this.productModel.getAttribute().get(i).setSelected(true);
                    maxQuantity = Integer.parseInt(this.productModel.getAttribute().get(i).getAvailableQuantity());
                    String imgURL = this.productModel.getAttribute().get(i).getVariantImage();
                    String price = this.productModel.getAttribute().get(i).getPrice();
                    tvProdPrice.setText(globalSingleton.getCurrency() + " " + price);

                    // An empty variant image falls back to the product's own image.
                    if (!imgURL.equals("")) {
                        Utility.setImageUsingGlide(mContext, imgURL, shimmerFrameLayout, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL), imgProd);
                    } else {
                        Utility.setImageUsingGlide(mContext, this.productModel.getProductImage(), shimmerFrameLayout, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL), imgProd);
                    }

                    // At zero stock, the counter is hidden, the out-of-stock label is shown and
                    // the button is greyed and disabled. Otherwise the counter and the configured
                    // button colour come back.
                    if (maxQuantity <= 0) {
                        tvQuantity.setVisibility(View.GONE);
                        tvPlus.setVisibility(View.GONE);
                        tvMinus.setVisibility(View.GONE);
                        tvOutOfStock.setVisibility(View.VISIBLE);
                        btnAddToCart.setBackgroundColor(Color.GRAY);
                        btnAddToCart.setEnabled(false);
                    } else {
                        tvQuantity.setVisibility(View.VISIBLE);
                        tvPlus.setVisibility(View.VISIBLE);
                        tvMinus.setVisibility(View.VISIBLE);
                        tvOutOfStock.setVisibility(View.INVISIBLE);
                        btnAddToCart.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                        btnAddToCart.setEnabled(true);
                    }
                    // Stores the counter's quantity and the matched variant id on the product, and
                    // both are copied into the model the button sends.
                    this.productModel.setSelectedQuantity(Integer.parseInt(tvQuantity.getText().toString()));
                    this.productModel.setSelectedVariantID(this.productModel.getAttribute().get(i).getProductVariantId());
                    Log.e("SelectedProduct", this.productModel.getAttribute().get(i).getProductVariantId());

                    break check;
                }
            }
        }
    }
}
