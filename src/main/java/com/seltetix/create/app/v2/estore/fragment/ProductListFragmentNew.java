/*
 * Shows the products of one e-store category in a RecyclerView that switches between a one-column
 * list and a two-column grid, with a search box that filters by product name. onCreateView reads
 * the category from the arguments, sets up ads, the search field and the layout toggle, then calls
 * getEstoreProductList, which builds the adapter and requests the products. On success, each
 * product takes its quantity, cart id and variant from the matching entry in the shared
 * CreateAppApplication.selected_cart_list, and the resulting productList backs both the adapter
 * and the search filter. The list-or-grid choice is stored in SavedPreferences and read again each
 * time the view is built.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductListRecyclerAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The success callback casts getActivity() to EstoreCategoryListActivity to refresh the badge, so
 * the fragment must be hosted by that activity or the load ends in the error dialog.
 */
public class ProductListFragmentNew extends BaseFragment {

    private EstoreProductListModel categoryListModel;
    /**
     * Created in getEstoreProductList, so getProductAdapter returns null until onCreateView has
     * run, and the toggle click handler relies on it already being set.
     */
    private EstoreProductListRecyclerAdapter estoreProductAdapter;
    private RecyclerView estoreProductListView;
    /**
     * Full, unfiltered product list after the cart merge; the search filter always rebuilds the
     * adapter from this list, never from the adapter's current contents.
     */
    private ArrayList<EstoreProductModel> productList;
    private String categoryId, categoryName;
    private EditText estoreSearchEditText;
    private TextView emptyTextView;

    /**
     * The returned bundle is empty, so the caller must put "categoryId", "categoryName" and
     * "isChangeTitle" into getArguments() before the fragment is shown; missing strings come back
     * null and the missing boolean comes back false.
     */
    public static Fragment newInstance(Activity context) {
        Bundle bundle = new Bundle();
        ProductListFragmentNew fragment = new ProductListFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get category id and name from bundle
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");

        View convertViewFromFragment = inflater.inflate(R.layout.activity_estore_category_product_list, null);

        // Ad service "1" shows an AdMob banner and "3" an InMobi banner; any other value shows
        // neither, and getAdService must not return null here.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, convertViewFromFragment, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, convertViewFromFragment, getActivity());
        }

        Utility.showHideStartAdBanner(globalSingleton, convertViewFromFragment);

        estoreSearchEditText = (EditText) convertViewFromFragment.findViewById(R.id.estore_search_edit_text);

        // The first dimension is 2% of the device height, e.g. 40 px on a 2000 px tall screen.
        ViewUtility.setEditTextDimension(estoreSearchEditText, (int) (deviceHeight * .02f), 0, 0, 0);

        ViewUtility.showDoneButtonInKeyboard(estoreSearchEditText);

        emptyTextView = (TextView) convertViewFromFragment.findViewById(R.id.empty_text_view);

        estoreProductListView = (RecyclerView) convertViewFromFragment.findViewById(R.id.product_grid_view);

        // A stored true means list mode, so the button shows the grid icon, the mode a tap
        // switches to; false means grid mode and the list icon.
        if (SavedPreferences.getInstance().isCategoryDisplayType()) {
            ImageView imgView1 = (ImageView) convertViewFromFragment.findViewById(R.id.image_swich_list_grid);
            imgView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
        } else {
            ImageView imgView1 = (ImageView) convertViewFromFragment.findViewById(R.id.image_swich_list_grid);
            imgView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));
        }

        // The adapter's toggle result decides the new mode: true stores list mode and uses a
        // LinearLayoutManager, false stores grid mode with two columns; notifyDataSetChanged then
        // rebinds items with the new item view type. The clicked view is the image itself, so
        // view.findViewById returns it.
        convertViewFromFragment.findViewById(R.id.image_swich_list_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (estoreProductAdapter.toggleItemViewType()) {
                    SavedPreferences.getInstance().setCategoryDisplayType(true);
                    estoreProductListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ImageView imgView1 = (ImageView) view.findViewById(R.id.image_swich_list_grid);
                    imgView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
                } else {
                    SavedPreferences.getInstance().setCategoryDisplayType(false);
                    estoreProductListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    ImageView imgView = (ImageView) view.findViewById(R.id.image_swich_list_grid);
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));
                }
                estoreProductAdapter.notifyDataSetChanged();
            }

        });
        //Set progress dialog
        setProgressDialog();

        // The items update is requested only for a non-empty app user id.
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(getActivity()))) {
            Utility.updateItemsApi(getActivity());
        }
        //Product list
        getEstoreProductList(convertViewFromFragment);

        return convertViewFromFragment;
    }


    /**
     * Builds the adapter, then fetches the category's products; everything that depends on the
     * data, including the search watcher, is set up inside the success callback.
     */
    private void getEstoreProductList(final View converViewFromFragment) {

        // Reset on every call so a rebuilt view does not append to a previous load.
        productList = new ArrayList<>();

        // The position refers to the adapter's current contents, so while a search is active the
        // tapped item comes from the filtered list; the model is passed through a static setter
        // before the activity starts.
        estoreProductAdapter = new EstoreProductListRecyclerAdapter(getActivity(), SavedPreferences.getInstance().isCategoryDisplayType(), progressBar1, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                EstoreProductModel productDetailmodel = (EstoreProductModel) estoreProductAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ProductDescriptionActivity.class);
                ProductDescriptionActivity.setProductDetailModel(productDetailmodel);
                startNewActivity(intent);
            }

        });


        HashMap<String, String> hashMap = ApiParameters.getEstoreProductListMap(getActivity(), categoryId, "", "");

        ApiClient.ModuleManagement.getEstoreProductList(getActivity(), progressBar1, hashMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(final Object response) {
                progressBar1.setProgressVisibility(View.INVISIBLE);
                // The instanceof check alone already rejects null.
                if (response != null && response instanceof EstoreProductListModel) {

                    try {
                        categoryListModel = (EstoreProductListModel) response;
                        // Only status "1" fills the list; any other status shows nothing but still
                        // refreshes the badge.
                        if (categoryListModel.getStatus().equalsIgnoreCase("1")) {

                            ArrayList<EstoreProductModel> products = categoryListModel.getInfo();

                            estoreProductAdapter.clearlist();

                            // For each product, the cart list is scanned linearly and the first
                            // entry with the same product id wins; e.g. a cart entry for product 7
                            // with quantity 2 gives the listed product 7 quantity 2 and that
                            // entry's cart id.
                            for (int item = 0; item < products.size(); item++) {
                                EstoreProductModel productModel = products.get(item);

                                for (int cartProduct = 0; cartProduct < CreateAppApplication.selected_cart_list.size(); cartProduct++) {
                                    if (CreateAppApplication.selected_cart_list.get(cartProduct).getProductId() == productModel.getProductId()) {

                                        //Variant and variant item id
                                        if (CreateAppApplication.selected_cart_list.get(cartProduct).getSelectedVariantID() != null) {
                                            productModel.setSelectedVariantID(CreateAppApplication.selected_cart_list.get(cartProduct).getSelectedVariantID());
                                            productModel.setVariantType(CreateAppApplication.selected_cart_list.get(cartProduct).getVariantType());
                                        }

                                        productModel.setSelectedQuantity(CreateAppApplication.selected_cart_list.get(cartProduct).getSelectedQuantity());
                                        productModel.setCartId(CreateAppApplication.selected_cart_list.get(cartProduct).getCartId());
                                        break;
                                    }
                                }
                                productList.add(productModel);
                            }


                            final ArrayList<EstoreProductModel> search_list = new ArrayList<>();
                            // The watcher is attached only after a successful load, so typing has
                            // no effect until products arrive.
                            estoreSearchEditText.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Reads the trimmed field text rather than s, so text made
                                    // only of spaces counts as empty.
                                    String text = estoreSearchEditText.getText().toString().trim();

                                    // Empty text restores every product in its original order and
                                    // resets the hint.
                                    if (text.length() == 0) {
                                        estoreProductAdapter.clearlist();
                                        estoreSearchEditText.setHint(getResources().getString(R.string.serach));

                                        for (int item = 0; item < productList.size(); item++) {
                                            EstoreProductModel productModel = productList.get(item);
                                            estoreProductAdapter.addObject(productModel);
                                        }

                                        estoreProductAdapter.notifyDataSetChanged();
                                    } else {
                                        // Non-empty text rebuilds the adapter from productList
                                        // with only the matches.
                                        search_list.clear();
                                        estoreProductAdapter.clearlist();

                                        for (int item = 0; item < productList.size(); item++) {
                                            EstoreProductModel productModel = productList.get(item);
                                            // Case-insensitive substring match, e.g. "cha" matches
                                            // "Office Chair" but "chr" does not.
                                            if (productModel.getProductName().toLowerCase().contains(text.toLowerCase())) {
                                                search_list.add(productModel);
                                                estoreProductAdapter.addObject(productModel);
                                            }
                                            estoreProductAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });


                            /*
                             * Set and display the category products
                             */

                            progressBar1.setProgressVisibility(View.INVISIBLE);
                            estoreProductAdapter.addObjects(productList);

                            estoreProductListView.setFadingEdgeLength(0);
                            // Same preference as the adapter constructor, so the layout manager
                            // and the item view type agree on first display.
                            if (SavedPreferences.getInstance().isCategoryDisplayType()) {
                                estoreProductListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            } else {
                                estoreProductListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            }
                            estoreProductListView.setAdapter(estoreProductAdapter);

                            // Checked once after loading: an empty category hides the search field
                            // and the toggle; a search with no matches does not show the empty
                            // text.
                            if (estoreProductAdapter.getItemCount() == 0) {

                                emptyTextView.setVisibility(View.VISIBLE);
                                Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                                estoreSearchEditText.setVisibility(View.GONE);
                                converViewFromFragment.findViewById(R.id.image_swich_list_grid).setVisibility(View.GONE);
                            }

                        }
                        ((EstoreCategoryListActivity) getActivity()).setBadgeIcon();
                    } catch (Exception exception) {
                        ApiClient.showErrorDialog(getActivity());
                    }
                } else {
                    ApiClient.showErrorDialog(getActivity());
                }
            }

            @Override
            public void onError(RestError restErrors) {
                // On a request error the progress bar is hidden and the same generic dialog is
                // shown; the list stays as it was.
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    /**
     * Returns null before onCreateView has built the adapter.
     */
    public EstoreProductListRecyclerAdapter getProductAdapter() {
        return estoreProductAdapter;
    }

    /**
     * The unfiltered list, which stays the same object while searches run.
     */
    public ArrayList<EstoreProductModel> getProductList() {
        return this.productList;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getBoolean returns false when "isChangeTitle" is missing, which leads to a blank title.
        Boolean isFromMainCategory = getArguments().getBoolean("isChangeTitle");

        if (isFromMainCategory) {
            setScreenTitle(categoryName);
        } else {
            setScreenTitle("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the text fires the search watcher, if attached, which puts the full list back
        // before the fragment returns.
        estoreSearchEditText.setText("");
        Utility.hideSoftKeypad(getActivity());
    }

    @Override
    public String getTitle() {
        // The screen title is set in onResume through setScreenTitle rather than through this
        // method.
        return null;
    }
}
