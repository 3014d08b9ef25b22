/*
 * Shows a proximity or push message on a dialog-styled screen and lets the user open the content
 * it points to. onCreate reads the message and target ids from the intent extras, lowers the
 * stored badge count and builds the screen. The Show button records the target module in
 * GlobalSingleton and builds the static _wrapper. Depending on the extras and the loaded module
 * list, it then opens a news article, passes the wrapper to myListener or opens the home selector,
 * and it always closes the screen; Cancel only closes it.
 */
package com.seltetix.create.app.v2.proximity_notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

public class ShowMessageActivity extends BaseActivity {

    /**
     * Static, so the module built by the last Show click stays reachable after this activity
     * finishes.
     */
    public static AppModuleModel _wrapper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The text comes from the data extra, not from message; every extra here is a string and
        // any of them may be null.
        String message = intent.getStringExtra("data");
        String moduleIdentifier = intent.getStringExtra("module_identifier");
        String moduleViewId = intent.getStringExtra("module_view_id");
        String identifier = intent.getStringExtra("relation_id");
        String newsId = intent.getStringExtra("news_id");
        String categoryId = intent.getStringExtra("category_id");

        Log.d("ProximityNotification", "show message activity called");
        // Runs on every creation, so the badge goes down again each time the activity is
        // recreated.
        decreaseBadgeCount();

        showMessage(moduleIdentifier, message, moduleViewId, identifier,newsId,categoryId);
    }

    @Override
     protected void onResume() {
        super.onResume();
    }

    private void showMessage(String module_identifier, String message, String moduleViewId, String identifier,String newsId,String categoryId) {
        // custom dialog
        setContentView(R.layout.dialog_show_message);

        TextView text = (TextView) findViewById(R.id.textView1);
        Button showButton = (Button) findViewById(R.id.showButton);
        boolean isSameScreen=false;
        // Hides Show when the message targets the module the user already has open, compared
        // without regard to case; finalIsSameScreen carries this to myListener.
        if (GlobalSingleton.currentlyClicked  != null && GlobalSingleton.currentlyClicked.equalsIgnoreCase(module_identifier)) {
            showButton.setVisibility(View.GONE);
            isSameScreen=true;
            System.out.println("home" + GlobalSingleton.currentlyClicked.toString());
        }
        // A messages target keeps Show visible even when it is the current module.
        if (module_identifier.equalsIgnoreCase("messages")) {
            showButton.setVisibility(View.VISIBLE);
        }

        // Only a non-empty relation id overwrites the global one; when it is empty, the click
        // handler's empty check short-circuits before the global value is read.
        if (!TextUtils.isEmpty(identifier)) {
            GlobalSingleton.currentlyRelationId = identifier.trim();
        }
        // Stores the trimmed target module under the identifier key whether or not Show is
        // pressed.
        SavedPreferences.getInstance().saveStringValue(module_identifier.trim(), "identifier");
        boolean finalIsSameScreen = isSameScreen;
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GlobalSingleton.currentlyClicked = module_identifier.trim();
                _wrapper = new AppModuleModel();
                _wrapper.setIdentifier(module_identifier.trim());
                // Access comes from the loaded module config for the relation id; with no relation
                // id or no config entry it defaults to Public.
                if (TextUtils.isEmpty(identifier) || globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId.trim()) == null) {
                    _wrapper.setAppAccess("Public");
                } else {
                    _wrapper.setAppAccess(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getAppAccess());
                }
                if (!TextUtils.isEmpty(moduleViewId)) {
                    _wrapper.setChildViewId(moduleViewId);
                }
                if (!TextUtils.isEmpty(identifier)) {
                    _wrapper.setRelationId(identifier);
                }

                // A news id and a category id together open the article directly, but only when
                // the module list is loaded.
                if(!TextUtils.isEmpty(module_identifier) && GlobalSingleton.getInstance().getAppModuleList().size()!=0 && !TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(categoryId)){
                    Intent intent = new Intent(ShowMessageActivity.this, NewsDetailActivity.class);
                    intent.putExtra("category_id",categoryId);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else if(!TextUtils.isEmpty(module_identifier) && GlobalSingleton.getInstance().getAppModuleList().size()!=0 ) {
                    myListener(_wrapper, finalIsSameScreen);
                }
                else if(GlobalSingleton.getInstance().getAppModuleList().size()==0)
                {
                    Intent intent = new Intent(ShowMessageActivity.this, HomeSelectorActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                // The screen closes after any branch, including when none ran.
                finish();
            }
        });

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The message is shown as HTML; a null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            text.setText(Html.fromHtml(message));
        }
    }

    /**
     * Lowers the stored badge count by one, never below zero, and broadcasts badge_count_update
     * only when the count changed.
     */
    private void decreaseBadgeCount() {
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        int counter = savedPreferences.getIntValue("badge_count");

        if (counter > 0) {
            counter--;
            savedPreferences.saveIntValue(counter, "badge_count");
            BroadcastUtils.send(this, "badge_count_update", null);
        }
    }
}
