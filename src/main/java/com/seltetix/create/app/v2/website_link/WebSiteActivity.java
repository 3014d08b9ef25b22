package com.seltetix.create.app.v2.website_link;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;

public class WebSiteActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * WebSiteLinkListActivity uses these extra keys when it starts this screen.
     */
    public static final String URL_KEY = "Url";
    public static final String SCREEN_NAME_KEY = "screenName";
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.website_layout, getIntent().getStringExtra(SCREEN_NAME_KEY));
        webview = (WebView) findViewById(R.id.webView1);
        // getExtras() is used directly, so the activity has to be started with at least one extra;
        // the url value is only used when no moduleViewId is set.
        final String url = getIntent().getExtras().getString(URL_KEY);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setSupportZoom(true);
        // Together with the wide viewport, this starts the page at the smallest scale, so wide
        // pages open zoomed out.
        webview.setInitialScale(1);
        webview.getSettings().setDisplayZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // The anonymous client set later in this method replaces this one.
        webview.setWebViewClient(new com.seltetix.create.app.v2.utility.WebViewClient(this, genericProgressDialog));
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0"))
            getWebsiteDetail();
        else if (url.endsWith(".pdf") && !url.contains("ftp") && !url.contains("sftp"))
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url.trim());
        else if (url.startsWith("ftp") || url.startsWith("sftp")) {
            genericProgressDialog.setProgressVisibility(View.GONE);
            openView(url);
        } else
            webview.loadUrl(url);
        webview.invokeZoomPicker();
        // Handles navigation from inside the page: returning true means the app has dealt with the
        // URL and the WebView does not load it, and returning false lets the WebView load it.
        webview.setWebViewClient(new android.webkit.WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This check comes first, so a PDF link is rerouted through the viewer whatever
                // its scheme, including ftp.
                if (url.endsWith(".pdf")) {
                    view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url.trim());
                    return true;
                } else if (url.startsWith("tel:")) {
                    callNumber(url);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    openEmail(url);
                    return true;
                }
                else if (url.startsWith("ftp:") || url.startsWith("sftp:"))
                    openView(url);
                else if (url.startsWith("intent://")) {
                    try {
                        Context context = webview.getContext();
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        if (intent != null) {
                            // BROWSABLE limits matches to activities that accept browser-started
                            // intents. Clearing the component and selector stops the page from
                            // naming an exact target, and the grant flags are removed so the
                            // launched app gets no URI permissions from this app.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            PackageManager packageManager = context.getPackageManager();
                            // The intent is resolved before the scheme check, but the result is
                            // only used in the branch for schemes other than http and https.
                            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            // An intent that points at a web scheme is not launched; its
                            // browser_fallback_url extra is loaded in this WebView instead.
                            if (intent != null && (intent.getScheme().equals("https") || intent.getScheme().equals("http"))) {
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                webview.loadUrl(fallbackUrl);
                            }
                            else {
                                // The intent is launched only when some activity resolves it;
                                // otherwise the fallback URL is opened with a generic ACTION_VIEW.
                                if (info != null) {
                                    context.startActivity(intent);
                                } else {
                                    // No app can handle the intent, so open its fallback web url
                                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                                }
                            }

                            return true;
                        }
                    } catch (Exception e) {

                        return false;

                    }
                }
                else
                    view.loadUrl(url);
                return false;

            }

            @Override
            public void onLoadResource(WebView view, String url) { }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including viewer pages, so the progress started
                // before loading is always hidden once something loads.
                genericProgressDialog.setProgressVisibility(View.GONE);
            }
        });
    }


    /**
     * number is the whole "tel:..." URL, so parsing keeps the scheme; ACTION_DIAL opens the dialer
     * with the number filled in and does not place the call.
     */
    private void callNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(number));
        startActivity(intent);
    }


    /** Checks whether the given package is installed on the phone **/
    private boolean appInstalledOrNot(String uri) {
        // uri is a package name; getPackageInfo throws NameNotFoundException when that package is
        // absent, which becomes false.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Opens the link in the first installed external browser.
     */
    private void openView(String url) {

        // Check if Google Chrome is installed
        if (appInstalledOrNot("com.android.chrome")){
            // Copies the browser's launch intent and points it at the URL. The packages are tried
            // in the order shown, the first installed one wins, and a toast appears when none is
            // found.
            Intent android=new Intent(getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
            android.setData(Uri.parse(url));
            startActivity(android);
        }
        // Check if Firefox is installed
        else if (appInstalledOrNot("org.mozilla.firefox")){
            Intent android=new Intent(getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
            android.setData(Uri.parse(url));
            startActivity(android);
        }
        // Check if UCBrowser is installed
        else if (appInstalledOrNot("com.UCMobile.intl")){
            Intent android=new Intent(getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
            android.setData(Uri.parse(url));
            startActivity(android);
        }
        // Check if Opera Mini is installed
        else if (appInstalledOrNot("com.opera.mini.native")){
            Intent android=new Intent(getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
            android.setData(Uri.parse(url));
            startActivity(android);
        }
        else
            Toast.makeText(this,getResources().getString(R.string.app_is_not_installed),Toast.LENGTH_SHORT).show();
    }

    /**
     * To open email activity.
     */
    private void openEmail(String emailId) {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        // The full mailto URI is passed on, so the system chooses the mail app.
        emailIntent.setData(Uri.parse(emailId));
        startActivity(emailIntent);
    }

    /**
     * To get website details to show in the webview.
     */
    private void getWebsiteDetail() {
        // Shown before the request; onSuccess or onError on this activity hides it again.
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(this, genericProgressDialog, ApiParameters
                .getChildViewMap(this, moduleViewId), this);
    }

    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof ModuleViewModel) {
            // info arrives as Gson's untyped LinkedTreeMap; converting it to a JSON tree and back
            // as a string turns it into a typed WebsiteLinkModel.
            LinkedTreeMap<Object, Object> mapObj = (LinkedTreeMap<Object, Object>) ((ModuleViewModel) response).getInfo();
            Gson gson = new Gson();
            JsonElement postDetailJson = gson.toJsonTree(mapObj);
            JsonObject postDetailJObj = postDetailJson.getAsJsonObject();
            String postDetailString = postDetailJObj.toString();
            WebsiteLinkModel websiteLinkModel = gson.fromJson(postDetailString, WebsiteLinkModel.class);
            if (websiteLinkModel != null) {
                // The title from the server replaces the one set from the intent extra.
                setScreenTitle(websiteLinkModel.getLinkText());
                webview.loadUrl(websiteLinkModel.getWebsiteLink());
            } else
                ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the activity lifecycle on to the WebView, so page activity such as timers and
        // media pauses while the screen is hidden.
        if (webview != null)
            webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webview != null)
            webview.onResume();
    }

}
