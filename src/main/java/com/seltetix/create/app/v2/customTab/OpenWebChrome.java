/*
 * Loads one page into a WebView with JavaScript and DOM storage on, and fits the page to the
 * screen width. The base activity's progress indicator is hidden once the page finishes loading,
 * or straight away when no URL extra was passed. The WebView is paused and resumed together with
 * the activity.
 */
package com.seltetix.create.app.v2.customTab;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * Shows a web page of the app (the privacy policy ...) inside the app.
 * Extras: "Url" (the page), "screenName" (optional title; without it the module's title is shown).
 */
public class OpenWebChrome extends ModuleBaseActivity {

    public static final String URL_KEY = "Url";
    public static final String SCREEN_NAME_KEY = "screenName";

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.website_layout, getIntent().getStringExtra(SCREEN_NAME_KEY));
        webview = (WebView) findViewById(R.id.webView1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps links tapped in the page inside this WebView instead of
        // handing them to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                genericProgressDialog.setProgressVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra(URL_KEY);
        if (url != null) {
            // The URL is trimmed first, because leading or trailing spaces in the extra would
            // otherwise become part of the address that is loaded.
            webview.loadUrl(url.trim());
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's extra processing, such as animations, while the activity is hidden;
        // onResume below restarts it.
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
