/*
 * Routes link clicks inside a WebView: telephone and mail links go to the dialer and mail apps,
 * ftp and sftp links to the first installed browser from a fixed list, links ending in .pdf to an
 * app chooser, and anything else loads in the same WebView. It also records the URL of each page
 * that starts loading in starturl and hides the supplied progress dialog when a page finishes. The
 * context passed to the constructor is used to start every activity and show every toast.
 */
package com.seltetix.create.app.v2.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;

/**
 * The {@code WebViewClient} to customize web page processing
 * */
public class WebViewClient extends android.webkit.WebViewClient {
    /**
     * Last URL passed to shouldOverrideUrlLoading.
     */
    private String url;
    private GenericProgressDialog progressBar1 = null;
    /**
     * URL of the page that most recently started loading; public so owners can read it.
     */
    public String starturl = null;
    private Context context;

    public WebViewClient(Context context,GenericProgressDialog progressbar) {
        progressBar1 = progressbar;
        this.context = context;
    }

    /**
     * Prefix checks come before the suffix check, so "mailto:a.pdf" opens mail, not the chooser.
     * Returning true tells the WebView the app handled the URL, which is why the last branch loads
     * it explicitly.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.url = url;

        if (url.startsWith("tel:")) {
            callNumber(url);
        } else if (url.startsWith("mailto:")) {
            openEmail(url);
        } else if (url.startsWith("ftp:") || url.startsWith("sftp:")) {
            openView(url);
        } else if (url.endsWith(".pdf")) {
            // If no activity can handle the chooser intent, a not-installed toast is shown
            // instead.
            try {
                showPdf(url);
            } catch(ActivityNotFoundException e){
                Toast.makeText(context, context.getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            view.loadUrl(url);
        }
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        starturl = url;
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url) {
        // The dialog is optional; when it is null, only the page load proceeds.
        if (progressBar1 != null)
            progressBar1.setProgressVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    private void callNumber(String url) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public void showPdf(String url){
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The chooser lets the user pick a viewer; NEW_TASK allows starting it from a context that
        // is not an activity.
        Intent i = Intent.createChooser(intent, "Open with...");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * True if a package with this name is installed; NameNotFoundException means it is not.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Browsers are tried in the listed order, and the first installed one receives the URL through
     * its launch intent; if none is installed, a toast is shown.
     */
    private void openView(String url) {
        String packageName = "com.android.chrome";

        if (appInstalledOrNot(packageName)) {

            PackageManager pm = context.getPackageManager();
            Intent customTabIndicator = pm.getLaunchIntentForPackage(packageName);

            Intent customTabsIntent = new Intent(customTabIndicator);

            customTabsIntent.setData(Uri.parse(url));
            context.startActivity(customTabsIntent);
        } else if (appInstalledOrNot("org.mozilla.firefox")) {
            PackageManager pm = context.getPackageManager();
            Intent customTabIndicator = pm.getLaunchIntentForPackage("org.mozilla.firefox");
            Intent customTabsIntent = new Intent(customTabIndicator);

            customTabsIntent.setData(Uri.parse(url));
            context.startActivity(customTabsIntent);
        } else if (appInstalledOrNot("com.UCMobile.intl")) {
            PackageManager pm = context.getPackageManager();
            Intent customTabIndicator = pm.getLaunchIntentForPackage("com.UCMobile.intl");
            Intent customTabsIntent = new Intent(customTabIndicator);

            customTabsIntent.setData(Uri.parse(url));
            context.startActivity(customTabsIntent);
        } else if (appInstalledOrNot("com.opera.mini.native")) {
            PackageManager pm = context.getPackageManager();
            Intent customTabIndicator = pm.getLaunchIntentForPackage("com.opera.mini.native");
            Intent customTabsIntent = new Intent(customTabIndicator);

            customTabsIntent.setData(Uri.parse(url));
            context.startActivity(customTabsIntent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void openEmail(String url) {
        // ACTION_VIEW with a mailto: URI opens a mail app with the address filled in.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
