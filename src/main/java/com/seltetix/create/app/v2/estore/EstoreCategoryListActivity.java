/*
 * Runs the e-store browsing screen: it loads the store's category tree from the server and fills
 * one fragment container with a category grid, a sub-category list or a product list. onResume
 * picks the path. A launch from home chooses the fragment straight from its extras; otherwise
 * getCategoryList sends a request whose result arrives in onSuccess. That method may follow an id
 * path from the launching intent down the tree, or go straight to a lone category. When a product
 * id is also supplied, callProductListingApi fetches that category's products and opens the
 * matching product's description instead, while shipping settings from the same response land in
 * public static fields and the cart badge mirrors CreateAppApplication.selected_cart_list.
 */
package com.seltetix.create.app.v2.estore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;
import com.seltetix.create.app.v2.estore.fragment.EstoreCategoryListFragment;
import com.seltetix.create.app.v2.estore.fragment.EstoreSubCategoryListFragment;
import com.seltetix.create.app.v2.estore.fragment.ProductListFragmentNew;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the callback for the category request, so its onSuccess and onError
 * handle only that response; the other requests pass their own anonymous callbacks.
 */
public class EstoreCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Top-level categories from the last load; each entry's getSubinfo holds its children, so the
     * whole tree hangs off this list.
     */
    private ArrayList<EstoreCategoryWrapper> categoryList = new ArrayList<EstoreCategoryWrapper>();
    ArrayList<EstoreCategoryWrapper> subCategoryList = new ArrayList<EstoreCategoryWrapper>();
    private ArrayList<EstoreCategoryWrapper> tempCategoryList = new ArrayList<EstoreCategoryWrapper>();
    private EstoreProductAdapter productListAdapter;
    private ArrayList<EstoreProductModel> productList;

    public static final int PER_PRODUCT_DELIVERY_SETTING = 1;
    public static final int TOTAL_CART_DELIVERY_SETTING = 2;
    public static final int WEIGHT_PRICING_SETTING = 3;
    public static final int SHIPPING_NOT_REQUIRED = 4;
    /**
     * SHIPPING_TYPE, SHIPPING_PRICE, IS_FREE, MINIMUM_CART_VALUE, HANDLING_FEE and WEIGHT_TYPE are
     * filled from the category response in onSuccess; being static, they are shared process-wide
     * and keep the last loaded values until another successful load replaces them.
     */
    public static int SHIPPING_TYPE = 0;
    public static double SHIPPING_PRICE = 0;
    public static int IS_FREE = 0;
    /**
     * The trimmed getCodRemarks text, reset to an empty string when the response carries none, so
     * an earlier remark does not linger in this static field.
     */
    public static String remarkString = "";
    public static double MINIMUM_CART_VALUE = 0;
    public static String WEIGHT_TYPE = "";
    public static double HANDLING_FEE = 0;
    public static double TOTAL_WEIGHT = 0;
    public static double TAX_PERCENTAGE = 0;
    private ArrayList<EstoreProductModel> cartItems;
    private List<GetCartResponse.Datum> cartItemsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarEstore(false, R.layout.activity_about_us_container_layout, "E-Store");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // mReceiver is already set here because field initializers run during construction, before
        // onCreate; onDestroy undoes this registration.
        IntentFilter intentFilter = new IntentFilter("clear_estore");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);



    }

    /**
     * Returns the live field, not a copy; getCategoryList and onSuccess replace the field with a
     * new list on each load, so a caller holding an older reference keeps seeing the old data.
     */
    public ArrayList<EstoreCategoryWrapper> getTempCategoryListItems() {
        return tempCategoryList;
    }

    public ArrayList<EstoreCategoryWrapper> getCategoryListItems() {
        return categoryList;
    }

    public EstoreProductAdapter getProductAdapter() {
        return productListAdapter;
    }

    public ArrayList<EstoreProductModel> getProductList() {
        return productList;
    }



    /**
     * Opens the description screen for the adapter row at position. The product is handed over
     * through the static ProductDescriptionActivity.setProductDetailModel rather than as an intent
     * extra, so it must be set before startActivity. Nothing happens while no adapter is set.
     */
    public void navigationToDescription(int position) {
        if(productListAdapter != null) {
            EstoreProductModel product = (EstoreProductModel) productListAdapter.getItem(position);
            Intent mIntent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
            ProductDescriptionActivity.setProductDetailModel(product);
            startActivity(mIntent);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(EstoreCategoryListActivity.this).unregisterReceiver(mReceiver);
    }

    /**
     * Closes this screen when a local "clear_estore" broadcast is sent; the filter registered in
     * onCreate admits only that action, so the equals check matches each intent delivered here.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("clear_estore")) {
                finish();
            }
        }
    };

    /**
     * Runs on every return to the screen, so cart state, badge and fragment content are brought up
     * to date each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A non-empty app user id means a signed-in user, whose cart is refreshed through
        // Utility.updateItemsApi; otherwise the cart is read from the local CartItemTable,
        // filtered only when it has rows, and the badge is redrawn.
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            Utility.updateItemsApi(this);
        } else {
            CartItemTable cartItemTable = new CartItemTable();
            ArrayList<EstoreProductModel> cartList = cartItemTable.getDataFromDb();
            if (cartList != null && cartList.size() > 0) {
                Utility.getFilteredList(cartList);
            }
            setBadgeIcon();
        }
        // A launch from home carries categoryId, categoryName and subCategoryList extras, so the
        // fragment is chosen from them without a category request.
        if (getIntent().getBooleanExtra("fromHome", false)) {

            // An empty back stack is taken to mean nothing is shown yet; with entries present, the
            // current fragment is refreshed rather than a second copy being added.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

                // An empty subCategoryList marks a leaf category, whose products are listed with
                // isChangeTitle set; otherwise the children go to a sub-category fragment. For
                // example, a list holding two children opens the sub-category fragment with both.
                if (getIntent().getParcelableArrayListExtra("subCategoryList").size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", getIntent().getStringExtra("categoryId"));
                    bundle.putString("categoryName", getIntent().getStringExtra("categoryName"));
                    bundle.putBoolean("isChangeTitle", true);

                    ProductListFragmentNew productListFragmentNew = (ProductListFragmentNew) ProductListFragmentNew.newInstance(this);
                    productListFragmentNew.setArguments(bundle);
                    addFragment(R.id.fragment_container, productListFragmentNew);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", getIntent().getStringExtra("categoryId"));
                    bundle.putString("categoryName", getIntent().getStringExtra("categoryName"));

                    bundle.putParcelableArrayList("subCategoryList",
                            getIntent().getParcelableArrayListExtra("subCategoryList"));

                    EstoreSubCategoryListFragment subCategoryFragment = (EstoreSubCategoryListFragment) EstoreSubCategoryListFragment.newInstance(this);
                    subCategoryFragment.setArguments(bundle);
                    addFragment(R.id.fragment_container, subCategoryFragment);
                }
            } else {
                refreshCurrentFragment();
            }
        } else {
            // Without the home extras, the first display needs the full category tree from the
            // server, and the fragment is then picked in onSuccess.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getCategoryList();
            } else {
                refreshCurrentFragment();
            }
        }
        // Draws the badge once more after routing; in the guest branch it was already drawn above.
        setBadgeIcon();
    }

    /**
     * Redraws the fragment in the container by detaching and re-attaching it, which tears down and
     * rebuilds its view with current data while keeping the same fragment instance and its
     * arguments.
     */
    private void refreshCurrentFragment() {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.detach(frg);
        // commitNow makes the detach execute before the attach transaction is queued, so the view
        // really is destroyed and then recreated.
        ft.commitNow();
        getSupportFragmentManager().beginTransaction().attach(frg).commit();
    }


    @Override
    public void onBackPressed() {

        // Back-stack depth decides the action: at one entry or none the activity closes with the
        // reverse slide animation; at exactly two, SavedPreferences is set to category display
        // before popping; deeper stacks just pop one level, so a depth of three drops to two with
        // no preference change.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            SavedPreferences.getInstance().setCategoryDisplayType(true);
            getSupportFragmentManager().popBackStack();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * Refreshes the rows of the product adapter, if one is set, each time the activity becomes
     * visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (productListAdapter != null) {
            productListAdapter.notifyDataSetChanged();
        }
    }

    private void getCategoryList() {
        // Both lists are emptied before the request, so the getters return empty lists rather than
        // the previous data while it is in flight.
        categoryList = new ArrayList<EstoreCategoryWrapper>();
        tempCategoryList = new ArrayList<EstoreCategoryWrapper>();

        // Passing this as the callback routes the result to this class's onSuccess or onError;
        // GlobalSingleton.currentlyRelationId is sent along with the app id.
        ApiClient.ModuleManagement.getEstoreCategoryList(this, genericProgressDialog, ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId, this);

    }

    private void getCartItems() {
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this),
                ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null && object instanceof GetCartResponse) {
                            try {
                                cartItemsList = ((GetCartResponse) object).getData();
                                if (cartItemsList != null) {
                                    cartItems = new ArrayList<>();
                                    for (int i = 0, j = cartItemsList.size(); i < j; i++) {
                                        cartItems.add(cartItemsList.get(i).getItems());
                                        cartItems.get(i).setSelectedQuantity(1);
                                        cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                    }
                                    Utility.getFilteredList(cartItems);
                                    if (CreateAppApplication.selected_cart_list.size() <= 0) {
                                        badgeIconText.setVisibility(View.GONE);
                                    } else {
                                        badgeIconText.setVisibility(View.VISIBLE);
                                        badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
                                        setBadgeIcon();
                                    }
                                } else {
                                    badgeIconText.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                ApiClient.showErrorDialog(EstoreCategoryListActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        ApiClient.showErrorDialog(EstoreCategoryListActivity.this);
                    }
                });
    }

    @Override
    public void onSuccess(Object object) {
        // Only a category response is handled; any other object type is ignored. An exception
        // thrown while routing or parsing, such as an out-of-range index or a bad number, is
        // caught below and shown as the error dialog.
        if (object != null && object instanceof EstoreCategoryListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                EstoreCategoryListModel model;
                model = (EstoreCategoryListModel) object;
                // A status of "1" marks success; any other status still shows the category grid,
                // but leaves the static shipping fields at their previous values.
                if (model.getStatus().equalsIgnoreCase("1")) {
                    categoryList = new ArrayList<EstoreCategoryWrapper>();
                    if (!TextUtils.isEmpty(model.getCodRemarks())) {
                        remarkString = model.getCodRemarks().trim();
                    } else {
                        remarkString = "";
                    }
                    categoryList = model.getInfo();
                    tempCategoryList = model.getInfo();
                    // A "categoryList" extra holds a path of category ids, top level first. Only
                    // its first and last ids are used: the first picks the top-level category and,
                    // for a longer path, the last is searched anywhere beneath it. For example,
                    // ["12","7","34"] matches top-level "12" and then finds "34" under it whether
                    // or not "34" is a child of "7".
                    if (getIntent().getStringArrayListExtra("categoryList") != null) {
                        List<String> categoryIds = getIntent().getStringArrayListExtra("categoryList");
                        for (int i = 0; i < categoryList.size(); i++) {
                            // Ids are compared without regard to case.
                            if (categoryList.get(i).getCategoryId().equalsIgnoreCase(categoryIds.get(0))) {
                                // A path of one id targets the top-level category itself.
                                if (categoryIds.size() == 1) {
                                    if (categoryList.get(i).getSubinfo().size() == 0) {
                                        // A non-zero productId extra replaces the fragment: the
                                        // products of this category are fetched, the matching one
                                        // is opened, and this activity then finishes.
                                        if (getIntent().getIntExtra("productId", 0) != 0) {
                                            callProductListingApi(categoryList.get(i).getCategoryId(), getIntent().getIntExtra("productId", 0));
                                        } else {
                                            // The chosen id and name go into the static
                                            // EstoreUtils fields. Id "0" is treated as the
                                            // catch-all category, named from
                                            // globalSingleton.getOtherCategory() or, when that is
                                            // empty, the R.string.others text.
                                            EstoreUtils.categoryId = categoryList.get(i).getCategoryId();
                                            if (!EstoreUtils.categoryId.equalsIgnoreCase("0")) {
                                                EstoreUtils.catName = categoryList.get(i).getCategoryName();
                                            } else {
                                                EstoreUtils.catName = !TextUtils.isEmpty(globalSingleton.getOtherCategory()) ? globalSingleton.getOtherCategory() : getString(R.string.others);
                                            }
                                            setScreenTitle(EstoreUtils.catName);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("categoryId", EstoreUtils.categoryId);
                                            bundle.putString("categoryName", EstoreUtils.catName);
                                            bundle.putBoolean("isChangeTitle", true);

                                            ProductListFragmentNew productListFragmentNew = (ProductListFragmentNew) ProductListFragmentNew.newInstance(this);
                                            productListFragmentNew.setArguments(bundle);
                                            addFragment(R.id.fragment_container, productListFragmentNew);
                                        }
                                    } else {
                                        // A category with children opens the sub-category
                                        // fragment; in this branch the id "0" name comes from the
                                        // response's getOther_category rather than from
                                        // globalSingleton.
                                        EstoreUtils.categoryId = categoryList.get(i).getCategoryId();
                                        if (getIntent().getIntExtra("productId", 0) != 0) {
                                            callProductListingApi(categoryList.get(i).getCategoryId(), getIntent().getIntExtra("productId", 0));
                                        } else {
                                            if (categoryList.get(i).getCategoryId().equals("0")) {
                                                EstoreUtils.catName = !TextUtils.isEmpty(model.getOther_category()) ? model.getOther_category() : getString(R.string.others);
                                            } else {
                                                EstoreUtils.catName = categoryList.get(i).getCategoryName();
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("categoryId", categoryList.get(i).getCategoryId());
                                            bundle.putString("categoryName", EstoreUtils.catName);
                                            bundle.putParcelableArrayList("subCategoryList", categoryList.get(i).getSubinfo());
                                            EstoreSubCategoryListFragment subCategoryFragment = (EstoreSubCategoryListFragment) EstoreSubCategoryListFragment.newInstance(this);
                                            subCategoryFragment.setArguments(bundle);
                                            addFragment(R.id.fragment_container, subCategoryFragment);
                                        }
                                    }
                                } else {
                                    // The matching sub category is the first entry of the returned list
                                    ArrayList<EstoreCategoryWrapper> subCategoryList = checkSubCategory(categoryList.get(i).getSubinfo(), categoryIds.get(categoryIds.size() - 1));
                                    // When no id matches, checkSubCategory returns an empty list,
                                    // get(0) throws, and the catch below shows the error dialog.
                                    EstoreUtils.categoryId = subCategoryList.get(0).getCategoryId();
                                    if (subCategoryList.get(0).getCategoryId().equals("0")) {
                                        EstoreUtils.catName = !TextUtils.isEmpty(globalSingleton.getOtherCategory()) ? globalSingleton.getOtherCategory() : getString(R.string.others);
                                    } else {
                                        EstoreUtils.catName = subCategoryList.get(0).getCategoryName();
                                    }
                                    // The same leaf-or-parent choice as the one-id path, applied
                                    // to the found sub-category: a leaf lists its products, a
                                    // parent shows its own children.
                                    if (subCategoryList.get(0).getSubinfo().size() == 0) {
                                        if (getIntent().getIntExtra("productId", 0) != 0) {
                                            callProductListingApi(subCategoryList.get(0).getCategoryId(), getIntent().getIntExtra("productId", 0));
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("categoryId", subCategoryList.get(0).getCategoryId());
                                            bundle.putString("categoryName", EstoreUtils.catName);
                                            bundle.putBoolean("isChangeTitle", true);


                                            ProductListFragmentNew productListFragmentNew = (ProductListFragmentNew) ProductListFragmentNew.newInstance(this);
                                            productListFragmentNew.setArguments(bundle);
                                            addFragment(R.id.fragment_container, productListFragmentNew);
                                        }
                                    } else {
                                        if (getIntent().getIntExtra("productId", 0) != 0) {
                                            callProductListingApi(subCategoryList.get(0).getCategoryId(), getIntent().getIntExtra("productId", 0));
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("categoryId", subCategoryList.get(0).getCategoryId());
                                            bundle.putString("categoryName", EstoreUtils.catName);
                                            bundle.putParcelableArrayList("subCategoryList", subCategoryList.get(0).getSubinfo());

                                            EstoreSubCategoryListFragment subCategoryFragment = (EstoreSubCategoryListFragment) EstoreSubCategoryListFragment.newInstance(this);
                                            subCategoryFragment.setArguments(bundle);
                                            addFragment(R.id.fragment_container, subCategoryFragment);
                                        }
                                    }

                                }
                            }
                        }
                    } else {
                        // Without a path, a store with exactly one top-level category skips the
                        // grid and opens that category directly, as a product list if it has no
                        // children or as a sub-category list otherwise.
                        if (categoryList.size() == 1) {
                            if (categoryList.get(0).getSubinfo().size() == 0) {
                                EstoreUtils.categoryId = categoryList.get(0).getCategoryId();
                                if (!EstoreUtils.categoryId.equalsIgnoreCase("0")) {
                                    EstoreUtils.catName = categoryList.get(0).getCategoryName();
                                } else {
                                    EstoreUtils.catName = !TextUtils.isEmpty(globalSingleton.getOtherCategory()) ? globalSingleton.getOtherCategory() : getString(R.string.others);
                                }
                                setScreenTitle(EstoreUtils.catName);
                                Bundle bundle = new Bundle();
                                bundle.putString("categoryId", EstoreUtils.categoryId);
                                bundle.putString("categoryName", EstoreUtils.catName);
                                bundle.putBoolean("isChangeTitle", true);

                                ProductListFragmentNew productListFragmentNew = (ProductListFragmentNew) ProductListFragmentNew.newInstance(this);
                                productListFragmentNew.setArguments(bundle);
                                addFragment(R.id.fragment_container, productListFragmentNew);
                            } else {
                                EstoreUtils.categoryId = categoryList.get(0).getCategoryId();
                                if (categoryList.get(0).getCategoryId().equals("0")) {
                                    EstoreUtils.catName = !TextUtils.isEmpty(model.getOther_category()) ? model.getOther_category() : getString(R.string.others);
                                } else {
                                    EstoreUtils.catName = categoryList.get(0).getCategoryName();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("categoryId", categoryList.get(0).getCategoryId());
                                bundle.putString("categoryName", EstoreUtils.catName);
                                bundle.putParcelableArrayList("subCategoryList", categoryList.get(0).getSubinfo());
                                EstoreSubCategoryListFragment subCategoryFragment = (EstoreSubCategoryListFragment) EstoreSubCategoryListFragment.newInstance(this);
                                subCategoryFragment.setArguments(bundle);
                                addFragment(R.id.fragment_container, subCategoryFragment);
                            }

                        } else {
                            // Two or more categories, or none, show the grid fragment, which
                            // receives the response's name for the catch-all category.
                            setScreenTitle("");
                            addFragment(R.id.fragment_container,
                                    EstoreCategoryListFragment.newInstance(this, model.getOther_category()));
                        }
                    }
                    // These run after the fragment has been added, so a parse failure here shows
                    // the error dialog over a fragment that is already in place. Null values fall
                    // back to 0.
                    SHIPPING_TYPE = model.getShippingType() != null ? model.getShippingType() : 0;
                    SHIPPING_PRICE = model.getShippingPrice() != null ? Utility.parseDecimal(model.getShippingPrice()) : 0;
                    // IS_FREE is parsed as a whole number, so a value such as "1.0" throws and
                    // ends in the error dialog.
                    IS_FREE = model.getIsFree() != null ? Integer.parseInt(model.getIsFree()) : 0;
                    MINIMUM_CART_VALUE = model.getMinimumCartValue() != null ? Utility.parseDecimal(model.getMinimumCartValue()) : 0;
                    // isEmpty covers both null and "", and either gives a fee of 0.
                    HANDLING_FEE = !TextUtils.isEmpty(model.getHandlingFee()) ? Float.parseFloat(model.getHandlingFee()) : 0;
                    // Maps the unit code to a localised label. The five codes match exactly, so
                    // "KG" or any other code leaves WEIGHT_TYPE at its previous value, as does an
                    // empty code, which skips the switch.
                    if (!TextUtils.isEmpty(model.getWeightType())) {
                        switch (model.getWeightType()) {
                            case "g":
                                WEIGHT_TYPE = getString(R.string.estore_gram);
                                break;
                            case "kg":
                                WEIGHT_TYPE = getString(R.string.estore_kilogram);
                                break;
                            case "lbs":
                                WEIGHT_TYPE = getString(R.string.estore_pound);
                                break;
                            case "mg":
                                WEIGHT_TYPE = getString(R.string.estore_milligram);
                                break;
                            case "oz":
                                WEIGHT_TYPE = getString(R.string.estore_ounce);
                                break;

                            default:
                                break;
                        }
                    }
                } else {
                    setScreenTitle("");
                    addFragment(R.id.fragment_container,
                            EstoreCategoryListFragment.newInstance(this, model.getOther_category()));
                }
                setBadgeIcon();
            } catch (Exception ignored) {
                ApiClient.showErrorDialog(this);
            }
        }
    }

    @Override
    public void onError(RestError restError) {
        // Only the progress indicator is hidden and the error dialog shown, so no fragment is
        // added; the next onResume with an empty back stack sends the request again.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Hides the badge when the shared cart list is empty and otherwise shows its size, so three
     * entries show "3".
     */
    public void setBadgeIcon() {
        if (CreateAppApplication.selected_cart_list.size() <= 0) {
            badgeIconText.setVisibility(View.GONE);
        } else {
            badgeIconText.setVisibility(View.VISIBLE);
            badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
        }
    }

    /**
     * Updates only the text, not the visibility, so a badge hidden at zero stays hidden after an
     * item is added unless setBadgeIcon is called.
     */
    public void changeBadgeCount() {
        badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
    }

    /**
     * Holds the result of the most recent checkSubCategory call; each call replaces it with a new
     * list.
     */
    ArrayList<EstoreCategoryWrapper> subCat = new ArrayList<>();

    // Searches every entry of each level until one has the given id
    public ArrayList<EstoreCategoryWrapper> checkSubCategory(ArrayList<EstoreCategoryWrapper> subCategoryList, String s) {

        // Returns a list of at most one element, the first category whose id matches s, or an
        // empty list when none does; the searched id is written to the error log on every call.
        Log.e("checkSubCategory", "checkSubCategory: " + s);
        subCat = new ArrayList<>();
        EstoreCategoryWrapper found = findSubCategory(subCategoryList, s);
        if (found != null) {
            subCat.add(found);
        }

        return subCat;
    }

    /**
     * Depth-first search in pre-order: each entry is tested, then its whole subtree, before the
     * next sibling, so the first match in that order wins. With children A (holding A1) and B, the
     * order is A, A1, B. An empty list returns null, and each node's getSubinfo is walked, so
     * every node needs a non-null child list.
     */
    private EstoreCategoryWrapper findSubCategory(ArrayList<EstoreCategoryWrapper> list, String s) {
        for (EstoreCategoryWrapper category : list) {
            // Ids are compared without regard to case, as in the top-level match in onSuccess.
            if (category.getCategoryId().equalsIgnoreCase(s)) {
                return category;
            }
            // A null result from the subtree means no match below, so the loop moves on to the
            // next sibling.
            EstoreCategoryWrapper found = findSubCategory(category.getSubinfo(), s);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fetches the products of categoryId and opens the description of the one whose id equals
     * productId, then finishes this activity, so back returns to the screen that launched it. If
     * no product matches, nothing further happens and no fragment is added.
     */
    public void callProductListingApi(String categoryId, final int productId) {
        // The two empty strings leave the last two parameters of the product list request blank.
        HashMap<String, String> estoreProductListMap = ApiParameters.getEstoreProductListMap(this, categoryId, "", "");
        ApiClient.ModuleManagement.getEstoreProductList(this, genericProgressDialog,
                estoreProductListMap,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        if (object != null && object instanceof EstoreProductListModel) {
                            try {
                                EstoreProductListModel est = (EstoreProductListModel) object;
                                // A status other than "1" ends without a dialog or a fragment.
                                if (est.getStatus().equalsIgnoreCase("1")) {
                                    ArrayList<EstoreProductModel> productList = est.getInfo();
                                    for (int i = 0; i < productList.size(); i++) {
                                        EstoreProductModel product = productList.get(i);
                                        // Products are matched by numeric id, so the int from the
                                        // intent is compared directly.
                                        if (product.getProductId() == productId) {
                                            Intent mIntent = new Intent(EstoreCategoryListActivity.this, ProductDescriptionActivity.class);
                                            // As in navigationToDescription, the product is handed
                                            // over through the static setter, which must run
                                            // before the activity starts.
                                            ProductDescriptionActivity.setProductDetailModel(product);
                                            startActivity(mIntent);
                                            finish();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ApiClient.showErrorDialog(EstoreCategoryListActivity.this);
                            }
                        } else {
                            // A response of any other type shows the error dialog.
                            ApiClient.showErrorDialog(EstoreCategoryListActivity.this);
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(EstoreCategoryListActivity.this);
                    }
                });
    }
}
