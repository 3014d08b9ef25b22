/*
 * Shows the final checkout summary for the estore cart and places the order. onCreate reads the
 * delivery, payment and address choices from the launching Intent, computes totals through
 * EstoreUtils and fills a RecyclerView whose first row is a step header, middle rows mirror
 * CreateAppApplication.selected_cart_list and last row holds the totals. Pressing submit sends the
 * cart to a verify-items call, and its reply in onSuccess refreshes static settings on
 * EstoreCategoryListActivity and ShoppingCartActivity plus the shared cart, checks stock, and then
 * builds an order request. The order reply routes to a thank-you screen, a bank transfer page or a
 * payment web view.
 */
package com.seltetix.create.app.v2.estore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.DividerItemDecoration;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements ApiInterface.OnComplete so the merchant-account and verify-items calls both report
 * back to the same onSuccess and onError, which tell replies apart by their runtime class; the
 * order-info call uses its own anonymous callback instead.
 */
public class CheckoutActivityOrderDetail extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Isdelivery is set to "yes" in onCreate whatever the Intent holds, and getProductDetail
     * copies it into the order request's is-delivered field.
     */
    String address,Isdelivery;
    /**
     * These totals-row views are assigned by the ViewHolder3 constructor, not by onCreate, so they
     * stay null until the RecyclerView creates the last row; getWeightShipping checks two of them
     * for null before writing.
     */
    TextView settingTypeTV;
    TextView shippingFree;
    TextView checkout_grand_total_text_view;
    View freeShippingView;
    /**
     * Chosen payment method, compared against the EstoreUtils.PAYMENT_* constants to pick the
     * button label, the pre-submit checks, the payment-method string in the order request and the
     * screen opened after the order; 0 when the Intent has no paymentMode extra.
     */
    int paymentMode = 0;
    TextView getFreeShippingText;
    /**
     * Sent unchanged as the order's delivery type; the "" default is replaced in onCreate by
     * getStringExtra, which yields null when the extra is missing.
     */
    String deliveryType = "";
    private RecyclerView recyclerView;
    private LinearLayout weightLL;
    /**
     * Selects express pricing: onCreate passes 3 instead of 2 to the EstoreUtils total helpers,
     * and cart rows with shipping type 1 show each item's express charge when it is positive.
     */
    private boolean isExpress = false;
    /**
     * Extra fee added into the grand total; the ViewHolder3 constructor sets it from
     * EstoreCategoryListActivity.HANDLING_FEE for shipping type 3 unless free shipping applies,
     * and to 0 for types 1, 2 and 4.
     */
    private double handlingFee = 0;
    private TextView discountTextView;
    private TextView discountLabel;
    private TextView deliveryTV;
    private TextView deliveryTitleTV;
    private TextView taxTV;
    private TextView taxTitleTV;
    private TextView weightTitleTV;
    private TextView weightTV;
    private TextView handlingTitleTV;
    private TextView handlingTV;
    private TextView grandTotalLabel;
    private TextView subTotalTV, subTotalTitleTV, cod_remark_text, cod_remarks;
    /**
     * Formatter from EstoreUtils used by getWeightShipping and by the discount line in
     * ViewHolder3; later code in ViewHolder3 and onBindViewHolder declares its own local formatter
     * that hides this field.
     */
    private DecimalFormat formatter;
    private LinearLayout discountLayout;
    private String product_names;
    private String product_prices;
    private String product_quantities;
    private String product_shippings;
    private String products_ids;
    /**
     * Filled from the merchant-account reply; the PayPal submit path refuses to continue while it
     * is empty, and launchPayPalWeb writes it into the PayPal payment URL.
     */
    private String paypal_business_id;
    /**
     * Latest verify-items reply; the availability, quantity and cart-refresh steps iterate its
     * info list, and the bank transfer branch reads its bank detail, so placing an order relies on
     * onSuccess having stored it first.
     */
    private EstoreVerifyItemsModel verifiedDataModel;
    /**
     * Server order id from a successful order-info reply; it is passed to the next screen and
     * becomes the path segment right after the payment base URL.
     */
    private String order_id;
    /**
     * Sum of per-product delivery charges from EstoreUtils, computed once in onCreate; it is shown
     * as the delivery amount only for shipping type 1.
     */
    private double shippingCharges = 0;
    /**
     * Cart total from EstoreUtils computed in onCreate; the grand total on screen is total +
     * weightPrice + handlingFee, while this value alone goes to analytics and to the bank transfer
     * screen.
     */
    double total = 0;
    /**
     * Replaced in onCreate by the serializable Intent extras; getProductDetail copies their name,
     * email, phone, country code, city, zip and address into the order request.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    String remarkMsg = "";
    /**
     * Merchant credentials start as "" and are overwritten only by non-null values in a status "1"
     * merchant reply, so the EGHL submit check fails until both EGHL values have arrived.
     */
    private String merchant_2c2p_id = "";
    private String merchant_2c2p_secret = "";
    private String merchantEghlId = "";
    private String merchantEghlPassword = "";

    private final String countryCode = "";
    /**
     * Delivery price passed in the Intent; it is displayed as the delivery charge for shipping
     * type 3, added to the grand total, and set to 0 by ViewHolder3 when type 3 free shipping is
     * reached.
     */
    private double weightPrice = 0;
    /**
     * Order lines built by getProductDetail, one per cart item, and attached to the order request
     * as its variants.
     */
    ArrayList<OrderInfoRequestModel.SelectedVariant> productList = new ArrayList();

    /**
     * Reads every checkout choice from the Intent before any view or total work, because the rows,
     * the totals and the submit button depend on them. The adapter is attached before total,
     * shippingCharges and formatter are set; RecyclerView creates its rows during the later layout
     * pass, by which time those fields are filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_checkout_order_detail, getString(R.string.check_out));

        Intent i = getIntent();
        address = i.getStringExtra("address");
        isExpress = i.getBooleanExtra("isExpress", false);
        Isdelivery ="yes";
        weightPrice = i.getDoubleExtra("weightPrice", 0.0);
        deliveryType = i.getStringExtra("deliveryType");
        paymentMode = i.getIntExtra("paymentMode", 0);
        // getSerializableExtra returns null when the extra is absent, and that null then replaces
        // the default model created at the field declaration.
        shippingInformation = (PaymentDeliveryInformationModel) i.getSerializableExtra("shippingInformation");
        billingInformation = (PaymentDeliveryInformationModel) i.getSerializableExtra("billingInformation");
        remarkMsg = i.getStringExtra("remarkMsg");

        // Sets up the banner ads and the soft-input mode before the list is built.
        doFunctioningWhenPermissionGranted();
        recyclerView =  findViewById(R.id.recyclerView);

        // Header row, one row per cart item, then the totals row
        List<EstoreProductModel> items = new ArrayList<>();
        // Placeholder models keep the list size at cart size + 2 so getItemViewType can treat
        // position 0 and the last position as header and totals; the adapter never reads their
        // contents, and cart rows read CreateAppApplication.selected_cart_list directly.
        items.add(new EstoreProductModel());
        items.addAll(CreateAppApplication.selected_cart_list);
        items.add(new EstoreProductModel());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new ComplexRecyclerViewAdapter(items));

        // The same argument, 3 when isExpress is set and 2 otherwise, goes to both EstoreUtils
        // helpers so the cart total and the delivery total are computed on the same basis.
        if (!isExpress) {
            total = EstoreUtils.getCartTotal(2);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(2);
        } else {
            total = EstoreUtils.getCartTotal(3);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(3);
        }

        formatter = EstoreUtils.getDecimalFormatter();

        // Asynchronous merchant lookup; its reply lands in onSuccess and fills paypal_business_id
        // and the merchant credentials that the PayPal and EGHL submit checks need.
        getMerchantBusinessAccount();
        // The totals row is not built yet at this point, so this call returns at its null check;
        // the ViewHolder3 constructor writes the same delivery and grand total texts itself.
        getWeightShipping();
        clickListner();
    }

    /**
     * Configures the single submit button: label by payment mode, colours and text size from app
     * config, and a click handler that decides whether verifyDataApi runs.
     */
    private void clickListner() {
        Button bt_submit =findViewById(R.id.bt_next);

        // Bank transfer shows the proceed label because its next step is the bank transfer page;
        // every other mode shows the submit-order label.
        if (paymentMode == EstoreUtils.PAYMENT_BANK_TRANSFER) {
                bt_submit.setText(R.string.proceed);
        } else
            bt_submit.setText(getString(R.string.label_submit_order));

        // Color.parseColor throws IllegalArgumentException for a string that is not a valid
        // colour, so the app config must supply parseable colour values for the text, fill and
        // stroke.
        bt_submit.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        drawable.setCornerRadius(3);
        drawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));

        bt_submit.setBackground(drawable);

        bt_submit.setTypeface(TypefaceUtil.getTypeFace());
        // Text size targets 3% of the screen height in pixels; for a deviceHeight of 1920 the cast
        // gives (int) 57.6 = 57, which ViewUtility.determineTextSize turns into the final size for
        // the button typeface.
        bt_submit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(bt_submit.getTypeface(),
                        (int) (deviceHeight * 0.030000001F)));

        // Only the payment modes listed here lead to verification; a paymentMode matching none of
        // these EstoreUtils constants makes the button do nothing.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentMode == EstoreUtils.PAYMENT_PAYPAL) {
                    // PayPal needs a business id from the merchant reply; while it is empty,
                    // either because the reply lacked it or has not arrived, a non-cancelable
                    // dialog is shown instead of verifying.
                    if (!TextUtils.isEmpty(paypal_business_id))
                        verifyDataApi();
                    else {
                        Bundle args = new Bundle();
                        args.putString("message", getString(R.string.paypal_error));
                        args.putBoolean("cancelable", false);
                        GenericDialogFragment paypalErrorDialog = GenericDialogFragment.newInstance(args);
                        paypalErrorDialog.show(getFragmentManager(), "");
                    }

                } else if (paymentMode == EstoreUtils.PAYMENT_BANK_TRANSFER)
                    verifyDataApi();
                else if (paymentMode == EstoreUtils.PAYMENT_COD)
                    verifyDataApi();
                else if (paymentMode == EstoreUtils.PAYMENT_STRIPE)
                    verifyDataApi();
                else if (paymentMode == EstoreUtils.PAYMENT_VMONEY)
                    verifyDataApi();
                else if (paymentMode == EstoreUtils.PAYMENT_EGHL) {
                    // EGHL needs both the merchant id and the password; either one empty shows the
                    // EGHL error dialog and nothing is sent.
                    if (!TextUtils.isEmpty(merchantEghlId) && !TextUtils.isEmpty(merchantEghlPassword))
                        verifyDataApi();
                    else {
                        Bundle args = new Bundle();
                        args.putString("message", getString(R.string.payment_eghl_error));
                        args.putBoolean("cancelable", false);
                        GenericDialogFragment paypalErrorDialog = GenericDialogFragment.newInstance(args);
                        paypalErrorDialog.show(getFragmentManager(), "");
                    }
                }
            }
        });

    }

    /**
     * Writes the delivery amount and grand total into the totals row; non-IDR currencies go
     * through formatter, while IDR values are cast to int. Example: total 100.5, weightPrice 10
     * and handlingFee 2.25 give 112.75, shown as 112 for IDR because the cast truncates.
     */
    private void getWeightShipping() {
        // Both views belong to the totals row and are null until ViewHolder3 has run, so the
        // method does nothing before then.
        if (deliveryTV == null || checkout_grand_total_text_view == null)
            return;
        // A null currency skips the formatted branch and takes the integer one.
        if (globalSingleton.getCurrency() != null && !globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
            checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(total + weightPrice + handlingFee), TextView.BufferType.SPANNABLE);
        } else {
            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) weightPrice, TextView.BufferType.SPANNABLE);
            checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + ((int) (total + weightPrice + handlingFee)), TextView.BufferType.SPANNABLE);
        }

    }

    private void doFunctioningWhenPermissionGranted() {
        // Ad service "1" and "3" select the AdMob and InMobi banner helpers, other values show
        // neither, and the StartApp banner helper is called in every case.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }

        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

        // ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    private void getMerchantBusinessAccount() {
        // The progress dialog is handed to the call, and onSuccess hides it again when the reply
        // arrives.
        HashMap<String, String> byCurrentLocationParam = ApiParameters.getMerchantAccountMap(this);
        ApiClient.ModuleManagement.getMerchantBusinessAccount(this, genericProgressDialog, byCurrentLocationParam, this);
    }

    @Override
    public void onSuccess(Object result) {
        // Hides the progress indicator for every reply before branching on the reply class.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (result != null && result instanceof EstorePaymentDetailModel) {

            EstorePaymentDetailModel businessModel;
            try {
                businessModel = (EstorePaymentDetailModel) result;
                // Only a status of "1" copies values, and any other status leaves the merchant
                // fields as they were. The PayPal id is copied even when null, while the other
                // four fields keep their previous value on null.
                if (businessModel.getStatus().equalsIgnoreCase("1")) {
                    paypal_business_id = businessModel.getInfo().getPaypalBusinessId();
                    if (businessModel.getInfo().getMerchant2C2PId() != null)
                        merchant_2c2p_id = businessModel.getInfo().getMerchant2C2PId();
                    if (businessModel.getInfo().getMerchant2C2PSecret() != null)
                        merchant_2c2p_secret = businessModel.getInfo().getMerchant2C2PSecret();
                    if (businessModel.getInfo().getEghlMerchantId() != null)
                        merchantEghlId = businessModel.getInfo().getEghlMerchantId();
                    if (businessModel.getInfo().getEghlMerchantPassword() != null)
                        merchantEghlPassword = businessModel.getInfo().getEghlMerchantPassword();

                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(CheckoutActivityOrderDetail.this);
            }

        } else if (result != null && result instanceof EstoreVerifyItemsModel) {
            // Copies the server settings into static fields shared with EstoreCategoryListActivity
            // and ShoppingCartActivity, each with a fallback when the setting is null; the totals
            // row and cart rows read these statics.
            verifiedDataModel = (EstoreVerifyItemsModel) result;
            if (verifiedDataModel.getEstoreSettings().getShippingType() != null)
                EstoreCategoryListActivity.SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
            else
                EstoreCategoryListActivity.SHIPPING_TYPE = 0;

            if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null) {
                ShoppingCartActivity.PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
            } else {
                // Without a payment method block, a default is built with PayPal enabled and COD
                // and EGHL disabled.
                ShoppingCartActivity.PAYMENT_METHOD = verifiedDataModel.new PaymentMethod();
                ShoppingCartActivity.PAYMENT_METHOD.setIsPaypal("1");
                ShoppingCartActivity.PAYMENT_METHOD.setIsCOD("0");
                ShoppingCartActivity.PAYMENT_METHOD.setIsEGHL("0");
            }

            if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null)
                try {
                    EstoreCategoryListActivity.SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            else
                EstoreCategoryListActivity.SHIPPING_PRICE = 0;

            if (verifiedDataModel.getEstoreSettings().getIsFree() != null)
                EstoreCategoryListActivity.IS_FREE = Integer.parseInt(verifiedDataModel.getEstoreSettings().getIsFree());
            else
                EstoreCategoryListActivity.IS_FREE = 0;

            if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null)
                try {
                    EstoreCategoryListActivity.MINIMUM_CART_VALUE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            else
                EstoreCategoryListActivity.MINIMUM_CART_VALUE = 0;

            // Double.parseDouble likewise lets a NumberFormatException escape for a non-numeric
            // GST value.
            if (verifiedDataModel.getEstoreSettings().getGstPercentage() != null)
                EstoreCategoryListActivity.TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
            else
                EstoreCategoryListActivity.TAX_PERCENTAGE = 0;

            // The currency from the verify reply becomes the app-wide currency that every price
            // text on this screen reads.
            GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());

            // The cart is refreshed from the reply before the checks, so quantities are compared
            // and the order is later built against server data.
            updateDataFromServer();
            // Both the availability and the quantity check must pass to continue;
            // getPricesChangedStatus then picks direct checkout or a yes/no prices-changed dialog
            // where Yes checks out and No only closes the dialog.
            if (getCheckoutStatus() && getQuantityCheckoutStatus())
                if (getPricesChangedStatus()) {
                    checkout();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.prices_changed));
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            checkout();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            else {
                // When an item is unavailable or short on stock, the OK button closes this screen
                // as well as the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.products_not_available);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            }

        } else
            ApiClient.showErrorDialog(CheckoutActivityOrderDetail.this);
    }

    @Override
    public void onError(RestError result) {
        ApiClient.showErrorDialog(CheckoutActivityOrderDetail.this);
    }

    /**
     * Single entry point for placing the order, used by the direct path and by the Yes button of
     * the prices-changed dialog.
     */
    private void checkout() {
        getProductDetail();
    }

    /**
     * Returns false on the first unavailable item, true when at least one item was seen and all
     * were available, and false for an empty info list.
     */
    private boolean getCheckoutStatus() {
        boolean avilableStatus = false;
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            EstoreVerifyItemsModel.Info item = verifiedDataModel.getInfo().get(i);
            if (!item.getAvailable()) {
                return false;
            } else
                avilableStatus = true;
        }

        return avilableStatus;
    }

    /**
     * Matches each cart entry to info entries by product id, parsing the server id with
     * Integer.parseInt, and copies server fields onto the shared cart model only for available
     * items, so unavailable items keep their old data. Every matching info entry is applied in
     * order, so a later duplicate id overwrites an earlier one.
     */
    private void updateDataFromServer() {
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            for (int j = 0; j < verifiedDataModel.getInfo().size(); j++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() == Integer.parseInt(verifiedDataModel.getInfo().get(j).getProductId())) {
                    if (verifiedDataModel.getInfo().get(j).getAvailable()) {
                        // The variant id is replaced only when the reply carries a non-null detail
                        // and variant id; otherwise the cart keeps its own.
                        if (verifiedDataModel.getInfo().get(j).getDetail() != null && verifiedDataModel.getInfo().get(j).getDetail().getProduct_variant_id() != null)
                            CreateAppApplication.selected_cart_list.get(i).setSelectedVariantID(verifiedDataModel.getInfo().get(j).getDetail().getProduct_variant_id());
                        CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges(verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                        CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity(verifiedDataModel.getInfo().get(j).getAvailableQuantity());
                        CreateAppApplication.selected_cart_list.get(i).setDescription(verifiedDataModel.getInfo().get(j).getDescription());
                        CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges(verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                        // Inside this branch the item is available, so this sets the not-available
                        // flag to false.
                        CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable(!verifiedDataModel.getInfo().get(j).getAvailable());
                        CreateAppApplication.selected_cart_list.get(i).setPrice(verifiedDataModel.getInfo().get(j).getPrice());
                        CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount(verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                        CreateAppApplication.selected_cart_list.get(i).setProductImage(verifiedDataModel.getInfo().get(j).getProductImage());
                        CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                        CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());
                    }
                }
            }
        }
    }

    /**
     * For every pair of info entry and cart entry with equal product ids, fails when the server's
     * available quantity is below the selected quantity; for example available "2" with selected 3
     * gives false. The result is true only when both lists are non-empty and no shortage was
     * found.
     */
    private boolean getQuantityCheckoutStatus() {
        boolean avilableStatus = false;
        ArrayList<EstoreProductModel> cartItems = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            EstoreVerifyItemsModel.Info item = verifiedDataModel.getInfo().get(i);

            for (int j = 0; j < cartItems.size(); j++) {
                if (cartItems.get(j).getProductId() == Integer.parseInt(item.getProductId())) {
                    if (Integer.parseInt(item.getAvailableQuantity()) < cartItems.get(j).getSelectedQuantity()) {
                        return false;
                    }
                }
                avilableStatus = true;
            }
        }

        return avilableStatus;
    }

    /**
     * Returns true, which sends onSuccess straight to checkout without the prices-changed dialog.
     */
    private boolean getPricesChangedStatus() {
        boolean pricesStatus = true;
        return pricesStatus;
    }

    /**
     * Builds the order request from the cart, the shipping and billing information, app and device
     * identity, coupon and discount, remark and payment mode, then sends it through
     * callOrderInfoApi.
     */
    private void getProductDetail() {


        OrderInfoRequestModel model = new OrderInfoRequestModel();

        OrderInfoRequestModel.BillingDetail billing = model.getBillingInstance();
        OrderInfoRequestModel.ShippingDetail shipping = model.getShippingInstance();

        ArrayList<EstoreProductModel> cartItems = CreateAppApplication.selected_cart_list;

        for (int i = 0; i < cartItems.size(); i++) {
            // A cart item without a selected variant is sent with an empty variant id, otherwise
            // with its own; product id and quantity are sent as strings.
            if (cartItems.get(i).getSelectedVariantID() != null) {

                try {

                    OrderInfoRequestModel.SelectedVariant singleProductData = new OrderInfoRequestModel.SelectedVariant();
                    singleProductData.setProduct_id(String.valueOf(cartItems.get(i).getProductId()));
                    singleProductData.setProduct_variant_id(cartItems.get(i).getSelectedVariantID());
                    singleProductData.setQuantity(String.valueOf(cartItems.get(i).getSelectedQuantity()));

                    productList.add(singleProductData);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                OrderInfoRequestModel.SelectedVariant singleProductData = new OrderInfoRequestModel.SelectedVariant();
                singleProductData.setProduct_id(String.valueOf(cartItems.get(i).getProductId()));
                singleProductData.setProduct_variant_id("");
                singleProductData.setQuantity(String.valueOf(cartItems.get(i).getSelectedQuantity()));

                productList.add(singleProductData);

            }


            // The same list is set on each pass, so the model ends up holding every line; with an
            // empty cart this call never runs.
            model.setVariants(productList);
        }

        shipping.setUsername(shippingInformation.getName());
        shipping.setEmail(shippingInformation.getEmail());
        shipping.setContactNumber(shippingInformation.getPhone());
        shipping.setCountryCode(shippingInformation.getCountryCode());
        shipping.setAddress(shippingInformation.getAdress());
        shipping.setCity(shippingInformation.getCity());
        shipping.setZipCode(shippingInformation.getZipcode());

        billing.setUsername(billingInformation.getName());
        billing.setEmail(billingInformation.getEmail());
        billing.setContactNumber(billingInformation.getPhone());
        billing.setCountryCode(billingInformation.getCountryCode());
        billing.setCity(billingInformation.getCity());
        billing.setZipCode(billingInformation.getZipcode());
        // The billing address comes from the shipping information, while the other billing fields
        // come from billingInformation.
        billing.setAddress(shippingInformation.getAdress());

        model.setShippingDetail(shipping);
        model.setBillingDetail(billing);

        model.setAppId(ApiParameters.getAppId(this));
        model.setAppUserID(ApiParameters.getAppUserId(this));
        model.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));

        model.setDeliveryType(deliveryType);
        // Discount and coupon come from the discount and coupon state held by EstoreUtils.
        model.setDescount(String.valueOf(EstoreUtils.getmDiscountAmount()));
        model.setIsDelivered(Isdelivery);
        model.setCouponId(EstoreUtils.getCouponId());
        model.setProductId(products_ids);
        model.setQuantity(product_quantities);
        model.setRedeemEmail(sp.getUserEmail());
        model.setRelationID(GlobalSingleton.currentlyRelationId);
        model.setRemark(remarkMsg);
        model.setUsername(shippingInformation.getName());

        // Maps paymentMode to the method name the server receives; a mode matching none of these
        // leaves the payment method unset.
        if (paymentMode == EstoreUtils.PAYMENT_BANK_TRANSFER)
            model.setPaymentMethod("bank_transfer");
        else if (paymentMode == EstoreUtils.PAYMENT_COD)
            model.setPaymentMethod("COD");
        else if (paymentMode == EstoreUtils.PAYMENT_VMONEY)
            model.setPaymentMethod("Vmoney");
        else if (paymentMode == EstoreUtils.PAYMENT_STRIPE)
            model.setPaymentMethod("Stripe");
        else if (paymentMode == EstoreUtils.PAYMENT_EGHL)
            model.setPaymentMethod("EGHL");
        else if (paymentMode == EstoreUtils.PAYMENT_PAYPAL)
            model.setPaymentMethod("paypal");

        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", products_ids);
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        params.put("redeem_email", sp.getUserEmail());
        params.put("discount", String.valueOf(EstoreUtils.getmDiscountAmount()));
        params.put("handling_fee", String.valueOf(EstoreCategoryListActivity.HANDLING_FEE));
        params.put("remark", remarkMsg);
        params.put("is_delivered", Isdelivery);
        params.put("weight_price", String.valueOf(weightPrice));
        params.put("quantity", product_quantities);
        params.put("device_id", FoodOrderUtil.getInstance().getDeviceId(this));
        params.put("total_weight", String.valueOf(EstoreCategoryListActivity.TOTAL_WEIGHT));
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("delivery_type", deliveryType);
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("coupon_id", EstoreUtils.getCouponId());

        callOrderInfoApi(model);
    }

    /**
     * Sends the order request with its own callback, so this reply never reaches the activity's
     * onSuccess.
     */
    private void callOrderInfoApi(OrderInfoRequestModel model) {


        ApiClient.ModuleManagement.getEstoreProductOrderInfo(CheckoutActivityOrderDetail.this, genericProgressDialog, model, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                // Hides the progress indicator before handling either outcome.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                if (result != null && result instanceof EstoreOrderDetailModel) {

                    EstoreOrderDetailModel orderDetailModel;
                    try {
                        orderDetailModel = (EstoreOrderDetailModel) result;

                        // On status "1" the order is logged to analytics with the total before
                        // delivery and handling, and order_id is stored before any screen opens
                        // because launchPayPalWeb reads it.
                        if (orderDetailModel.getStatus().equalsIgnoreCase("1")) {
                            MixPanelAnalytics.submitEStorePlaceOrderData(orderDetailModel.getInfo().getOrderId(), getString(R.string.app_name), total + "", MixPanelAnalytics.getCurrentDate(), true, null);
                            order_id = orderDetailModel.getInfo().getOrderId();
                            // COD goes straight to the thank-you screen with the order id and
                            // payment mode.
                            if (paymentMode == EstoreUtils.PAYMENT_COD) {
                                Intent i = new Intent(CheckoutActivityOrderDetail.this, ThankYouActivity.class);
                                i.putExtra("OrderID", order_id);
                                i.putExtra("paymentMode", EstoreUtils.PAYMENT_COD);
                                startActivity(i);
                            } else if (paymentMode == EstoreUtils.PAYMENT_BANK_TRANSFER) {
                                Log.e("e", "==Bank Transfer ");
                                // Bank transfer opens the bank page with the bank details from the
                                // verify reply, the tab colour, the total, the order id and the
                                // full request model.
                                Intent i = new Intent(CheckoutActivityOrderDetail.this, OpenWebForBankTransfer.class);
                                i.putExtra("bank_detail", verifiedDataModel.getEstoreSettings().getBankDetail());
                                i.putExtra("color_code", globalSingleton.getAppConfigModel().getTabColorCode());
                                i.putExtra("total", total);
                                i.putExtra("OrderID", order_id);
                                i.putExtra("place_order_detail", model);
                                startActivity(i);
                            } else
                                launchPayPalWeb(paymentMode);

                        } else {
                            // A status other than "1" shows the server's error text in a
                            // non-cancelable dialog and logs the failure with the server message.
                            String errorMsg = orderDetailModel.getError();
                            Bundle args = new Bundle();
                            args.putString("message", errorMsg);
                            args.putBoolean("cancelable", false);

                            MixPanelAnalytics.submitEStorePlaceOrderData(null, getString(R.string.app_name), total + "", MixPanelAnalytics.getCurrentDate(), false, orderDetailModel.getMessage());

                            GenericDialogFragment dialog = GenericDialogFragment.newInstance(args);
                            dialog.show(getFragmentManager(), "");
                        }
                    } catch (Exception e) {
                        // Any exception while reading the reply or opening the next screen is
                        // logged and reported with ApiClient.showErrorDialogWithoutFinish.
                        Log.e("e", "==Exce" + e);
                        ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                    }
                } else {
                    Log.e("e", "==Exce");
                    ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                }

            }

            @Override
            public void onError(RestError result) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
            }
        });


    }

    /**
     * Builds the payment URL as PAYMENT_API_URL + order_id + "/payment_method/" + method name +
     * identity segments, then opens it with request code 100. Example: order_id "123", mode 1,
     * business id "B" and user id "U" give PAYMENT_API_URL +
     * "123/payment_method/paypal/business_id/B/app_user_id/U".
     */
    private void launchPayPalWeb(int mode) {
        StringBuilder stringBuffer = new StringBuilder();
        try {
            stringBuffer.append(ApiClient.PAYMENT_API_URL);
            stringBuffer.append(order_id);
            // mode is compared with literal numbers here: 0, 1, 2, 3 and 6 each name a method, and
            // any other value builds the Vmoney URL.
            if (mode == 0) {
                stringBuffer.append("/");
                stringBuffer.append("payment_method/");
                stringBuffer.append("COD");
                stringBuffer.append("/app_user_id/" + ApiParameters.getAppUserId(this));

            } else if (mode == 2) {
                stringBuffer.append("/");
                stringBuffer.append("payment_method/");
                stringBuffer.append("2C2P");
                stringBuffer.append("/app_user_id/" + ApiParameters.getAppUserId(this));

            } else if (mode == 3) {
                stringBuffer.append("/");
                stringBuffer.append("payment_method/");
                stringBuffer.append("EGHL");
                stringBuffer.append("/app_user_id/" + ApiParameters.getAppUserId(this));

            } else if (mode == 1) {
                stringBuffer.append("/");
                stringBuffer.append("payment_method/");
                stringBuffer.append("paypal");
                stringBuffer.append("/");
                stringBuffer.append("business_id/");
                stringBuffer.append(paypal_business_id);
                stringBuffer.append("/app_user_id/" + ApiParameters.getAppUserId(this));

            } else if (mode == 6) {
                stringBuffer.append("/");
                stringBuffer.append("payment_method/");
                stringBuffer.append("Stripe");
                stringBuffer.append("/app_id/" + ApiParameters.getAppId(this));

            } else {
                // The fallback URL carries both the application id and the app user id.
                stringBuffer.append("/");
                stringBuffer.append("payment_method/");
                stringBuffer.append("Vmoney");
                stringBuffer.append("/application_id/" + ApiParameters.getAppId(this));
                stringBuffer.append("/app_user_id/" + ApiParameters.getAppUserId(this));

            }

            Intent returnIntent = new Intent(CheckoutActivityOrderDetail.this, PaypalWebViewActivity.class);
            returnIntent.putExtra("postData", stringBuffer.toString());
            returnIntent.putExtra("OrderID", order_id);
            startActivityForResult(returnIntent, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one entry per cart item, with product id, variant id or "" and quantity, plus the
     * application, user and relation ids; the reply is handled by this activity's onSuccess in its
     * verify-items branch.
     */
    private void verifyDataApi() {
        AddCartRequest.SendDataToCart verifyItemModel = new AddCartRequest.SendDataToCart();
        ArrayList<AddCartRequest.SendDataToCart.SelectedVariant> varientData = new ArrayList();

        verifyItemModel.setApplication_id(GlobalSingleton.getInstance().getAppConfigModel().getApplicationId());
        verifyItemModel.setUser_id(ApiParameters.getAppUserId(this));
        verifyItemModel.setModule_relation_id(GlobalSingleton.currentlyRelationId);

        ArrayList<EstoreProductModel> cartItems = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < cartItems.size(); i++) {

            if (cartItems.get(i).getSelectedVariantID() != null) {
                try {

                    AddCartRequest.SendDataToCart.SelectedVariant singleProductData = new AddCartRequest.SendDataToCart.SelectedVariant();
                    singleProductData.setProduct_id(String.valueOf(cartItems.get(i).getProductId()));
                    singleProductData.setProduct_variant_id(cartItems.get(i).getSelectedVariantID());
                    singleProductData.setQuantity(String.valueOf(cartItems.get(i).getSelectedQuantity()));

                    varientData.add(singleProductData);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AddCartRequest.SendDataToCart.SelectedVariant singleProductData = new AddCartRequest.SendDataToCart.SelectedVariant();
                singleProductData.setProduct_id(String.valueOf(cartItems.get(i).getProductId()));
                singleProductData.setProduct_variant_id("");
                singleProductData.setQuantity(String.valueOf(cartItems.get(i).getSelectedQuantity()));

                varientData.add(singleProductData);
            }

            // Set on each pass; with an empty cart it is never called, so the request carries no
            // variant list.
            verifyItemModel.setVariants(varientData);

        }

        ApiClient.ModuleManagement.getEstoreVerifyItems(CheckoutActivityOrderDetail.this, genericProgressDialog, verifyItemModel, CheckoutActivityOrderDetail.this);
    }

    /**
     * Only hides the soft keyboard.
     */
    public void EditOrderDetail(View view) {
        Utility.hideSoftKeypad(CheckoutActivityOrderDetail.this);
    }


    /**
     * Three row types: position 0 is the step header, the last position is the totals, and every
     * other position p shows cart entry p - 1. Example: with 3 cart items the list has 5
     * positions, position 4 is the totals and position 2 shows cart index 1.
     */
    public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW1 = 0, VIEW2 = 1, VIEW3 = 2;
        private final List<EstoreProductModel> items;

        /**
         * Holds the step labels and the Edit link of the header row; onBindViewHolder styles them
         * and wires Edit.
         */
        public class ViewHolder1 extends RecyclerView.ViewHolder {

            TextView txt_order, txt_edit, txt_information, txt_payment, txt_confirmation;

            public ViewHolder1(View itemView) {
                super(itemView);

                txt_order = itemView.findViewById(R.id.txt_order);
                txt_edit = itemView.findViewById(R.id.txt_edit);
                txt_information = itemView.findViewById(R.id.txt_information);
                txt_payment = itemView.findViewById(R.id.txt_payment);
                txt_confirmation = itemView.findViewById(R.id.txt_confirmation);

            }
        }

        /**
         * Holds one cart row; the constructor hides the delete button and disables the quantity
         * view so the row cannot change the cart, and sizes the fonts from the screen height.
         */
        public class ViewHolder2 extends RecyclerView.ViewHolder {
            ImageView cart_product_image_view;
            TextView cart_product_desc_text_view;
            TextView cart_total_price__title_textview;
            TextView cartTotalTextView;
            TextView priceTextView, shippingChargesTextview;
            TextView cartQtyTextView, quantity_textview;
            Button cart_item_delete_button;

            public ViewHolder2(View v) {
                super(v);
                cart_product_image_view = v.findViewById(R.id.cart_product_image_view);
                cart_product_desc_text_view = v.findViewById(R.id.cart_product_desc_text_view);
                cartTotalTextView = v.findViewById(R.id.total_price_textview);
                cart_total_price__title_textview = v.findViewById(R.id.total_price__title_textview);
                priceTextView = v.findViewById(R.id.price_text_view);
                shippingChargesTextview = v.findViewById(R.id.shipping_charges_textview);
                cart_item_delete_button = v.findViewById(R.id.cart_item_delete_button);
                cart_item_delete_button.setVisibility(View.GONE);
                cart_item_delete_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cart_item_delete_button.getTypeface(), (int) (deviceHeight * 0.030000001f)));
                cartQtyTextView = v.findViewById(R.id.total_product_quantity_textview);
                cartQtyTextView.setEnabled(false);
                quantity_textview = v.findViewById(R.id.quantity_textview);
                // A failure while applying fonts is only printed, leaving the row with its layout
                // defaults.
                try {
                    cart_product_desc_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    cart_product_desc_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cart_product_desc_text_view.getTypeface(), (int) (deviceHeight * 0.027f)));
                    cart_total_price__title_textview.setTypeface(TypefaceUtil.getTypeFace());
                    cart_total_price__title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cart_total_price__title_textview.getTypeface(), (int) (deviceHeight * 0.027f)));
                    cartTotalTextView.setTypeface(TypefaceUtil.getTypeFace());
                    cartTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cartTotalTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
                    priceTextView.setTypeface(TypefaceUtil.getTypeFace());
                    priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(priceTextView.getTypeface(), (int) (deviceHeight * 0.027f)));
                    shippingChargesTextview.setTypeface(TypefaceUtil.getTypeFace());
                    shippingChargesTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(shippingChargesTextview.getTypeface(), (int) (deviceHeight * 0.027f)));
                    cartQtyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    quantity_textview.setTypeface(TypefaceUtil.getTypeFace());
                    quantity_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cartQtyTextView.getTypeface(), (int) (deviceHeight * 0.027f)));

                } catch (Exception e) {
                    System.out.println("Exception in setting typeface"
                            + " WebsiteListArrayadapter " + e);
                }
            }
        }

        /**
         * Builds the totals row entirely in its constructor, since onBindViewHolder has no VIEW3
         * case. It stores its views in activity fields and, as a side effect, sets handlingFee and
         * may zero weightPrice, so the grand total it writes depends on this code having run.
         */
        public class ViewHolder3 extends RecyclerView.ViewHolder {

            public ViewHolder3(View v) {
                super(v);
                checkout_grand_total_text_view = v.findViewById(R.id.checkout_grand_total_text_view);
                settingTypeTV = v.findViewById(R.id.settingTypeTV);
                freeShippingView = v.findViewById(R.id.freeShippingView);
                shippingFree = v.findViewById(R.id.shippingFree);
                getFreeShippingText = v.findViewById(R.id.getFreeShippingText);
                subTotalTV = v.findViewById(R.id.subTotalTypeTV);
                subTotalTitleTV = v.findViewById(R.id.subTotalTitleTV);
                taxTitleTV = v.findViewById(R.id.taxTitleTV);
                taxTV = v.findViewById(R.id.taxTypeTV);
                weightLL = v.findViewById(R.id.ll_weight);
                weightTitleTV = v.findViewById(R.id.weightTitleTV);
                weightTV = v.findViewById(R.id.weightTV);
                handlingTitleTV = v.findViewById(R.id.handlingTitleTV);
                handlingTV = v.findViewById(R.id.handlingTV);
                deliveryTV = v.findViewById(R.id.deliveryTypeTV);
                deliveryTitleTV = v.findViewById(R.id.deliveryTitleTV);
                grandTotalLabel = v.findViewById(R.id.grand_total_label);
                discountTextView = v.findViewById(R.id.discount_text_view);
                discountLayout = v.findViewById(R.id.discount_layout);
                discountLabel = v.findViewById(R.id.discount_label);

                // The discount row appears only for a positive discount; the formatter here is the
                // activity field, because the local one is declared further down. IDR prints the
                // raw double, so a discount of 5000.0 reads "-5000.0".
                if (EstoreUtils.getmDiscountAmount() > 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                        discountTextView.setText("(" + globalSingleton.getAppConfigModel().getCurrency() + ") -" + formatter.format(EstoreUtils.getmDiscountAmount()), TextView.BufferType.SPANNABLE);
                    else
                        discountTextView.setText("(" + globalSingleton.getAppConfigModel().getCurrency() + ") -" + EstoreUtils.getmDiscountAmount(), TextView.BufferType.SPANNABLE);
                    discountLabel.setText(getResources().getString(R.string.discount) + " :");
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                checkout_grand_total_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                checkout_grand_total_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkout_grand_total_text_view.getTypeface(), (int) (deviceHeight * 0.027f)));
                settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
                shippingFree.setTypeface(TypefaceUtil.getTypeFace());
                getFreeShippingText.setTypeface(TypefaceUtil.getTypeFace());
                settingTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(shippingFree.getTypeface(), (int) (deviceHeight * 0.027f)));
                shippingFree.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(shippingFree.getTypeface(), (int) (deviceHeight * 0.027f)));
                getFreeShippingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(getFreeShippingText.getTypeface(), (int) (deviceHeight * 0.023f)));

                // A US currency format with an empty symbol keeps grouping and two decimals, so
                // 1234.5 formats as "1,234.50"; it hides the field formatter for the rest of this
                // constructor.
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
                DecimalFormatSymbols dfs = formatter.getDecimalFormatSymbols();
                dfs.setCurrencySymbol("");
                formatter.setDecimalFormatSymbols(dfs);
                // With free shipping off, the shipping type decides the rows: 4 hides all shipping
                // and handling rows, 3 shows handling and weightPrice as delivery, 2 shows the
                // flat SHIPPING_PRICE and 1 the summed shippingCharges. Any other type leaves the
                // rows as inflated and handlingFee unchanged.
                if (EstoreCategoryListActivity.IS_FREE == 0) {
                    switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                        case 4:
                            handlingFee = 0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            deliveryTitleTV.setVisibility(View.GONE);
                            deliveryTV.setVisibility(View.GONE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);

                            break;

                        case 3://"Handling Fee"
                            handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            handlingTitleTV.setVisibility(View.VISIBLE);
                            handlingTV.setVisibility(View.VISIBLE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (weightPrice), TextView.BufferType.SPANNABLE);
                            }

                            break;
                        case 2:
                            handlingFee = 0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                            }

                            break;
                        case 1:
                            handlingFee = 0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            // Type 1 shows the delivery title and amount only when shippingCharges
                            // is positive.
                            if (shippingCharges > 0) {
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(shippingCharges), TextView.BufferType.SPANNABLE);
                                else
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (shippingCharges), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTitleTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.GONE);
                            }
                            deliveryTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            break;
                    }
                } else if (EstoreCategoryListActivity.IS_FREE != 0) {
                    if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                        handlingFee = 0;
                        settingTypeTV.setVisibility(View.VISIBLE);
                        freeShippingView.setVisibility(View.VISIBLE);
                        shippingFree.setVisibility(View.VISIBLE);
                        getFreeShippingText.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        settingTypeTV.setText(getString(R.string.shipping));
                        settingTypeTV.setTextColor(getResources().getColor(R.color.color_checkout_text));

                    } else {
                        // Amount still needed to qualify for free shipping
                        Double balance = EstoreCategoryListActivity.MINIMUM_CART_VALUE - EstoreUtils.getDiscountedSubTotalAmount();
                        // Below the threshold the shipping types behave as without free shipping,
                        // except that types 3, 2 and 1 also show the green hint with the remaining
                        // balance.
                        switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                            case 4:
                                handlingFee = 0;
                                weightTitleTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                settingTypeTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.GONE);

                                break;
                            case 3: // Handling Fee
                                handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.VISIBLE);
                                handlingTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources().getColor(R.color.estore_green));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + formatter.format(balance) + " " + getString(R.string.more_to_get_free_shiping));
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (weightPrice), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + balance.intValue() + " " + getString(R.string.more_to_get_free_shiping));
                                }


                                break;
                            case 2:
                                handlingFee = 0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                                deliveryTV.setTextColor(getResources().getColor(R.color.black));
                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources().getColor(R.color.estore_green));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + formatter.format(balance) + " " + getString(R.string.more_to_get_free_shiping));
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + balance.intValue() + " " + getString(R.string.more_to_get_free_shiping));
                                }


                                break;
                            case 1:
                                handlingFee = 0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources().getColor(R.color.estore_green));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(shippingCharges), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + formatter.format(balance) + " " + getString(R.string.more_to_get_free_shiping));
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (shippingCharges), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + balance.intValue() + " " + getString(R.string.more_to_get_free_shiping));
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
                grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalLabel.getTypeface(), (int) (deviceHeight * 0.028f)));

                // The subtotal uses EstoreUtils.getSubTotalAmount, not the discounted amount used
                // for the free-shipping test, and the weight is shown with WEIGHT_TYPE appended.
                Double subTotal = EstoreUtils.getSubTotalAmount();

                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(subTotal), TextView.BufferType.SPANNABLE);
                    weightTV.setText(formatter.format(EstoreCategoryListActivity.TOTAL_WEIGHT) + " " + EstoreCategoryListActivity.WEIGHT_TYPE);
                } else {
                    subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") " + subTotal.intValue(), TextView.BufferType.SPANNABLE);
                    weightTV.setText(((int) EstoreCategoryListActivity.TOTAL_WEIGHT) + " " + EstoreCategoryListActivity.WEIGHT_TYPE);
                }

                // The tax row appears only for positive taxes; its title appends TAX_PERCENTAGE as
                // a double, so 7 prints as "7.0%:".
                if (EstoreUtils.getTotalTaxes() > 0) {
                    taxTitleTV.setVisibility(View.VISIBLE);
                    taxTitleTV.setText(getString(R.string.gst_estore) + " " + EstoreCategoryListActivity.TAX_PERCENTAGE + "%:");
                    taxTV.setVisibility(View.VISIBLE);
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        taxTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getTotalTaxes()), TextView.BufferType.SPANNABLE);
                    } else {
                        taxTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (EstoreUtils.getTotalTaxes()), TextView.BufferType.SPANNABLE);
                    }
                } else {
                    taxTitleTV.setVisibility(View.GONE);
                    taxTV.setVisibility(View.GONE);
                }
                // Handling fee is recomputed here for type 3: only IS_FREE 1 with the threshold
                // reached waives it, and that case also zeroes weightPrice so the grand total
                // drops the delivery amount. Other shipping types hide the handling row.
                if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                    if (EstoreCategoryListActivity.IS_FREE == 1) {
                        if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                            handlingFee = 0;
                            weightPrice = 0;
                        } else
                            handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                    } else
                        handlingFee = EstoreCategoryListActivity.HANDLING_FEE;

                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(handlingFee), TextView.BufferType.SPANNABLE);
                    else
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) handlingFee, TextView.BufferType.SPANNABLE);
                } else {
                    handlingTitleTV.setVisibility(View.GONE);
                    handlingTV.setVisibility(View.GONE);
                }
                Log.e("Tag", "ViewHolder3: " + String.valueOf(total) + "  " + String.valueOf(weightPrice) + "  " + String.valueOf(handlingFee));
                // Grand total = total + weightPrice + handlingFee; for example 150 + 12 + 3 gives
                // "165.00", or 165 for IDR after the int cast.
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(total + weightPrice + handlingFee), TextView.BufferType.SPANNABLE);
                else
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + ((int) (total + weightPrice + handlingFee)), TextView.BufferType.SPANNABLE);
                // Resets the delivery title to the shipping charges label whichever branch ran
                // above.
                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
            }
        } // ViewHolder3


        /**
         * Holds the list built in onCreate; only its size and positions are used.
         */
        public ComplexRecyclerViewAdapter(List<EstoreProductModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The checks run in order, so with an empty cart, size 2, position 1 is the totals row and
         * no cart row exists.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) return VIEW1;
            else if (position == items.size() - 1) return VIEW3;
            else return VIEW2;
        }

        /**
         * Inflates the header, totals or cart-row layout by view type; any type other than VIEW1
         * and VIEW3 gets a cart row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case VIEW1: {
                    View v = inflater.inflate(R.layout.layout_order_detail_step, parent, false);
                    holder = new ViewHolder1(v);
                    break;
                }
                case VIEW3: {
                    View v = inflater.inflate(R.layout.activity_checkout_layout_2, parent, false);
                    holder = new ViewHolder3(v);
                    break;
                }
                default: {
                    View v = inflater.inflate(R.layout.checkout_cart_item_new, parent, false);
                    holder = new ViewHolder2(v);
                    break;
                }
            }
            return holder;
        }

        /**
         * Only cart rows and the header need binding work; the totals row was filled when its
         * holder was created.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (holder.getItemViewType()) {


                case VIEW2:
                    final ViewHolder2 vh2 = (ViewHolder2) holder;
                    // Subtracts one for the header row to index into selected_cart_list.
                    int actualPosition = position - 1;
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
                    DecimalFormatSymbols dfs = formatter.getDecimalFormatSymbols();
                    dfs.setCurrencySymbol("");
                    formatter.setDecimalFormatSymbols(dfs);
                    // An animated loader is shown and started first, then Glide replaces it with
                    // the product image, caching on disk, with default_image as placeholder.
                    vh2.cart_product_image_view.setImageResource(R.drawable.loader_animation);
                    AnimationDrawable frameAnimation;

                    frameAnimation = (AnimationDrawable) vh2.cart_product_image_view.getDrawable();
                    frameAnimation.setVisible(true, true);

                    RequestOptions requestOptions = RequestOptions
                            .diskCacheStrategyOf(DiskCacheStrategy.ALL);

                    Glide.with(CheckoutActivityOrderDetail.this)
                            .load(CreateAppApplication.selected_cart_list.get(actualPosition).getProductImage())
                            .apply(requestOptions)
                            .placeholder(R.drawable.default_image)
                            .into(vh2.cart_product_image_view);

                    vh2.cart_product_desc_text_view.setText(CreateAppApplication.selected_cart_list.get(actualPosition).getProductName());

                    // With a positive quantity the row shows quantity, unit price and a total
                    // chosen by the shipping settings; otherwise it shows quantity 0 and the
                    // actual price.
                    if (CreateAppApplication.selected_cart_list.get(actualPosition).getSelectedQuantity() > 0) {
                        vh2.cartQtyTextView.setText("" + CreateAppApplication.selected_cart_list.get(actualPosition).getSelectedQuantity());
                        String actualPrice = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list.get(actualPosition));
                        vh2.priceTextView.setText(globalSingleton.getCurrency() + " " + actualPrice);
                        // Without free shipping, types 4, 3 and 2 hide the per-item shipping line
                        // and show the price without charges; type 1 shows the item's delivery
                        // charge and a total from getItemTotal.
                        if (EstoreCategoryListActivity.IS_FREE == 0) {
                            switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                                case 4:
                                    vh2.shippingChargesTextview.setVisibility(View.GONE);
                                    vh2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(actualPosition)));
                                    break;
                                case 3: // Handling Fee
                                    vh2.shippingChargesTextview.setVisibility(View.GONE);
                                    vh2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(actualPosition)));
                                    break;

                                case 2:
                                    vh2.shippingChargesTextview.setVisibility(View.GONE);
                                    vh2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(actualPosition)));
                                    break;
                                case 1:
                                    vh2.shippingChargesTextview.setVisibility(View.VISIBLE);
                                    // In express mode the express charge label is used only when
                                    // that charge is positive; otherwise the normal delivery
                                    // charge is shown.
                                    if (isExpress) {
                                        vh2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                        if (CreateAppApplication.selected_cart_list.get(actualPosition).getExpressDeliveryCharges() > 0) {
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                                vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(actualPosition).getExpressDeliveryCharges()));
                                            else
                                                vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(actualPosition).getExpressDeliveryCharges());
                                        } else {
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                                vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges()));
                                            else
                                                vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges());

                                        }
                                    } else {
                                        vh2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                            vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges()));
                                        else
                                            vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges());

                                    }
                                    vh2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemTotal(actualPosition, isExpress)));
                                    break;

                            }

                        } else {

                            // Free shipping reached: the shipping line is hidden and the price
                            // without charges is shown, as an integer for IDR.
                            if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                                vh2.shippingChargesTextview.setVisibility(View.GONE);
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    vh2.cartTotalTextView.setText(" " +
                                            globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(actualPosition)));
                                } else {

                                    vh2.cartTotalTextView.setText(" " +
                                            globalSingleton.getCurrency() + " " + EstoreUtils.getItemPriceWithoutCharges(actualPosition).intValue());

                                }
                            } else {
                                // Below the threshold, types 2, 4 and 3 share one case that hides
                                // the shipping line, while type 1 shows the charges as above, with
                                // IDR amounts as integers.
                                switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                                    case 2:
                                    case 4:
                                    case 3: // Handling Fee
                                        vh2.shippingChargesTextview.setVisibility(View.GONE);
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            vh2.cartTotalTextView.setText(" " +
                                                    globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(actualPosition)));
                                        } else {
                                            vh2.cartTotalTextView.setText(" " +
                                                    globalSingleton.getCurrency() + " " + EstoreUtils.getItemPriceWithoutCharges(actualPosition).intValue());
                                        }
                                        break;
                                    case 1:
                                        vh2.shippingChargesTextview.setVisibility(View.VISIBLE);
                                        if (isExpress) {
                                            vh2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                            if (CreateAppApplication.selected_cart_list.get(actualPosition).getExpressDeliveryCharges() > 0) {
                                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                                    vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(actualPosition).getExpressDeliveryCharges()));
                                                else
                                                    vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(actualPosition).getExpressDeliveryCharges());
                                            } else {
                                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                                    vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges()));
                                                else
                                                    vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges());
                                            }
                                        } else {
                                            vh2.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                                vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges()));
                                            else
                                                vh2.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + (int) CreateAppApplication.selected_cart_list.get(actualPosition).getDeliveryCharges());
                                        }
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                                            vh2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemTotal(actualPosition, isExpress)));
                                        else
                                            vh2.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemTotal(actualPosition, isExpress).intValue());

                                        break;
                                }
                            }
                        }
                    } else {
                        // Zero quantity shows "0" and puts the actual price in the total column.
                        vh2.cartQtyTextView.setText("0");
                        String actualPrice = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list.get(actualPosition));
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                            vh2.cartTotalTextView.setText(formatter.format(actualPrice));
                        else
                            vh2.cartTotalTextView.setText("" + Integer.parseInt(actualPrice));
                    }

                    break;
                case VIEW1:
                    ViewHolder1 vh1 = (ViewHolder1) holder;
                    vh1.txt_order.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    vh1.txt_edit.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    vh1.txt_confirmation.setTypeface(TypefaceUtil.getTypeFace());
                    vh1.txt_payment.setTypeface(TypefaceUtil.getTypeFace());
                    vh1.txt_information.setTypeface(TypefaceUtil.getTypeFace());

                    // Edit logs an analytics event and returns to the cart; CLEAR_TOP with
                    // SINGLE_TOP reuses an existing ShoppingCartActivity in the task and finishes
                    // the activities above it, this one included.
                    vh1.txt_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MixPanelAnalytics.submitEditCartData(getString(R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, null);
                            Utility.hideSoftKeypad(CheckoutActivityOrderDetail.this);
                            Intent i1 = new Intent(CheckoutActivityOrderDetail.this, ShoppingCartActivity.class);
                            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i1);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    });

                    break;
            }
        }
    }
}
