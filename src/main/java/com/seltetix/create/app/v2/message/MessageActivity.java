/*
 * Shows the user's messages fetched from the server and sends a tapped message to the home screen,
 * to the module it links to, or to a dialog when that module is not configured. On creation it
 * zeroes the saved badge count and cancels stored notifications, then requests the listing, whose
 * reply arrives in onSuccess or onError. It publishes itself in the static refreshMessageActivity
 * so OnRefresh can trigger another fetch, and each successful reply replaces the adapter that the
 * click handler reads.
 */
package com.seltetix.create.app.v2.message;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.HashMap;
import java.util.Set;

public class MessageActivity extends ModuleBaseActivity implements ApiInterface.OnComplete, RefreshMessageActivity {
    /**
     * Set to the newest instance in onCreate, exposing OnRefresh through the interface type.
     */
    public static RefreshMessageActivity refreshMessageActivity;
    /**
     * Null until the first reply with status 1, and replaced on each such reply.
     */
    MessageAdapter adapter;
    private ListView messagelistview;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshMessageActivity = this;
        setActionBar(false, R.layout.activity_contact_us_subcategory, "");
        messagelistview = (ListView) findViewById(R.id.contact_sub_category_list);
        // Colour strings are trimmed because Color.parseColor throws IllegalArgumentException on
        // anything but a known colour name or #RRGGBB / #AARRGGBB text.
        messagelistview.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        ViewUtility.setListSeparatorColorAndWidth(messagelistview, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        messagelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageDetailModel messageDetailModel = (MessageDetailModel) adapter.getItem(position);
                // Checks run in order: a non-home target whose relation id has no module config
                // entry gets the inactive-module dialog, home calls navigateToHome, and any other
                // target except messages opens its module; a messages target matches no branch and
                // nothing happens.
                if (!messageDetailModel.getModule().equalsIgnoreCase("home")
                        && globalSingleton.getAppModuleConfigList().get(messageDetailModel.getModuleRelationId()) == null) {
                    Bundle args = new Bundle();
                    args.putString("message", getResources().getString(R.string.message_inactive_module));
                    args.putBoolean("cancelable", false);
                    GenericDialogFragment genericProgressDialog = GenericDialogFragment
                            .newInstance(args);
                    genericProgressDialog.show(getFragmentManager(), "");
                } else if (messageDetailModel.getModule().equalsIgnoreCase("home")) {
                    navigateToHome();
                } else if (!messageDetailModel.getModule().equalsIgnoreCase("messages")) {
                    AppModuleModel appModuleModel = (AppModuleModel) globalSingleton.getAppModuleConfigList().get(messageDetailModel.getModuleRelationId());
                    // The child view id is set on the clone, not on the entry kept in the module
                    // config list.
                    AppModuleModel moduleWrapper = (AppModuleModel) appModuleModel.clone();
                    String childViewId = messageDetailModel.getModuleViewId();
                    // An empty id and "0" both become "", so a message with view id "0" opens the
                    // module with no child view id.
                    if (!TextUtils.isEmpty(childViewId) && !childViewId.equals("0")) {
                        moduleWrapper.setChildViewId(childViewId);
                    } else {
                        moduleWrapper.setChildViewId("");
                    }
                    myListener(moduleWrapper, false);
                }
            }
        });
        // Badge and notifications are cleared before the request, so they are reset even if the
        // listing fails.
        setBadgeCountToZero();
        removeNotifications();
        getMessages();
    }


    public void getMessages() {
        HashMap<String, String> map = ApiParameters.getMessageMap(this);
        ApiClient.ModuleManagement.getMessagesListing(this, genericProgressDialog, map, this);
    }

    @Override
    public void onBackPressed() {
        GlobalSingleton.currentlyClicked = "";
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (result != null && result instanceof MessageItemModel) {
            try {
                MessageItemModel messageItemModel = (MessageItemModel) result;
                // Any status other than "1" shows the empty text and keeps whatever adapter was
                // set before.
                if (messageItemModel.getStatus().equalsIgnoreCase("1")) {
                    adapter = new MessageAdapter(MessageActivity.this, messageItemModel.getInfo());
                    messagelistview.setAdapter(adapter);
                    if (adapter.getCount() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    }
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                }
            } catch (Exception exception) {
                // Any exception while reading the reply, such as a null status or info list, ends
                // in the generic error dialog.
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }


    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);

    }


    private void setBadgeCountToZero() {
        // Stores 0 under badge_count, then broadcasts badge_count_update so registered receivers
        // are told of the change.
        SavedPreferences.getInstance().saveIntValue(0, "badge_count");
        BroadcastUtils.send(this, "badge_count_update", null);
    }

    private void removeNotifications() {
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        Set<String> notificationList = savedPreferences.getNotificationIds();
        // A null set skips everything; otherwise each id goes through Integer.parseInt, which
        // throws NumberFormatException for non-numeric text, and the notification_id key is
        // removed only after all ids are cancelled.
        if (notificationList != null) {
            for (String notificationId : notificationList) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Integer.parseInt(notificationId));
            }
            savedPreferences.removeValue("notification_id");
        }
    }


    @Override
    public void OnRefresh() {
        // The list updates only when onSuccess builds the new adapter from the reply.
        getMessages();
    }


}
