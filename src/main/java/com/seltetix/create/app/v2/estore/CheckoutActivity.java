/*
 * Runs the store checkout screen: it shows the selected cart as a scrolling list with a
 * contact-form header row and a totals footer row, collects the buyer's details and places an
 * order through the API client. Setup builds comma-joined id and quantity strings from the shared
 * cart list and starts the merchant-account and weight-shipping requests, whose replies arrive in
 * onSuccess and are told apart by model type. A payment button validates the form, records the
 * chosen mode and requests item verification; the verification reply refreshes the shared shipping
 * and payment settings, updates the cart entries, checks stock and then sends the order. Under
 * shipping type 3 a country picker runs a background task that prices the cart by total weight and
 * rewrites the delivery and grand-total texts. A RESULT_OK reply to request code 100 clears the
 * cart and returns home.
 */
package com.seltetix.create.app.v2.estore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface.OnComplete;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.dialog.GenericEditDialogFragment;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel.Info;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel.BillingDetail;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel.ShippingDetail;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel.DefaultShipping;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel.RateShipping;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel.SelectedCountry;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel.WeightList;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.DividerItemDecoration;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SoftKeyboardStateWatcher;
import com.seltetix.create.app.v2.utility.SoftKeyboardStateWatcher.SoftKeyboardStateListener;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.HANDLING_FEE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.IS_FREE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.MINIMUM_CART_VALUE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.SHIPPING_PRICE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.SHIPPING_TYPE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.TAX_PERCENTAGE;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.TOTAL_WEIGHT;
import static com.seltetix.create.app.v2.estore.EstoreCategoryListActivity.WEIGHT_TYPE;
import static com.seltetix.create.app.v2.estore.ShoppingCartActivity.PAYMENT_METHOD;

/**
 * Implements OnComplete so the merchant-account, weight-shipping and item-verification requests
 * can all report to the same onSuccess and onError, which branch on the reply's runtime type.
 */
public class CheckoutActivity extends ModuleBaseActivity implements OnComplete {
    /**
     * Payment mode codes. mode holds one of them; getProductDetail maps it to the payment_method
     * string sent with the order, and launchPayPalWeb maps it to a path segment.
     */
    private final int PAYMENT_COD = 0, PAYMENT_PAYPAL = 1, PAYMENT_2C2P = 2, PAYMENT_EGHL = 3, PAYMENT_VMONEY = 4, PAYMENT_BANK_TRANSFER = 5, PAYMENT_STRIPE = 6;
    private Button paypalButton, codButton, eghlButton, vmoneyButton, stripePayment;

    private RecyclerView recyclerView;
    /**
     * Comma-joined per-item values built once in setup, in cart order, so the nth entry of each
     * string belongs to the same product; for example ids 5 and 9 with quantities 2 and 1 give
     * "5,9" and "2,1".
     */
    private String product_names, product_quantities, product_prices, products_ids, product_shippings;
    /**
     * Set from a status "1" merchant-account reply; paypalListener refuses to go on while it is
     * null or empty.
     */
    private String paypal_business_id;
    /**
     * Order id from a successful order-info reply; launchPayPalWeb appends it to the payment path.
     */
    private String order_id;
    private Button bankTransferButton;
    RelativeLayout codRemarkLayout;
    private LinearLayout discountLayout;
    private TextView cod_remarks, cod_remark_text;
    /**
     * Starts as the intent's address extra and is overwritten with the address field text when
     * checkout runs.
     */
    String address;
    /**
     * These form fields, remarkET and the country spinner are assigned by ViewHolder1 when the
     * RecyclerView builds the header row, so they stay null until that row exists; valid_data,
     * checkout and getProductDetail read them directly.
     */
    EditText buy_now_name_edit_text, buy_now_address_edit_text, buy_now_email_edit_text, buy_now_phone_edit_text;
    MaterialSpinner buy_now_citySpinner;
    /**
     * Defaults to PAYMENT_COD and is set by each payment button listener; it must hold the chosen
     * method by the time the verification reply reaches checkout, because getProductDetail reads
     * it to pick the payment_method string.
     */
    private int mode = PAYMENT_COD;
    /**
     * Footer views assigned by ViewHolder3; CalculateWeight.onPostExecute null-checks deliveryTV
     * and the grand-total view because the footer row may not have been built when its result
     * arrives.
     */
    private TextView subTotalTV, taxTV, deliveryTV, grandTotalLabel, deliveryTitleTV, subTotalTitleTV, taxTitleTV, handlingTitleTV, handlingTV;
    private LinearLayout weightLL;
    private TextView weightTV, weightTitleTV;
    private EditText remarkET;
    /**
     * Last item-verification reply; the stock checks, updateDataFromServer and the bank-transfer
     * intent read it, so it only holds data after a verification reply has arrived.
     */
    private EstoreVerifyItemsModel verifiedDataModel;
    TextView settingTypeTV, checkout_grand_total_text_view;
    private TextView discountTextView, discountLabel;
    /**
     * Copied from the intent's deliveryType extra and passed unchanged into the order request.
     */
    String deliveryType = "";
    /**
     * Both start empty and are replaced only by non-null values from the merchant-account reply;
     * payment2C2PListener needs both to be non-empty.
     */
    private String merchant_2c2p_id = "", merchant_2c2p_secret = "";
    private boolean payUMoneyFlag = true;
    /**
     * From the intent's isExpress extra; it picks the express totals (argument 3) over the
     * standard ones (argument 2) in setup and the express charge on each cart row.
     */
    private boolean isExpress = false;
    /**
     * Cart total from EstoreUtils for the chosen delivery mode; weightPrice and handlingFee are
     * added on top only where the grand total is displayed.
     */
    double total = 0;
    /**
     * Product delivery total for the chosen mode; the footer shows it as the delivery amount under
     * shipping type 1.
     */
    private double shippingCharges = 0l;
    /**
     * Same pattern as the 2C2P pair: empty until a non-null value arrives, and eghlListener needs
     * both to be non-empty.
     */
    private String merchantEghlId = "", merchantEghlPassword = "";
    //country code
    private String countryCode = "";
    /**
     * weightPrice is written by CalculateWeight for the selected country and stays 0.0 until then;
     * handlingFee is chosen in ViewHolder3 from the shipping type and the free-delivery rule, and
     * both are added to total for the grand total.
     */
    private double weightPrice = 0.0, handlingFee = 0.0;
    /**
     * Set to "yes" in setup and sent as is_delivered; ViewHolder3 shows the address field when it
     * equals yes.
     */
    String Isdelivery;
    private String appUserId;
    /**
     * Decimal formatter from EstoreUtils, used for the discount line and for the amounts
     * CalculateWeight writes back into the footer.
     */
    private DecimalFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_checkout,
                getString(R.string.check_out));
        doFunctioningWhenPermissionGranted();
    }

    /**
     * Sets up ads, views and payment buttons and loads the merchant, shipping and address data.
     */
    private void doFunctioningWhenPermissionGranted() {
        // Ad service "1" and "3" each pick a different banner helper; any other value shows
        // neither of these two banners.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton,
                    findViewById(R.id.adMobView), CheckoutActivity.this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(
                    globalSingleton,
                    (RelativeLayout) findViewById(R.id.containerForAdView),
                    CheckoutActivity.this);
        }
// show start app
        Utility.showHideStartAdBannerInActivity(globalSingleton,
                (Banner) findViewById(R.id.startAppBanner));
        // Pans the window instead of resizing it when the soft keyboard opens, so the list keeps
        // its size while a form field is edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        codRemarkLayout = (RelativeLayout) findViewById(R.id.codRemarkLayout);
        cod_remarks = (TextView) findViewById(R.id.cod_remarks_textview);
        cod_remark_text = (TextView) findViewById(R.id.cod_remark_text);

        // Both remark views are sized from cod_remarks' typeface and 2.7% of the device height; a
        // 2000 px tall screen gives a 54 px target passed to determineTextSize.
        cod_remarks.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                cod_remarks.getTypeface(), (int) (deviceHeight * 0.027f)));
        cod_remark_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                cod_remarks.getTypeface(), (int) (deviceHeight * 0.027f)));

        // Lets a long remark scroll inside its own view instead of growing the layout.
        cod_remarks.setMovementMethod(new ScrollingMovementMethod());
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        isExpress = intent.getBooleanExtra("isExpress", false);
        Isdelivery = "yes";
        deliveryType = intent.getStringExtra("deliveryType");

        // get total amount according to delivery type
        if (!isExpress) {
            // EstoreUtils is asked with 2 for standard delivery and 3 for express; the two values
            // feed the footer and the grand total.
            total = EstoreUtils.getCartTotal(2);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(2);

        } else {
            total = EstoreUtils.getCartTotal(3);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(3);

        }
        StringBuilder productIdStrBuff = new StringBuilder();
        StringBuilder quantityStrBuff = new StringBuilder();
        StringBuilder nameStrBuff = new StringBuilder();
        StringBuilder priceStrBuff = new StringBuilder();
        StringBuilder shippingStrBuff = new StringBuilder();
        // Builds each joined string by writing a comma before every value after the first, so a
        // one-item cart gives strings without commas and an empty cart gives empty strings.
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            if (i == 0) {
                productIdStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getProductId());
                quantityStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getSelectedQuantity());
                nameStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getProductName());
                priceStrBuff.append(EstoreUtils
                        .getActualPrice(CreateAppApplication.selected_cart_list.get(i)));
                shippingStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getDeliveryCharges());

            } else {
                productIdStrBuff.append(",");
                productIdStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getProductId());
                quantityStrBuff.append(",");
                quantityStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getSelectedQuantity());
                nameStrBuff.append(",");
                nameStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getProductName());
                priceStrBuff.append(",");
                priceStrBuff.append(EstoreUtils
                        .getActualPrice(CreateAppApplication.selected_cart_list.get(i)));
                shippingStrBuff.append(",");
                shippingStrBuff.append(CreateAppApplication.selected_cart_list
                        .get(i).getDeliveryCharges());
            }
        }
        // Must be assigned before setAdapter below, because building the footer holder can read
        // it.
        formatter = EstoreUtils.getDecimalFormatter();
        products_ids = productIdStrBuff.toString();
        product_quantities = quantityStrBuff.toString();
        product_names = nameStrBuff.toString();
        product_prices = priceStrBuff.toString();
        product_shippings = shippingStrBuff.toString();

        paypalButton = (Button) findViewById(R.id.paypal_button);
        codButton = (Button) findViewById(R.id.cod_button);

        eghlButton = (Button) findViewById(R.id.eghl_button);
        vmoneyButton = (Button) findViewById(R.id.vmoney_button);
        bankTransferButton = (Button) findViewById(R.id.bank_Transfer_button);
        stripePayment = (Button) findViewById(R.id.payment_stripe_button);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The row list is the header placeholder, every cart entry, then the footer placeholder,
        // so n cart items give n+2 rows; the adapter chooses layouts by position only.
        List<EstoreProductModel> recyclerViewItems = new ArrayList<>();
        recyclerViewItems.add(new EstoreProductModel()); // add dummy product model for layout 1
        recyclerViewItems.addAll(CreateAppApplication.selected_cart_list);
        recyclerViewItems.add(new EstoreProductModel()); // add dummy product model for layout 2
        // Set layout manager to position the items
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // Create an adapter for the RecyclerView, and pass it the ArrayList to use
        recyclerView.setAdapter(new ComplexRecyclerViewAdapter(recyclerViewItems));

        paypalButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // Button colours come from app config colour strings; Color.parseColor throws
        // IllegalArgumentException if a string is not a valid colour.
        codButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        codButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        codButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        bankTransferButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        bankTransferButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        bankTransferButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        stripePayment.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eghlButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        vmoneyButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // set properties to edit cart button.
        Button editCartButton = (Button) findViewById(R.id.edit_cart_button);
        // The edit-cart button is sized from the screen: height 6% and width 30% of the device,
        // e.g. 120 px by 324 px on a 1080 by 2000 screen, with a 2% top margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editCartButton.getLayoutParams();
        layoutParams.height = (int) (deviceHeight * 0.06f);
        layoutParams.width = (int) (deviceWidth * 0.3f);
        layoutParams.topMargin = (int) (deviceHeight * 0.02f);
        editCartButton.setLayoutParams(layoutParams);
        editCartButton.setPadding((int) (deviceWidth * 0.02f), 0, (int) (deviceWidth * 0.02f), 0);
        editCartButton.setTypeface(TypefaceUtil.getTypeFace());
        editCartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                editCartButton.getTypeface(), (int) (deviceHeight * 0.027f)));

        // Each payment button is shown only when its flag in PAYMENT_METHOD equals "1", ignoring
        // case; the COD remark panel also needs a non-empty remark string.
        if (PAYMENT_METHOD.getIsCOD().equalsIgnoreCase("1")) {
            codButton.setVisibility(View.VISIBLE);
            // With COD on but no remark text, only the remark text view is hidden, while its
            // layout keeps its current visibility.
            if (!EstoreCategoryListActivity.remarkString.isEmpty()) {
                codRemarkLayout.setVisibility(View.VISIBLE);
                cod_remarks.setText(EstoreCategoryListActivity.remarkString.trim());
                cod_remarks.setTextColor(Color.BLACK);
            } else {
                cod_remarks.setVisibility(View.GONE);
            }
        } else {
            codButton.setVisibility(View.GONE);
            codRemarkLayout.setVisibility(View.GONE);
        }
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL().equalsIgnoreCase("1")) {
            eghlButton.setVisibility(View.VISIBLE);
        } else {
            eghlButton.setVisibility(View.GONE);
        }
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney().equalsIgnoreCase("1")) {
            vmoneyButton.setVisibility(View.VISIBLE);
        } else {
            vmoneyButton.setVisibility(View.GONE);
        }
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsPaypal().equalsIgnoreCase("1")) {
            paypalButton.setVisibility(View.VISIBLE);
        } else {
            paypalButton.setVisibility(View.GONE);
        }
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer().equalsIgnoreCase("1")) {
            bankTransferButton.setVisibility(View.VISIBLE);
        } else {
            bankTransferButton.setVisibility(View.GONE);
        }
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsStripe() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsStripe().equalsIgnoreCase("1")) {
            stripePayment.setVisibility(View.VISIBLE);
        } else {
            stripePayment.setVisibility(View.GONE);
        }
        // Both requests report to this activity's onSuccess; the weight-shipping reply uses the
        // country spinner, which exists only after the header row is built.
        getMerchantBusinessAccount();
        getWeightShipping();
        // get app user id from preference manager
        appUserId = sp.getStringValue("app_user_id");
        // if app user id is invalid then proceed without autofill address
        if (!TextUtils.isEmpty(appUserId)) {
            getEstoreAutoFillAddressData();
        }
    }

    /**
     * This method is used to get hashmap for estore autofill address.
     *
     * @return request parameters for the autofill address call.
     */
    private HashMap<String, String> getEstoreAutoFillAddressMap() {
        // Builds the autofill parameters from the module id in GlobalSingleton.currentlyClicked,
        // the stored app user id and the stored app id turned into a string.
        String moduleId = GlobalSingleton.currentlyClicked;
        int appId = sp.getIntValue("app_id");
        return ApiParameters.getEstoreAutoFillAddressMap(moduleId, appUserId, String.valueOf(appId));
    }

    /**
     * This method is used to get estore autofill address data from server.
     */
    private void getEstoreAutoFillAddressData() {
        // The reply goes to its own listener rather than the activity's onSuccess, so its model
        // type never enters the activity's type dispatch.
        ApiClient.ModuleManagement.getEstoreAutoFillAddress(this, genericProgressDialog,
                getEstoreAutoFillAddressMap(), new OnComplete() {
                    @Override
                    public void onSuccess(Object jsonObject) {
                        // A null reply still cancels the progress dialog; only a non-null model is
                        // passed on to setDataOnViews.
                        if (jsonObject != null) {
                            EstoreAutoFillAddModel addModel = (EstoreAutoFillAddModel) jsonObject;
                            setDataOnViews(addModel);
                        }
                        genericProgressDialog.cancel();
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialogOnFragment(CheckoutActivity.this, true);
                    }
                });
    }

    private void setDataOnViews(EstoreAutoFillAddModel autoFillAddModel) {
        autoFillAddModel.getInfoInstance();
    }

    /**
     * This method is used to handle keyboard open/close state.
     */
    public void handleKeyboard() {
        // The watcher is attached to paypalButton; the listener hides that button while the
        // keyboard is open and makes it visible again when it closes, whatever its visibility was
        // before.
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(paypalButton);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                paypalButton.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                paypalButton.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Sends the current cart to the verify-items endpoint as application id, user id, relation id
     * and one variant entry per cart item; the reply comes back to this activity's onSuccess.
     */
    private void verifyDataApi() {
        AddCartRequest.SendDataToCart sendDataToCartModel = new AddCartRequest.SendDataToCart();
        ArrayList<AddCartRequest.SendDataToCart.SelectedVariant> selectedVarients = new ArrayList<AddCartRequest.SendDataToCart.SelectedVariant>();
        sendDataToCartModel.setApplication_id(GlobalSingleton.getInstance().getAppConfigModel().getApplicationId());
        sendDataToCartModel.setUser_id(ApiParameters.getAppUserId(this));
        sendDataToCartModel.setModule_relation_id(GlobalSingleton.currentlyRelationId);
        ArrayList<EstoreProductModel> model = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < model.size(); i++) {
            // Items without a chosen variant are sent with an empty variant id rather than
            // skipped, so every cart item appears once in the request.
            if (model.get(i).getSelectedVariantID() != null) {
                try {
                    AddCartRequest.SendDataToCart.SelectedVariant selectedVarient = new AddCartRequest.SendDataToCart.SelectedVariant();
                    selectedVarient.setProduct_id(String.valueOf(model.get(i).getProductId()));
                    selectedVarient.setProduct_variant_id(model.get(i).getSelectedVariantID());
                    selectedVarient.setQuantity(String.valueOf(model.get(i).getSelectedQuantity()));
                    selectedVarients.add(selectedVarient);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AddCartRequest.SendDataToCart.SelectedVariant selectedVarient = new AddCartRequest.SendDataToCart.SelectedVariant();
                selectedVarient.setProduct_id(String.valueOf(model.get(i).getProductId()));
                selectedVarient.setProduct_variant_id("");
                selectedVarient.setQuantity(String.valueOf(model.get(i).getSelectedQuantity()));
                selectedVarients.add(selectedVarient);

            }

            // The same list object is set on every pass, so after the loop it holds all items;
            // with an empty cart setVariants is never called.
            sendDataToCartModel.setVariants(selectedVarients);
        }
        ApiClient.ModuleManagement.getEstoreVerifyItems(this, genericProgressDialog, sendDataToCartModel, this);
    }

    /**
     * Requests the merchant payment account; its reply fills paypal_business_id and the 2C2P and
     * EGHL credentials in onSuccess.
     */
    private void getMerchantBusinessAccount() {
        HashMap<String, String> param = ApiParameters.getMerchantAccountMap(this);
        ApiClient.ModuleManagement.getMerchantBusinessAccount(this, genericProgressDialog, param, this);// get business account
    }

    /**
     * Requests the weight-based shipping tables for this app id; onSuccess feeds them to the
     * country spinner.
     */
    private void getWeightShipping() {
        ApiClient.ModuleManagement.getEstoreWeightShipping(this, genericProgressDialog, ApiParameters.getAppId(this), this);
    }

    /**
     * Shared reply handler for every request that passed this activity as listener; it hides the
     * progress indicator and branches on the runtime type of the reply, and null or any other type
     * shows the error dialog.
     */
    @Override
    public void onSuccess(Object verifyData) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (verifyData != null && verifyData instanceof EstorePaymentDetailModel) {
            try {
                EstorePaymentDetailModel estorePaymentDetailModel = (EstorePaymentDetailModel) verifyData;
                // Credentials are read only when the status is "1"; any exception while reading
                // them, such as a null status or info object, shows the error dialog instead.
                if (estorePaymentDetailModel.getStatus().equalsIgnoreCase("1")) {
                    paypal_business_id = estorePaymentDetailModel.getInfo().getPaypalBusinessId();// get paypal business id from model object and save it in a field
                    if (estorePaymentDetailModel.getInfo().getMerchant2C2PId() != null) {
                        merchant_2c2p_id = estorePaymentDetailModel.getInfo().getMerchant2C2PId();// if exist then store it in a field
                    }
                    if (estorePaymentDetailModel.getInfo().getMerchant2C2PSecret() != null) {
                        merchant_2c2p_secret = estorePaymentDetailModel.getInfo().getMerchant2C2PSecret();// if exist then store it in a field
                    }
                    if (estorePaymentDetailModel.getInfo().getEghlMerchantId() != null) {
                        merchantEghlId = estorePaymentDetailModel.getInfo().getEghlMerchantId();// if exist then store it in a field
                    }
                    if (estorePaymentDetailModel.getInfo().getEghlMerchantPassword() != null) {
                        merchantEghlPassword = estorePaymentDetailModel.getInfo().getEghlMerchantPassword();// if exist then store it in a field
                    }
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else if (verifyData != null && verifyData instanceof EstoreVerifyItemsModel) {
            // Verification reply: the shared store settings are refreshed first, then the cart
            // entries, and only then is the order decided.
            verifiedDataModel = (EstoreVerifyItemsModel) verifyData;
            /*********************************** Setting for shipping chargers   ****************************************/
            if (verifiedDataModel.getEstoreSettings().getShippingType() != null) {
                // SHIPPING_TYPE and the settings below are static fields shared with the category
                // list and cart screens, so these values replace the ones all later code reads; a
                // missing shipping type becomes 0, which matches no shipping case in the adapter.
                SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
            } else {
                SHIPPING_TYPE = 0;
            }
            // setting payment model
            if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null) {
                PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
            } else {
                // Without server payment settings a fallback is built with the isPaypal flag on
                // and the COD and EGHL flags off.
                PAYMENT_METHOD = verifiedDataModel.new PaymentMethod();
                PAYMENT_METHOD.setIsPaypal("1");
                PAYMENT_METHOD.setIsCOD("0");
                PAYMENT_METHOD.setIsEGHL("0");
            }
            if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null) {
                try {
                    // A price that fails to parse keeps the previous SHIPPING_PRICE; only a null
                    // value resets it to 0.0.
                    SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SHIPPING_PRICE = 0.0;
            }
            if (verifiedDataModel.getEstoreSettings().getIsFree() != null) {
                // Unlike the two prices, this flag and the tax percentage are parsed without a
                // catch, so a non-numeric string raises NumberFormatException out of onSuccess.
                IS_FREE = Integer.parseInt(verifiedDataModel.getEstoreSettings().getIsFree());
            } else {
                IS_FREE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
                try {
                    // Same rule as the shipping price: a parse failure keeps the old minimum and a
                    // null value resets it to 0.0.
                    MINIMUM_CART_VALUE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                MINIMUM_CART_VALUE = 0.0;
            }
            if(verifiedDataModel.getEstoreSettings().getGstPercentage() != null){
                TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
            }else {
                TAX_PERCENTAGE = 0.0;
            }
            // The reply's currency replaces the global one that every amount label built
            // afterwards reads.
            GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());
            Log.i("checkout", "Checkout1");
            // Cart entries are refreshed before the checks, so any later row binding and the order
            // see the server's prices, charges and names.
            updateDataFromServer();
            // condition to check if products are available or not
            if (getCheckoutStatus() && getQuantityCheckoutStatus()) {
                // condition to check if prices has been changed.
                if (getPricesChangedStatus()) {
                    checkout();// if quantity and prices are updated from server then checkout the current order.
                } else {
                    // Confirmation dialog: no closes it and leaves the order unsent, yes closes it
                    // and places the order; setCancelable(false) stops it being dismissed any
                    // other way.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
                    builder.setMessage(getString(R.string.prices_changed));
                    builder.setNegativeButton(getString(R.string.no),
                            new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton(getString(R.string.yes),
                            new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    checkout();// if quantity and prices are updated from server then checkout the current order.
                                }
                            });
                    builder.setCancelable(false);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                // An unavailable product, too little stock or an empty verification list all land
                // here; the only button closes the dialog and finishes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
                builder.setMessage(R.string.products_not_available);
                builder.setPositiveButton(getString(R.string.ok),
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                finish();// finish the current activity.
                            }
                        });
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (verifyData != null && verifyData instanceof WeightShippingModel) {
            WeightShippingModel verifyItemsModel = (WeightShippingModel) verifyData;

            // Any of these lists may be null: a null country list skips spinner setup, a null rate
            // list makes CalculateWeight fall into its catch and use 0.0, and a null default list
            // gives 0.0 directly.
            final ArrayList<SelectedCountry> selectedCountryList = verifyItemsModel.getInfo().getSelectedCountries();
            final ArrayList<RateShipping> rateShippingArrayList = verifyItemsModel.getInfo().getRateShipping();
            final ArrayList<DefaultShipping> defaultShippingArrayList = verifyItemsModel.getInfo().getDefaultShipping();

            if (selectedCountryList != null) {
                // buy_now_citySpinner is assigned by ViewHolder1, so the header row must already
                // exist when this reply arrives.
                buy_now_citySpinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
                buy_now_citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Every selection starts a new CalculateWeight, which sets countryCode and
                        // weightPrice; a negative position clears countryCode so valid_data asks
                        // for a country under shipping type 3.
                        if (position > -1) {
                            new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position).execute();

                        } else {
                            countryCode = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    /**
     * This method is used to read the address and remark and send the order details.
     */
    private void checkout() {
        Log.i("checkout", "Checkout2");
        // Reads the address field again at order time, so edits made after setup are used.
        address = buy_now_address_edit_text.getText().toString();
        // Passes the trimmed remark, or an empty string when it is blank, to getProductDetail,
        // which builds and sends the order.
        getProductDetail(!TextUtils.isEmpty(remarkET.getText().toString().trim()) ? remarkET.getText().toString().trim() : "");
    }

    /**
     * This method is used to ask for a remark in a dialog and then send the order details.
     */
    private void showRemarkDialog() {
        // A positive click with an empty remark only closes the dialog and sends nothing; a
        // negative click sends the order with an empty remark.
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.remark_title));
        bundle.putString("message", getString(R.string.remark_message));
        bundle.putBoolean("cancelable", true);
        GenericEditDialogFragment dialogFragment = GenericEditDialogFragment.newInstance(bundle);
        dialogFragment.show(getFragmentManager(), "");
        dialogFragment.setDialogPositiveButtonClickListener(new GenericEditDialogFragment.DialogPositiveButtonClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, String remark) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(remark)) {
                    getProductDetail(remark);
                }
            }
        });
        dialogFragment.setDialogNegativeButtonClickListener(new GenericEditDialogFragment.DialogNegativeButtonClickListener() {
            @Override
            public void onNegativeClick(DialogInterface dialog, String remark) {
                dialog.dismiss();
                getProductDetail("");
            }
        });
    }


    /**
     * Adapter over the row list built in setup: the first row is the contact form, the last is the
     * totals footer, and every row between shows one cart entry read by index from the shared cart
     * list.
     */
    public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW1 = 0;
        private final int VIEW2 = 1;
        private final int VIEW3 = 2;
        /**
         * Only its size decides the row count; cart row contents come from
         * CreateAppApplication.selected_cart_list, so that list must hold exactly the items
         * between the two placeholders.
         */
        private List<EstoreProductModel> items;

        public ComplexRecyclerViewAdapter(List<EstoreProductModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // For 3 cart items the list has 5 rows: position 0 gives VIEW1, position 4 gives VIEW3
            // and positions 1 to 3 give VIEW2.
            if (position == 0) return VIEW1;
            else if (position == items.size() - 1) return VIEW3;
            else return VIEW2;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            RecyclerView.ViewHolder viewHolder = null;
            // VIEW3 falls to the default branch, so any unexpected type also gets the footer
            // layout.
            switch (viewType) {
                case VIEW1:
                    View itemView = inflater.inflate(R.layout.activity_checkout_layout1, viewGroup, false);
                    viewHolder = new ViewHolder1(itemView);
                    break;
                case VIEW2:
                    itemView = inflater.inflate(R.layout.checkout_cart_item, viewGroup, false);
                    viewHolder = new ViewHolder2(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.activity_checkout_layout_2, viewGroup, false);
                    viewHolder = new ViewHolder3(itemView);
                    break;
            }
            return viewHolder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Only cart rows are bound here; header and footer do all their setup in their
            // constructors, so their contents are set once when the holder is created, not on each
            // rebind.
            switch (viewHolder.getItemViewType()) {
                case VIEW1:

                    break;
                case VIEW2:
                    // Shifts by one to skip the header row, so row 1 shows cart entry 0.
                    final int pos = position - 1;
                    ViewHolder2 holder2 = (ViewHolder2) viewHolder;
                    //setting currency format
                    DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
                    DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
                    dfs.setCurrencySymbol("");
                    df.setDecimalFormatSymbols(dfs);
                    // The image is 10% of screen height by 20% of screen width, e.g. 200 by 216 px
                    // on a 1080 by 2000 screen.
                    RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) holder2.cart_product_image_view.getLayoutParams();
                    imageLayoutParams.height = (int) (deviceHeight * 0.1f);
                    imageLayoutParams.topMargin = (int) (deviceHeight * 0.01f);
                    imageLayoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
                    imageLayoutParams.width = (int) (deviceWidth * 0.2f);
                    holder2.cart_product_image_view.setLayoutParams(imageLayoutParams);

                    // The loader animation is set and started before Glide takes over the view,
                    // which then uses default_image as placeholder and caches both the source and
                    // the transformed image on disk.
                    holder2.cart_product_image_view .setImageResource(R.drawable.loader_animation);
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder2.cart_product_image_view.getDrawable();
                    frameAnimation.setVisible(true, true);
                    RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
                    Glide.with(CheckoutActivity.this)
                            .load(CreateAppApplication.selected_cart_list
                                    .get(pos).getProductImage())
                            .apply(options)
                            .placeholder(R.drawable.default_image).into(holder2.cart_product_image_view);

                    holder2.cart_product_desc_text_view.setText(CreateAppApplication.selected_cart_list
                            .get(pos).getProductName());

                    // Rows with a positive quantity show unit price, charges and totals; a zero or
                    // negative quantity shows 0 and the unit price as the row total.
                    if (CreateAppApplication.selected_cart_list.get(pos)
                            .getSelectedQuantity() > 0) {
                        holder2.cartQtyTextView
                                .setText(CreateAppApplication.selected_cart_list
                                        .get(pos).getSelectedQuantity() + "");
                        String folateAmount = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list.get(pos));
                        holder2.priceTextView.setText(getString(R.string.shopping_cart_price) + " " + globalSingleton.getCurrency() + " " + folateAmount);

                        // With IS_FREE 0, type 1 shows the item's own delivery or express charge
                        // and a total that includes it, types 2 to 4 show the price without
                        // charges, and any other type sets neither text.
                        if (IS_FREE == 0) {
                            switch (SHIPPING_TYPE) {
                                case 1:
                                    holder2.shippingChargesTextview.setVisibility(View.VISIBLE);
                                    if (isExpress) {
                                        holder2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                        // IDR amounts are cast to int, dropping any fraction
                                        // (1500.75 shows as 1500); every other currency goes
                                        // through df.
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + df.format(CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges()));
                                        } else {
                                            holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges());
                                        }
                                    } else {
                                        holder2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + df.format(CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges()));
                                        } else {
                                            holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges());
                                        }
                                    }
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + df.format(EstoreUtils.getItemTotal(pos, isExpress)));
                                    } else {
                                        holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemTotal(pos, isExpress).intValue());
                                    }

                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    holder2.shippingChargesTextview.setVisibility(View.GONE);
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + df.format(EstoreUtils.getItemPriceWithoutCharges(pos)));
                                    } else {
                                        holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemPriceWithoutCharges(pos).intValue());
                                    }
                                    break;
                            }

                        } else {
                            // With any IS_FREE other than 0, a discounted subtotal at or above
                            // MINIMUM_CART_VALUE hides charges on every row; with a minimum of 50,
                            // a subtotal of 60 hides them, while 40 falls through to the
                            // shipping-type rules above.
                            if (EstoreUtils.getDiscountedSubTotalAmount() >= MINIMUM_CART_VALUE) {
                                holder2.shippingChargesTextview.setVisibility(View.GONE);
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + df.format(EstoreUtils.getItemPriceWithoutCharges(pos)));
                                } else {
                                    holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemPriceWithoutCharges(pos).intValue());
                                }
                            } else {
                                switch (SHIPPING_TYPE) {
                                    case 1:
                                        holder2.shippingChargesTextview.setVisibility(View.VISIBLE);
                                        if (isExpress) {
                                            holder2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + df.format(CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges()));
                                            } else {
                                                holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges());
                                            }
                                        } else {
                                            holder2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + df.format(CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges()));
                                            } else {
                                                holder2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges());
                                            }
                                        }
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + df.format(EstoreUtils.getItemTotal(pos, isExpress)));
                                        } else {
                                            holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemTotal(pos, isExpress).intValue());
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                        holder2.shippingChargesTextview.setVisibility(View.GONE);
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + df.format(EstoreUtils.getItemPriceWithoutCharges(pos)));
                                        } else {
                                            holder2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemPriceWithoutCharges(pos).intValue());
                                        }
                                        break;
                                }
                            }
                        }

                    } else {
                        // For IDR the price string is parsed with Integer.parseInt, so it must
                        // hold a whole number; other currencies parse it as a double.
                        holder2.cartQtyTextView.setText((0) + "");
                        String folateAmount = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list.get(pos));
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            holder2.cartTotalTextView.setText(df.format(Double.parseDouble(folateAmount)));
                        } else {
                            holder2.cartTotalTextView.setText(String.valueOf(Integer.parseInt(folateAmount)));
                        }

                    }
                    break;
            }
        }

        // new classes set for layouts
        public class ViewHolder1 extends RecyclerView.ViewHolder {
            /**
             * Instead of keeping its views, this holder hands them to the activity's fields so the
             * payment listeners can reach the form; spinner visibility is decided once, from
             * SHIPPING_TYPE at construction time.
             */
            public ViewHolder1(View itemView) {
                super(itemView);
                buy_now_email_edit_text = (EditText) itemView.findViewById(R.id.buy_now_email_edit_text);
                buy_now_phone_edit_text = (EditText) itemView.findViewById(R.id.buy_now_phone_edit_text);
                buy_now_name_edit_text = (EditText) itemView.findViewById(R.id.buy_now_name_edit_text);
                buy_now_address_edit_text = (EditText) itemView.findViewById(R.id.buy_now_address_edit_text);
                remarkET = (EditText) itemView.findViewById(R.id.remark_et);
                buy_now_citySpinner = (MaterialSpinner) itemView.findViewById(R.id.country_spinner);
                if (SHIPPING_TYPE != 3) {
                    buy_now_citySpinner.setVisibility(View.GONE);
                } else {
                    buy_now_citySpinner.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Holds one cart row's views; the delete button is hidden and the quantity view disabled,
         * so the row is display-only.
         */
        public class ViewHolder2 extends RecyclerView.ViewHolder {
            ImageView cart_product_image_view;
            TextView cart_product_desc_text_view;
            Button cart_item_delete_button;
            TextView cartQtyTextView, priceTextView, cartTotalTextView, shippingChargesTextview;
            TextView cart_total_price__title_textview, quantity_textview;

            public ViewHolder2(View itemView) {
                super(itemView);
                cart_product_image_view = (ImageView) itemView.findViewById(R.id.cart_product_image_view);
                cart_product_desc_text_view = (TextView) itemView.findViewById(R.id.cart_product_desc_text_view);
                cartTotalTextView = (TextView) itemView.findViewById(R.id.total_price_textview);
                cart_total_price__title_textview = (TextView) itemView.findViewById(R.id.total_price__title_textview);
                priceTextView = (TextView) itemView.findViewById(R.id.price_text_view);
                shippingChargesTextview = (TextView) itemView.findViewById(R.id.shipping_charges_textview);
                cart_item_delete_button = (Button) itemView.findViewById(R.id.cart_item_delete_button);
                cart_item_delete_button.setVisibility(View.GONE);
                cart_item_delete_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cart_item_delete_button.getTypeface(), (int) (deviceHeight * 0.03f)));
                cartQtyTextView = (TextView) itemView.findViewById(R.id.total_product_quantity_textview);
                cartQtyTextView.setEnabled(false);
                quantity_textview = (TextView) itemView.findViewById(R.id.quantity_textview);
                // Typeface and size setup is wrapped so a failure only prints to standard output
                // and leaves the default styling.
                try {
                    cart_product_desc_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    cart_product_desc_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cart_product_desc_text_view.getTypeface(), (int) (deviceHeight * 0.027f)));
                    cart_total_price__title_textview.setTypeface(TypefaceUtil
                            .getTypeFace());
                    cart_total_price__title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cart_total_price__title_textview
                                    .getTypeface(), (int) (deviceHeight * 0.027f)));
                    cartTotalTextView
                            .setTypeface(TypefaceUtil.getTypeFace());
                    cartTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cartTotalTextView
                                    .getTypeface(), (int) (deviceHeight * 0.03f)));
                    priceTextView.setTypeface(TypefaceUtil.getTypeFace());
                    priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(priceTextView
                                    .getTypeface(), (int) (deviceHeight * 0.027f)));
                    shippingChargesTextview.setTypeface(TypefaceUtil.getTypeFace());
                    shippingChargesTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(shippingChargesTextview
                                    .getTypeface(), (int) (deviceHeight * 0.027f)));
                    cartQtyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    quantity_textview.setTypeface(TypefaceUtil.getTypeFace());
                    // The quantity label is sized from cartQtyTextView's typeface, which was set
                    // to the same face just above.
                    quantity_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cartQtyTextView
                                    .getTypeface(), (int) (deviceHeight * 0.027f)));
                } catch (Exception e) {
                    System.out
                            .println("Exception in setting typeface WebsiteListArrayadapter "
                                    + e);
                }
            }
        }

        /**
         * Builds the totals footer entirely in its constructor: it assigns the activity's footer
         * fields, decides handlingFee and writes subtotal, tax, weight, delivery and grand total
         * from the values current at that moment; later changes reach the screen only through
         * CalculateWeight.onPostExecute.
         */
        public class ViewHolder3 extends RecyclerView.ViewHolder {
            public ViewHolder3(View itemView) {
                super(itemView);
                checkout_grand_total_text_view = (TextView) itemView.findViewById(R.id.checkout_grand_total_text_view);
                settingTypeTV = (TextView) itemView.findViewById(R.id.settingTypeTV);
                subTotalTV = (TextView) itemView.findViewById(R.id.subTotalTypeTV);
                subTotalTitleTV = (TextView) itemView.findViewById(R.id.subTotalTitleTV);
                taxTitleTV = (TextView) itemView.findViewById(R.id.taxTitleTV);
                taxTV = (TextView) itemView.findViewById(R.id.taxTypeTV);
                weightLL = (LinearLayout) itemView.findViewById(R.id.ll_weight);
                weightTitleTV = (TextView) itemView.findViewById(R.id.weightTitleTV);
                weightTV = (TextView) itemView.findViewById(R.id.weightTV);

                handlingTitleTV = (TextView) itemView.findViewById(R.id.handlingTitleTV);
                handlingTV = (TextView) itemView.findViewById(R.id.handlingTV);

                deliveryTV = (TextView) itemView.findViewById(R.id.deliveryTypeTV);
                deliveryTitleTV = (TextView) itemView.findViewById(R.id.deliveryTitleTV);
                grandTotalLabel = (TextView) itemView.findViewById(R.id.grand_total_label);
                discountTextView = (TextView) itemView.findViewById(R.id.discount_text_view);
                discountLayout = (LinearLayout) itemView.findViewById(R.id.discount_layout);
                discountLabel = (TextView) itemView.findViewById(R.id.discount_label);
                // Reads buy_now_address_edit_text, which ViewHolder1 assigns, so the header holder
                // must be built before this one.
                if (Isdelivery.equalsIgnoreCase("yes")) {
                    buy_now_address_edit_text.setVisibility(View.VISIBLE);
                }
                // The discount shows as a negative amount in the app config currency; for IDR the
                // fraction is dropped, e.g. 2500.5 shows as -2500.
                if (EstoreUtils.getmDiscountAmount() > 0.0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        discountTextView.setText("(" + globalSingleton.getAppConfigModel().getCurrency() + ") -" + formatter.format(EstoreUtils.getmDiscountAmount()), BufferType.SPANNABLE);
                    } else {
                        discountTextView.setText("(" + globalSingleton.getAppConfigModel().getCurrency() + ") -" + (int) (EstoreUtils.getmDiscountAmount()), BufferType.SPANNABLE);
                    }
                    discountLabel.setText(getResources().getString(R.string.discount) + " :");
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                /**
                 * Setting typeface for views
                 * */
                checkout_grand_total_text_view.setTypeface(TypefaceUtil.getTypeFace());
                checkout_grand_total_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkout_grand_total_text_view.getTypeface(), (int) (deviceHeight * 0.027f)));
                settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
                settingTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkout_grand_total_text_view.getTypeface(), (int) (deviceHeight * 0.023f)));
                // setting currency format
                DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
                DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
                dfs.setCurrencySymbol("");
                df.setDecimalFormatSymbols(dfs);

                // IS_FREE 0: shipping type 1 shows shippingCharges when above zero, 2 shows
                // SHIPPING_PRICE, 3 shows weightPrice with the weight and handling rows, and 4
                // hides all delivery rows.
                if (IS_FREE == 0) {
                    switch (SHIPPING_TYPE) {
                        case 1:
                            handlingFee = 0.0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            if (shippingCharges > 0.0) {
                                deliveryTitleTV.setVisibility(View.VISIBLE);

                                deliveryTV.setVisibility(View.VISIBLE);
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(shippingCharges), BufferType.SPANNABLE);
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) shippingCharges, BufferType.SPANNABLE);
                                }
                            } else {
                                deliveryTitleTV.setVisibility(View.GONE);

                                deliveryTV.setVisibility(View.GONE);
                            }

                            deliveryTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            break;
                        case 2:
                            handlingFee = 0.0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.VISIBLE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(SHIPPING_PRICE), BufferType.SPANNABLE);
                            } else {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) SHIPPING_PRICE, BufferType.SPANNABLE);
                            }
                            settingTypeTV.setTextColor(getResources().getColor(R.color.black));
                            break;
                        case 4:
                            handlingFee = 0.0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            deliveryTV.setVisibility(View.GONE);
                            deliveryTitleTV.setVisibility(View.GONE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            break;
                        case 3:
                            // Only type 3 charges a handling fee, copied from the shared
                            // HANDLING_FEE.
                            handlingFee = HANDLING_FEE;
                            weightTitleTV.setVisibility(View.VISIBLE);
                            weightTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.VISIBLE);
                            handlingTV.setVisibility(View.VISIBLE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                // weightPrice is still 0.0 here unless a country was already
                                // chosen; CalculateWeight rewrites this text once its price is
                                // known.
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(weightPrice), BufferType.SPANNABLE);
                            } else {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) weightPrice, BufferType.SPANNABLE);
                            }

                            break;
                    }

                } else {

                    // Free delivery applies once the discounted subtotal reaches
                    // MINIMUM_CART_VALUE; the banner quotes that minimum unformatted, so 50 shows
                    // as "50.0".
                    if (EstoreUtils.getDiscountedSubTotalAmount() >= MINIMUM_CART_VALUE) {
                        handlingFee = 0.0;
                        settingTypeTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.GONE);
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.GONE);

                        settingTypeTV.setText(getString(R.string.shopping_cart_free_delivery) + " at " + globalSingleton.getCurrency() + " " + MINIMUM_CART_VALUE + " & above");
                        settingTypeTV.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        // Below the minimum the same shipping-type rules apply as for IS_FREE 0,
                        // except that type 1 shows shippingCharges even when it is zero.
                        switch (SHIPPING_TYPE) {
                            case 1:
                                handlingFee = 0.0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                settingTypeTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);

                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(shippingCharges), BufferType.SPANNABLE);
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) shippingCharges, BufferType.SPANNABLE);
                                }
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                handlingFee = 0.0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                settingTypeTV.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(SHIPPING_PRICE), BufferType.SPANNABLE);
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) SHIPPING_PRICE, BufferType.SPANNABLE);
                                }
                                deliveryTV.setTextColor(getResources().getColor(R.color.black));
                                break;
                            case 4:
                                handlingFee = 0.0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                settingTypeTV.setVisibility(View.GONE);
                                break;
                            case 3:
                                handlingFee = HANDLING_FEE;
                                weightTitleTV.setVisibility(View.VISIBLE);
                                weightTV.setVisibility(View.VISIBLE);
                                handlingTitleTV.setVisibility(View.VISIBLE);
                                handlingTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(weightPrice), BufferType.SPANNABLE);
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) weightPrice, BufferType.SPANNABLE);
                                }

                                break;
                        }
                    }
                }

                subTotalTV.setTypeface(TypefaceUtil.getTypeFace());
                subTotalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                discountTextView.setTypeface(TypefaceUtil.getTypeFace());
                discountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountTextView.getTypeface(), (int) (deviceHeight * 0.028f)));
                discountLabel.setTypeface(TypefaceUtil.getTypeFace());
                discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountLabel.getTypeface(), (int) (deviceHeight * 0.028f)));
                subTotalTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                subTotalTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTitleTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                taxTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                taxTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTitleTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                taxTV.setTypeface(TypefaceUtil.getTypeFace());
                taxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                weightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                weightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTitleTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                weightTV.setTypeface(TypefaceUtil.getTypeFace());
                weightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                handlingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                handlingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTitleTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                handlingTV.setTypeface(TypefaceUtil.getTypeFace());
                handlingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTV.getTypeface(), (int) (deviceHeight * 0.028f)));

                deliveryTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                deliveryTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTitleTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                deliveryTV.setTypeface(TypefaceUtil.getTypeFace());
                deliveryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTV.getTypeface(), (int) (deviceHeight * 0.028f)));
                grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace());
                grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalLabel.getTypeface(), (int) (deviceHeight * 0.028f)));

                // The subtotal shown comes from getSubTotalAmount, while the free-delivery tests
                // use the discounted subtotal.
                double amount = EstoreUtils.getSubTotalAmount();

                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(amount), BufferType.SPANNABLE);
                    // Weight is shown from the shared TOTAL_WEIGHT and its unit WEIGHT_TYPE, so
                    // 2.5 with a unit kg shows "2.50 kg" (or "2 kg" for IDR).
                    weightTV.setText(df.format(TOTAL_WEIGHT) + " " + WEIGHT_TYPE);
                } else {
                    subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) amount, BufferType.SPANNABLE);
                    weightTV.setText((int) TOTAL_WEIGHT + " " + WEIGHT_TYPE);
                }

                // Tax rows appear only when EstoreUtils reports a positive tax total.
                if (EstoreUtils.getTotalTaxes() > 0.0f) {
                    taxTitleTV.setVisibility(View.VISIBLE);
                    taxTV.setVisibility(View.VISIBLE);
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        taxTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(EstoreUtils.getTotalTaxes()), BufferType.SPANNABLE);
                    } else {
                        taxTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (EstoreUtils.getTotalTaxes()), BufferType.SPANNABLE);
                    }
                } else {
                    taxTitleTV.setVisibility(View.GONE);
                    taxTV.setVisibility(View.GONE);
                }

                // For type 3 handlingFee is decided again by the free-delivery rule and then
                // shown; for every other type the handling rows are hidden.
                if (SHIPPING_TYPE == 3) {
                    if (IS_FREE == 1) {
                        if (EstoreUtils.getDiscountedSubTotalAmount() >= MINIMUM_CART_VALUE) {
                            handlingFee = 0.0;
                        } else {
                            handlingFee = HANDLING_FEE;
                        }
                    } else {
                        handlingFee = HANDLING_FEE;
                    }

                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(handlingFee), BufferType.SPANNABLE);
                    } else {
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) handlingFee, BufferType.SPANNABLE);
                    }
                } else {
                    handlingTitleTV.setVisibility(View.GONE);
                    handlingTV.setVisibility(View.GONE);
                }
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    // Grand total is total plus weightPrice plus handlingFee; 100 + 12.5 + 2 shows
                    // "114.50", or 114 for IDR.
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + df.format(total+weightPrice+handlingFee), BufferType.SPANNABLE);
                } else {
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (total+weightPrice+handlingFee), BufferType.SPANNABLE);
                }
                // The delivery title is set last, so the express or shipping label replaces any
                // title set by the switches above.
                if (isExpress) {
                    deliveryTitleTV.setText(CheckoutActivity.this.getResources().getString(R.string.shopping_cart_express_charges));
                } else {
                    deliveryTitleTV.setText(CheckoutActivity.this.getResources().getString(R.string.shopping_cart_shipping_charges));
                }
            }
        }
    }

    /*********************************** Calculate weight price  ****************************************/

    class CalculateWeight extends AsyncTask<Void, Void, Double> {
        /**
         * Country list, rate tables and default table from the weight-shipping reply, plus the
         * chosen spinner position; the task reads them on a background thread.
         */
        ArrayList<SelectedCountry> selectedCountryList;
        ArrayList<RateShipping> rateShippingList;
        ArrayList<DefaultShipping> defaultShippingList;

        int position;
        /**
         * A non-cancelable dialog shown from onPreExecute until onPostExecute dismisses it.
         */
        ProgressDialog progressDialog;

        public CalculateWeight(ArrayList<SelectedCountry> selectedCountryList, ArrayList<RateShipping> rateShippingList, ArrayList<DefaultShipping> defaultShippingList, int position) {
            this.selectedCountryList = selectedCountryList;
            this.rateShippingList = rateShippingList;
            this.defaultShippingList = defaultShippingList;
            this.position = position;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CheckoutActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Double doInBackground(Void... voids) {
            // Finds the country's rate table and turns TOTAL_WEIGHT into a price; it also stores
            // countryCode and weightPrice in the activity, which valid_data and getProductDetail
            // read later.
            try {

                SelectedCountry selectedCountry = selectedCountryList.get(this.position);
                // countryCode is written from the background thread and read later on the UI
                // thread by valid_data and getProductDetail.
                countryCode = selectedCountry.getCountryCode();// country code of selected country
                // loop to check if selected country rates are available in rate shipping if no then set find status to false.
                boolean isFind = false;
                int rateShippingSize = rateShippingList.size();
                // The first entry for the country with a non-empty weight list sets the price and
                // ends the loop; an entry with an empty or null list still marks the country as
                // found, so the default table is skipped and weightPrice keeps its old value
                // unless a later entry matches.
                for (int index = 0; index < rateShippingSize; index++) {
                    if (countryCode.equals(rateShippingList.get(index).getCountryCode())) {
                        isFind = true;
                        ArrayList<WeightList> weightList = rateShippingList.get(index).getWeightList();
                        if (weightList != null && weightList.size() > 0) {
                            int weightListSize = weightList.size();
                            List<Double> weightArray = new ArrayList<Double>();
                            HashMap<Double, Double> priceWeightMap = new HashMap<Double, Double>();

                            for (int wIndex = 0; wIndex < weightListSize; wIndex++) {
                                WeightList item = weightList.get(wIndex);
                                weightArray.add(Double.parseDouble(item.getWeightOver()));
                                // Brackets are keyed by their weight-over value; two brackets with
                                // the same value keep the last price put into the map.
                                priceWeightMap.put(Double.parseDouble(item.getWeightOver()), Double.parseDouble(item.getShippingCharges()));
                            }
                            weightPrice = sortAndCalculateWeight(weightArray, priceWeightMap);
                            break;
                        }
                    }
                }
                // if above condition is true it means selected country rates are not available.
                if (!isFind) {
                    // so here we'll check if default shipping rates are available.
                    if (defaultShippingList != null && defaultShippingList.size() > 0) {
                        int defShipListSize = defaultShippingList.size();
                        List<Double> weightArray = new ArrayList<Double>();
                        HashMap<Double, Double> priceWeightMap = new HashMap<Double, Double>();
                        for (int defShipIndex = 0; defShipIndex < defShipListSize; defShipIndex++) {
                            DefaultShipping item = defaultShippingList.get(defShipIndex);
                            weightArray.add(Double.parseDouble(item.getWeightOver()));
                            priceWeightMap.put(Double.parseDouble(item.getWeightOver()), Double.parseDouble(item.getShippingCharges()));
                        }
                        weightPrice = sortAndCalculateWeight(weightArray, priceWeightMap);
                    } else {
                        weightPrice = 0.0;  // if default shipping rates are not available then set weight price to zero.
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a non-numeric weight or charge string, a null rate list or
                // a lookup that finds no bracket, resets the price to 0.0.
                e.printStackTrace();
                weightPrice = 0.0;  // if any exception occur the set weight price to zero.
            }
            // Returns the stored field, so a country found with an empty list returns whatever
            // price was there before.
            return weightPrice;
        }

        @Override
        protected void onPostExecute(Double weightPrice) {
            super.onPostExecute(weightPrice);
            System.out.println(weightPrice);
            // Skips the view update while the footer row is not built; weightPrice is already
            // stored, so a footer built later reads it.
            if (deliveryTV != null && checkout_grand_total_text_view != null) {
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    // Uses formatter rather than the footer's df, and adds the handlingFee last
                    // set by the footer.
                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), BufferType.SPANNABLE);
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(total+weightPrice+handlingFee), BufferType.SPANNABLE);
                } else {
                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + weightPrice.intValue(), BufferType.SPANNABLE);
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (total+weightPrice+handlingFee), BufferType.SPANNABLE);
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the price of the largest bracket whose weight-over is at or below TOTAL_WEIGHT; with
     * brackets 0, 1 and 5 and a total of 3, binarySearch returns -3, the index becomes 1 and
     * bracket 1's price is used.
     */
    private Double sortAndCalculateWeight(List<Double> weightArray, HashMap<Double, Double> priceWeightMap) {
        System.out.println(TOTAL_WEIGHT + "");

        double shippingPrice = 0.0;
        // binarySearch needs ascending order; the map is keyed by weight value, so sorting the
        // list does not break the weight-to-price pairing.
        Collections.sort(weightArray); // sort weight list in ascending order for the binary search.
        int index = Collections.binarySearch(weightArray, TOTAL_WEIGHT); // Searching index in weight list.
        // check the total weight value is greater then weight over in site.
        if (index >= 0) {
            // An exact match, such as a total of 5 with the brackets above, uses that bracket's
            // price directly.
            shippingPrice = priceWeightMap.get(weightArray.get(index)); // store the paying price.
        } else {
            int insertionPoint = -(index + 2); // not found: binarySearch gives -(insertion point) - 1, so this is the index of the next smaller weight.
            // A total below the smallest bracket gives index -1 here, so the list lookup throws
            // and CalculateWeight's catch turns the price into 0.0.
            shippingPrice = priceWeightMap.get(weightArray.get(insertionPoint)); // store the charging price.
        }
        return shippingPrice;
    }

    /**
     * A failure of any request that reports to this activity hides the progress indicator and
     * shows the error dialog.
     */
    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * This method is used to check if all products are available or not.
     *
     * @return if products are available then it will return true else false.
     */
    private boolean getCheckoutStatus() {
        // verify weather all products are available or not.
        boolean status = false;
        // Returns false at the first unavailable item and true only for a non-empty list where
        // every item is available, so an empty list counts as not available.
        for (int index = 0; index < verifiedDataModel.getInfo().size(); index++) {
            if (!verifiedDataModel.getInfo().get(index).getAvailable()) {
                return false;// if first condition is true it means product is not available.
            } else {
                status = true;// else product is available and loop will go further to check other products status.
            }
        }
        // if status value is true then all products are available.
        return status;
    }

    /**
     * This method is used to check quantity of each product.
     *
     * @return if quantity of products are valid then it will return true else false.
     */
    private boolean getQuantityCheckoutStatus() {
        boolean status = false;
        ArrayList<EstoreProductModel> selectedCartList = CreateAppApplication.selected_cart_list;
        // For each verified item, every cart entry with the same product id must not ask for more
        // than the available quantity; available 3 and selected 4 returns false at once. status
        // turns true as soon as any pair is compared, so an empty list or cart returns false.
        for (int deletedItemIndex = 0; deletedItemIndex < verifiedDataModel.getInfo().size(); deletedItemIndex++) {
            Info selectedItem = verifiedDataModel.getInfo().get(deletedItemIndex) ;
            int selectedCartListSize = selectedCartList.size();
            for (int productCartIndex = 0; productCartIndex < selectedCartListSize; productCartIndex++) {
                // Ids and quantities arrive as strings; Integer.parseInt throws
                // NumberFormatException if one is not a whole number.
                if (selectedCartList.get(productCartIndex).getProductId() == Integer.parseInt(selectedItem.getProductId())) {
                    int availableQuantity = Integer.parseInt(selectedItem.getAvailableQuantity());
                    if (availableQuantity < selectedCartList.get(productCartIndex).getSelectedQuantity()) {
                        return false;// return false if quantity of any product is smaller than selected quantity.
                    }
                }
                status = true;
            }
        }
        return status;
    }

    /**
     * This method is used to check prices of products.
     *
     * @return always true.
     */
    private boolean getPricesChangedStatus() {
        return true;
    }

    /**
     * This method is used to update data from server.
     */
    private void updateDataFromServer() {
        // Copies server values onto every cart entry whose id matches an available verified item;
        // entries for unavailable or missing items keep their old data. Because a match requires
        // availability, setIsNotAvailable always receives false here.
        for (int selectedItemIndex = 0; selectedItemIndex < CreateAppApplication.selected_cart_list.size(); selectedItemIndex++) {
            for (int verifiedCartItemIndex = 0; verifiedCartItemIndex < verifiedDataModel.getInfo().size(); verifiedCartItemIndex++) {
                if (CreateAppApplication.selected_cart_list.get(selectedItemIndex).getProductId() == Integer.parseInt(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getProductId()) && verifiedDataModel.getInfo().get(verifiedCartItemIndex).getAvailable()) {
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setDeliveryCharges(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getDeliveryCharges());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setAvailableQuantity(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getAvailableQuantity());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setDescription(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getDescription());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setExpressDeliveryCharges(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getExpressDeliveryCharges());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setIsNotAvailable(!verifiedDataModel.getInfo().get(verifiedCartItemIndex).getAvailable());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setPrice(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getPrice());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setCutomerGroupDiscount(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getCutomerGroupDiscount());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setProductImage(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getProductImage());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setProductCategory(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getProductCategory());
                    CreateAppApplication.selected_cart_list.get(selectedItemIndex).setProductName(verifiedDataModel.getInfo().get(verifiedCartItemIndex).getProductName());
                }
            }
        }
    }

    /**
     * This method is called to edit cart.
     *
     * @param view edit cart view.
     */
    public void editCartListener(View view) {
        // Logs the edit-cart event, hides the keyboard and closes this screen with a slide
        // animation, returning to the screen that started it.
        MixPanelAnalytics.submitEditCartData(getString(R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, null);
        Utility.hideSoftKeypad(CheckoutActivity.this);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * This method is used to make payment through Pay pal.
     *
     * @param v parent view.
     */
    public void paypalListener(View v) {
        Utility.hideSoftKeypad(CheckoutActivity.this);
        // Validation runs first; then a missing paypal_business_id, for example before the
        // merchant-account reply arrives, shows a non-cancelable message instead of starting
        // verification.
        if (valid_data()) {
            if (!TextUtils.isEmpty(paypal_business_id)) {
                verifyDataApi();
                mode = PAYMENT_PAYPAL;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.paypal_error));
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            }
        }
    }


    /**
     * This method is used to pay through Bank transfer.
     *
     * @param v parent view.
     */
    public void bankTranferListener(View v) {
        Utility.hideSoftKeypad(CheckoutActivity.this);
        if (valid_data()) {
            // Bank transfer needs no merchant credentials; after the order succeeds,
            // callOrderInfoApi opens the bank-transfer screen.
            mode = PAYMENT_BANK_TRANSFER;
            verifyDataApi();
        }
    }

    /**
     * This method is used to make payment through COD.
     *
     * @param v parent view.
     */
    public void codListener(View v) {
        Utility.hideSoftKeypad(CheckoutActivity.this);
        if (valid_data()) {
            // COD needs only a valid form before verification starts.
            verifyDataApi();
            mode = PAYMENT_COD;
        }
    }

    /**
     * This method is used to make payment through 2C2P.
     *
     * @param v parent view.
     */
    public void payment2C2PListener(View v) {
        Utility.hideSoftKeypad(CheckoutActivity.this);
        if (valid_data()) {
            // 2C2P needs both the merchant id and the secret from the merchant-account reply;
            // either one empty shows the error message.
            if (!TextUtils.isEmpty(merchant_2c2p_id)
                    && !TextUtils.isEmpty(merchant_2c2p_secret)) {
                verifyDataApi();
                mode = PAYMENT_2C2P;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.payment_2c2p_error));
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            }
        }
    }

    /**
     * This method is used to make payment through EGHL.
     *
     * @param v parent view.
     */
    public void eghlListener(View v) {
        Utility.hideSoftKeypad(CheckoutActivity.this);
        if (valid_data()) {
            // EGHL follows the same rule with its merchant id and password.
            if (!TextUtils.isEmpty(merchantEghlId)
                    && !TextUtils.isEmpty(merchantEghlPassword)) {
                verifyDataApi();
                mode = PAYMENT_EGHL;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.payment_eghl_error));
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            }
        }
    }

    /**
     * This method is used to make payment through vmoney.
     *
     * @param v parent view.
     */
    public void vmoneyListener(View v) {
        // Here validation runs before the keyboard is hidden, so on a validation failure the
        // keyboard stays open.
        if (valid_data()) {
            Utility.hideSoftKeypad(CheckoutActivity.this);
            verifyDataApi();
            mode = PAYMENT_VMONEY;
        }
    }

    /**
     * This method is used to make payment through stripe.
     *
     * @param v parent view.
     */
    public void paymentStripeListener(View v) {
        if (valid_data()) {
            Utility.hideSoftKeypad(CheckoutActivity.this);
            verifyDataApi();
            mode = PAYMENT_STRIPE;
        }
    }

    /**
     * This method is used to validate data.
     *
     * @return if form data is valid then it will return true else false.
     */
    public boolean valid_data() {
        // Checks every field instead of stopping at the first error, so each bad field gets its
        // own error text; requestFocus is called in turn, so the last failing field ends up
        // focused.
        boolean status = true;
        // A value that fails isValidData gets the required message; only one that passes is
        // checked for email format.
        if (!(Common.isValidData(buy_now_email_edit_text.getText().toString()
                .trim()))) {
            status = false;
            buy_now_email_edit_text
                    .setError(getString(R.string.emailRequired));
            buy_now_email_edit_text.requestFocus();
            recyclerView.scrollTo((int) buy_now_email_edit_text.getX(), (int) buy_now_email_edit_text.getY());
        } else if (!(Common.isValidEmailAddress(buy_now_email_edit_text
                .getText().toString().trim()))) {
            status = false;
            buy_now_email_edit_text
                    .setError(getString(R.string.valid_email_required));
            buy_now_email_edit_text.requestFocus();
            recyclerView.scrollTo((int) buy_now_email_edit_text.getX(), (int) buy_now_email_edit_text.getY());

        }

        if (!(Common.isValidData(buy_now_phone_edit_text.getText().toString()
                .trim()))) {
            status = false;
            buy_now_phone_edit_text
                    .setError(getString(R.string.phoneNumRequired));
            buy_now_phone_edit_text.requestFocus();
            recyclerView.scrollTo((int) buy_now_phone_edit_text.getX(), (int) buy_now_phone_edit_text.getY());

        } else if (!(Common
                .isValidContactNumber(buy_now_phone_edit_text.getText()
                        .toString().trim()))) {
            status = false;
            buy_now_phone_edit_text
                    .setError(getString(R.string.phone_number_invalid));
            buy_now_phone_edit_text.requestFocus();
            recyclerView.scrollTo((int) buy_now_phone_edit_text.getX(), (int) buy_now_phone_edit_text.getY());

        }

        if (!(Common.isValidData(buy_now_name_edit_text.getText().toString()
                .trim()))) {
            status = false;
            buy_now_name_edit_text.setError(getString(R.string.nameRequired));
            buy_now_name_edit_text.requestFocus();
            recyclerView.scrollTo((int) buy_now_name_edit_text.getX(), (int) buy_now_name_edit_text.getY());

        }

        if (!(Common
                .isValidData(buy_now_address_edit_text.getText().toString()
                        .trim()))) {
            status = false;
            buy_now_address_edit_text
                    .setError(getString(R.string.addressRequired));
            buy_now_address_edit_text.requestFocus();
            recyclerView.scrollTo((int) buy_now_address_edit_text.getX(), (int) buy_now_address_edit_text.getY());

        }

        // The country is required only for shipping type 3, where the spinner is shown;
        // countryCode is filled by CalculateWeight when a country is picked.
        if (SHIPPING_TYPE == 3 && (TextUtils.isEmpty(countryCode))) {
            status = false;
            buy_now_citySpinner
                    .setError(getString(R.string.countryRequired));
            buy_now_citySpinner.requestFocus();
            recyclerView.scrollTo((int) buy_now_citySpinner.getX(), (int) buy_now_citySpinner.getY());

        }

        if (!status) {
            // All form fields live in the header row, so any failure scrolls back to position 0.
            recyclerView.scrollToPosition(0);
        }
        return status;
    }

    /**
     * This method is used to get product details.
     *
     * @param remarkFromDialog remarks from dialog.
     */
    private void getProductDetail(String remarkFromDialog) {

        // BillingDetail and ShippingDetail Json Objects
        OrderInfoRequestModel orderInfoRequestModel = new OrderInfoRequestModel();
        // The billing detail is attached as obtained from the model, with no fields set here; only
        // the shipping detail is filled from the form.
        BillingDetail billingRequestModel = orderInfoRequestModel.getBillingInstance();
        ShippingDetail shippingRequestModel = orderInfoRequestModel.getShippingInstance();
        shippingRequestModel.setUsername(buy_now_name_edit_text.getText().toString().trim());
        shippingRequestModel.setEmail(buy_now_email_edit_text.getText().toString().trim());
        shippingRequestModel.setContactNumber(buy_now_phone_edit_text.getText().toString().trim());
        // countryCode is empty unless a country was chosen, which valid_data demands only under
        // shipping type 3.
        shippingRequestModel.setCountryCode(countryCode);
        shippingRequestModel.setAddress(buy_now_address_edit_text.getText().toString().trim());
        shippingRequestModel.setCity(buy_now_name_edit_text.getText().toString().trim());
        orderInfoRequestModel.setShippingDetail(shippingRequestModel);
        orderInfoRequestModel.setBillingDetail(billingRequestModel);

        // root object Values to send
        orderInfoRequestModel.setAppId(ApiParameters.getAppId(this));
        orderInfoRequestModel.setAppUserID(ApiParameters.getAppUserId(this));
        orderInfoRequestModel.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
        orderInfoRequestModel.setDeliveryType(deliveryType);
        // Discount and coupon come from EstoreUtils' values at the moment the order is built.
        orderInfoRequestModel.setDescount(String.valueOf(EstoreUtils.getmDiscountAmount())); //If any discount
        orderInfoRequestModel.setIsDelivered(Isdelivery);
        orderInfoRequestModel.setCouponId(EstoreUtils.getCouponId());
        // products_ids and product_quantities are the joined strings built in setup, so they
        // reflect the cart as it was when the screen opened.
        orderInfoRequestModel.setProductId(products_ids);
        orderInfoRequestModel.setQuantity(product_quantities);
        orderInfoRequestModel.setRedeemEmail(sp.getUserEmail());
        orderInfoRequestModel.setRelationID(GlobalSingleton.currentlyRelationId);
        orderInfoRequestModel.setRemark(remarkFromDialog);
        orderInfoRequestModel.setUsername(buy_now_name_edit_text.getText().toString().trim());

        // Maps mode to the payment_method string; a mode with no branch here, such as
        // PAYMENT_2C2P, leaves it unset.
        if (mode == PAYMENT_BANK_TRANSFER) {
            orderInfoRequestModel.setPaymentMethod("bank_transfer");
        } else if (mode == PAYMENT_COD) {
            orderInfoRequestModel.setPaymentMethod("COD");
        } else if (mode == PAYMENT_VMONEY) {
            orderInfoRequestModel.setPaymentMethod("Vmoney");
        } else if (mode == PAYMENT_STRIPE) {
            orderInfoRequestModel.setPaymentMethod("Stripe");
        } else if (mode == PAYMENT_EGHL) {
            orderInfoRequestModel.setPaymentMethod("EGHL");
        } else if (mode == PAYMENT_PAYPAL) {
            orderInfoRequestModel.setPaymentMethod("paypal");
        }

        // Prepare parameters
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        params.put("device_id", FoodOrderUtil.getInstance().getDeviceId(this));
        params.put("username", buy_now_name_edit_text.getText().toString().trim());
        params.put("email", buy_now_email_edit_text.getText().toString().trim());
        params.put("contact_number", buy_now_phone_edit_text.getText().toString().trim());
        params.put("delivery_type", deliveryType);
        params.put("discount", String.valueOf(EstoreUtils.getmDiscountAmount()));
        params.put("coupon_id", EstoreUtils.getCouponId());
        params.put("is_delivered", Isdelivery);
        params.put("address", buy_now_address_edit_text.getText().toString().trim());
        params.put("product_id", products_ids);
        params.put("quantity", product_quantities);
        params.put("redeem_email", sp.getUserEmail());
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("remark", remarkFromDialog);
        params.put("country_code", countryCode);
        params.put("total_weight", String.valueOf(TOTAL_WEIGHT));
        params.put("weight_price", String.valueOf(weightPrice));
        params.put("handling_fee", String.valueOf(HANDLING_FEE));

        // The order goes out as the request model; its reply is handled in callOrderInfoApi.
        callOrderInfoApi(orderInfoRequestModel);
    }

    // method to call the order info api to place an order.
    private void callOrderInfoApi(final OrderInfoRequestModel orderInfoRequestModel) {
        // Places the order; on status "1" the order id is logged and stored, and only
        // bank-transfer mode then opens the bank-transfer screen with the bank details, total,
        // order id and request. Every failure path calls showErrorDialogWithoutFinish.
        ApiClient.ModuleManagement.getEstoreProductOrderInfo(this, genericProgressDialog, orderInfoRequestModel, new OnComplete() {
            @Override
            public void onSuccess(Object res) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (res != null && res instanceof EstoreOrderDetailModel) {
                    try {
                        EstoreOrderDetailModel orderDetailModel = (EstoreOrderDetailModel) res;
                        if (orderDetailModel.getStatus().equalsIgnoreCase("1")) {
                            MixPanelAnalytics.submitEStorePlaceOrderData(orderDetailModel.getInfo().getOrderId(), getString(R.string.app_name), String.valueOf(total), MixPanelAnalytics.getCurrentDate(), true, null);
                            order_id = orderDetailModel.getInfo().getOrderId();
                            if (mode == PAYMENT_BANK_TRANSFER) {    //payment through bank transfer
                                Intent mIntent = new Intent(CheckoutActivity.this, OpenWebForBankTransfer.class);
                                // Reads verifiedDataModel, which is set because the order is only
                                // placed after a verification reply.
                                mIntent.putExtra("bank_detail", verifiedDataModel.getEstoreSettings().getBankDetail());
                                mIntent.putExtra("color_code", globalSingleton.getAppConfigModel().getTabColorCode());
                                mIntent.putExtra("total", total);
                                mIntent.putExtra("OrderID", order_id);
                                mIntent.putExtra("place_order_detail", orderInfoRequestModel);
                                startActivity(mIntent);
                            }
                        } else {
                            MixPanelAnalytics.submitEStorePlaceOrderData(null, getString(R.string.app_name), String.valueOf(total), MixPanelAnalytics.getCurrentDate(), false, orderDetailModel.getMessage());
                            ApiClient.showErrorDialogWithoutFinish(CheckoutActivity.this);
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialogWithoutFinish(CheckoutActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialogWithoutFinish(CheckoutActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(CheckoutActivity.this);
            }
        });
    }

    /**
     * This method is used to open the payment web page.
     *
     * @param mode payment method.
     */
    private void launchPayPalWeb(int mode) {
        // Builds the payment path from the order id, a payment-method segment and the app user id;
        // paypal mode also adds its business id, and the last branch, taken by every other mode
        // value, adds the application id.
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("http://shop-backend.example/payment/create/order_id/");
            builder.append(order_id);
            if (mode == PAYMENT_COD) {
                builder.append("/");
                builder.append("payment_method/");
                builder.append("COD");
                builder.append("/" + "app_user_id/" + ApiParameters.getAppUserId(this));
            } else if (mode == PAYMENT_2C2P) {
                builder.append("/");
                builder.append("payment_method/");
                builder.append("2C2P");
                builder.append("/" + "app_user_id/" + ApiParameters.getAppUserId(this));
            } else if (mode == PAYMENT_EGHL) {
                builder.append("/");
                builder.append("payment_method/");
                builder.append("EGHL");
                builder.append("/" + "app_user_id/" + ApiParameters.getAppUserId(this));
            } else if (mode == PAYMENT_PAYPAL) {
                builder.append("/");
                builder.append("payment_method/");
                builder.append("paypal");
                builder.append("/");
                builder.append("business_id/");
                builder.append(paypal_business_id);
                builder.append("/" + "app_user_id/" + ApiParameters.getAppUserId(this));
            } else {
                builder.append("/");
                builder.append("payment_method/");
                builder.append("Vmoney");
                builder.append("/" +"application_id/" + ApiParameters.getAppId(this));
                builder.append("/" +"app_user_id/" + ApiParameters.getAppUserId(this));
            }
            Intent mIntent = new Intent(CheckoutActivity.this,
                    PaypalWebViewActivity.class);
            mIntent.putExtra("postData", builder.toString());
            // Request code 100 is the one onActivityResult acts on.
            startActivityForResult(mIntent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 100 clears the order state; any other result leaves the cart
        // as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The stored cart table is wiped only for users without an app user id, while the
            // shared cart list is cleared for everyone.
            if (TextUtils.isEmpty(ApiParameters.getAppUserId(CheckoutActivity.this)))
                new CartItemTable().deleteAllItems();
            CreateAppApplication.selected_cart_list.clear();
            CreateAppApplication.isExpress = false;
            CreateAppApplication.delivery_address = "";
            // The broadcast lets other screens drop their store state before this one goes home
            // and finishes.
            BroadcastUtils.send(CheckoutActivity.this, "clear_estore", null);
            navigateToHome();
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);

        }

    }

    @Override
    public void onBackPressed() {
        // Restores the express flag from this screen's intent and clears the delivery address
        // before closing with the same slide animation as edit cart.
        CreateAppApplication.isExpress = getIntent().getBooleanExtra("isExpress", false);
        CreateAppApplication.delivery_address = "";
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
