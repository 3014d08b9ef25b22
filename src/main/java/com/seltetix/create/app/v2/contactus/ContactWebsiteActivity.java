/*
 * Activity that opens the URL extra in a WebView with JavaScript, DOM storage and pinch zoom
 * enabled, titled by the title extra, and pauses and resumes the WebView along with the activity.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;
import android.webkit.WebView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.WebViewClient;

/**
 * Shows a web page (a contact's website, the home promotion's link) in the app, titled by the caller.
 */
public class ContactWebsiteActivity extends ModuleBaseActivity {

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.website_layout, getIntent().getStringExtra(TITLE_KEY));
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Wide viewport with overview mode lays the page out at its own width and zooms out to fit
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The app's own WebViewClient gets this screen's progress dialog.
        webView.setWebViewClient(new WebViewClient(this, genericProgressDialog));
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen rather than stepping back through the page history,
        // sliding out to the right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
