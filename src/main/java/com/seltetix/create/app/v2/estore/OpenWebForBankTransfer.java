/*
 * Shows a server-built bank-transfer invoice page for one order in a WebView and watches its
 * markup for a JSON result. onCreate builds the page URL from the API base URL property, the
 * OrderID extra and the app id, sets up the WebView and chooses how to open the URL. After each
 * page load, script injected by the WebViewClient passes the page HTML to
 * MyJavaScriptInterface.processHTML. It opens ThankYouActivity when the JSON status is "true", and
 * otherwise shows the error and reloads. A WebChromeClient serves file inputs through system
 * pickers, whose results return through onActivityResult.
 */
package com.seltetix.create.app.v2.estore;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWebForBankTransfer extends ModuleBaseActivity{
    private WebView webview;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Single-value callback stored by the openFileChooser overloads and answered in
     * onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private ValueCallback mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private String order_id;
    private OrderInfoRequestModel orderInfoRequestModel;
    /**
     * Pending callback from onShowFileChooser; at most one is held, and an older one is answered
     * with null before being replaced.
     */
    private ValueCallback uploadMessage;
    private int REQUEST_SELECT_FILE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.website_layout, getString(R.string.label_bank_transfer));
        webview = (WebView) findViewById(R.id.webView1);

        Intent intent = getIntent();
        orderInfoRequestModel = (OrderInfoRequestModel) intent.getSerializableExtra("place_order_detail");
        String app_id = globalSingleton.getAppConfigModel().getApplicationId();
        String bankDetail = intent.getStringExtra("bank_detail");
        // OrderID and the app id must be non-null, since both are trimmed when the URL is built
        // below.
        order_id = intent.getStringExtra("OrderID");

        url = System.getProperty("createapp.api.url", "http://dashboard.storebuilder.example/v3/api/").replace("v3/api/", "estoreBankInvoice/create/order_id/")+order_id.trim()+"/app_id/" + app_id.trim();

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setSupportZoom(false);
        webview.setInitialScale(1);
        webview.getSettings().setDisplayZoomControls(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setPluginState(WebSettings.PluginState.OFF);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowContentAccess(true);
        // Skips the cache, so reloadURL fetches the invoice page from the network again.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The name "HTMLOUT" must match window.HTMLOUT in the script injected from onPageFinished.
        webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d("onLoadresource", " " + url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including pages reached by form submission and by
                // reloadURL, so each one is scanned for a result.
                genericProgressDialog.setProgressVisibility(View.GONE);
                // Hand the page markup to processHTML to read the JSON result
                webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {

            //openFileChooser
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // The three openFileChooser overloads carry no @Override; each stores a
                // single-value callback and opens an image picker under FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A request still waiting for an answer is answered with null first, so WebView
                // never has two file requests open.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // Builds the picker intent from the input's own parameters, such as its accepted
                // types.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // The callback is cleared and false is returned, which tells WebView this
                    // callback will not be invoked.
                    uploadMessage = null;
                    Toast.makeText(OpenWebForBankTransfer.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows the page's alert as a native dialog and confirms it at once, so page
                // script goes on without waiting for the dialog to close.
                new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setCancelable(true)
                        .show();
                result.confirm();
                return true;
            }

        });

        // A ".pdf" URL without "ftp" or "sftp" in it loads through the embedded document viewer,
        // an ftp or sftp URL goes to an external browser, and any other URL loads directly.
        if(url.endsWith(".pdf") && !url.contains("ftp") && !url.contains("sftp")){

            webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+url.trim());
        }

        else if(url.startsWith("ftp" )|| url.startsWith("sftp")){
            // The progress indicator is hidden here because no WebView page load follows to hide
            // it.
            genericProgressDialog.setProgressVisibility(View.GONE);
            openView(url);
        }else {
            webview.loadUrl(url);
        }
    }


    public class MyJavaScriptInterface {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processHTML(String html) throws JSONException {
            Log.d("LogHTML", html);

            if(html.length()>0) {
                // Takes the text from the first "{" to the first "}" anywhere in the markup,
                // styles and scripts included, so only a flat object parses. Markup
                // "<pre>{"status":"true"}</pre>" yields {"status":"true"}, while a nested object
                // is cut at its first closing brace and fails to parse.
                int stringLengthUser = html.indexOf("{");
                int stringLengthPass = html.indexOf("}");
                // Markup without a "{", or with a "}" before the first "{", is ignored and the
                // page stays as it is.
                if (stringLengthUser < 0 || stringLengthPass < stringLengthUser) {
                    return;
                }

                String substringUser = html.substring(stringLengthUser, stringLengthPass + 1);

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(substringUser);
                } catch (JSONException e) {
                    Log.d("LogHTML", "Unable to parse response", e);
                    return;
                }

                String status = jsonObject.optString("status");
                Log.d("statusLog", status);
                // The status check ignores case; any other value, including a missing status that
                // optString turns into "", takes the error branch and toasts the "error" field,
                // which may also be empty.
                if (status.equalsIgnoreCase("true")) {
                    launchThankYouPage();
                } else {
                    final String message = jsonObject.optString("error");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OpenWebForBankTransfer.this, message, Toast.LENGTH_SHORT).show();
                            // Reloads the invoice page so the user gets the form again, and the
                            // next finished load is scanned once more.
                            reloadURL();
                        }
                    });
                }
            }
        }
    }


    /**
     * Tries four browser packages in a fixed order and opens the URL with the first one installed;
     * if none is installed, it shows a toast.
     */
    private void openView(String url) {
        if (Utility.appInstalledOrNot("com.android.chrome")) {
            Intent i = new Intent(getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (Utility.appInstalledOrNot("org.mozilla.firefox")) {
            Intent i = new Intent(getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (Utility.appInstalledOrNot("com.UCMobile.intl")) {
            Intent i = new Intent(getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (Utility.appInstalledOrNot("com.opera.mini.native")) {
            Intent i = new Intent(getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
            i.setData(Uri.parse(url));
            startActivity(i);
        } else {
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true below API 23 or when the context or permission array is null or empty;
     * otherwise returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity lifecycle to the WebView so the page pauses and resumes with the
        // screen.
        if (webview!= null) {
            webview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // From Lollipop on, only REQUEST_SELECT_FILE results are handled, and below it only
        // FILECHOOSER_RESULTCODE results are handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null for a cancelled pick, and that null still answers the
                // callback, so the page's input stays usable.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent answers with null instead of a Uri.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Passes the order id and payment mode 5 on, then finishes, so going back does not return to
     * the invoice page.
     */
    private void launchThankYouPage() {
        Intent intent = new Intent(this, ThankYouActivity.class);
        intent.putExtra("OrderID", order_id);
        intent.putExtra("paymentMode", 5);
        startActivity(intent);
        finish();
    }


    /**
     * Set in onCreate and loaded again by reloadURL; it stays "" before onCreate builds it.
     */
    String url = "";
    public void reloadURL() {
        // Drops any pending picker callback, so a file result arriving after the reload finds null
        // and is ignored.
        uploadMessage=null;
        if (url != null) {
            webview.loadUrl(url);
        }

    }


}
