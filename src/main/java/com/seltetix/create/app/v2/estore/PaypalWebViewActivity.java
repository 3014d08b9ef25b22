/*
 * Runs a checkout web page in a WebView and watches the URLs the page loads to decide when to hand
 * a result back or open the thank-you screen. onCreate reads the title, the page URL ("postData"),
 * the order id and the food and dpex flags from the launching intent, sets up the WebView and
 * loads the page. The inner client checks URLs in onPageStarted and shouldOverrideUrlLoading
 * against fixed fragments. On a match it puts the URL into a RESULT_OK intent and, in food mode,
 * finishes. onPageFinished opens ThankYouActivity with orderID when an update-order page has
 * loaded.
 */
package com.seltetix.create.app.v2.estore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;

/**
 * <h>PaypalWebViewActivity</h>
 * custom paypal payment activity with webview
 * <p>
 * This class is extends baser activity
 * create appv2
 */
public class PaypalWebViewActivity extends ModuleBaseActivity {

    /**
     * URL fragments are all matched with String.contains, so a match anywhere in the URL counts,
     * query string included.
     */
    private final String updateOrder = "/payment/updateorder";
    private final String updateOrder2C2P = "/payment2c2p/updateorder";
    private final String updateOrderEGHL = "/paymentEGHL/UpdateOrder";
    private final String estoreSuccess = "estore_payment=success";
    private final String paymentPage = "/payment.php";
    private final String cancel = "/payment/cancel";
    private final String paymentMethodCOD = "payment_method=COD";
    private final String paymentBankTransfer = "payment_method=bank_transfer";
    private final String googleIn = "https://www.google.co.in";
    private final String googleCom = "www.google.com";
    private final String paypalCom = "https://www.paypal.com";
    private final String mobilePaypalCom = "https://mobile.paypal.com";
    private final String sbPaypalCom = "https://www.sandbox.paypal.com";
    private WebView webView;
    private boolean fromFood, fromDpex;
    /**
     * Checked in both food and estore modes, but only food mode finishes the screen when it
     * matches.
     */
    private String vMoneySuccess = "resultCode=000";
    /**
     * Key under which the matched URL is returned to the caller in the result intent.
     */
    private final String URL="url";
    /**
     * The empty default is overwritten in onCreate with the "OrderID" extra, which is null when
     * the extra is absent, and is then passed on unchanged to ThankYouActivity.
     */
    private String orderID="";
    /**
     * default method to initialize view and initilize object
     *
     * @param savedInstanceState previous state object
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent myIntent = getIntent();
        if (!TextUtils.isEmpty(myIntent.getStringExtra("title"))) {
            // A non-empty "title" extra becomes the action bar title, otherwise the check_out
            // string is used.
            setActionBar(false, R.layout.sss_webview_layout, getIntent().getStringExtra("title"));
        } else {
            setActionBar(false, R.layout.sss_webview_layout, getString(R.string.check_out));
        }
        String postData = myIntent.getStringExtra("postData");
        orderID=myIntent.getStringExtra("OrderID");
        fromFood = myIntent.getBooleanExtra("food", false);
        fromDpex = myIntent.getBooleanExtra("dpex", false);

        System.out.println("post data url in SSS:" + postData);
        webView = (WebView) findViewById(R.id.paypalwebview);
        webView.setWebViewClient(new SSSWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Concatenating with "" turns a missing extra into the text "null" instead of passing a
        // null URL to loadUrl.
        webView.loadUrl("" + postData);
        if (fromFood) {
            // Food order data is reset as soon as the page starts loading, before any payment
            // outcome is known.
            FoodOrderUtil.getInstance().resetData();
        }
    }

    /**
     * method to check url, closes the screen when a google page is reached
     *
     * @param overrideUrl override url string
     */
    private void checkUrlContains(String overrideUrl) {
        // Because contains is used, a URL that only embeds one of these hosts, for example inside
        // a redirect parameter, also closes the screen.
        if (overrideUrl.contains(googleIn) || overrideUrl.contains(googleCom)) {
            finish();
        }
    }

    /**
     * default method for on backpress
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Must follow finish so that the slide animation applies to this screen's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Both food-mode callbacks repeat the same success checks, so a success URL is caught whether
     * it arrives as a redirect or as a page start.
     */
    private class SSSWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView webView, String url) {
            Log.e("onLoadResource: ", url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Log.e("onPageStarted", url);
            // Only food mode reacts here; estore results are set in shouldOverrideUrlLoading
            // instead.
            if (fromFood) {
                if (url.contains("restaurant_payment=success")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(URL, url);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
                if (url.contains(vMoneySuccess)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(URL, url);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

                if ((url.contains(googleIn)) || (url.contains(googleCom))) {
                    finish();
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs in every mode. "/payment2c2p/updateorder" and "/paymentEGHL/UpdateOrder" do not
            // contain "/payment/updateorder", so only the plain update-order path opens the
            // thank-you screen, and this screen itself stays open.
            if(url.contains(updateOrder)){
                callThankyouActivity();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlnewString) {
            Log.e("shouldOverrideUrl", urlnewString);
            // Food branch: any result is recorded first, then the URL is still loaded in this
            // WebView and true is returned so no outside browser handles it.
            if (fromFood) {

                if (urlnewString.contains("restaurant_payment=success")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(URL, urlnewString);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
                if (urlnewString.contains(vMoneySuccess)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(URL, urlnewString);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

                // finish only schedules the close, so the following loadUrl still runs.
                checkUrlContains(urlnewString);
                view.loadUrl(urlnewString);
                return true;
            } else {

                // In estore mode the result is recorded but the screen is not closed here.
                if (urlnewString.contains(vMoneySuccess)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(URL, urlnewString);
                    setResult(Activity.RESULT_OK, returnIntent);
                }

                checkUrlContains(urlnewString);

                // Every branch below loads the URL in this WebView and returns true; they differ
                // only in the estore-success result set in the update-order or payment-page
                // branch.
                if (urlnewString.contains(paypalCom) || urlnewString.contains(mobilePaypalCom)
                        || urlnewString.contains(sbPaypalCom)) {
                    view.loadUrl(urlnewString);
                    return true;
                } else if (urlnewString.contains(updateOrder) || urlnewString.contains(paymentPage)) {
                   view.loadUrl(urlnewString);
                    if (urlnewString.contains(estoreSuccess)) {
                        Intent returnIntent = new Intent();
                        // The extra's key is the URL itself rather than the URL constant, so a
                        // caller reading "url" finds nothing in this case.
                        returnIntent.putExtra(urlnewString, urlnewString);
                        setResult(Activity.RESULT_OK, returnIntent);
                    }
                    return true;
                } else if (urlnewString.contains(cancel)) {
                    view.loadUrl(urlnewString);
                    return true;
                } else {
                    view.loadUrl(urlnewString);
                    return true;
                }
            }
        }
    }


    public void callThankyouActivity() {
        Intent thankyou=new Intent(this,ThankYouActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        thankyou.putExtra("OrderID",orderID);
        startActivity(thankyou);
    }
}
