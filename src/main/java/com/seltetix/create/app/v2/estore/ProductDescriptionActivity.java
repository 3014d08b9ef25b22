/*
 * Shows one e-store product: its name, price or discounted price, an HTML description in a WebView
 * and a pager of images fetched from the server. The product comes from a static field that
 * callers fill with setProductDetailModel before launching the screen. The add-to-cart and
 * purchase buttons open either a variant picker fragment or a quantity dialog, and both are handed
 * this activity. onCartButtonClicked then adds or updates the item, through the server for a
 * signed-in user or the local CartItemTable otherwise. All of this keeps
 * CreateAppApplication.selected_cart_list, the button label and the cart badge in step, and local
 * broadcasts close the screen when the store is cleared.
 */
package com.seltetix.create.app.v2.estore;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.estore.adapter.ProductDesQuantityListAdapter;
import com.seltetix.create.app.v2.estore.fragment.ProductVariantFragment;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreImageListModel;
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
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProductDescriptionActivity extends ModuleBaseActivity implements ApiInterface.OnComplete, OnCartClicked {

    /**
     * Static, so it is shared by every instance and the last value set wins; when it is null,
     * onCreate skips all setup and onResume returns at once.
     */
    private static EstoreProductModel productDetail;
    /**
     * Passed to ProductVariantFragment as its cart callback; onCreate points it at this activity.
     */
    public OnCartClicked onCartClickedListener;
    /**
     * Holds the URL last reported to onPageStarted by the description WebView.
     */
    public String starturl = null;
    TextView productPriceTextView;
    TextView productDiscountTextView;
    TextView productNameTextView;
    private WebView product_description_text_view;
    private ArrayList<ZoomImageModel> productImagesArrayList;
    private ViewPager mPager;
    private Button purchase_button, add_to_cart_button;
    private AlertDialog alertDialog;
    private TextView mWeightTV;
    private GenericProgressDialog progressBar1;
    /**
     * Set to "" by the add-to-cart button and to "checkout" by the purchase button; goToCheckout
     * opens the cart screen only for "checkout", so only a purchase moves on after a successful
     * server add.
     */
    private String routeFrom = "";
    /**
     * Rebuilt by callCartItemApi from the server's cart response, with one model per returned
     * entry.
     */
    private ArrayList<EstoreProductModel> cartItems;
    private ArrayList<GetCartResponse.Datum> cartItemsList;
    public static String _deviceReferenceToken;
    private static HashMap<String, String> variantMap;
    private boolean isClickedFromCart;
    /**
     * Both actions it is registered for end the screen; it is registered at the end of view setup
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("clear_estore")) {
                finish();
            } else if (action.equals("clear_estore_product")) {
                finish();
            }
        }
    };

    /**
     * Must be called before this activity starts, because onCreate reads the field only once.
     */
    public static void setProductDetailModel(EstoreProductModel productDetail1) {
        productDetail = productDetail1;
    }

    public static EstoreProductModel getProductDetail() {
        return productDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a product no layout or listener is set up, and onResume's guard relies on the
        // same check.
        if (productDetail != null) {
            // Copies the product into EstoreUtils so that helper code reads the same model.
            EstoreUtils.productDetail = productDetail;
            // Receives the content layout; the view lookups made later in setup depend on it
            // already being in place.
            setActionBarEstore(false, R.layout.activity_product_description, productDetail.getProductName());
            // The configured ad-service code selects which of two banner helpers runs, and any
            // other code shows neither.
            if (globalSingleton.getAdService().equals("1")) {
                Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
            } else if (globalSingleton.getAdService().equals("3")) {
                Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
            }
            Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
            onCartClickedListener = this;
            // Does every view binding, the description and price display, the image request and
            // the broadcast registration.
            doFunctioningWhenPhoneStatePermissionGranted();
        }
    }

    /**
     * Binds and sizes the views, fills in the product text, moves the image pager into the
     * parallax header and starts the image download. It must run after the layout is set, and it
     * reads productDetail without a null check.
     */
    private void doFunctioningWhenPhoneStatePermissionGranted() {
        productNameTextView = (TextView) findViewById(R.id.product_name_text_view);
        product_description_text_view = (WebView) findViewById(R.id.product_description_text_view);
        product_description_text_view.setVerticalScrollBarEnabled(true);
        // A color of 0 makes the WebView background transparent so the layout shows behind the
        // HTML.
        product_description_text_view.setBackgroundColor(0);
        product_description_text_view.getSettings().setJavaScriptEnabled(true);
        product_description_text_view.getSettings().setLoadWithOverviewMode(true);
        product_description_text_view.getSettings().setLoadsImagesAutomatically(true);
        product_description_text_view.setWebChromeClient(new WebChromeClient());
        product_description_text_view.getSettings().setSupportZoom(true);
        // JavaScript is on, so pages loaded from file URLs are kept from reaching other files or
        // other origins; these setters exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            product_description_text_view.getSettings().setAllowFileAccessFromFileURLs(false);
            product_description_text_view.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        productPriceTextView = (TextView) findViewById(R.id.product_price_text_view);
        productDiscountTextView = (TextView) findViewById(R.id.product_dicount_text_view);
        mWeightTV = (TextView) findViewById(R.id.weight_text_view);
        purchase_button = (Button) findViewById(R.id.purchase_button);
        // The sizes scale with the screen; on a 1000 x 2000 px device the call gets 60, 10, 10, 0
        // and 140.
        ViewUtility.setButtonDimension(purchase_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.01f), (int) (deviceWidth * 0.01f), 0, (int) (deviceHeight * 0.07f));
        // The text is fitted to 3% of the screen height, so a 2000 px tall screen gives a 60 px
        // target.
        purchase_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(purchase_button.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        purchase_button.setTypeface(TypefaceUtil.getTypeFace());
        add_to_cart_button = (Button) findViewById(R.id.add_to_cart_button_des);
        ViewUtility.setButtonDimension(add_to_cart_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.01f), (int) (deviceWidth * 0.01f), 0, (int) (deviceHeight * 0.07f));
        add_to_cart_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(add_to_cart_button.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        add_to_cart_button.setTypeface(TypefaceUtil.getTypeFace());
        add_to_cart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the route means a successful add from this button stays on this screen.
                routeFrom = "";
                // A product with none left shows the sold-out snackbar, and the return also skips
                // the badge refresh at the end.
                if (productDetail.getAvailableQuantity() == 0) {
                    showDialogAlreadySold();
                    return;
                } else if (add_to_cart_button.isEnabled()) {
                    for (EstoreProductModel cartModel : CreateAppApplication.selected_cart_list) {
                        if (cartModel.getProductId() == productDetail.getProductId()) {
                            if (cartModel.getSelectedVariantID() != null)
                                cartModel.getSelectedVariantID().equalsIgnoreCase(productDetail.getSelectedVariantID());

                            break;
                        }
                    }
                    isClickedFromCart = true;
                    // A product with more than one attribute goes through the variant picker
                    // tagged ADD_TO_CART. Otherwise the quantity dialog opens and the label
                    // changes to update cart at once, before any quantity is chosen.
                    if (productDetail.getAttribute().size() > 1) {
                        ProductVariantFragment productVariantFragment = new ProductVariantFragment(ProductDescriptionActivity.this, onCartClickedListener, globalSingleton);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("Product", productDetail);
                        mBundle.putString("ROUTE_FROM", "ADD_TO_CART");
                        productVariantFragment.setArguments(mBundle);
                        productVariantFragment.show(getSupportFragmentManager(), "variant");

                    } else {
                        openQuantityDialog();
                        add_to_cart_button.setText(R.string.update_cart);
                    }
                } else {
                    // A disabled button gets a one-button dialog with the no-more-available
                    // message instead of a cart change.
                    final Dialog dialog = new Dialog(ProductDescriptionActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_layout);
                    TextView text = (TextView) dialog.findViewById(R.id.textView1);
                    Button banner_dialog_button = (Button) dialog.findViewById(R.id.button1);
                    banner_dialog_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    text.setText(getString(R.string.no_more_checkin_available));
                    dialog.show();
                }
                // Refreshes the badge from the shared cart list after every branch except the
                // sold-out one.
                setBadgeIcon();
            }
        });

        productPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
        productPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(productPriceTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        productDiscountTextView.setTypeface(TypefaceUtil.getTypeFace());
        productDiscountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(productDiscountTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        productNameTextView.setTypeface(TypefaceUtil.getTypeFace());
        // Installs the inner WebViewClient, which routes links in the description away from the
        // WebView.
        product_description_text_view.setWebViewClient(new WebViewClient());
        productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(productNameTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        // Takes a US currency format and blanks its symbol, giving grouping and two decimals with
        // no sign, so 1234.5 becomes "1,234.50".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        formatter.setDecimalFormatSymbols(symbols);
        if (productDetail.getDescription() != null) {
            // With shipping type 3, a total-weight line is appended to the description. A weight
            // of "2.5" and a WEIGHT_TYPE of "KG" end in " : 2.50kg". If the weight is empty,
            // nothing is loaded into the WebView.
            if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                if (!TextUtils.isEmpty(productDetail.getWeight())) {
                    String weight = productDetail.getDescription() + " " + getString(R.string.total).toUpperCase() + " "
                            + getString(R.string.estore_weight).toUpperCase()
                            + " : " + formatter.format(Double.parseDouble(productDetail.getWeight())) + EstoreCategoryListActivity.WEIGHT_TYPE.toLowerCase();
                    // A null base URL loads the HTML as data with no origin to resolve relative
                    // links against.
                    product_description_text_view.loadDataWithBaseURL(null, weight, "text/html", "UTF-8", null);
                }
            } else {
                product_description_text_view.loadDataWithBaseURL(null, productDetail.getDescription(), "text/html", "UTF-8", null);
            }
        }

        // The discount is kept as a string. A value that parses to zero shows only the plain
        // price; any other value strikes through the price and shows the discount as the second
        // price. A null or non-numeric value makes parseFloat throw.
        if (0.0 == Float.parseFloat(productDetail.getCutomerGroupDiscount())) {
            productDiscountTextView.setVisibility(View.GONE);
            productPriceTextView.setText(globalSingleton.getCurrency() + " " + productDetail.getPrice());
        } else {
            productDiscountTextView.setVisibility(View.VISIBLE);
            EstoreUtils.setStrikeThroughText(productPriceTextView, globalSingleton.getCurrency() + " " + productDetail.getPrice());
            productDiscountTextView.setText(globalSingleton.getCurrency() + " " + productDetail.getCutomerGroupDiscount());
        }
        productNameTextView.setText(productDetail.getProductName().toString().trim());
        // The weight row is always hidden; weight appears only inside the description HTML.
        mWeightTV.setVisibility(View.GONE);

        mPager = (ViewPager) findViewById(R.id.pager);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        // Makes the pager 65% of the screen width tall, so a 1080 px wide screen gives 702 px.
        layoutParams.height = (int) (deviceWidth * 0.65f);
        mPager.setLayoutParams(layoutParams);
        ParallaxScrollView parallaxScrollView = (ParallaxScrollView) findViewById(R.id.productDescParallaxScrollView);
        RelativeLayout r1 = (RelativeLayout) findViewById(R.id.pager_relative_layout_root);
        RelativeLayout r2 = (RelativeLayout) findViewById(R.id.pager_relative_layout);
        // A view can have only one parent, so r2 must be detached from r1 before the parallax view
        // takes it as its header.
        r1.removeView(r2);
        parallaxScrollView.setParallaxView(r2);
        // The image list arrives later in onSuccess or onError of this activity.
        getProductImages();

        // Close this screen when the estore is cleared.
        IntentFilter filter = new IntentFilter("clear_estore");
        // One receiver is registered under two filters, and onDestroy's single unregister removes
        // both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        IntentFilter filter_product = new IntentFilter("clear_estore_product");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter_product);
    }

    /**
     * Resets the label to add to cart, then switches it to update cart when any entry in the
     * shared cart has this product's id, whatever its variant.
     */
    private void setUpdateCartTextOnButton() {
        add_to_cart_button.setText(R.string.add_to_cart);
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            if (productDetail != null) {
                if (productDetail.getProductId() == CreateAppApplication.selected_cart_list.get(i).getProductId()) {
                    add_to_cart_button.setText(R.string.update_cart);
                    break;
                }
            }
        }
    }

    /**
     * On status "1" the product joins the shared cart list, the badge updates and a purchase moves
     * on to the cart screen. On status "0" the cart is fetched again from the server to resync.
     * Any other status changes nothing.
     */
    private void callAddToCartApi(AddCartRequest request, final EstoreProductModel productDetails) {

        ApiClient.ModuleManagement.addToCart(this, null, request, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                SuccessResponseModel successResponseModel = (SuccessResponseModel) object;
                if (successResponseModel.getStatus().equals("1")) {
                    CreateAppApplication.selected_cart_list.add(productDetails);
                    setBadgeIcon();
                    goToCheckout();
                } else if (successResponseModel.getStatus().equals("0")) {
                    callCartItemApi();
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(ProductDescriptionActivity.this);
            }
        });
    }

    /**
     * Loads the signed-in user's cart from the server and turns each entry into its product model,
     * carrying over the selected quantity and cart id. The list goes through
     * Utility.getFilteredList, after which the button label and badge are refreshed.
     */
    private void callCartItemApi() {

        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this), ApiParameters.getAppUserId(this),
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null && object instanceof GetCartResponse) {
                            try {
                                GetCartResponse model = (GetCartResponse) object;
                                cartItemsList = model.getData();
                                if (cartItemsList != null) {
                                    cartItems = new ArrayList<>();
                                    // The same index i addresses cartItems and cartItemsList,
                                    // which holds because each pass adds exactly one model.
                                    for (int i = 0, size = cartItemsList.size(); i < size; i++) {
                                        cartItems.add(cartItemsList.get(i).getItems());
                                        cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                        cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                    }
                                    Utility.getFilteredList(cartItems);
                                    setUpdateCartTextOnButton();
                                    setBadgeIcon();
                                } else {
                                    setBadgeIcon();
                                }
                            } catch (Exception e) {
                                ApiClient.showErrorDialog(ProductDescriptionActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(ProductDescriptionActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * A guest (empty app user id) reads the cart from the local table, and a signed-in user asks
     * the server. Both paths end by refreshing the label and the badge, the server one
     * asynchronously.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (productDetail == null) return;
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(ProductDescriptionActivity.this))) {
            CartItemTable cartItemTable = new CartItemTable();
            if (cartItemTable.getDataFromDb() != null) {
                Utility.getFilteredList(cartItemTable.getDataFromDb());
                setUpdateCartTextOnButton();
                setBadgeIcon();
            } else {
                setUpdateCartTextOnButton();
                setBadgeIcon();
            }
        } else {
            callCartItemApi();
        }
        // Pairs with the WebView.onPause calls in onPause and onStop.
        if (product_description_text_view!=null){
            product_description_text_view.onResume();
        }
    }

    /**
     * The badge shows the shared cart's size and is hidden when that size is zero.
     */
    public void setBadgeIcon() {
        if (CreateAppApplication.selected_cart_list.size() <= 0) {
            badgeIconText.setVisibility(View.GONE);
        } else {
            badgeIconText.setVisibility(View.VISIBLE);
            badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
        }
    }

    /**
     * Finishes with the slide-right animation pair instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        return;
    }

    /**
     * Intercepts every link in the description and always returns true, so the WebView itself
     * never navigates. tel: links dial, mailto: opens email, ftp: goes to an installed browser,
     * and anything else opens in a custom tab.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Saves the link in the outer field so the dial can still happen after the permission
            // result comes back.
            ProductDescriptionActivity.this.url = url;
            if (url.startsWith("tel:")) {
                // When checkPermissions returns false it has already asked for CALL_PHONE, and
                // onRequestPermissionsResult dials instead.
                if (checkPermissions()) {
                    callNumber(url);
                }
            } else if (url.startsWith("mailto:")) {
                openEmail(url);
            } else if (url.startsWith("ftp:")) {
                openView(url);
            } else {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(ProductDescriptionActivity.this, ProductDescriptionActivity.this.getResources().getString(R.string.app_is_not_installed), 0).show();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            starturl = url;
            // tel: and mailto: pages skip the superclass hook; the URL is still recorded.
            if (!url.startsWith("tel:") && !url.startsWith("mailto:")) {
                super.onPageStarted(view, url, favicon);
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Public with a single View parameter, the form an XML onClick handler takes. A stock of 0
     * shows sold out; a positive stock marks the route as checkout and opens the variant picker
     * (tagged CHECK_OUT) or the quantity dialog. A negative stock does nothing.
     */
    public void purchase_button_listener(View view) {
        if (productDetail.getAvailableQuantity() == 0) {
            showDialogAlreadySold();
        } else if (productDetail.getAvailableQuantity() > 0) {
            routeFrom = "checkout";
            for (EstoreProductModel cartModel : CreateAppApplication.selected_cart_list) {
                if (cartModel.getProductId() == productDetail.getProductId()) {
                    if (cartModel.getSelectedVariantID() != null)
                        cartModel.getSelectedVariantID().equalsIgnoreCase(productDetail.getSelectedVariantID());
                    break;
                }
            }
            if (productDetail.getAttribute().size() > 1) {
                ProductVariantFragment productVariantFragment = new ProductVariantFragment(ProductDescriptionActivity.this, onCartClickedListener, globalSingleton);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("Product", productDetail);
                mBundle.putString("ROUTE_FROM", "CHECK_OUT");
                productVariantFragment.setArguments(mBundle);
                productVariantFragment.show(getSupportFragmentManager(), "variant");

            } else
                openQuantityDialog();
        }
    }

    @Override
    public void onSuccess(Object object) {

        // Hides the progress indicator that getProductImages passed to the request.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object != null && object instanceof EstoreImageListModel) {
            try {
                EstoreImageListModel model = (EstoreImageListModel) object;
                productImagesArrayList = model.getInfo();
                // The adapter's static CONTENT array is sized to the image count and filled with
                // empty strings before the adapter is built.
                CarFragmentAdapter.CONTENT = new String[productImagesArrayList.size()];
                for (int i = 0; i < productImagesArrayList.size(); i++) {
                    CarFragmentAdapter.CONTENT[i] = "";
                }
                final CarFragmentAdapter mAdapter = new CarFragmentAdapter(getSupportFragmentManager(), productImagesArrayList);
                mPager.setAdapter(mAdapter);
                CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                mIndicator.setViewPager(mPager);
                // A single image needs no page indicator.
                if (productImagesArrayList.size() == 1) {
                    mIndicator.setVisibility(View.GONE);
                }
                // Colors are ARGB: a partly transparent fill, a partly transparent black stroke
                // and opaque white for unselected pages.
                mIndicator.setFillColor(0x90006699);
                mIndicator.setStrokeColor(0x88000000);
                mIndicator.setUnselectedColor(0xFFFFFFFF);
            } catch (Exception e) {
                ApiClient.showErrorDialog(ProductDescriptionActivity.this);
            }
        } else {
            // A response that is null or of another type is treated as an error.
            ApiClient.showErrorDialog(ProductDescriptionActivity.this);
        }
    }

    public void goToCheckout() {
        if (routeFrom.equals("checkout")) {
            startActivity(new Intent(ProductDescriptionActivity.this, ShoppingCartActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Finds the first cart entry with this product's id (-1 if none) and gives that index to the
     * quantity list adapter. The list is half the screen tall, so 1000 px on a 2000 px screen. The
     * dialog is kept in alertDialog for dismissQuantityDialog.
     */
    private void openQuantityDialog() {
        int index = -1;
        for (int i = 0, total = CreateAppApplication.selected_cart_list.size(); i < total; i++) {
            if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetail.getProductId()) {
                index = i;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_select_quantity, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_quantity);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = deviceHeight / 2;
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(new ProductDesQuantityListAdapter(this, index, productDetail, this));
        builder.setView(dialogView);
        builder.setCancelable(true);
        alertDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    private void showDialogAlreadySold() {
        final SnackBar snackBar = new SnackBar(this, getString(R.string.already_sold), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The snackbar stays up for 20,000 ms; its OK action has an empty handler.
        snackBar.setDismissTimer(20 * 1000);
        snackBar.show();
    }

    /**
     * Callback for the image request: it hides the progress indicator and shows the error dialog.
     */
    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(ProductDescriptionActivity.this);
    }

    /**
     * Called by the variant picker or quantity list with the chosen product. index becomes the
     * cart position to update, or -1 for a new entry. A product with attributes matches only if
     * its variant id is equal as well; for example, a cart entry for id 7 with variant "a" gives
     * that index for a model with variant "a" and -1 for "b". The search stops at the first entry
     * with the same id.
     */
    @Override
    public void onCartButtonClicked(EstoreProductModel model) {
        boolean is_exist = false;
        int index = -1;
        try {
            // If the price fails to parse here, the search loop below never runs and index stays
            // -1.
            model.setGrandTotal(Utility.parseDecimal(model.getPrice()));
            for (int i = 0, total = CreateAppApplication.selected_cart_list.size(); i < total; i++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() == model.getProductId()) {
                    if (model.getAttribute().size() >= 1) {
                        // TextUtils.equals handles null on either side, so two null variant ids
                        // count as a match.
                        if (!TextUtils.equals(CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID(), model.getSelectedVariantID())) {
                            index = -1;
                            break;
                        } else {
                            index = i;
                            break;
                        }
                    } else {
                        index = i;
                        break;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // is_exist only feeds the log line below and does not change the outcome.
        for (EstoreProductModel cartModel : CreateAppApplication.selected_cart_list) {
            if (cartModel.getProductId() == productDetail.getProductId()) {
                if (cartModel.getSelectedVariantID() != null) {
                    Log.i("selectedVariant", "=" + cartModel.getSelectedVariantID());
                    if (cartModel.getSelectedVariantID().equalsIgnoreCase(productDetail.getSelectedVariantID()))
                        is_exist = true;
                }
                break;
            }
        }
        Log.i("firstTimeAdd", "is_exist==" + is_exist);
        // Records the add-to-cart event with the product name, app name, price and current date.
        MixPanelAnalytics.submitEStoreATCData(model.getProductName(), getString(R.string.app_name), model.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);
        try {
            model.setGrandTotal(Utility.parseDecimal(model.getPrice()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String appUserId = ApiParameters.getAppUserId(this);
        // A signed-in user's item is sent to the server as a request whose numeric fields are
        // turned into strings; callAddToCartApi handles the reply.
        if (!TextUtils.isEmpty(appUserId)) {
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
            item.setSelectedQuantity(String.valueOf(model.getSelectedQuantity()));
            item.setSelectedVariantID(model.getSelectedVariantID());
            item.setVariantType(model.getVariantType());
            addCartRequest.setApplicationId(ApiParameters.getAppId(this));
            addCartRequest.setAppUserId(appUserId);
            addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
            addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
            addCartRequest.setItem(item);
            callAddToCartApi(addCartRequest, model);
        } else {
            // A guest's new item is stored in the local table and added to the shared list; an
            // existing one is handled only by the update block below.
            if (index == -1) {
                CartItemTable cartItemTable = new CartItemTable();
                cartItemTable.insertData(model);
                CreateAppApplication.selected_cart_list.add(model);
                setBadgeIcon();
                Log.i("firstTimeAdd", "==" + model);
                Log.i("firstTimeAdd", "==" + CreateAppApplication.selected_cart_list.size());
            }
        }
        // An existing entry has its quantity set through EstoreUtils and is written back to the
        // local table. This also runs for signed-in users, next to the server request.
        if (index != -1) {
            Log.i("firstTimeAdd", "Updating Content==" + model);
            Toast.makeText(ProductDescriptionActivity.this, "Cart Updated Successfully..", Toast.LENGTH_LONG).show();
            EstoreUtils.setItemQuantity(index, model.getSelectedQuantity());
            CartItemTable cartItemTable = new CartItemTable();
            int productId = CreateAppApplication.selected_cart_list.get(index).getProductId();
            cartItemTable.updateData(CreateAppApplication.selected_cart_list.get(index), productId);
        }
    }

    /**
     * Call only after openQuantityDialog has created alertDialog; before that the field is null.
     */
    public void dismissQuantityDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Pauses the WebView when the screen is no longer visible, matching the onResume call.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (product_description_text_view!=null){
            product_description_text_view.onPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (product_description_text_view!=null){
            product_description_text_view.onPause();
        }
    }

    /**
     * The last link the WebView client intercepted, read again when the call permission is
     * granted.
     */
    private String url;

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     */
    private void callNumber(String url) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        ProductDescriptionActivity.this.startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is what produces false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Tries a fixed list of four browser packages in order and opens the URL with the launch
     * intent of the first one installed. If none is installed, a short toast says the app is
     * missing.
     */
    private void openView(String url) {
        if (appInstalledOrNot("com.android.chrome")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("org.mozilla.firefox")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("com.UCMobile.intl")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("com.opera.mini.native")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            Toast.makeText(ProductDescriptionActivity.this, getResources().getString(R.string.app_is_not_installed), 0).show();
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it requests the missing
     * permission under PERMISSIONS_REQUEST_CALL_PHONE and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
        int permsRequestCode = PERMISSIONS_REQUEST_CALL_PHONE;
        boolean flag = true;
        List<String> permissionsToRequest = new ArrayList<>();

        for (String permission : PERMISSIONS) {
            int result = ContextCompat.checkSelfPermission(this, permission);

            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            String[] permissions = new String[permissionsToRequest.size()];
            permissions = permissionsToRequest.toArray(permissions);
            ActivityCompat.requestPermissions(ProductDescriptionActivity.this, permissions, permsRequestCode);
            flag = false;
        }
        return flag;
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume a pending dial.
     */
    private final static int PERMISSIONS_REQUEST_CALL_PHONE = 100;

    /**
     * A mailto: URI sent with ACTION_VIEW opens an email app.
     */
    private void openEmail(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * For the call-phone request, the saved url is dialed only when no result is
     * PERMISSION_DENIED. An empty grantResults array leaves is_denied false, so the dial still
     * happens.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CALL_PHONE: {

                boolean is_denied = false;
                for (int number : grantResults) {
                    if (number == PackageManager.PERMISSION_DENIED) {
                        is_denied = true;
                        break;
                    }
                }
                if (!is_denied)
                    callNumber(url);
                else
                    return;

            }

            break;

            default:
                break;
        }
    }

    /**
     * Wraps an ACTION_VIEW intent for the URL in a chooser and starts it in a new task.
     */
    public void showPdf(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Intent intentToShow = Intent.createChooser(intent, "Open with...");
        intentToShow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentToShow);
    }

    /**
     * Requests the image list for this product's id, sent as a string. The activity is the
     * callback, and the shared progress dialog is shown during the request and hidden in onSuccess
     * or onError.
     */
    private void getProductImages() {
        productImagesArrayList = new ArrayList<>();
        HashMap<String, String> parameters = ApiParameters.getEstoreProductImageMap(this, productDetail.getProductId() + "");
        ApiClient.ModuleManagement.getEstoreProductImageList(this, genericProgressDialog, parameters, ProductDescriptionActivity.this);
    }

    /**
     * Opens the URL in a custom tab tinted with the app's configured tab color. If a custom tab
     * cannot be used, the fallback starts a plain ACTION_VIEW intent.
     */
    private void openWebChromeTab(String url) {
        CustomTabActivityHelper.openCustomTab(this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

}
