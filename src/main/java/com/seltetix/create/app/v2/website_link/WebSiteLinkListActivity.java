/*
 * Fetches the module's website links from the server and either lists them or goes straight to
 * WebSiteActivity. onCreate styles the list separator and the empty text, sets a tap handler and
 * starts the request. onSuccess decides what to show from the number of links returned. A tap
 * passes that link's URL and title to WebSiteActivity through its URL_KEY and SCREEN_NAME_KEY
 * extras. A status other than "1" shows the empty message, while failures and unexpected responses
 * show an error dialog.
 */
package com.seltetix.create.app.v2.website_link;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class WebSiteLinkListActivity extends ModuleBaseActivity implements
        ApiInterface.OnComplete {
    /**
     * Set only in onSuccess. openWebActivity indexes it by list position, so rows and entries
     * match only because the adapter is built from this same list.
     */
    private ArrayList<WebsiteLinkModel> _objWebsiteLinks;
    private TextView emptyTextView;

    private ListView websiteLinkListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.website_list_layout, "");
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        websiteLinkListView = (ListView) findViewById(R.id.ListViewWeb);
        ViewUtility.setListSeparatorColorAndWidth(websiteLinkListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        websiteLinkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                openWebActivity(position);
            }
        });
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        getWebsiteLinks();
    }


    /**
     * For example, with three links, tapping the second row passes index 1, and the URL and link
     * text of entry 1 become the two extras.
     */
    private void openWebActivity(int position) {
        Intent moveToWebViewIntent = new Intent(this, WebSiteActivity.class);
        moveToWebViewIntent.putExtra(WebSiteActivity.URL_KEY, _objWebsiteLinks.get(position).getWebsiteLink());
        moveToWebViewIntent.putExtra(WebSiteActivity.SCREEN_NAME_KEY, _objWebsiteLinks.get(position).getLinkText());
        startActivity(moveToWebViewIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens the link in the first installed external browser.
     */
    private void openView(String url) {
        // Check if Google Chrome is installed
        if (appInstalledOrNot("com.android.chrome")){
            // Copies the browser's launch intent and points it at the URL; the packages are tried
            // in the order shown.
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
            Toast.makeText(this,getResources().getString(R.string.app_is_not_installed),Toast.LENGTH_SHORT);
    }

    /** Checks whether the given package is installed on the phone **/
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            // uri is a package name; a missing package throws NameNotFoundException and gives
            // false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The reverse slide transition is applied to the closing of this screen.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * To get web site links
     */
    private void getWebsiteLinks() {
        // The response comes back asynchronously to this activity's onSuccess or onError.
        HashMap<String, String> linkToWebsiteMap = ApiParameters.getLinkToWebsiteMap(this);
        ApiClient.ModuleManagement.getWebsiteLinkInfo(this, genericProgressDialog, linkToWebsiteMap, this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof WebsiteLinkListModel) {

            try {
                WebsiteLinkListModel websiteLinkListModel = ((WebsiteLinkListModel) response);
                // "1" marks success. A null status throws inside the try and ends in the error
                // dialog.
                if (websiteLinkListModel.getStatus().equals("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    _objWebsiteLinks = websiteLinkListModel.getInfo();

                    // With no links, the empty message is shown in the app font and global text
                    // color; an invalid color string throws and is caught below.
                    if (_objWebsiteLinks.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                    } else if (_objWebsiteLinks.size() == 1) {
                        finish();
                        openWebActivity(0);
                    } else {
                        // With two or more links, they are shown in the list, and taps are handled
                        // by the listener set in onCreate.
                        WebsiteLinkListAdapter listAdapter = new WebsiteLinkListAdapter(
                                this, _objWebsiteLinks);
                        websiteLinkListView.setAdapter(listAdapter);
                    }

                } else {
                    // Any other status shows only the empty message, with no error dialog.
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    findViewById(R.id.empty_text_view).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            // Reached for a null response or an object of any other type.
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
