/*
 * Fetches the menu categories for the app id and the current relation id, then chooses what goes
 * into fragment_container. With exactly one category it skips the category list and loads that
 * category's products at once. From there, a single product opens its description fragment and any
 * other count shows the product list fragment. Both adapters live in this activity behind public
 * getters, and each fragment is built with a reference to the activity. Every network answer first
 * hides the shared progress indicator; an unexpected response, a thrown exception or an error ends
 * in the error dialog.
 */
package com.seltetix.create.app.v2.menu;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.menu.adapter.MenuCategoryListAdapter;
import com.seltetix.create.app.v2.menu.adapter.MenuProductListAdapter;
import com.seltetix.create.app.v2.menu.fragment.MenuCategoryListFragment;
import com.seltetix.create.app.v2.menu.fragment.MenuDescriptionFragment;
import com.seltetix.create.app.v2.menu.fragment.MenuProductListFragment;
import com.seltetix.create.app.v2.menu.model.MenuCategoryListModel;
import com.seltetix.create.app.v2.menu.model.MenuCategoryModel;
import com.seltetix.create.app.v2.menu.model.MenuProductListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

public class MenuCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Filled by addObject from each successful category answer. Its count, not the answer's size,
     * decides whether the single-category shortcut is taken.
     */
    private MenuCategoryListAdapter menuCategoryListAdapter;
    /**
     * Stays null until getMenuProductListing runs, so on the category-list path getProductAdapter
     * returns null.
     */
    private MenuProductListAdapter menuProductListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container layout provides fragment_container, which every later addFragment call
        // targets.
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        menuCategoryListAdapter = new MenuCategoryListAdapter(this);
        // Sent only once, from onCreate, so the categories are not reloaded when the activity
        // comes back into view.
        getMenuCategoryListing();
    }

    public MenuCategoryListAdapter getCategoryAdapter() {
        return menuCategoryListAdapter;
    }

    public MenuProductListAdapter getProductAdapter() {
        return menuProductListAdapter;
    }

    @Override
    public void onBackPressed() {
        // Calls finish instead of super.onBackPressed, so fragments added to the container are not
        // popped one by one and back always leaves the whole screen. The reversed slide mirrors
        // the forward transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getMenuCategoryListing() {
        // GlobalSingleton.currentlyRelationId is static shared state, read at the moment of this
        // call.
        ApiClient.ModuleManagement.getMenuList(this,
                genericProgressDialog,
                ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId,
                this);
    }

    @Override
    public void onSuccess(Object object) {
        // The instanceof test alone already rejects null. Any other object type is treated as an
        // error.
        if (object != null && object instanceof MenuCategoryListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                MenuCategoryListModel menuCategoryListModel = (MenuCategoryListModel) object;
                // The status comparison ignores case; any value other than "1" still shows the
                // category list fragment, over an adapter that holds no categories.
                if (menuCategoryListModel.getStatus().equalsIgnoreCase("1")) {
                    menuCategoryListAdapter.addObject(menuCategoryListModel.getInfo());
                    // addObject appends, so this count is the running total. On the first answer,
                    // an info list of size 1 gives a count of 1 and jumps straight to that
                    // category's products.
                    if (menuCategoryListAdapter.getCount() == 1) {
                        MenuCategoryModel menuCategoryModel = menuCategoryListModel.getInfo().get(0);
                        // The int id becomes a String through concatenation; for example, id 7 is
                        // sent as "7", and id 0 as "0".
                        getMenuProductListing("" + menuCategoryModel.getId(), menuCategoryModel.getItemName());
                    } else {
                        // Reached with zero categories as well as with several, so an empty "1"
                        // answer shows an empty category list.
                        addFragment(R.id.fragment_container, MenuCategoryListFragment.newInstance(this));
                    }
                } else {
                    addFragment(R.id.fragment_container, MenuCategoryListFragment.newInstance(this));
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

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void getMenuProductListing(final String menuId, final String menuName) {
        // A new adapter is created for each product request, so products from an earlier category
        // never carry over.
        menuProductListAdapter = new MenuProductListAdapter(this);
        HashMap<String, String> menuProductListMap = ApiParameters.getMenuProductListMap(this, menuId);
        ApiClient.ModuleManagement.getMenuProductList(this,
                genericProgressDialog,
                menuProductListMap,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null && object instanceof MenuProductListModel) {
                            try {
                                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                MenuProductListModel menuProductListModel = (MenuProductListModel) object;
                                if (menuProductListModel.getStatus().equalsIgnoreCase("1")) {
                                    menuProductListAdapter.addObject(menuProductListModel.getInfo());
                                    // With exactly one product, its name replaces the screen title
                                    // and the description fragment is shown directly, so no list
                                    // appears.
                                    if (menuProductListAdapter.getCount() == 1) {
                                        MenuProductModel menuProductModel = menuProductListModel.getInfo().get(0);
                                        setScreenTitle(menuProductModel.getProductName());
                                        addFragment(R.id.fragment_container, MenuDescriptionFragment.newInstance(MenuCategoryListActivity.this,
                                                menuProductModel.getId(), menuProductModel.getImage(), menuProductModel.getPrice(),
                                                menuProductModel.getProductName(), menuProductModel.getDescription()));
                                    } else {
                                        // For the id "0" (the category MenuCategoryListAdapter
                                        // shows as "others") the current title is kept; any other
                                        // category's name becomes the title.
                                        if (!menuId.equalsIgnoreCase("0"))
                                            setScreenTitle(menuName);
                                        addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(MenuCategoryListActivity.this));
                                    }
                                } else {
                                    // When the status is not "1", the category name is used as the
                                    // title whatever the id, and an empty product list is shown.
                                    setScreenTitle(menuName);
                                    addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(MenuCategoryListActivity.this));
                                }
                            } catch (Exception e) {
                                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                ApiClient.showErrorDialog(MenuCategoryListActivity.this);
                            }
                        } else {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            ApiClient.showErrorDialog(MenuCategoryListActivity.this);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(MenuCategoryListActivity.this);
                    }
                });
    }
}
