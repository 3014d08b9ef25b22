/*
 * Runs an e-store cart screen. It loads cart lines from the server for a signed-in user, or from
 * CreateAppApplication.selected_cart_list otherwise, and has the server verify them. It merges
 * prices, stock and charges back into that shared list, then draws subtotal, discount, tax,
 * shipping and grand total in a list footer. The verify and shipping-settings responses both
 * arrive in the activity's own onSuccess, and the verify result also fills static settings on
 * EstoreCategoryListActivity. handleSettings is the one redraw point, rerun after each item,
 * coupon, country or weight change. Checkout re-verifies first.
 */
package com.seltetix.create.app.v2.estore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.MaterialSpinner;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;
import com.seltetix.create.app.v2.estore.adapter.ShoppingCartAdapter;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.SoftKeyboardStateWatcher;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ApiInterface.OnComplete so that getWeightShipping and verifyDataApi can pass the
 * activity itself as the callback. onSuccess then tells the two possible responses apart by their
 * runtime type, and onError handles a failure of either.
 */
public class ShoppingCartActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Delivery-mode selectors passed to EstoreUtils.getCartTotal and getProductDeliveryTotal to
     * choose which charge set is summed. FREE_DELIVERY is also compared with the static shipping
     * type to hide the free-shipping banner. The literal 1 passed to getCartTotal in the
     * free-shipping branches equals NO_DELIVERY.
     */
    public static final int NO_DELIVERY = 1;
    public static final int NORMAL_DELIVERY = 2;
    public static final int EXPRESS_DELIVERY = 3;
    public static final int FREE_DELIVERY = 4;
    public static final int TOTAL_CART__DELIVERY = 5;

    /**
     * Payment options taken from the last verify response and kept static so they outlive this
     * activity. When the response carries none, onSuccess builds a default with the Paypal flag
     * "1" and the COD flag "0".
     */
    public static EstoreVerifyItemsModel.PaymentMethod PAYMENT_METHOD;
    /**
     * Formatter from EstoreUtils used for every amount shown, except when the global currency is
     * IDR; then amounts are cast to int, so 1500.75 is shown as 1500.
     */
    private DecimalFormat formatter;
    private ListView cartListView;
    private View emptyview;
    private Button checkoutButton;
    private LinearLayout bottomButtonLayout;
    /**
     * Holds "normal" or "express". It is set only by the delivery check box listener and sent to
     * the checkout screen as the "deliveryType" extra.
     */
    private String deliveryType = "normal";
    private CheckBox deliveryCheckBox;
    /**
     * Whether express delivery is chosen. It is seeded from CreateAppApplication.isExpress in
     * onCreate and written back there in onBackPressed, so the choice survives leaving and
     * reopening the cart. Each toggle also pushes it into the cart adapter.
     */
    public boolean isExpress = false;
    private TextView deliveryTextValue, settingTypeTV, settingTitleTV;
    private TextView grandTotalTextView, grandTotalLabel, discountTextView
            , discountLabel, estimation_text_view;
    private Group discountLayout;
    private TextView subTotalTitleTV, subTotalTV;
    private TextView taxTitleTV, taxTV, weightTV;
    private TextView handlingTV, handlingTitleTV;
    private TextView deliveryTV, deliveryTitleTV, weightTitleTV;
    private TextView deliveryCheckBoxTV;
    boolean Isdelivery = false;
    /**
     * Latest verify response, null until the first EstoreVerifyItemsModel arrives. The coupon
     * call, line removal and the checkout checks all read it, so they depend on a completed
     * verifyDataApi round trip.
     */
    private EstoreVerifyItemsModel verifiedDataModel;
    /**
     * Rebuilt from each server cart response. It holds one product model per cart line, with that
     * line's quantity and cart id copied onto it.
     */
    ArrayList<EstoreProductModel> cartItems;
    /**
     * Result of setCheckoutStatus. It starts true and keeps its last value when the verify
     * response lists no items.
     */
    private boolean checkoutStatus = true;
    private ShoppingCartAdapter shoppingCartAdapter;
    private EstoreProductAdapter productListAdapter;
    private ConstraintLayout deliveryLayout;
    private LinearLayout couponLayout;
    /**
     * isCheckoutClicked is raised by checkout_listener and cleared in onSuccess, so only a verify
     * started by the checkout button goes on to the checkout screen. canCheckOut is set by
     * calculateDiscount by comparing the discounted subtotal with the minimum cart value.
     */
    private boolean canCheckOut, isCheckoutClicked = false;
    private Button couponApplyBTN;
    private EditText couponCodeET;
    /**
     * Last coupon response. Its info part supplies the discount type, amount, cap and coupon id
     * used by calculateDiscount and continue_shopping_listener.
     */
    private FoodCouponModel couponModel;
    /**
     * discountValue is the coupon discount in currency units and is reset to 0.0 when the coupon
     * is removed. discountedSubTotal is the subtotal minus that discount.
     */
    private double discountedSubTotal, discountValue = 0.0;
    private TextView couponApplyTV, couponMsgTV;
    private MaterialSpinner s_country_spinner;
    /**
     * Countries from the shipping-settings response. It backs the spinner adapter and is indexed
     * directly with the spinner position in onItemSelected.
     */
    private ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
    /**
     * Set from the selected country. It holds the country code when CalculateWeight runs, the
     * country name in the non-weight path, and is empty when nothing is selected.
     */
    private String shippingcountryCode = "";
    /**
     * Shipping charge for the current total weight and country. It is 0.0 until CalculateWeight
     * finishes, and also when no weight table applies or the selection is cleared.
     */
    private double weightPrice = 0.0;
    /**
     * Raw list of Double weight thresholds, sorted in place by sortAndCalculateWeight. It stays
     * null until CalculateWeight builds it, which lets handleSettings skip the weight
     * recomputation before a country is chosen.
     */
    private List weightOverList;
    /**
     * Maps each weight threshold to its shipping charge. When two rows share a threshold, the
     * charge of the last row read is kept.
     */
    private HashMap<Double, Double> map;
    /**
     * Position last passed to updateCart. The success callback of removeItemFromServer removes
     * this position from the local list rather than its own argument.
     */
    private int mPosition;
    /**
     * Raw server cart lines from the last getCartItemsList response, each holding an item model
     * and a cart id.
     */
    private List<GetCartResponse.Datum> cartItemsList;


    /**
     * Builds the screen, styles the two bottom buttons, creates the totals footer and starts the
     * shipping-settings request. Cart loading and verification happen later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the cart layout through the base class. Every findViewById below depends on it,
        // so it has to come first.
        setActionBar(false, R.layout.activity_shopping_cart, getResources().getString(R.string.title_activity_shopping_cart));
        // Picks one banner per ad-service code from the global config: "1" goes to the AdMob
        // helper and "3" to the InMobi helper. The StartApp banner helper runs for every code.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        formatter = EstoreUtils.getDecimalFormatter();
        cartListView = (ListView) findViewById(R.id.cart_list_view);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        checkoutButton = (Button) findViewById(R.id.checkout_button);
        checkoutButton.setTypeface(TypefaceUtil.getTypeFace());
        // Text sizes here and throughout the footer are a fixed fraction of deviceHeight, so
        // labels scale with the screen height rather than with the system font setting.
        checkoutButton.setTextSize
                (TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkoutButton.getTypeface(), (int) (0.030000001f * deviceHeight)));
        Button continueShoppingBtn = (Button) findViewById(R.id.continue_shopping_button);
        continueShoppingBtn.setTypeface(TypefaceUtil.getTypeFace());
        continueShoppingBtn.setTextSize
                (TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(continueShoppingBtn.getTypeface(), (int) (0.030000001f * deviceHeight)));
        continueShoppingBtn.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        checkoutButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        // One rounded drawable in the navigation-bar colour is shared as the background of both
        // buttons.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        drawable.setCornerRadius(3);
        drawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        continueShoppingBtn.setBackground(drawable);
        checkoutButton.setBackground(drawable);
        isExpress = CreateAppApplication.isExpress;
        // Must run before any totals are drawn. It creates the footer and binds every TextView
        // that handleSettings writes into.
        addFooterToListView();
        // Binds the country spinner and requests shipping settings. onResume runs after onCreate
        // and reads the spinner field, so it must be set here.
        getWeightShipping();
        // Registered here and unregistered in onDestroy. A local "clear_estore" broadcast from
        // elsewhere in the app closes the cart.
        IntentFilter mIntentFilter = new IntentFilter("clear_estore");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Closes the cart when the "clear_estore" action arrives; any other action on this receiver is
     * ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("clear_estore")) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Signed-in users get their cart from the server. Guests use the shared list directly, and
        // it is verified only when it holds items.
        String userId = ApiParameters.getAppUserId(ShoppingCartActivity.this);
        // Restores an earlier country choice. checkIfSelectedCountryAvailable is false until the
        // shipping-settings response has filled the country list, so on the first resume this does
        // nothing and onSuccess repeats it later. The stored index is shifted by one before
        // setSelection.
        if(checkIfSelectedCountryAvailable() && globalSingleton.getCountry() != -1){
            s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
        }
        if (!TextUtils.isEmpty(userId)) {
            updateItemsApi();

        } else {
            if (CreateAppApplication.selected_cart_list.size() > 0) {
                verifyDataApi();
            }
            updateTotalAmountView();

        }
        // Drops any applied coupon on every resume, so returning to the cart always shows totals
        // without a discount and the code must be applied again.
        removeCoupon();
    }

    /**
     * Fetches the signed-in user's cart without a progress dialog, rebuilds cartItems, then
     * verifies and redraws. A null response, or one of another type, is ignored. An exception
     * while rebuilding shows the generic error dialog, and so does a request failure.
     */
    private void updateItemsApi() {
        ApiClient.ModuleManagement.getCartItemsList(ShoppingCartActivity.this, null,
                ApiParameters.getAppId(ShoppingCartActivity.this),
                ApiParameters.getAppUserId(ShoppingCartActivity.this), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof GetCartResponse) {
                            try {
                                GetCartResponse data = (GetCartResponse) response;
                                cartItemsList = data.getData();
                                if (cartItemsList != null) {
                                    cartItems = new ArrayList<>();
                                    // count is read once. Each server line contributes its item
                                    // model, with the line's quantity and cart id copied onto it
                                    // so that a later removal can send the cart id.
                                    for (int i = 0, count = cartItemsList.size(); i < count; i++) {
                                        cartItems.add(cartItemsList.get(i).getItems());
                                        cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                        cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                        System.out.println("cart id from webservice is " + cartItemsList.get(i).getCartId());
                                        System.out.println("cart id after set is " + cartItems.get(i).getCartId());
                                    }
                                    Utility.getFilteredList(cartItems);
                                } else {
                                    // A missing data list empties the shared cart, so the redraw
                                    // that follows shows the empty-cart view.
                                    CreateAppApplication.selected_cart_list.clear();
                                }
                                // Verify is requested even for an empty cart.
                                // updateTotalAmountView draws the current state at once while the
                                // verify request is still pending, and onSuccess redraws when it
                                // answers.
                                verifyDataApi();
                                updateTotalAmountView();
                            } catch (Exception e) {
                                ApiClient.showErrorDialog(ShoppingCartActivity.this);
                            }

                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(ShoppingCartActivity.this);
                    }
                });
    }


    /**
     * Inflates the totals and coupon layout and adds it as a ListView footer, so it scrolls below
     * the cart lines. All summary and coupon views are bound from that footer view, not from the
     * activity layout.
     */
    private void addFooterToListView() {
        View deliveryChargeView = getLayoutInflater().inflate(R.layout.delievery_charge_layout_new, null);
        cartListView.addFooterView(deliveryChargeView);
        emptyview = deliveryChargeView.findViewById(R.id.emptyview);
        settingTypeTV = (TextView) deliveryChargeView.findViewById(R.id.settingTypeTV);
        settingTitleTV = (TextView) deliveryChargeView.findViewById(R.id.settingTitleTV);
        grandTotalTextView = (TextView) deliveryChargeView.findViewById(R.id.grand_total_text_view);
        grandTotalLabel = (TextView) deliveryChargeView.findViewById(R.id.grand_total_label);
        discountTextView = (TextView) deliveryChargeView.findViewById(R.id.discount_text_view);
        discountLayout = (Group) deliveryChargeView.findViewById(R.id.discount_layout);
        discountLabel = (TextView) deliveryChargeView.findViewById(R.id.discount_label);
        deliveryLayout = (ConstraintLayout) deliveryChargeView.findViewById(R.id.delivery_layout);
        subTotalTV = (TextView) deliveryChargeView.findViewById(R.id.subTotalTypeTV);
        estimation_text_view = (TextView) deliveryChargeView.findViewById(R.id.estimation_text_view);
        subTotalTitleTV = (TextView) deliveryChargeView.findViewById(R.id.subTotalTitleTV);
        taxTitleTV = (TextView) deliveryChargeView.findViewById(R.id.taxTitleTV);
        taxTV = (TextView) deliveryChargeView.findViewById(R.id.taxTypeTV);
        weightTitleTV = (TextView) deliveryChargeView.findViewById(R.id.weightTitleTV);
        weightTV = (TextView) deliveryChargeView.findViewById(R.id.weightTV);
        handlingTitleTV = (TextView) deliveryChargeView.findViewById(R.id.handlingTitleTV);
        handlingTV = (TextView) deliveryChargeView.findViewById(R.id.handlingTV);
        deliveryTitleTV = (TextView) deliveryChargeView.findViewById(R.id.deliveryTitleTV);
        deliveryTV = (TextView) deliveryChargeView.findViewById(R.id.deliveryTypeTV);
        deliveryTextValue = (TextView) deliveryChargeView.findViewById(R.id.delivery_text_value);
        deliveryCheckBox = (CheckBox) deliveryChargeView.findViewById(R.id.delivery_required_check_box);
        deliveryCheckBoxTV = (TextView) deliveryChargeView.findViewById(R.id.delivery_text_view);
        deliveryCheckBoxTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryCheckBoxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryCheckBoxTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        deliveryTextValue.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTextValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTextValue.getTypeface(), (int) (0.030000001f * deviceHeight)));
        settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
        settingTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(settingTypeTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        settingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        // settingTitleTV uses a smaller height fraction than the other rows and is measured
        // against settingTypeTV's typeface.
        settingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(settingTypeTV.getTypeface(), (int) (0.028f * deviceHeight)));
        handlingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        handlingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTitleTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        handlingTV.setTypeface(TypefaceUtil.getTypeFace());
        handlingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        grandTotalTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        grandTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalTextView.getTypeface(), (int) (0.030000001f * deviceHeight)));
        discountTextView.setTypeface(TypefaceUtil.getTypeFace());
        discountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountTextView.getTypeface(), (int) (0.030000001f * deviceHeight)));
        discountLabel.setTypeface(TypefaceUtil.getTypeFace());
        discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountLabel.getTypeface(), (int) (0.030000001f * deviceHeight)));
        subTotalTV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        estimation_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(estimation_text_view.getTypeface(), (int) (0.025f * deviceHeight)));
        estimation_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        subTotalTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTitleTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        taxTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        taxTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTitleTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        taxTV.setTypeface(TypefaceUtil.getTypeFace());
        taxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        weightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        weightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTitleTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        weightTV.setTypeface(TypefaceUtil.getTypeFace());
        weightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        deliveryTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTitleTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        deliveryTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalLabel.getTypeface(), (int) (0.030000001f * deviceHeight)));

        couponApplyTV = (TextView) deliveryChargeView.findViewById(R.id.tv_apply);
        couponApplyTV.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        couponApplyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponApplyTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        couponMsgTV = (TextView) deliveryChargeView.findViewById(R.id.couponsucessTV);
        couponMsgTV.setTypeface(TypefaceUtil.getTypeFace());
        couponMsgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponMsgTV.getTypeface(), (int) (0.030000001f * deviceHeight)));
        couponCodeET = (EditText) deliveryChargeView.findViewById(R.id.ev_coupon);
        couponCodeET.setTypeface(TypefaceUtil.getTypeFace());
        couponCodeET.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponCodeET.getTypeface(), (int) (0.030000001f * deviceHeight)));
        // Any edit to the code resets the red error background and hides the message, so an old
        // error does not stay beside a new code. Only afterTextChanged does anything.
        couponCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon);
                couponMsgTV.setTextColor(getResources().getColor(R.color.gray));
                couponMsgTV.setVisibility(View.GONE);
            }
        });
        couponApplyBTN = (Button) deliveryChargeView.findViewById(R.id.btn_apply);
        couponApplyBTN.setTypeface(TypefaceUtil.getTypeFace());
        couponApplyBTN.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponApplyBTN.getTypeface(), (int) (0.025f * deviceHeight)));
        // Validation and the server call live in applyCouponListner.
        couponApplyBTN.setOnClickListener(applyCouponListner);
        couponLayout = (LinearLayout) deliveryChargeView.findViewById(R.id.coupon_layout_view);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setStroke(2, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        drawable2.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        couponApplyBTN.setBackgroundDrawable(drawable2);

        couponApplyBTN.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // Restores the express check before handleSettings installs its listener, so this call
        // fires no listener.
        if (isExpress) {
            deliveryCheckBox.setChecked(true);
        }
        // Starting height of the delivery area, a fraction of deviceHeight placed above the
        // buttons. handleCoupon replaces these params once the verify response tells whether
        // coupons are enabled.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.16f));
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
        deliveryLayout.setLayoutParams(layoutParams);
    }

    /**
     * Called when LoginActivity, started by callCouponApi for a coupon that needs a signed-in
     * user, returns. On RESULT_OK the code still in the field is sent again. Other request codes
     * and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COUPON_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                callCouponApi();
            }
        }
    }

    /**
     * Rejects a code that Common.isValidData refuses, marking the field red with a required
     * message; otherwise it calls the coupon API.
     */
    private View.OnClickListener applyCouponListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (couponCodeET != null) {
                couponCodeET.setError(null);
            }
            // Only this local check uses the trimmed text; callCouponApi sends the field text as
            // typed.
            String CouponCode = couponCodeET.getText().toString().trim();
            if (!Common.isValidData(CouponCode)) {
                couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon_red);
                couponMsgTV.setVisibility(View.VISIBLE);
                couponMsgTV.setText(getString(R.string.coupon_required_error));
                couponMsgTV.setTextColor(getResources().getColor(R.color.red));
            } else {

                callCouponApi();

            }
        }
    };

    /**
     * Needs a verify response carrying store settings and a minimum cart value. Without them it
     * shows the order error and sends nothing. The request carries the category of each cart line,
     * the current subtotal, the typed code, the saved user email and the current module relation
     * id.
     */
    private void callCouponApi() {
        if (verifiedDataModel == null || verifiedDataModel.getEstoreSettings() == null || verifiedDataModel.getEstoreSettings().getMinimumCartValue() == null) {
            ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false, getString(R.string.order_error));
            return;
        }
        ApiClient.RestaurantManagement.getCouponCode(ShoppingCartActivity.this, genericProgressDialog,
                ApiParameters.getCouponMap(ShoppingCartActivity.this, true, getCategoryIds(),
                        String.valueOf(EstoreUtils.getSubTotalAmount()),
                        couponCodeET.getText().toString(), SavedPreferences.getInstance().getUserEmail(),
                        GlobalSingleton.currentlyRelationId), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof FoodCouponModel) {
                    couponModel = (FoodCouponModel) response;
                    // Status "1" means the coupon applies. The field and button are disabled so
                    // that a second code cannot be applied on top of it.
                    if (couponModel.getStatus().equalsIgnoreCase("1")) {
                        couponCodeET.setEnabled(false);
                        couponApplyBTN.setEnabled(false);
                        // Order matters here. calculateDiscount stores the amount in EstoreUtils,
                        // which setDiscountItemViews then reads. The message must already be
                        // visible before setRemoveCouponView, or it adds no clickable link.
                        calculateDiscount();
                        couponMsgTV.setVisibility(View.VISIBLE);
                        couponMsgTV.setTextColor(getResources().getColor(R.color.gray));
                        setDiscountItemViews();
                        setRemoveCouponView();
                    } else if (couponModel.getStatus().equalsIgnoreCase("0")) {
                        // A status "0" whose error text is exactly this login message opens
                        // LoginActivity for a result; onActivityResult then retries. Any other "0"
                        // error is shown under the field. Statuses other than "0" and "1" change
                        // nothing.
                        if (couponModel.getError().equalsIgnoreCase("Please register/login to avail this coupon discount.")) {
                            Intent intent = new Intent(ShoppingCartActivity.this, LoginActivity.class);
                            intent.putExtra("from_estore", true);
                            startActivityForResult(intent, COUPON_REQ_CODE);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon_red);
                            couponMsgTV.setVisibility(View.VISIBLE);
                            couponMsgTV.setTextColor(getResources().getColor(R.color.red));
                            couponMsgTV.setText(couponModel.getError());
                        }

                    }
                }
            }

            @Override
            public void onError(RestError error) {
                // Any request failure shows the same order error as a missing verify response.
                ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false, getString(R.string.order_error));
            }
        });
    }

    /**
     * Shows the success string and makes the text after its first period tappable to remove the
     * coupon. The string must contain a period followed by more text, or splitText[1] is out of
     * range. indexOf finds the first place where that second piece occurs.
     */
    private void setRemoveCouponView() {
        String text = getResources().getString(R.string.coupon_sucess_msg);
        String splitText[] = text.split("\\.");
        Spannable word = new SpannableString(text);
        // The link is added only while the message is visible.
        if (couponMsgTV.getVisibility() == View.VISIBLE) {
            // the part after the first sentence removes the coupon when tapped
            word.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    removeCoupon();
                }


            }, text.indexOf(splitText[1]), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        couponMsgTV.setText(word);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        couponMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Resets coupon state, redraws, and hides the discount row. It behaves the same when no coupon
     * is applied, which is why onResume and updateCart call it unconditionally.
     */
    public void removeCoupon() {
        calculationAfterRemoveCoupon();
        discountLayout.setVisibility(View.GONE);
    }

    /**
     * Re-enables coupon input and zeroes the discount both here and in EstoreUtils before
     * handleSettings redraws the totals.
     */
    private void calculationAfterRemoveCoupon() {

        couponApplyBTN.setEnabled(true);
        couponCodeET.setEnabled(true);

        // Clearing the text also fires the TextWatcher, which resets the field background.
        if (!TextUtils.isEmpty(couponCodeET.getText())) {
            couponCodeET.setText("");
        }
        // This raw value is replaced by the formatted subtotal when handleSettings runs at the
        // end.
        subTotalTV.setText(String.valueOf(EstoreUtils.getSubTotalAmount()));
        discountValue = 0.0;
        EstoreUtils.setDiscountAmount(0.0);
        EstoreUtils.setCouponCode(null);
        couponMsgTV.setVisibility(View.GONE);

        handleSettings();
    }

    /**
     * Shows the discount as the currency in parentheses followed by a minus and the amount. The
     * IDR test reads the global currency, while the label text uses the app config currency. With
     * IDR the amount is cast to int.
     */
    private void setDiscountItemViews() {
        discountLayout.setVisibility(View.VISIBLE);
        discountLabel.setText(getResources().getString(R.string.discount) + " :");
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            discountTextView.setText("(" + globalSingleton.getAppConfigModel().getCurrency() + ") -"
                    + formatter.format(EstoreUtils.getmDiscountAmount()), TextView.BufferType.SPANNABLE);
        } else {
            discountTextView.setText("(" + globalSingleton.getAppConfigModel().getCurrency() + ") -"
                    + ((int)EstoreUtils.getmDiscountAmount()), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Discount type "0" is a fixed amount and "1" is a percentage of the subtotal; either result
     * is capped by the max discount when one is given. For example, subtotal 200, type "1" and
     * amount "10" give 20. A cap of "15" lowers that to 15, and discountedSubTotal becomes 185.
     */
    private void calculateDiscount() {
        if (couponModel != null) {
            if (couponModel.getInfo() != null) {
                if (couponModel.getInfo().getDiscountType() != null) {

                    if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
                        try {
                            // A parse failure leaves discountValue at its earlier value, which is
                            // 0.0 after a coupon removal.
                            discountValue = Utility.parseDecimal(couponModel.getInfo().getDiscountAmount());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
                        try {
                            discountValue = EstoreUtils.getSubTotalAmount() * Utility.parseDecimal(couponModel.getInfo()
                                    .getDiscountAmount()) / 100;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (couponModel.getInfo().getMaxDiscountAvailable() != null) {
                            if (Utility.parseDecimal(couponModel.getInfo().getMaxDiscountAvailable()) < discountValue) {
                                discountValue = Utility.parseDecimal(couponModel.getInfo().getMaxDiscountAvailable());
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The amount and the coupon id go into EstoreUtils, where the cart totals and
                    // the continue-shopping path read them.
                    EstoreUtils.setDiscountAmount(discountValue);
                    EstoreUtils.setCouponCode(couponModel.getInfo().getCouponId());
                    discountedSubTotal = EstoreUtils.getSubTotalAmount() - discountValue;
                    try {
                        // With a minimum cart value of 100, the discounted 185 from the example
                        // sets canCheckOut to true, while 90 would set it to false.
                        // verifiedDataModel is present because callCouponApi checks it first.
                        if (discountedSubTotal < Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue())) {
                            canCheckOut = false;
                        } else {
                            canCheckOut = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // handleSettings redraws the totals so they reflect the stored discount.
                    handleSettings();
                }
            }
        }
    }

    /**
     * Returns one category per cart line, in cart order with duplicates kept. An empty cart gives
     * an empty list.
     */
    private ArrayList<String> getCategoryIds() {
        ArrayList<String> categoryIds = new ArrayList<>();
        for (EstoreProductModel object : CreateAppApplication.selected_cart_list) {
            categoryIds.add(object.getProductCategory());
        }
        return categoryIds;
    }


    /**
     * Shows the coupon row only when the verify response enables coupons, and sizes the delivery
     * area to match. With coupons it takes 55% of deviceHeight placed under the coupon row;
     * without them it takes 40% placed under the spacer view. With no verify response yet, the
     * coupon row is hidden.
     */
    private void handleCoupon() {
        if (verifiedDataModel != null && verifiedDataModel.isCoupon()) {
            couponLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.55f));

            layoutParams.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.coupon_layout_view);
            deliveryLayout.setLayoutParams(layoutParams);
        } else {
            couponLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.4f));
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.emptyview);
            deliveryLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Builds one entry per line of the shared cart, holding product id, variant id and quantity as
     * strings, and sends them for verification. The answer comes back to this activity's
     * onSuccess.
     */
    private void verifyDataApi() {

        AddCartRequest.SendDataToCart cartRequestData = new AddCartRequest.SendDataToCart();
        ArrayList<AddCartRequest.SendDataToCart.SelectedVariant> variants = new ArrayList<>();
        cartRequestData.setApplication_id(GlobalSingleton.getInstance().getAppConfigModel().getApplicationId());
        cartRequestData.setUser_id(ApiParameters.getAppUserId(ShoppingCartActivity.this));
        cartRequestData.setModule_relation_id(GlobalSingleton.currentlyRelationId);

        ArrayList<EstoreProductModel> list = CreateAppApplication.selected_cart_list;

        int size = list.size();
        for (int i = 0; i < size; i++) {

            // Lines with a selected variant send its id; lines without one send an empty variant
            // id.
            if (list.get(i).getSelectedVariantID() != null) {
                try {
                    AddCartRequest.SendDataToCart.SelectedVariant
                            selectedVariant = new AddCartRequest.SendDataToCart.SelectedVariant();
                    selectedVariant.setProduct_id(String.valueOf(list.get(i).getProductId()));
                    selectedVariant.setProduct_variant_id(list.get(i).getSelectedVariantID());
                    selectedVariant.setQuantity(String.valueOf(list.get(i).getSelectedQuantity()));
                    variants.add(selectedVariant);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AddCartRequest.SendDataToCart.SelectedVariant
                        selectedVariant = new AddCartRequest.SendDataToCart.SelectedVariant();
                selectedVariant.setProduct_id(String.valueOf(list.get(i).getProductId()));
                selectedVariant.setProduct_variant_id("");
                selectedVariant.setQuantity(String.valueOf(list.get(i).getSelectedQuantity()));
                variants.add(selectedVariant);
            }
            // The same list is handed over on every pass, so the request ends up with all entries.
            // With an empty cart it is never called.
            cartRequestData.setVariants(variants);
        }

        for (int i = 0; i < variants.size(); i++) {
            Log.i("UnderCart", i + "=" + variants.get(i).getProduct_id());
            Log.i("UnderCart", i + "=" + variants.get(i).getProduct_variant_id());
            Log.i("UnderCart", i + "=" + variants.get(i).getQuantity());
        }


        // onSuccess and onError both dismiss genericProgressDialog when the answer arrives.
        ApiClient.ModuleManagement.getEstoreVerifyItems(ShoppingCartActivity.this, genericProgressDialog, cartRequestData, this);
    }

    /**
     * Shows the empty cart view when the cart is empty, otherwise refreshes the totals.
     */
    public void updateTotalAmountView() {

        // Views are looked up by id from the activity on each call; the local deliveryLayout
        // shadows the field of the same name.
        RelativeLayout emptyCartLayout = (RelativeLayout) findViewById(R.id.empty_cart_layout);
        ConstraintLayout deliveryLayout = (ConstraintLayout) findViewById(R.id.delivery_layout);

        // An empty cart hides checkout and the totals area and skips handleSettings entirely.
        if (CreateAppApplication.selected_cart_list.isEmpty()) {
            emptyCartLayout.setVisibility(View.VISIBLE);
            checkoutButton.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.GONE);
        } else {
            handleSettings();

        }

    }

    /**
     * Redraws every total row from EstoreUtils sums and the static settings copied from the verify
     * response. With IS_FREE zero the shipping type is used directly. With IS_FREE non-zero it
     * first checks whether the discounted subtotal reaches the free-shipping minimum.
     * SHIPPING_TYPE 1 to 4 choose the rows; any other value, such as the 0 set when settings lack
     * one, leaves the delivery rows as they were.
     */
    public void handleSettings() {
        // Once a weight table exists, the charge is recomputed from the current total weight, so a
        // quantity change can move it to another band. A total weight of zero or less means no
        // charge.
        if(weightOverList !=null){
            EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();
            if(EstoreCategoryListActivity.TOTAL_WEIGHT > 0){
                weightPrice = sortAndCalculateWeight(weightOverList,map);
            }else{
                weightPrice = 0.0;
            }

        }

        if (EstoreCategoryListActivity.IS_FREE == 0) {
            switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                case 1:
                    // per product delivery charges with optional express delivery
                    if (EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY) > 0) {
                        // The outer test needs some product with an express delivery total. The
                        // check box and its price appear only when the summed express charges are
                        // positive.
                        if (EstoreUtils.getExpressDeliveryChargesTotal() > 0) {

                            deliveryCheckBox.setVisibility(View.VISIBLE);
                            deliveryCheckBoxTV.setVisibility(View.VISIBLE);
                            deliveryTextValue.setVisibility(View.VISIBLE);
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getExpressDeliveryChargesTotal()), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getExpressDeliveryChargesTotal(), TextView.BufferType.SPANNABLE);

                            }
                        } else {

                            deliveryCheckBox.setVisibility(View.GONE);
                            deliveryCheckBoxTV.setVisibility(View.GONE);
                            deliveryTextValue.setVisibility(View.GONE);
                        }
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }

                        if (Isdelivery) {
                            deliveryCheckBox.setChecked(true);
                        }
                        // Checked and not express shows normal totals; checked and express shows
                        // express totals; unchecked always shows normal totals.
                        if (deliveryCheckBox.isChecked()) {
                            if (!isExpress) {
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY))
                                            , TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY))
                                            , TextView.BufferType.SPANNABLE);
                                } else {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                                }
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }
                            if (isExpress) {
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);

                                }
                            }
                        } else {
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY))
                                        , TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY))
                                        , TextView.BufferType.SPANNABLE);
                            } else {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                            }
                            deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                        }
                        // Each redraw installs a new listener in place of the old one. A toggle
                        // recomputes the totals directly without going back through
                        // handleSettings, and pushes isExpress into the adapter and refreshes it.
                        deliveryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {

                                    deliveryType = "express";
                                    isExpress = true;
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);

                                    }
                                } else {

                                    deliveryType = "normal";
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                                    }
                                    isExpress = false;
                                }
                                shoppingCartAdapter.setIsExpress(isExpress);
                                shoppingCartAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY) <= 0 &&
                            EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY) <= 0) {

                        deliveryCheckBox.setVisibility(View.GONE);
                        deliveryCheckBoxTV.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }

                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)),
                                    TextView.BufferType.SPANNABLE);
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                        }
                    } else if (EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY) > 0 &&
                            EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY) <= 0) {

                        deliveryCheckBox.setVisibility(View.GONE);
                        deliveryCheckBoxTV.setVisibility(View.GONE);
                        deliveryTextValue.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY))
                                    , TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY))
                                    , TextView.BufferType.SPANNABLE);
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                        }
                        deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                    }
                    break;
                case 2:
                    // flat shipping price
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    // INVISIBLE keeps the check box's space in the layout, unlike the GONE used
                    // for it under per-product shipping.
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    deliveryTitleTV.setVisibility(View.VISIBLE);
                    deliveryTV.setVisibility(View.VISIBLE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                    }
                    deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        // The delivery row shows SHIPPING_PRICE from the settings, while the grand
                        // total comes from getCartTotal(NO_DELIVERY).
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                    } else {
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) EstoreCategoryListActivity.SHIPPING_PRICE, TextView.BufferType.SPANNABLE);
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) EstoreUtils.getCartTotal(NO_DELIVERY), TextView.BufferType.SPANNABLE);

                    }

                    break;
                case 3:
                    // weight based shipping plus handling fee
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    deliveryTitleTV.setVisibility(View.VISIBLE);
                    deliveryTV.setVisibility(View.VISIBLE);
                    weightTitleTV.setVisibility(View.GONE);
                    weightTV.setVisibility(View.GONE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.VISIBLE);
                        handlingTV.setVisibility(View.VISIBLE);
                    }
                    deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                    EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreCategoryListActivity.HANDLING_FEE), TextView.BufferType.SPANNABLE);
                        // The grand total adds the handling fee and the weight charge to the
                        // normal-delivery cart total. For example, cart 100, fee 5 and weight
                        // charge 12.5 give 117.5, and with IDR the int cast of the sum gives 117.
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)
                                + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                    } else {
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) weightPrice, TextView.BufferType.SPANNABLE);
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) EstoreCategoryListActivity.HANDLING_FEE, TextView.BufferType.SPANNABLE);
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) (EstoreUtils.getCartTotal(NORMAL_DELIVERY)
                                + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);

                    }
                    break;
                case 4:
                    // no delivery charges
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    // No delivery charge applies, so the delivery, weight and handling rows are
                    // all hidden and only the grand total is written.
                    deliveryTitleTV.setVisibility(View.GONE);
                    deliveryTV.setVisibility(View.GONE);
                    weightTitleTV.setVisibility(View.GONE);
                    weightTV.setVisibility(View.GONE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                    }

                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                    } else {
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) EstoreUtils.getCartTotal(NO_DELIVERY), TextView.BufferType.SPANNABLE);

                    }

                    break;

                default:
                    break;
            }
        } else if (EstoreCategoryListActivity.IS_FREE != 0) {
            // In free-shipping mode, a discounted subtotal at or above MINIMUM_CART_VALUE hides
            // every delivery row, whatever the shipping type.
            if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                deliveryCheckBox.setVisibility(View.INVISIBLE);
                deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                deliveryTextValue.setVisibility(View.INVISIBLE);
                deliveryTitleTV.setVisibility(View.GONE);
                deliveryTV.setVisibility(View.GONE);
                if (handlingTitleTV != null && handlingTV != null) {
                    handlingTitleTV.setVisibility(View.GONE);
                    handlingTV.setVisibility(View.GONE);
                }
                weightTitleTV.setVisibility(View.GONE);
                weightTV.setVisibility(View.GONE);
                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));

                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    // getCartTotal(1) is the NO_DELIVERY total.
                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                            + formatter.format(EstoreUtils.getCartTotal(1)), TextView.BufferType.SPANNABLE);
                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                            + formatter.format(EstoreUtils.getProductDeliveryTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                } else {
                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                            + (int) EstoreUtils.getCartTotal(1), TextView.BufferType.SPANNABLE);
                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                            + (int) EstoreUtils.getProductDeliveryTotal(NO_DELIVERY), TextView.BufferType.SPANNABLE);

                }
            } else {
                // Below the minimum, the same per-type display as the non-free branch applies.
                // Here type 1 has no outer test on product express totals.
                deliveryTitleTV.setVisibility(View.VISIBLE);
                deliveryTV.setVisibility(View.VISIBLE);
                switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                    case 1:
                        // per product delivery charges with optional express delivery
                        if (EstoreUtils.getExpressDeliveryChargesTotal() > 0) {

                            deliveryCheckBox.setVisibility(View.VISIBLE);
                            deliveryCheckBoxTV.setVisibility(View.VISIBLE);
                            deliveryTextValue.setVisibility(View.VISIBLE);
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getExpressDeliveryChargesTotal()), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getExpressDeliveryChargesTotal(), TextView.BufferType.SPANNABLE);

                            }
                        } else {
                            deliveryCheckBox.setVisibility(View.GONE);
                            deliveryCheckBoxTV.setVisibility(View.GONE);
                            deliveryTextValue.setVisibility(View.GONE);
                        }
                        if (handlingTitleTV != null && handlingTV != null ) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        if (Isdelivery) {
                            deliveryCheckBox.setChecked(true);
                        }
                        if (deliveryCheckBox.isChecked()) {
                            if (!isExpress) {
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)),
                                            TextView.BufferType.SPANNABLE);
                                } else {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                                }
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }
                            if (isExpress) {

                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)),
                                            TextView.BufferType.SPANNABLE);
                                } else {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);

                                }
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }
                        } else {
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                            } else {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                            }
                            deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                        }
                        // As in the non-free branch, this replaces the previous listener and
                        // recomputes the totals on each toggle.
                        deliveryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {

                                    deliveryType = "express";
                                    isExpress = true;
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY), TextView.BufferType.SPANNABLE);

                                    }
                                } else {

                                    deliveryType = "normal";
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY), TextView.BufferType.SPANNABLE);

                                    }
                                    isExpress = false;
                                }
                                shoppingCartAdapter.setIsExpress(isExpress);
                                shoppingCartAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    case 2:
                        // flat shipping price
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                            // The literal 1 is NO_DELIVERY, so the flat price is shown beside a
                            // total taken without per-product delivery.
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(1)), TextView.BufferType.SPANNABLE);
                        } else {
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreCategoryListActivity.SHIPPING_PRICE, TextView.BufferType.SPANNABLE);
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(1), TextView.BufferType.SPANNABLE);

                        }
                        break;
                    case 3:
                        // weight based shipping plus handling fee
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        weightTitleTV.setVisibility(View.GONE);
                        weightTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.VISIBLE);
                            handlingTV.setVisibility(View.VISIBLE);
                        }
                        deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                        EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            handlingTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreCategoryListActivity.HANDLING_FEE), TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                            // The grand total is the normal cart total plus the handling fee plus
                            // weightPrice, as in the non-free branch.
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)
                                    + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                        } else {
                            handlingTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreCategoryListActivity.HANDLING_FEE, TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) weightPrice, TextView.BufferType.SPANNABLE);
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) (EstoreUtils.getCartTotal(NORMAL_DELIVERY)
                                    + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);

                        }
                        break;
                    case 4:
                        // no delivery charges
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        weightTitleTV.setVisibility(View.GONE);
                        weightTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }

                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(NO_DELIVERY), TextView.BufferType.SPANNABLE);

                        }
                        break;

                    default:
                        break;
                }
            }

        }

        // The banner is hidden for shipping type 4. In free-shipping mode it shows either "free
        // shipping" or how much more to spend; otherwise it is hidden. This test uses the
        // undiscounted subtotal.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == FREE_DELIVERY) {
            settingTitleTV.setVisibility(View.GONE);
            settingTypeTV.setVisibility(View.GONE);
        } else {
            if (EstoreCategoryListActivity.IS_FREE != 0) {
                if (EstoreUtils.getSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                    settingTitleTV.setTextColor(getResources().getColor(R.color.estore_green));
                    settingTitleTV.setVisibility(View.VISIBLE);
                    settingTypeTV.setVisibility(View.VISIBLE);
                    settingTitleTV.setText(getString(R.string.free));
                    settingTypeTV.setText(getString(R.string.shipping));
                } else {
                    settingTitleTV.setTextColor(getResources().getColor(R.color.estore_green));
                    settingTitleTV.setVisibility(View.VISIBLE);
                    settingTypeTV.setVisibility(View.GONE);
                    // For example, a minimum of 50 and a subtotal of 35.5 show 14.5, or 14 with
                    // IDR through intValue.
                    Double totalAmount = EstoreCategoryListActivity.MINIMUM_CART_VALUE - EstoreUtils.getSubTotalAmount();
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        settingTitleTV.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " "
                                + (formatter.format(totalAmount)) + " " + getString(R.string.more_to_get_free_shiping));
                    } else {
                        settingTitleTV.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " "
                                + (totalAmount.intValue()) + " " + getString(R.string.more_to_get_free_shiping));

                    }
                }
            } else {
                settingTitleTV.setVisibility(View.GONE);
                settingTypeTV.setVisibility(View.GONE);
            }
        }


        // Always drawn last from EstoreUtils, replacing the raw value written by
        // calculationAfterRemoveCoupon.
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") "
                    + formatter.format(EstoreUtils.getSubTotalAmount()), TextView.BufferType.SPANNABLE);
        } else {
            subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") "
                    + (int) EstoreUtils.getSubTotalAmount(), TextView.BufferType.SPANNABLE);

        }
        // The tax row appears only when EstoreUtils sums a positive tax, and its title shows
        // TAX_PERCENTAGE from the settings.
        if (EstoreUtils.getTotalTaxes() > 0) {
            taxTitleTV.setVisibility(View.VISIBLE);
            taxTitleTV.setText(getString(R.string.gst_estore) + " " + EstoreCategoryListActivity.TAX_PERCENTAGE + "%:");
            taxTV.setVisibility(View.VISIBLE);
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                taxTV.setText(" (" + globalSingleton.getCurrency() + ") "
                        + formatter.format(EstoreUtils.getTotalTaxes()), TextView.BufferType.SPANNABLE);
            } else {
                taxTV.setText(" (" + globalSingleton.getCurrency() + ") "
                        + (int) EstoreUtils.getTotalTaxes(), TextView.BufferType.SPANNABLE);
            }
        } else {
            taxTitleTV.setVisibility(View.GONE);
            taxTV.setVisibility(View.GONE);
        }
    }


    /**
     * Each call attaches a new keyboard watcher to the bottom buttons. While the keyboard is open,
     * the delivery area and buttons are hidden; they return when it closes. The open handler needs
     * shoppingCartAdapter to exist.
     */
    public void handleKeyboard() {
        new SoftKeyboardStateWatcher(bottomButtonLayout).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher
                .SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                deliveryLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                shoppingCartAdapter.notifyDataSetChanged();

            }
            @Override
            public void onSoftKeyboardClosed() {
                deliveryLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onBackPressed() {
        // Saves the express choice into CreateAppApplication before finishing, so that onCreate
        // can restore it next time.
        CreateAppApplication.isExpress = isExpress;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * On Continue shopping button click returns to the product description screen,
     * or goes back when no product detail is kept.
     *
     * @param v
     */
    public void continue_shopping_listener(final View v) {
        // When a product detail is stored, it keeps the coupon id in EstoreUtils and unregisters
        // the receiver before leaving. ProductDescriptionActivity is started only when its own
        // static detail is null; otherwise this screen just finishes. Without a stored detail it
        // falls back to onBackPressed, which also saves the express choice.
        Utility.hideSoftKeypad(this);
        //MixPanel Analytics
        MixPanelAnalytics.submitContinueShoppingData(getString(R.string.app_name),
                MixPanelAnalytics.getCurrentDate(), true, null);
        if (EstoreUtils.productDetail != null) {
            if (couponModel != null) {
                if (couponModel.getInfo() != null) {
                    EstoreUtils.setCouponCode(couponModel.getInfo().getCouponId());
                }
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            if (ProductDescriptionActivity.getProductDetail() == null) {
                Intent intent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
                ProductDescriptionActivity.setProductDetailModel(EstoreUtils.productDetail);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            onBackPressed();
        }
    }

    /**
     * on checkout button click verifies the cart items once a country is selected
     *
     * @param v
     */
    public void checkout_listener(final View v) {
        // A country index above -1 is required. Signed-in users refetch the server cart before
        // verifying, while guests verify the local list. The raised flag makes onSuccess continue
        // to checkout.
        if (globalSingleton.getCountry() > -1) {
            isCheckoutClicked = true;
            if (!TextUtils.isEmpty(ApiParameters.getAppUserId(ShoppingCartActivity.this))) {
                refreshItemListApi(isCheckoutClicked);
            } else {
                verifyDataApi();
            }
        } else {
            s_country_spinner.setError(getString(R.string.countryRequired));
            s_country_spinner.requestFocus();
        }
    }

    private void checkout() {

            // checks whether all products are available and the entered quantities do not exceed the available quantities.
            setCheckoutStatus();
            if (getCheckoutStatus() && getQuantityCheckoutStatus()) {
                Intent intent = new Intent(getApplicationContext(), CheckoutActivity1.class);
                intent.putExtra("address", CreateAppApplication.delivery_address);
                intent.putExtra("deliveryType", deliveryType);
                intent.putExtra("isExpress", isExpress);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                SnackBar snackBar = new SnackBar(this, getString(R.string.qty_error), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                snackBar.setDismissTimer(8000);
                snackBar.show();
            }
    }

    /**
     * Update Cart
     *
     * @param position
     * @param fromServer if user is loggedIn.
     */

    public void updateCart(int position, boolean fromServer) {
        // Takes a position into the shared cart. Server removal is asynchronous, so the totals
        // drawn here still include the line until its success callback redraws. The coupon is
        // dropped because the subtotal changes.
        mPosition = position;
        if (fromServer) {
            removeItemFromServer(position);
        } else {
            removeItemFromCart(position);
        }
        updateTotalAmountView();
        removeCoupon();
    }
    /**
     * Variant that removes nothing. It redraws the totals and drops the coupon after the cart has
     * changed in place.
     */
    public void updateCart(int position) {
        mPosition = position;
        updateTotalAmountView();
        removeCoupon();
    }

    private void removeItemFromServer(final int position) {
        // Sends the line's cart id to the server. On success, the line at mPosition is removed
        // locally and the totals are redrawn. On failure an error dialog is shown and the line
        // stays.
        ApiClient.ModuleManagement.removeCartItem(ShoppingCartActivity.this, genericProgressDialog, CreateAppApplication.selected_cart_list.get(position).getCartId(), ApiParameters.getAppId(ShoppingCartActivity.this), ApiParameters.getAppUserId(ShoppingCartActivity.this), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                removeItemFromCart(mPosition);
                updateTotalAmountView();
                shoppingCartAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RestError error) {

                ApiClient.showErrorDialog(ShoppingCartActivity.this);
            }
        });
    }

    /**
     * Rebuilds the cart like updateItemsApi and refreshes the adapter. Only for a checkout click
     * does it go on: it verifies the remaining cart, or shows the empty view when nothing remains.
     * Request errors are not reported here.
     */
    private void refreshItemListApi(final boolean isCheckoutClicked) {
        ApiClient.ModuleManagement.getCartItemsList(ShoppingCartActivity.this, null,
                ApiParameters.getAppId(ShoppingCartActivity.this),
                ApiParameters.getAppUserId(ShoppingCartActivity.this), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof GetCartResponse) {
                            try {
                                GetCartResponse data = (GetCartResponse) response;
                                cartItemsList = data.getData();
                                if (cartItemsList != null) {
                                    cartItems = new ArrayList<>();
                                    for (int i = 0, count = cartItemsList.size(); i < count; i++) {
                                        cartItems.add(cartItemsList.get(i).getItems());
                                        cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                        cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                    }
                                    Utility.getFilteredList(cartItems);
                                } else {
                                    CreateAppApplication.selected_cart_list.clear();
                                }
                                shoppingCartAdapter.notifyDataSetChanged();
                                if (isCheckoutClicked) {
                                    if (CreateAppApplication.selected_cart_list.size() > 0) {
                                        verifyDataApi();
                                    } else {
                                        updateTotalAmountView();
                                    }
                                }
                            } catch (Exception e) {
                                ApiClient.showErrorDialog(ShoppingCartActivity.this);
                            }

                        }
                    }

                    @Override
                    public void onError(RestError error) {

                    }
                });
    }

    /**
     * Remove items from Cart
     *
     * @param position
     */

    private void removeItemFromCart(int position) {
        // A guest's line is also deleted from the local CartItemTable.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(ShoppingCartActivity.this))) {
            CartItemTable cartItemTable = new CartItemTable();
            cartItemTable.deleteItem(CreateAppApplication.selected_cart_list.get(position));
        }

        // Needs a verify response already received. Verify entries with the same product id are
        // dropped so that the checkout checks no longer see the removed line.
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            if (CreateAppApplication.selected_cart_list.get(position).getProductId() ==
                    Integer.parseInt(verifiedDataModel.getInfo().get(i).getProductId())) {
                verifiedDataModel.getInfo().remove(i);
            }
        }

        //MixPanel Analytics
        MixPanelAnalytics.submitEStoreRemoveData(CreateAppApplication.selected_cart_list.get(position).getProductName(),
                getString(R.string.app_name), CreateAppApplication.selected_cart_list.get(position).getPrice(),
                MixPanelAnalytics.getCurrentDate(), true, null);
        // The analytics call above reads the line's name and price, so it must run before this
        // removal.
        CreateAppApplication.selected_cart_list.remove(position);
        shoppingCartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object response) {
        // Hides the progress indicator as soon as any response arrives.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof EstoreVerifyItemsModel) {
            verifiedDataModel = (EstoreVerifyItemsModel) response;
            Log.i("cart", "=verifiedDataModel" + verifiedDataModel);
            EstoreVerifyItemsModel verifiedDataModel1 = verifiedDataModel;
            // Merges server data into the shared list. This already redraws through
            // updateTotalAmountView, but with the static settings from the previous response,
            // which is why the totals are drawn again at the end of this branch.
            updateDataFromServer();
            // A fresh adapter is built for each verify response, so the rows show the new
            // availability.
            verifyLocalData(verifiedDataModel1);
            genericProgressDialog.dismiss();
            handleCoupon();

            // Store settings are copied into EstoreCategoryListActivity statics, and missing
            // values fall back to zero. A parse failure on shipping price or minimum cart value
            // keeps the older value. IS_FREE and GST use parseInt and parseDouble, which throw
            // NumberFormatException on malformed text.
            if (verifiedDataModel.getEstoreSettings().getShippingType() != null) {
                EstoreCategoryListActivity.SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
            } else {
                EstoreCategoryListActivity.SHIPPING_TYPE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null) {
                PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
            } else {
                PAYMENT_METHOD = verifiedDataModel.new PaymentMethod();
                PAYMENT_METHOD.setIsPaypal("1");
                PAYMENT_METHOD.setIsCOD("0");
            }
            if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null) {
                try {
                    EstoreCategoryListActivity.SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.SHIPPING_PRICE = 0.0;
            }
            if (verifiedDataModel.getEstoreSettings().getIsFree() != null) {
                EstoreCategoryListActivity.IS_FREE = Integer.parseInt(verifiedDataModel.getEstoreSettings().getIsFree());
            } else {
                EstoreCategoryListActivity.IS_FREE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
                try {
                    EstoreCategoryListActivity.MINIMUM_CART_VALUE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.MINIMUM_CART_VALUE = 0.0;
            }
            if (verifiedDataModel.getEstoreSettings().getGstPercentage() != null) {
                EstoreCategoryListActivity.TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
            } else {
                EstoreCategoryListActivity.TAX_PERCENTAGE = 0.0;
            }
            /* Update the Currency */
            GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());
            // The flag is cleared first, so later verifies such as the one from onResume do not
            // reopen checkout. Passing the availability and quantity checks leads to
            // moveToCheckoutScreen.
            if (isCheckoutClicked) {
                isCheckoutClicked = false;
                setCheckoutStatus();
                if ((getCheckoutStatus() && getQuantityCheckoutStatus())) {
                    if (getPricesChangedStatus()) {
                        moveToCheckoutScreen();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.prices_changed));
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                moveToCheckoutScreen();
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    // Shown when any item is unavailable or asked for beyond stock; it stays for
                    // 8000 ms.
                    SnackBar snackBar = new SnackBar(this, getString(R.string.qty_error), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    snackBar.setDismissTimer(8000);
                    snackBar.show();
                }
            }
            // Final redraw with the settings copied above.
            shoppingCartAdapter.notifyDataSetChanged();
            updateTotalAmountView();
        } else if (response != null && response instanceof WeightShippingModel) {
            // The shipping-settings response fills the country spinner and prepares the weight
            // tables used when a country is picked.
            WeightShippingModel weightShippingModel = (WeightShippingModel) response;
            WeightShippingModel.Info info = weightShippingModel.getInfo();
            selectedCountryList = new ArrayList<>();
            selectedCountryList = info.getSelectedCountries();
            final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList = info.getRateShipping();
            final ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList = info.getDefaultShipping();
            // With no countries it returns before attaching a listener, so weightPrice stays 0.0
            // and the saved selection is not restored.
            if (selectedCountryList != null && selectedCountryList.size() > 0) {
                s_country_spinner.setAdapter(new EstoreCountryAdapter(ShoppingCartActivity.this, selectedCountryList));
            } else {
                return;
            }
            s_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != -1) {
                        if (!selectedCountryList.isEmpty()) {
                            WeightShippingModel.SelectedCountry item = selectedCountryList.get(i);
                            System.out.println("selected item " + item.getCountryCode());
                        }
                    }
                    // weight based shipping depends on the selected country
                    if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                        // Saves the index and code globally, then computes the weight charge off
                        // the main thread; CalculateWeight calls handleSettings when done. A
                        // cleared selection zeroes the charge and redraws at once.
                        if (i > -1) {
                            globalSingleton.setCountryList(i);
                            globalSingleton.setCountryCode(selectedCountryList.get(i).getCountryCode());
                            CalculateWeight calculateWeight = new CalculateWeight(selectedCountryList,
                                    rateShippingArrayList, defaultShippingArrayList, i);
                            calculateWeight.execute();
                        } else {
                            globalSingleton.setCountryList(i);
                            globalSingleton.setCountryCode("");
                            weightPrice = 0.0;
                            handleSettings();
                        }
                    } else {
                        // Other shipping types do not use weight, so the charge is zeroed and the
                        // totals redrawn.
                        if (i > -1) {
                            globalSingleton.setCountryList(i);
                            globalSingleton.setCountryCode(selectedCountryList.get(i).getCountryCode());
                            WeightShippingModel.SelectedCountry item = selectedCountryList.get(i);
                            shippingcountryCode = item.getCountryName();
                        } else {
                            shippingcountryCode = "";
                        }
                        weightPrice = 0.0;
                        handleSettings();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Restores the saved choice once the list exists, which triggers onItemSelected and,
            // for type 3, the weight calculation.
            if(checkIfSelectedCountryAvailable() && globalSingleton.getCountry() != -1){
                s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
            }
        } else {
            // Any other or null response shows the generic error dialog.
            ApiClient.showErrorDialog(ShoppingCartActivity.this);
        }

    }

    /**
     * Background task that picks the weight-charge table for the chosen country, fills
     * weightOverList and map, and computes weightPrice. A non-cancelable ProgressDialog shows
     * while it runs.
     */
    class CalculateWeight extends AsyncTask<Void, Void, Double> {
        ProgressDialog progressDialog;
        ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList1;
        ArrayList<WeightShippingModel.RateShipping> rateShippingList;
        ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;
        int position;

        /**
         * Captures the country, rate and default lists and the selected spinner position for use
         * in doInBackground.
         */
        public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList1, ArrayList<WeightShippingModel.RateShipping> rateShippingList, ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList, int i) {
            this.selectedCountryList1 = selectedCountryList1;
            this.rateShippingList = rateShippingList;
            this.defaultShippingList = defaultShippingList;
            this.position = i;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ShoppingCartActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Double doInBackground(Void... voids) {
            try {
                WeightShippingModel.SelectedCountry item = selectedCountryList1.get(position);
                // Overwrites shippingcountryCode with the code, which the rate entries are matched
                // against.
                shippingcountryCode = item.getCountryCode();
                int rateSize = rateShippingList.size();
                boolean isRateShippingThere = false;
                // The first rate entry with this code and a non-empty weight list wins. A matching
                // entry with an empty list still counts as found, so the default table is not used
                // and weightPrice keeps its earlier value.
                for (int r = 0; r < rateSize; r++) {
                    if (shippingcountryCode.equals(rateShippingList.get(r).getCountryCode())) {
                        isRateShippingThere = true;
                        ArrayList<WeightShippingModel.WeightList> weightList =
                                rateShippingList.get(r).getWeightList();
                        if (weightList != null && weightList.size() > 0) {
                            int w = weightList.size();
                            weightOverList = new ArrayList<>();
                            map = new HashMap<>();
                            for (int i = 0; i < w; i++) {
                                WeightShippingModel.WeightList weightListData = weightList.get(i);
                                // Thresholds and charges arrive as strings. A malformed number
                                // jumps to the catch, and the charge becomes 0.0.
                                weightOverList.add(Double.parseDouble(weightListData.getWeightOver()));
                                map.put(Double.parseDouble(weightListData.getWeightOver()), Double.parseDouble(weightListData.getShippingCharges()));
                            }
                            weightPrice = sortAndCalculateWeight(weightOverList, map);
                            break;
                        }
                    }
                }
                // Countries without their own rate entry use the default table, or no charge when
                // that table is empty or null.
                if (!isRateShippingThere) {
                    if (defaultShippingList != null && defaultShippingList.size() > 0) {
                        int w = defaultShippingList.size();
                        weightOverList = new ArrayList<>();
                        map = new HashMap<>();
                        for (int i = 0; i < w; i++) {
                            WeightShippingModel.DefaultShipping defaultShippingData = defaultShippingList.get(i);
                            weightOverList.add(Double.parseDouble(defaultShippingData.getWeightOver()));
                            map.put(Double.parseDouble(defaultShippingData.getWeightOver()), Double.parseDouble(defaultShippingData.getShippingCharges()));
                        }
                        weightPrice = sortAndCalculateWeight(weightOverList, map);
                    } else {
                        weightPrice = 0.0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                weightPrice = 0.0;
            }
            return weightPrice;
        }

        @Override
        protected void onPostExecute(Double aDouble) {
            super.onPostExecute(aDouble);
            System.out.println(aDouble);
            progressDialog.dismiss();
            // handleSettings reads the weightPrice field set in the background; aDouble is only
            // printed.
            handleSettings();
        }
    }

    private void moveToCheckoutScreen() {
        // Passes the delivery address, the delivery type string and the express flag to
        // CheckoutActivity1.
        Intent intent = new Intent(getApplicationContext(), CheckoutActivity1.class);
        intent.putExtra("address", CreateAppApplication.delivery_address);
        intent.putExtra("deliveryType", deliveryType);
        intent.putExtra("isExpress", isExpress);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onError(RestError error) {
        // Only dismisses the progress dialog, so a failed verify or shipping request leaves the
        // screen as it was.
        genericProgressDialog.dismiss();
    }

    private void verifyLocalData(EstoreVerifyItemsModel verifiedDataModel) {

        // The adapter gets the verify model and the progress dialog. The focus settings below let
        // editable views inside rows take focus.
        shoppingCartAdapter = new ShoppingCartAdapter(ShoppingCartActivity.this, genericProgressDialog, verifiedDataModel);
        shoppingCartAdapter.setIsExpress(isExpress);
        cartListView.setAdapter(shoppingCartAdapter);
        cartListView.setFadingEdgeLength(0);
        cartListView.setCacheColorHint(0);
        cartListView.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
        cartListView.setItemsCanFocus(true);
        shoppingCartAdapter.notifyDataSetChanged();
    }

    private void setCheckoutStatus() {
        // Stops at the first unavailable item with false; it is true when every listed item is
        // available.
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            if (!verifiedDataModel.getInfo().get(i).getAvailable()) {
                checkoutStatus = false;
                break;
            } else {
                checkoutStatus = true;
            }
        }
    }

    /**
     * Returns false as soon as a cart line asks for more than its matching verify entry's
     * available quantity. For example, available "3" with 4 selected gives false. Otherwise it is
     * true, but it is false when either list is empty because no pair was checked. The available
     * quantity is parsed only for matching ids.
     */
    private boolean getQuantityCheckoutStatus() {
        // compares the actual quantity available and the quantity entered by the user for each product.
        boolean quantityCheckoutStatus = false;
        ArrayList<EstoreProductModel> cartItemsList = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            EstoreVerifyItemsModel.Info estoreProduct = verifiedDataModel.getInfo().get(i);
            for (int j = 0; j < cartItemsList.size(); j++) {
                if (cartItemsList.get(j).getProductId() == Integer.parseInt(estoreProduct.getProductId())
                        && Integer.parseInt(estoreProduct.getAvailableQuantity()) < cartItemsList
                            .get(j)
                            .getSelectedQuantity()) {
                    return false;
                }
                quantityCheckoutStatus = true;
            }
        }
        return quantityCheckoutStatus;
    }

    // Price changes are not compared, so this always allows checkout.
    private boolean getPricesChangedStatus() {
        return true;
    }

    /**
     * Reports the value last computed by setCheckoutStatus without recomputing it.
     */
    public boolean getCheckoutStatus() {
        return checkoutStatus;
    }

    /**
     * For each cart line with a matching available verify entry, copies the server's name,
     * category, charges, discount, price, stock and image onto the line. Unavailable entries leave
     * the line unchanged. When the entry has a detail, stock, price and image come from that
     * detail; otherwise they come from the entry itself.
     */
    private void updateDataFromServer() {
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            Log.i("Cart", i + "selected=" + CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID());
            Log.i("Cart", i + "selected=" + CreateAppApplication.selected_cart_list.get(i).getProductImage());
        }

        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            for (int j = 0; j < verifiedDataModel.getInfo().size(); j++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() ==
                        Integer.parseInt(verifiedDataModel.getInfo().get(j).getProductId())) {
                    if (verifiedDataModel.getInfo().get(j).getAvailable()) {
                        if (verifiedDataModel.getInfo().get(j).getDetail() != null) {
                            Log.i("Cart", i + "ifSelected=" + CreateAppApplication.selected_cart_list.get(i).getSelectedVariantName());
                            CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges
                                    (verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                            CreateAppApplication.selected_cart_list.get(i).setDescription(
                                    verifiedDataModel.getInfo().get(j).getDescription());
                            CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges
                                    (verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                            // Inside this branch available is true, so the flag set here is always
                            // false.
                            CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable
                                    (!verifiedDataModel.getInfo().get(j).getAvailable());
                            CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount
                                    (verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                            CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                            CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());

                            //cart Available quantity in selected model
                            CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity(verifiedDataModel.getInfo().get(j)
                                    .getDetail().getAvailable_quantity());
                            //price in selected model
                            CreateAppApplication.selected_cart_list.get(i).setPrice(verifiedDataModel.getInfo().get(j)
                                    .getDetail().getPrice());
                            // image in selected model
                            CreateAppApplication.selected_cart_list.get(i).setProductImage
                                    (verifiedDataModel.getInfo().get(j)
                                            .getDetail().getVariantImage());
                        } else {
                            Log.i("Cart", i + "elseSelected=" + CreateAppApplication.selected_cart_list.get(i).getSelectedVariantName());
                            CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges
                                    (verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                            //cart Available quantity in selected model
                            CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity
                                    (verifiedDataModel.getInfo().get(j).getAvailableQuantity());
                            CreateAppApplication.selected_cart_list.get(i).setDescription(
                                    verifiedDataModel.getInfo().get(j).getDescription());
                            CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges
                                    (verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                            CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable
                                    (!verifiedDataModel.getInfo().get(j).getAvailable());

                            CreateAppApplication.selected_cart_list.get(i).setPrice
                                    (verifiedDataModel.getInfo().get(j).getPrice());

                            CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount
                                    (verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                            CreateAppApplication.selected_cart_list.get(i).setProductImage(
                                    verifiedDataModel.getInfo().get(j).getProductImage());
                            CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                            CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());

                        }
                    }
                }
            }
        }
        // Redraws with the merged values.
        updateTotalAmountView();
    }

    private void getWeightShipping() {
        // Binds the spinner before the request because onSuccess fills it. The response arrives
        // there as a WeightShippingModel.
        s_country_spinner = (MaterialSpinner) findViewById(R.id.country_spinner);
        ApiClient.ModuleManagement.getEstoreWeightShipping(ShoppingCartActivity.this, genericProgressDialog, ApiParameters.getAppId(ShoppingCartActivity.this), this);
    }

    /**
     * Sorts the thresholds ascending and binary-searches TOTAL_WEIGHT. It returns the charge of an
     * exact match, or of the largest threshold below the weight. Every listed threshold needs a
     * map entry, since the lookup is unboxed.
     */
    private Double sortAndCalculateWeight(List weightOverList, HashMap<Double, Double> map) {
        System.out.println("" + EstoreCategoryListActivity.TOTAL_WEIGHT);
        Collections.sort(weightOverList);
        int i = Collections.binarySearch(weightOverList, Double.valueOf(EstoreCategoryListActivity.TOTAL_WEIGHT));
        double price;
        if (i < 0) {
            // not an exact match: use the largest weight step below the total weight, or no charge if none is below
            i = i + 2;
            // With thresholds 0, 5 and 10 charging 3, 6 and 9, a weight of 7 gives binarySearch
            // -3; plus two is -1, so index 1 and charge 6. A weight below every threshold gives
            // insertion point 0, and the charge is 0.0.
            price = i > 0 ? 0.0 : map.get(weightOverList.get(-i));
        } else {
            price = map.get(weightOverList.get(i));
        }
        return price;
    }

    /**
     * Compares each listed country code with the stored global code, ignoring case. It is false
     * when the list is null or empty.
     */
    private boolean checkIfSelectedCountryAvailable() {
        Boolean isAvailable = false;
        if(selectedCountryList != null && !selectedCountryList.isEmpty()){
            for(int i = 0; i < selectedCountryList.size(); i++){
                if(selectedCountryList.get(i).getCountryCode().equalsIgnoreCase(globalSingleton.getCountryCode())){
                    isAvailable = true;
                }
            }
        }
        return isAvailable;
    }
}
