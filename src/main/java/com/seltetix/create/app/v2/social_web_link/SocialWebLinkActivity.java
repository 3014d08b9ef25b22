/*
 * Fetches a social link for the currently selected module item and shows it in an embedded
 * WebView. onCreate sets up the views and a JavaScript-enabled WebView, then getSocialUrl asks the
 * API client, which reports back through onSuccess or onError on this same activity. onSuccess
 * uses only the first link in the reply: PDF links are wrapped in an embedded document viewer
 * page, ftp and sftp links are handed to an external browser app by openView, and anything else
 * loads directly. Empty replies hide the WebView and show the empty text view, failed ones show an
 * error dialog, and every outcome hides the progress indicator.
 */
package com.seltetix.create.app.v2.social_web_link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WebViewClient;

import java.util.ArrayList;

public class SocialWebLinkActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private WebView webview;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_social_web_link, "");
        webview = (WebView) findViewById(R.id.social_webview);
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        webview.getSettings().setJavaScriptEnabled(true);
        // The page client receives the same genericProgressDialog that the API request below uses.
        webview.setWebViewClient(new WebViewClient(this, genericProgressDialog));
        // The request starts only after both views are looked up, because onSuccess writes to
        // webview and emptyTextView.
        getSocialUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide-out animation as onBackPressed, and the event
        // is still passed on to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getSocialUrl() {
        // The request is keyed by the app id plus the relation and item currently held in
        // GlobalSingleton, so those must be set before this activity opens; the reply comes back
        // through this activity's OnComplete methods.
        ApiClient.ModuleManagement.getSocialUrl(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, GlobalSingleton.currentlyClicked , this);
    }

    @Override
    public void onSuccess(Object response) {
        // Any reply that is not a SocialLinkListModel is handled the same way as onError.
        if ((response != null) && (response instanceof SocialLinkListModel)) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                SocialLinkListModel mSocialLinkListModel = (SocialLinkListModel) response;
                // Only status "1" counts as success; any other status, an empty list or an empty
                // first URL shows the empty state instead. A null status or URL throws here and
                // lands in the catch, which shows the error dialog.
                if (mSocialLinkListModel.getStatus().equals("1")) {
                    ArrayList<SocialLinkModel> list = mSocialLinkListModel.getInfo();
                    if (list.size() > 0) {
                        // Only the first entry is used and any further entries are ignored.
                        String link = list.get(0).getUrl();
                        if (link.length() > 0) {
                            webview.setVisibility(View.VISIBLE);
                            System.out.println("link is " + link);
                            if (link.endsWith(".pdf") && !(link.contains("ftp")) && !(link.contains("sftp"))) {
                                // WebView cannot render a PDF by itself, so the link is passed as
                                // the url parameter of an embedded document viewer page.
                                link = "https://docs.google.com/gview?embedded=true&url=" + link;
                                webview.loadUrl(link);
                            } else if (link.startsWith("ftp") || link.startsWith("sftp")) {
                                openView(link);
                            } else {
                                webview.loadUrl(link);
                            }
                        } else {
                            emptyTextView.setVisibility(View.VISIBLE);
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            webview.setVisibility(View.GONE);
                        }
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        webview.setVisibility(View.GONE);
                    }
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    webview.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    private void openView(String link) {
        Intent browserIntent;
        // Tries a fixed list of browser packages in order and launches the first one installed,
        // with the link set as the intent data; there is no generic view-intent fallback, so with
        // none installed only a toast appears.
        if (Utility.appInstalledOrNot("com.android.chrome")) {
            Intent chrome = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
            // The launch intent is copied so that setData changes the new intent rather than the
            // one returned by the package manager.
            browserIntent = new Intent(chrome);
            browserIntent.setData(Uri.parse(link));
            startActivity(browserIntent);
        } else if (Utility.appInstalledOrNot("org.mozilla.firefox")) {
            browserIntent = getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox");
            browserIntent = new Intent(browserIntent);
            browserIntent.setData(Uri.parse(link));
            startActivity(browserIntent);
        } else if (Utility.appInstalledOrNot("com.UCMobile.intl")) {
            browserIntent = getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl");
            browserIntent = new Intent(browserIntent);
            browserIntent.setData(Uri.parse(link));
            startActivity(browserIntent);
        } else if (Utility.appInstalledOrNot("com.opera.mini.native")) {
            browserIntent = getPackageManager().getLaunchIntentForPackage("com.opera.mini.native");
            browserIntent = new Intent(browserIntent);
            browserIntent.setData(Uri.parse(link));
            startActivity(browserIntent);
        } else {
            // show message , this functionality not available
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity pause to the WebView so its page processing stops while the screen
        // is hidden; onResume restarts it.
        if (webview != null) {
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

    @Override
    public void onError(RestError e) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
