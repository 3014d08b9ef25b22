/*
 * Shows the products of one menu, whose id and name arrive as Intent extras. The list is requested
 * once, from onCreate, and the answer reaches this activity's own onSuccess. With exactly one
 * product it goes straight to the description fragment; otherwise it adds the product list
 * fragment, which works with the adapter exposed by getProductAdapter. A failed request, an
 * unexpected answer or an exception hides the progress indicator and shows the error dialog.
 */
package com.seltetix.create.app.v2.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.menu.adapter.MenuProductListAdapter;
import com.seltetix.create.app.v2.menu.fragment.MenuDescriptionFragment;
import com.seltetix.create.app.v2.menu.fragment.MenuProductListFragment;
import com.seltetix.create.app.v2.menu.model.MenuProductListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;

import java.util.HashMap;

public class MenuProductListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * The starting Intent must carry the menu id and name as String extras under these keys.
     */
    public static final String MENU_ID = "menuId";
    public static final String MENU_NAME = "menuName";

    private MenuProductListAdapter menuProductListAdapter;
    /**
     * Sent with the product request. It is null if the starting Intent lacked the MENU_ID extra.
     */
    private String menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        menuId = intent.getStringExtra(MENU_ID);
        String menuName = intent.getStringExtra(MENU_NAME);
        // The menu name becomes the initial title; a single-product answer later replaces it with
        // the product's name.
        setActionBar(false, R.layout.activity_about_us_container_layout, menuName);
        // Created before the request goes out, so it already exists when onSuccess appends to it.
        menuProductListAdapter = new MenuProductListAdapter(this);
        getMenuProductListing();
    }

    public MenuProductListAdapter getProductAdapter() {
        return menuProductListAdapter;
    }

    @Override
    public void onBackPressed() {
        // Leaves the whole screen at once instead of popping the fragment that was added, and uses
        // the reverse slide animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getMenuProductListing() {
        HashMap<String, String> menuProductListMap = ApiParameters.getMenuProductListMap(this, menuId);
        ApiClient.ModuleManagement.getMenuProductList(this,
                genericProgressDialog,
                menuProductListMap,
                this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof MenuProductListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                MenuProductListModel menuProductListModel = (MenuProductListModel) object;
                if (menuProductListModel.getStatus().equalsIgnoreCase("1")) {
                    menuProductListAdapter.addObject(menuProductListModel.getInfo());
                    // Because addObject appends to an adapter that starts empty, a count of 1
                    // means the answer held exactly one product.
                    if (menuProductListAdapter.getCount() == 1) {
                        MenuProductModel menuProductModel = menuProductListModel.getInfo().get(0);
                        setScreenTitle(menuProductModel.getProductName());
                        addFragment(R.id.fragment_container, MenuDescriptionFragment.newInstance(this,
                                menuProductModel.getId(), menuProductModel.getImage(), menuProductModel.getPrice(),
                                menuProductModel.getProductName(), menuProductModel.getDescription()));
                    } else {
                        addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(this));
                    }
                } else {
                    // When the status is not "1", the list fragment is still shown, with an
                    // adapter that has no products.
                    addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(this));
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
}
