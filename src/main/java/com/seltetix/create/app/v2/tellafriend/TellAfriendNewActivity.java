/*
 * Builds a list of share ways with their messages from one of two answers, shows the ways in a
 * ListView and starts the matching app on a tap. onCreate picks the request by the module last
 * clicked and passes itself as the callback. onSuccess fills two parallel lists, and
 * showShareTypes binds the first of them to the list view. A tap reads both lists at the same
 * position, and share then opens an e-mail chooser or sends the message to an app package chosen
 * by the share type.
 */
package com.seltetix.create.app.v2.tellafriend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.ModuleConstants;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Tell a friend (modules "tellfriend", "tellafriend", "tellfriendNew"): the ways to tell a friend about the app
 * (Facebook, Twitter, LinkedIn, Google Plus, WhatsApp, e-mail) with the message to share. "tellfriendNew" takes
 * one message for every way (POST /tell_a_friend_new), the others take the ways and their messages from
 * POST /tell_a_friend. A tap hands the message to the chosen app. Extra "title": the screen title.
 */
public class TellAfriendNewActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private ListView shareListView;
    private TextView emptyTextView;
    /**
     * shareTypes and messages are parallel: entry i of each belongs to row i, because the adapter
     * shows shareTypes in order and a click reads both lists at the same position. Always append
     * to them together.
     */
    private final ArrayList<String> shareTypes = new ArrayList<>();
    private final ArrayList<String> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_tell_a_friend, getIntent().getStringExtra("title"));
        shareListView = (ListView) findViewById(R.id.share_list_view);
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        // The empty text and the list separators take their colour and thickness from the app
        // configuration.
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        ViewUtility.setListSeparatorColorAndWidth(shareListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                share(shareTypes.get(position), messages.get(position));
            }
        });

        // Only the TELLAFRIENDNEW module sends the single-message request and every other module
        // sends the listing request; both answers come back to onSuccess or onError here.
        if (ModuleConstants.TELLAFRIENDNEW.equals(GlobalSingleton.currentlyClicked)) {
            ApiClient.ModuleManagement.getTellAFriendNew(this, genericProgressDialog, ApiParameters.getAppId(this),
                    GlobalSingleton.currentlyRelationId, this);
        } else {
            ApiClient.ModuleManagement.getTellAFriendListing(this, genericProgressDialog, ApiParameters.getAppId(this),
                    GlobalSingleton.currentlyRelationId, this);
        }
    }

    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // The class of the answer tells which request it came from, so one callback serves both.
        if (response instanceof TellAFriendNew) {
            TellAFriendNew tellAFriendNew = (TellAFriendNew) response;
            // Only status "1" adds rows; any other status leaves both lists empty, and
            // showShareTypes then shows the empty text.
            if (tellAFriendNew.getStatus().equals("1")) {
                // The single message is paired with each of six fixed share types, in this order.
                // A message "Try it" gives six rows, from Facebook to e-mail, and each shares "Try
                // it".
                for (String shareType : new String[]{ModuleConstants.TAF_FACEBOOK, ModuleConstants.TAF_TWITTER,
                        ModuleConstants.TAF_LINKEDIN, ModuleConstants.TAF_GOOGLE_PLUS, ModuleConstants.TAF_WHATSAPP,
                        ModuleConstants.TAF_EMAIL}) {
                    shareTypes.add(shareType);
                    messages.add(tellAFriendNew.getInfo().getMessage());
                }
            }
            showShareTypes();
        } else if (response instanceof TellaFriendListModel) {
            TellaFriendListModel tellaFriendListModel = (TellaFriendListModel) response;
            if (tellaFriendListModel.getStatus().equals("1")) {
                // Here each entry brings its own share type and message, so the rows follow the
                // answer's order and may name types that getSharePackage does not know.
                for (TellaFriendListModel.Info info : tellaFriendListModel.getInfo()) {
                    shareTypes.add(info.getShareType());
                    messages.add(info.getMessage());
                }
            }
            showShareTypes();
        } else {
            // Any other object is not an answer this screen expects, so it is shown as an error.
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void showShareTypes() {
        // With no rows, the empty text is shown and no adapter is set.
        if (shareTypes.isEmpty()) {
            emptyTextView.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter is given shareTypes itself, so each row's text is the share type string.
        // getView only restyles the TextView that the stock row layout returns, with the app
        // typeface and the configured text colour.
        shareListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shareTypes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView shareTypeTextView = (TextView) super.getView(position, convertView, parent);
                shareTypeTextView.setTypeface(TypefaceUtil.getTypeFace());
                shareTypeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                return shareTypeTextView;
            }
        });
    }

    /**
     * Hands the message to the app of the share type: an e-mail app for e-mail, otherwise the named app.
     */
    private void share(String shareType, String message) {
        // E-mail is matched first, ignoring case, because getSharePackage has no package for it
        // and would otherwise report the app as missing.
        if (ModuleConstants.TAF_EMAIL.equalsIgnoreCase(shareType)) {
            Intent email = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle e-mail.
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            email.putExtra(Intent.EXTRA_TEXT, message);
            // If nothing can take the intent, ActivityNotFoundException is thrown; it is caught
            // and reported with a toast.
            try {
                startActivity(Intent.createChooser(email, getString(R.string.choose_email_client)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.noEmailClients), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String packageName = getSharePackage(shareType);
        // Unknown share types give null and end here, as do known apps that are not installed;
        // both cases show the same toast.
        if (packageName == null || !Utility.appInstalledOrNot(packageName)) {
            Toast.makeText(this, getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Setting the package sends the text straight to that app instead of offering a chooser.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(intent);
    }

    /**
     * Maps a share type to an app package, ignoring case; e-mail and any other unlisted type give
     * null.
     */
    private String getSharePackage(String shareType) {
        if (ModuleConstants.TAF_FACEBOOK.equalsIgnoreCase(shareType)) {
            return "com.facebook.katana";
        } else if (ModuleConstants.TAF_TWITTER.equalsIgnoreCase(shareType)) {
            return "com.twitter.android";
        } else if (ModuleConstants.TAF_LINKEDIN.equalsIgnoreCase(shareType)) {
            return "com.linkedin.android";
        } else if (ModuleConstants.TAF_GOOGLE_PLUS.equalsIgnoreCase(shareType)) {
            return "com.google.android.apps.plus";
        } else if (ModuleConstants.TAF_WHATSAPP.equalsIgnoreCase(shareType)) {
            return "com.whatsapp";
        }
        return null;
    }
}
