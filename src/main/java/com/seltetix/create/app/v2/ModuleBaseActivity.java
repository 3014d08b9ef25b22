/*
 * Base activity for the app's module screens: it builds and themes the custom action bar, the
 * title, the background and the loading dialog from the app configuration held in globalSingleton,
 * and it adds fragments, handles the phone-state permission result and shows popup menus. A
 * subclass calls one of the setActionBar variants, setFoodOrderModuleActionBar or
 * setActionBarNewsMenu from its own setup, and that call also sets the content view, so it must
 * come before any findViewById on the screen's layout. Shared state lives in static fields (the
 * cart badge layout and two registered FoodCategoryActivity references) and in
 * GlobalSingleton.currentlyRelationId, which onCreate snapshots and onStart restores.
 * Configuration colours are parsed inside try blocks, so a missing or malformed value leaves the
 * default styling or falls back to black.
 */
package com.seltetix.create.app.v2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.handlerexploit.prime.utils.ImageManager;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.estore.EstoreOrderHistoryActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.news.NewsCallback;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * All the module within the app used this class
 * This class contains most used misc methods
 * SavedPreferences sp object used within all the Module
 * addFragment  setActionBar, setActionBarNewsMenu
 * getChildViewId is called on  onCreate, reads the module view id from the intent extras
 *
 */
public class ModuleBaseActivity extends BaseActivity {

    /**
     * Cart count badge; assigned only when the estore action bar is built, otherwise it stays
     * null.
     */
    protected TextView badgeIconText;
    /**
     * Static, so every instance shares one reference and the most recent estore action bar setup
     * replaces it.
     */
    public static FrameLayout cartBadgeIconLayout;
    /**
     * Set through setFoodOrderHistoryVisibility; when null the food order menu hides "order
     * history", and orderHistoryBtnClickcListener adds its fragment to this activity.
     */
    private static FoodCategoryActivity foodCategoryActivity;
    /**
     * Set through setFoodOrderHomeVisibility; a non-null value keeps "home" in the food order menu
     * even when listTasks reports a shallow task.
     */
    private static FoodCategoryActivity foodCategoryActivityHome;
    /**
     * Read from the "module_view_id" intent extra in getChildViewId; empty string when the intent
     * carries no extras.
     */
    protected String moduleViewId;
    /**
     * Assigned by the action bar setup methods; homeButton is not assigned by the notepad variant.
     */
    public TextView backButton, homeButton;
    /**
     * Replaced with a new dialog each time setProgressDialog or setFoodOrderModuleActionBar runs.
     */
    protected GenericProgressDialog genericProgressDialog;
    protected TextView notePadButton;
    /**
     * Null until an action bar setup method runs; setScreenTitle checks for this, but
     * setTitleParams does not.
     */
    private TextView titleTextView;
    protected ImageView actionBarImageView, actionBarColorView;
    public SavedPreferences sp;
    /**
     * Stored by checkPhoneStatePermissions and used later by onRequestPermissionsResult, so that
     * method must be called before a result for the phone-state request arrives.
     */
    private PermissionChecker permissionChecker;
    /**
     * Snapshot of the global relation id taken in onCreate and written back in onStart.
     */
    private String currentlyRelationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first because globalSingleton, used just below for the status bar
        // colour, comes from BaseActivity.
        super.onCreate(savedInstanceState);

        // Status bar colouring needs API 21 or higher; on older devices the system default stays.
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();

            // The translucent flag is cleared and the bar-background flag added, because
            // setStatusBarColor has no effect without both.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // A null config or a colour string that Color.parseColor rejects throws here and is
            // ignored, leaving the theme's status bar colour.
            try {
                window.setStatusBarColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            } catch (Exception ex) {

            }

        }
        sp = SavedPreferences.getInstance();
        getChildViewId();
        // Captures the relation id that was current when this screen opened, so onStart can
        // restore it when the user comes back after another module has changed it.
        currentlyRelationId = GlobalSingleton.currentlyRelationId;
        // Called last, after sp and moduleViewId are set.
        showFullPageGoogleAd();

    }

    /**
     * Asks Utility whether the phone-state permission is already available; if it reports true,
     * the checker is accepted at once.
     */
    public void checkPhoneStatePermissions(PermissionChecker permissionChecker) {
        // The checker is saved before the check so that a later permission result can reach it.
        this.permissionChecker = permissionChecker;
        if (Utility.checkPermissionsInActivity(KeyConstants.READ_PHONE_STATE_PERMISSION, this)) {
            permissionChecker.accept();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Denied if any entry in grantResults is PERMISSION_DENIED; an empty array leaves denied
        // false, so the granted path runs.
        boolean denied = false;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                denied = true;
                break;
            }
        }

        // Results for other request codes are ignored here apart from the call to super.
        if (requestCode == KeyConstants.READ_PHONE_STATE_PERMISSION) {


            if (!denied) {
                permissionChecker.accept();
            } else {

                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the user is sent to settings instead of simply being denied.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {

                    // Either dialog button finishes this activity; OK first opens this app's
                    // details page in system settings.
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.state_permission_required),
                            new DialogUtils.SuccessAndCancelCallBack() {
                                @Override
                                public void onClickOk() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onClickCancel() {
                                    finish();
                                }
                            });
                } else {
                    // The permission can still be asked for again, so the caller's deny callback
                    // decides what happens next.
                    permissionChecker.deny();
                }
            }
        }


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restores the relation id captured in onCreate, so module config lookups keyed by
        // GlobalSingleton.currentlyRelationId (title, background) match this screen again.
        GlobalSingleton.currentlyRelationId = currentlyRelationId;
    }


    /**
     * Called from onCreate; moduleViewId is null if the extras exist but hold no "module_view_id".
     */
    public void getChildViewId() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            moduleViewId = bundle.getString("module_view_id");
        } else {
            moduleViewId = "";
        }

    }


    /**
     * add given fragment to given container
     *
     * @param container: R.id.whatever should be set here
     * @param fragment:  will be added
     */
    public void addFragment(int container, Fragment fragment) {
        // When the activity is showing, the fragment replaces whatever is in the container and is
        // put on the back stack under its class name; a null fragment or a container id of 0 or
        // less does nothing.
        if (isActivityShowed()) {
            if (fragment != null && container > 0) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(container, fragment);
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
                fragmentTransaction.commit();
                // The pending resume callback is cleared once a fragment has been committed.
                setAppResumeCallbackListener(null);

            }
        } else {
            // When the activity is not showing, the commit is put off: the callback calls
            // addFragment again with the same arguments, and setFragment receives the pair.
            setAppResumeCallbackListener(new AppResumeCallbackListener() {
                @Override
                public void addNewFragment(Fragment fragment, int container) {
                    addFragment(container, fragment);
                }
            });
            setFragment(fragment, container);
        }

    }


    /**
     * Default action bar layout; the three variants below differ only in the layout id they pass.
     */
    protected void setActionBar(boolean showProgress, int contentView, String title) {
        setBaseActionBar(showProgress, contentView, title, R.layout.action_bar_layout);
    }

    /**
     * The checkout id falls into the default inflate branch of setBaseActionBar; its only
     * difference is that the back button is hidden at the end.
     */
    protected void setActionBarThankyou(boolean showProgress, int contentView, String title) {
        setBaseActionBar(showProgress, contentView, title, R.layout.action_bar_layout_checkout);
    }

    protected void setActionBarEstore(boolean showProgress, int contentView, String title) {
        setBaseActionBar(showProgress, contentView, title, R.layout.estore_action_bar_layout);
    }

    protected void setActionBarNotepad(boolean showProgress, int contentView, String title) {
        setBaseActionBar(showProgress, contentView, title, R.layout.notepad_action_bar_layout);
    }

    /**
     * Shared builder behind the four setActionBar variants: it inflates the layout for
     * actionBarViewId, wires the buttons, sets the content view and then applies colours, title
     * and background in that order.
     */
    private void setBaseActionBar(boolean showProgress, int contentView, String title, int actionBarViewId) {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Only the estore and notepad ids get their own layouts; every other id inflates
        // action_bar_layout.
        View viewActionBar = null;
        if (actionBarViewId == R.layout.estore_action_bar_layout) {
            viewActionBar = getLayoutInflater().inflate(R.layout.estore_action_bar_layout, null);
            // Btn3 in the estore bar is an icon-font button that opens a popup menu.
            final TextView button3 = viewActionBar.findViewById(R.id.Btn3);
            button3.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

            try {
                button3.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            button3.setVisibility(View.VISIBLE);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(button3.getWindowToken(), 0);
                    final PopupMenu popupMenu = new PopupMenu(getApplicationContext(), button3);
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    Menu menu = popupMenu.getMenu();
                    menuInflater.inflate(R.menu.food_order_menu, menu);
                    try {
                        // listTasks is called here but its result is not used by this menu.
                        ModuleBaseActivity.this.listTasks();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The order-history entry is dropped when the current screen is already the
                    // estore order history.
                    if (ModuleBaseActivity.this instanceof EstoreOrderHistoryActivity)
                        menu.removeItem(R.id.order_history);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Returning true marks the item as handled; any id not listed here
                            // returns false.
                            switch (menuItem.getItemId()) {
                                case R.id.home:
                                    navigateToHome();
                                    return true;
                                case R.id.order_history:
                                    estoreOrderHistoryBtnClickcListener();
                                    return true;
                                case R.id.my_account:
                                    Intent intent = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                                    startActivity(intent);
                                    ModuleBaseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    return true;
                            }
                            return false;
                        }
                    });

                    popupMenu.show();

                }
            });
        } else if (actionBarViewId == R.layout.notepad_action_bar_layout) {
            viewActionBar = getLayoutInflater().inflate(R.layout.notepad_action_bar_layout, null);
        } else {
            viewActionBar = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        }
        // The custom view must be set before getParent, because the view only has its Toolbar
        // parent once the action bar has attached it.
        getSupportActionBar().setCustomView(viewActionBar);
        Toolbar parent = (Toolbar) viewActionBar.getParent();
        // Zero padding and zero content insets let the custom bar fill the toolbar's full width.
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        // The content view is set only after the action bar is ready; the findViewById calls below
        // depend on both being in place.
        setContentView(contentView);
        titleTextView = (TextView) findViewById(R.id.mytext);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        // A repeat limit of -1 makes the marquee scroll forever; it only scrolls while the view is
        // selected and single-line, which the lines above ensure.
        titleTextView.setMarqueeRepeatLimit(-1);
        backButton = (TextView) findViewById(R.id.back_button);
        actionBarImageView = (ImageView) findViewById(R.id.ActionBarImage);
        actionBarColorView = (ImageView) findViewById(R.id.ActionBarColor);

        if (actionBarViewId == R.layout.estore_action_bar_layout) {
            badgeIconText = (TextView) findViewById(R.id.badge_icon_text);
            cartBadgeIconLayout = (FrameLayout) findViewById(R.id.add_to_cart_layout);
            backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

            homeButton = (TextView) findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            // Badge reflects the shared cart list size: 0 hides it, and 3 items shows "3".
            if (CreateAppApplication.selected_cart_list.size() <= 0) {
                badgeIconText.setVisibility(View.GONE);
            } else {
                badgeIconText.setVisibility(View.VISIBLE);
                badgeIconText.setText(CreateAppApplication.selected_cart_list.size() + "");
            }
            cartBadgeIconLayout.setVisibility(View.VISIBLE);
            // The cart icon opens the shopping cart with a slide-in-from-right transition.
            cartBadgeIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else if (actionBarViewId == R.layout.notepad_action_bar_layout) {
            notePadButton = (TextView) findViewById(R.id.Btn3);
            notePadButton.setVisibility(View.VISIBLE);
            notePadButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        } else {
            // The web view layout gets a wired home button that starts hidden; every other default
            // layout shows it.
            if (contentView == R.layout.sss_webview_layout) {

                homeButton = (TextView) findViewById(R.id.home);
                homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                homeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToHome();
                    }
                });
                homeButton.setVisibility(View.GONE);
            } else {


                homeButton = (TextView) findViewById(R.id.home);
                homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                homeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToHome();
                    }
                });
                homeButton.setVisibility(View.VISIBLE);
            }
        }
        // Both icon colours come from the header icon colour; any exception here, including a null
        // homeButton from the notepad branch, skips the rest of this block quietly.
        try {

            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            backButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception ex) {
        }
        // Order matters: the dialog, background and title styling run before setScreenTitle and
        // setTitleBackground, and all need titleTextView and the image views found above.
        setProgressDialog(showProgress);
        setBackground();
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();

        backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // Hides the keyboard before going back, so it does not stay open over the previous screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeypad(ModuleBaseActivity.this);
                onBackPressed();
            }
        });

        if (actionBarViewId == R.layout.action_bar_layout_checkout) {
            backButton.setVisibility(View.GONE);
        }
    }


    /**
     * Separate builder for the food order module: it inflates food_order_action_bar_layout, wires
     * a popup menu on Btn3, and styles title, dialog, header image and colours itself instead of
     * using the shared helpers, apart from setBackground.
     */
    public void setFoodOrderModuleActionBar(boolean showProgress, int contentView, String title) {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        final View viewActionBar = getLayoutInflater().inflate(R.layout.food_order_action_bar_layout, null);
        getSupportActionBar().setCustomView(viewActionBar);
        Toolbar parent = (Toolbar) viewActionBar.getParent();
        // showProgress also decides whether the back button is shown; without it the button keeps
        // the visibility set in the layout.
        if (showProgress) {
            TextView actionBarBackButton = (TextView) viewActionBar.findViewById(R.id.back_button);
            actionBarBackButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

            actionBarBackButton.setVisibility(View.VISIBLE);
            actionBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        setContentView(contentView);

        final TextView mytext = (TextView) findViewById(R.id.mytext);
        TextView button3 = (TextView) findViewById(R.id.Btn3);
        button3.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        button3.setVisibility(View.VISIBLE);

        final TextView finalButton = button3;
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(finalButton.getWindowToken(), 0);

                final PopupMenu popupMenu = new PopupMenu(getApplicationContext(), finalButton);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                Menu menu = popupMenu.getMenu();
                menuInflater.inflate(R.menu.food_order_menu, menu);
                boolean isTaskRoot;
                try {
                    // listTasks may throw NameNotFoundException; in that case "home" is left in
                    // the menu.
                    isTaskRoot = ModuleBaseActivity.this.listTasks();
                    // "home" is removed only when the task is shallow (listTasks false) and no
                    // home FoodCategoryActivity has been registered.
                    if (!isTaskRoot && foodCategoryActivityHome == null)
                        menu.removeItem(R.id.home);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Without a registered FoodCategoryActivity there is nowhere to add the history
                // fragment, so the entry is removed.
                if (foodCategoryActivity == null)
                    menu.removeItem(R.id.order_history);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.home:
                                navigateToHome();
                                return true;
                            case R.id.order_history:
                                if (foodCategoryActivity != null)
                                    orderHistoryBtnClickcListener();
                                return true;
                            case R.id.my_account:
                                Intent intent = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                                startActivity(intent);
                                ModuleBaseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                return true;
                        }
                        return false;
                    }
                });

                popupMenu.show();
            }
        });
        // An empty title falls back to the configured module title for the current relation id,
        // and then to the "identifier" preference; a non-empty title is read as HTML.
        if (TextUtils.isEmpty(title)) {
            try {
                mytext.setText(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
            } catch (Exception ex) {
                ex.printStackTrace();
                // The retry repeats the same lookup, so the identifier fallback is reached only if
                // both attempts throw.
                try {
                    mytext.setText(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (Exception ex1) {
                    mytext.setText(sp.getStringValue("identifier"));
                }

            }
        } else {

            mytext.setText(Html.fromHtml(title));
        }

        mytext.setTypeface(TypefaceUtil.getTypeFace());
        // Same dialog setup as setProgressDialog, repeated here because this builder does not call
        // it.
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));


        if (showProgress) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }

        try {
            String headerColor = globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();
            // A four-character shorthand colour is widened to seven characters before parsing, for
            // example "#F0A" becomes "#FF00AA".
            if (headerColor.length() == 4) {
                headerColor = String.valueOf(headerColor.charAt(0)) + headerColor.charAt(1) + headerColor.charAt(1) + headerColor.charAt(2) + headerColor.charAt(2) + headerColor.charAt(3) + headerColor.charAt(3);
            }
            mytext.setTextColor(Color.parseColor(headerColor));
        } catch (Exception ex) {
            mytext.setTextColor(Color.BLACK);
            ex.printStackTrace();
        }
        final ImageView actionBarImage = (ImageView) findViewById(R.id.ActionBarImage);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarImage.getLayoutParams();
        // Header image height is 10% of deviceHeight; for example 1920 gives 192.
        layoutParams.height = (int) (deviceHeight * 0.1F);
        actionBarImage.setLayoutParams(layoutParams);

        // The header image is fetched through ImageManager and set when the listener receives the
        // bitmap, with FIT_XY stretching it over the bar.
        ImageManager.getInstance(this).get(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundImage(), new ImageManager.OnImageReceivedListener() {
            @Override
            public void onImageReceived(String url, Bitmap bitmap) {
                actionBarImage.setImageBitmap(bitmap);
                actionBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
        // The colour overlay matches the image height and takes the header colour; the opacity
        // string is parsed as a float view alpha, such as "0.5".
        try {
            ImageView actionBarColor = (ImageView) findViewById(R.id.ActionBarColor);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) actionBarColor.getLayoutParams();
            layoutParams1.height = (int) (deviceHeight * 0.1F);
            actionBarColor.setLayoutParams(layoutParams1);
            actionBarColor.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            actionBarColor.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        setBackground();
        // This local backButton is a separate variable from the backButton field, so the field is
        // not updated by this builder.
        final TextView backButton = (TextView) findViewById(R.id.back_button);

        backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backButton.getWindowToken(), 0);

                onBackPressed();
            }
        });
        try {
            backButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            button3.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));

        } catch (Exception ex) {
        }
    }

    /**
     * Starts EstoreOrderHistoryActivity without a transition animation.
     */
    public void estoreOrderHistoryBtnClickcListener() {
        Intent intent = new Intent(this, EstoreOrderHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Builder for the news screens: newsmenuactionbar with a back button, an optional search icon
     * and a home button; showProgress here controls only the search icon, not a progress dialog.
     */
    protected void setActionBarNewsMenu(boolean showProgress, int contentView, String title, final NewsCallback newsCallback) {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View viewActionBar = getLayoutInflater().inflate(R.layout.newsmenuactionbar, null);
        getSupportActionBar().setCustomView(viewActionBar);
        Toolbar parent = (Toolbar) viewActionBar.getParent();
        // These views belong to the inflated action bar, which is attached by now, so they can be
        // found before setContentView.
        titleTextView = (TextView) findViewById(R.id.titletxt);
        actionBarImageView = (ImageView) findViewById(R.id.ActionBarImage);
        actionBarColorView = (ImageView) findViewById(R.id.ActionBarColor);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        titleTextView.setMarqueeRepeatLimit(-1);

        TextView actionBarBackButton = (TextView) viewActionBar.findViewById(R.id.back_button);
        actionBarBackButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        actionBarBackButton.setVisibility(View.VISIBLE);
        // The header icon colour is applied only when it is non-null and non-empty.
        if (globalSingleton.getAppConfigModel().getHeaderIconColor() != null && !globalSingleton.getAppConfigModel().getHeaderIconColor().isEmpty())
            actionBarBackButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));

        actionBarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (showProgress) {
            TextView search = (TextView) findViewById(R.id.search);
            search.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            search.setVisibility(View.VISIBLE);
            if (globalSingleton.getAppConfigModel().getHeaderIconColor() != null && !globalSingleton.getAppConfigModel().getHeaderIconColor().isEmpty())
                search.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null callback makes the search icon do nothing.
                    if (newsCallback != null)
                        newsCallback.searchCallback();

                }
            });
        }


        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        // The content view is set before the title and background helpers; homeButton is looked up
        // after it.
        setContentView(contentView);
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();
        setBackground();
        homeButton = (TextView) findViewById(R.id.home);
        homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        try {
            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception ex) {

        }
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToHome();
            }
        });
    }

    /**
     * Needs a non-null foodCategoryActivity registered through setFoodOrderHistoryVisibility; the
     * history fragment goes into that activity's fragment_container, not into this one.
     */
    public void orderHistoryBtnClickcListener() {
        Fragment newFragment = (FoodOrderHistoryFragment) FoodOrderHistoryFragment.newInstance();
        ModuleBaseActivity.foodCategoryActivity.addFragment((R.id.fragment_container), newFragment);
    }

    /**
     * Reports whether the foreground task is deeper than a threshold: when the app_id string
     * resource is non-empty, true only for more than 1 activity; when it is empty, true only for
     * more than 2. For example, 2 activities with an empty app_id gives false.
     */
    private boolean listTasks() throws PackageManager.NameNotFoundException {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).iterator().next();
        int size = foregroundTaskInfo.numActivities;
        if (!TextUtils.isEmpty(getString(R.string.app_id))) {
            if (size <= 1) {
                return false;
            } else {
                return true;
            }
        } else {
            if (size <= 2) {
                return false;
            } else {
                return true;
            }
        }


    }

    /**
     * Styles a button with the app font, the button text colour, 6% of deviceHeight as its height
     * and the navigation bar colour as its background.
     */
    public void setButtonColor(Button btn) {
        btn.setTypeface(TypefaceUtil.getTypeFace());
        globalSingleton.getAppConfigModel().getTabColorOpacity();


        // Same shorthand widening as the header colour: "#abc" becomes "#aabbcc"; an unparsable
        // value gives black text.
        try {
            String headerColor = globalSingleton.getAppConfigModel().getButtonTextColor();
            if (headerColor.length() == 4) {
                headerColor = String.valueOf(headerColor.charAt(0)) + headerColor.charAt(1) + headerColor.charAt(1) + headerColor.charAt(2) + headerColor.charAt(2) + headerColor.charAt(3) + headerColor.charAt(3);
            }
            System.out.println("tab text text:" + headerColor);

            btn.setTextColor(Color.parseColor(headerColor));
        } catch (Exception ex) {
            btn.setTextColor(Color.BLACK);
            ex.printStackTrace();
        }
        try {

            // Button heights are 6% of deviceHeight, for example 1920 gives 115 after truncating
            // 115.2.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btn.getLayoutParams();
            layoutParams1.height = (int) (deviceHeight * 0.06F);
            btn.setLayoutParams(layoutParams1);
            btn.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception ex) {

            // Reached when the parent is not a RelativeLayout (ClassCastException) or when the
            // colour fails to parse; the generic params still take the height.
            ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.06F);

            btn.setLayoutParams(layoutParams);
            try {
                btn.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
    }


    /**
     * Does nothing until an action bar builder has set titleTextView.
     */
    protected void setScreenTitle(String title) {
        if (titleTextView != null) {
            // An empty title tries the module title for the current relation id, then the module
            // title keyed by the trimmed "identifier" preference, then that identifier in upper
            // case; for example " news " shows "NEWS". If the identifier is empty, the title is
            // left unchanged.
            if (TextUtils.isEmpty(title)) {
                try {
                    titleTextView.setText(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        titleTextView.setText(globalSingleton.getAppModuleConfigList().get(sp.getStringValue("identifier").trim()).getTitle());
                    } catch (Exception ex1) {

                        if (!TextUtils.isEmpty(sp.getStringValue("identifier")))
                            titleTextView.setText(sp.getStringValue("identifier").trim().toUpperCase());
                    }

                }
            } else if (titleTextView != null) {
                titleTextView.setText(title);

            }
        }
    }


    /**
     * Builds a non-cancelable loading dialog with the "loading" message; showProgress only sets
     * the visibility of its progress indicator, and the dialog is not shown here.
     */
    protected void setProgressDialog(boolean showProgress) {
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));


        if (showProgress) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }
    }

    /**
     * Needs titleTextView to be set; applies the app font and the header text colour, widening
     * shorthand colours as described above and using black when parsing fails.
     */
    private void setTitleParams() {

        titleTextView.setTypeface(TypefaceUtil.getTypeFace());
        try {
            String headerColor = globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();
            if (headerColor.length() == 4) {
                headerColor = String.valueOf(headerColor.charAt(0)) + headerColor.charAt(1) + headerColor.charAt(1) + headerColor.charAt(2) + headerColor.charAt(2) + headerColor.charAt(3) + headerColor.charAt(3);
            }
            titleTextView.setTextColor(Color.parseColor(headerColor));
        } catch (Exception ex) {
            titleTextView.setTextColor(Color.BLACK);
            ex.printStackTrace();
        }

    }


    /**
     * Sizes the header image to 10% of deviceHeight and loads the configured header image with
     * Glide, caching all variants on disk and showing default_image until it arrives.
     */
    private void setTitleBackground() {
        final int actionbarValue = (int) (deviceHeight * 0.1F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarImageView.getLayoutParams();
        layoutParams.height = actionbarValue;
        actionBarImageView.setLayoutParams(layoutParams);
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        actionBarImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(this)
                .load(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundImage())
                .apply(options)
                .placeholder(R.drawable.default_image)
                .into(actionBarImageView);
        try {

            // The overlay gets the header colour and a float alpha from the opacity string; a
            // parse failure leaves the overlay as the layout defines it.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) actionBarColorView.getLayoutParams();
            layoutParams1.height = (int) (deviceHeight * 0.1F);
            actionBarColorView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            actionBarColorView.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (Exception ex) {

        }
    }


    /**
     * Finishes the activity with a slide-out-right transition rather than letting the framework
     * pop the fragment back stack first.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Uses the current module's Android background image when one is configured, otherwise the
     * app-wide one, and paints it behind the activity content.
     */
    private void setBackground() {
        String backgroundURL = "";
        try {
            backgroundURL = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception ex) {

        }

        // If does not have module specific background, Get app level background
        if (TextUtils.isEmpty(backgroundURL)) {
            backgroundURL = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();
        }
        // White is set first so the content stays white while Glide loads, or if the load never
        // delivers.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        Glide.with(this)
                .load(backgroundURL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The drawable is applied on the UI thread before it replaces the window
                        // content background.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                getWindow().getDecorView().findViewById(android.R.id.content).setBackground(resource);
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

    }


    /**
     * Same background lookup as the private overload, applied to a caller-supplied view instead of
     * the window content.
     */
    public void setBackground(final View view) {
        String backgroundURL = "";
        try {
            backgroundURL = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception ex) {

        }
        // If does not have module specific background, Get app level background
        if (TextUtils.isEmpty(backgroundURL)) {
            backgroundURL = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();
        }
        view.setBackgroundColor(Color.WHITE);
        Glide.with(this)
                .load(backgroundURL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                view.setBackground(resource);
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }


    /**
     * Styles a tab label: tab text colour (shorthand widened), 10% of deviceHeight as its height,
     * and a background with opacity from tabColorOpacity.
     */
    public void setTextViewColor(TextView textView) {
        String tabColorOpacity = globalSingleton.getAppConfigModel().getTabColorOpacity();
        try {
            String headerColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
            if (headerColor.length() == 4) {
                headerColor = String.valueOf(headerColor.charAt(0)) + headerColor.charAt(1) + headerColor.charAt(1) + headerColor.charAt(2) + headerColor.charAt(2) + headerColor.charAt(3) + headerColor.charAt(3);
            }
            textView.setTextColor(Color.parseColor(headerColor));
        } catch (Exception ex) {
            textView.setTextColor(Color.BLACK);
        }
        try {

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams1.height = (int) (deviceHeight * 0.1F);
            textView.setLayoutParams(layoutParams1);
            // In this path the background uses the button text colour; the fallback below uses the
            // navigation bar colour.
            textView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
            // An opacity of "0" sets the background drawable's alpha to the default_alpha_value
            // integer resource on the 0–255 scale; any other value is parsed as a float alpha for
            // the whole view, such as "0.8".
            if(tabColorOpacity.equals("0")){
                textView.getBackground().setAlpha(getResources().getInteger(R.integer.default_alpha_value));
            }else{
                textView.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()));
            }
        } catch (Exception ex) {

            // Reached on a non-RelativeLayout parent or any failure above, including a non-numeric
            // opacity; the height is still applied through generic params.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.1F);

            textView.setLayoutParams(layoutParams);
            try {
                textView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                if(tabColorOpacity.equals("0")){
                    textView.getBackground().setAlpha(getResources().getInteger(R.integer.default_alpha_value));
                }else{
                    textView.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()));
                }
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
    }

    /**
     * Only ViewGroups are styled: the group gets the tab colour and 10% of deviceHeight as its
     * height, and every TextView found under it gets the tab text colour.
     */
    public void setViewColor(View view) {
        globalSingleton.getAppConfigModel().getTabColorOpacity();
        if (view instanceof ViewGroup) {
            try {

                // A parent other than LinearLayout throws ClassCastException here and falls back
                // to generic layout params.
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams1.height = (int) (deviceHeight * 0.1F);
                view.setLayoutParams(layoutParams1);
                view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            } catch (Exception ex) {

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (deviceHeight * 0.1F);

                view.setLayoutParams(layoutParams);
                try {
                    view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }

            }
            // Descendants are gathered recursively; only TextView entries are recoloured, so any
            // other views in the list are skipped.
            ArrayList<View> children = getAllChildren(view);
            for (View view1 : children) {
                if (view1 instanceof TextView) {
                    TextView tv = (TextView) view1;
                    try {
                        String headerColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
                        if (headerColor.length() == 4) {
                            headerColor = String.valueOf(headerColor.charAt(0)) + headerColor.charAt(1) + headerColor.charAt(1) + headerColor.charAt(2) + headerColor.charAt(2) + headerColor.charAt(3) + headerColor.charAt(3);
                        }
                        System.out.println("tab text text:" + headerColor);

                        tv.setTextColor(Color.parseColor(headerColor));
                    } catch (Exception ex) {
                        tv.setTextColor(Color.BLACK);
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * A non-group view returns a one-element list holding itself; for a group, each child's
     * subtree is gathered recursively and joined in child order.
     */
    private ArrayList<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    /**
     * Registers, or with null clears, the static activity used by the food order menu's history
     * entry; it affects every ModuleBaseActivity that builds that menu afterwards.
     */
    public static void setFoodOrderHistoryVisibility(FoodCategoryActivity foodCategoryActivity) {

        ModuleBaseActivity.foodCategoryActivity = foodCategoryActivity;

    }

    /**
     * Registers, or with null clears, the static activity that keeps "home" in the food order menu
     * when the task is shallow.
     */
    public static void setFoodOrderHomeVisibility(FoodCategoryActivity foodCategoryActivity) {

        ModuleBaseActivity.foodCategoryActivityHome = foodCategoryActivity;
    }
}
