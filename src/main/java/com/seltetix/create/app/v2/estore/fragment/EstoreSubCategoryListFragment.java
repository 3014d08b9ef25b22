/*
 * Shows one store category: a horizontal strip of its subcategories above a searchable product
 * list that is fetched from the server for that category. Arguments give the category id and name
 * and the subcategory list. Tapping a subcategory first records it in static EstoreUtils fields,
 * then adds a new fragment to the host EstoreCategoryListActivity: a ProductListFragmentNew when
 * the subcategory has no children, or another instance of this fragment otherwise. When the
 * product response succeeds, each product takes quantity, cart id and variant details from the
 * matching entry in the global selected-cart list, a search watcher is attached, and the list or
 * grid layout stored in SavedPreferences is applied. A button switches between list and grid and
 * saves the choice. onStop empties the search and onStart clears its focus.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.seltetix.create.app.v2.estore.adapter.SubCategoryListAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.news.HorizontalListView;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/***************************************************************************
 * EstoreSubCategoryListFragment Fragment displays the sub categories and
 * the product list of a category
 ***************************************************************************/
public class EstoreSubCategoryListFragment extends BaseFragment {
    /**
     * Read from the arguments in every onCreateView; categoryId keys the product request and
     * categoryName becomes the screen title on each resume.
     */
    private String categoryId, categoryName;
    /**
     * Must be present in the arguments: the click handler and the empty-result check call methods
     * on it without a null check.
     */
    private ArrayList<EstoreCategoryWrapper> subCategoryList;
    /**
     * Holds the most recent response that was accepted as an EstoreProductListModel.
     */
    private EstoreProductListModel categoryListModel;
    private RecyclerView estoreProductListView;
    private EstoreProductListRecyclerAdapter estoreProductAdapter;
    private TextView emptyTextView;
    private EditText estoreSearchEditText;
    /**
     * Unfiltered, cart-merged products from the last successful response; the search rebuilds the
     * adapter from it and getProductList exposes it.
     */
    private ArrayList<EstoreProductModel> productList;
    private String fromHomeList;

    /******************************************************************************
     * newInstance() method use to get the instance of this class
     *
     * @return EstoreSubCategoryListFragment
     ******************************************************************************/
    public static Fragment newInstance(Activity activity) {
        // Callers replace this empty bundle through setArguments with the keys categoryId,
        // categoryName and subCategoryList, as the subcategory click handler does.
        Bundle bundle = new Bundle();
        Fragment fragment = new EstoreSubCategoryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**************************************************************************
     * onCreateView() Android Lifecycle method to draw fragmentView.
     **************************************************************************/
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A missing key yields null here rather than an exception.
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");
        fromHomeList = getArguments().getString("from_home_list");
        subCategoryList = getArguments().getParcelableArrayList("subCategoryList");
        View fragmentView = inflater.inflate(R.layout.fragment_estore_sub_category_list, container, false);
        HorizontalListView subCategoryListView = (HorizontalListView) fragmentView.findViewById(R.id.subCategory1ListView);
        if (globalSingleton.getAdService().equals("1")) {
        Utility.showAdmobBannerAdInFragment(globalSingleton,fragmentView, getActivity());
        }else if(globalSingleton.getAdService().equals("3")){
            Utility.showInMobiBannerAdInFragment(globalSingleton,fragmentView, getActivity());
        }

        Utility.showHideStartAdBanner(globalSingleton, fragmentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subCategoryListView.getLayoutParams();
        // Strip height is a third of the device width and its margins are fractions of the height:
        // a 1080x1920 screen gives height 360, side margins (int) 1.92 = 1 and bottom margin (int)
        // 3.84 = 3.
        layoutParams.height = deviceWidth / 3;
        layoutParams.leftMargin = (int) (deviceHeight * 0.001F);
        layoutParams.rightMargin = (int) (deviceHeight * 0.001F);
        layoutParams.bottomMargin = (int) (deviceHeight * 0.002F);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        subCategoryListView.setLayoutParams(layoutParams);
        SubCategoryListAdapter adapter = new SubCategoryListAdapter(getActivity(), subCategoryList);
        subCategoryListView.setAdapter(adapter);

        // Runs before the product request below, which passes progressBar1 to both the adapter and
        // the API call.
        setProgressDialog();
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen category is kept in static EstoreUtils fields so it stays available
                // beyond this fragment.
                EstoreUtils.categoryId = subCategoryList.get(position).getCategoryId();
                // Category id "0" is the catch-all group; its name is the configured
                // other-category label, or the string resource others when that label is empty.
                if (subCategoryList.get(position).getCategoryId().equals("0")) {
                    EstoreUtils.catName = TextUtils.isEmpty(globalSingleton.getOtherCategory()) ? getString(R.string.others) : globalSingleton.getOtherCategory();
                } else {
                    EstoreUtils.catName = subCategoryList.get(position).getCategoryName();
                }
                // A subcategory with no children opens a product list with isChangeTitle set; one
                // with children opens this fragment again with the children as its strip, so
                // deeper levels nest to any depth.
                if (subCategoryList.get(position).getSubinfo().size() == 0) {
                    Bundle arg = new Bundle();
                    arg.putString("categoryId", subCategoryList.get(position).getCategoryId());
                    arg.putString("categoryName", EstoreUtils.catName);
                    arg.putBoolean("isChangeTitle", true);
                    ProductListFragmentNew plfn = (ProductListFragmentNew) ProductListFragmentNew.newInstance(getActivity());
                    plfn.setArguments(arg);
                    ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, plfn);
                } else {
                    Bundle arg = new Bundle();
                    arg.putString("categoryId", subCategoryList.get(position).getCategoryId());
                    arg.putString("categoryName", EstoreUtils.catName);
                    arg.putParcelableArrayList("subCategoryList", subCategoryList.get(position).getSubinfo());
                    EstoreSubCategoryListFragment fragment = (EstoreSubCategoryListFragment) EstoreSubCategoryListFragment.newInstance(getActivity());
                    fragment.setArguments(arg);
                    ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
                }
            }
        });

        estoreSearchEditText = (EditText) fragmentView.findViewById(R.id.estore_search_edit_text);
        ViewUtility.setEditTextDimension(estoreSearchEditText, (int) (deviceHeight * 0.02F), 0, 0, 0);
        ViewUtility.showDoneButtonInKeyboard(estoreSearchEditText);
        // The stored flag true means list mode, and the icon then shows the grid symbol, the mode
        // a tap would switch to.
        if(SavedPreferences.getInstance().isCategoryDisplayType())
            ((ImageView)fragmentView.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
        else
            ((ImageView)fragmentView.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));

        fragmentView.findViewById(R.id.image_swich_list_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch pairs the stored flag with the layout manager (true goes with a
                // single-column LinearLayoutManager, false with a two-column grid), and the saved
                // value is what later screens open with.
                if(estoreProductAdapter.toggleItemViewType()){
                    SavedPreferences.getInstance().setCategoryDisplayType(true);
                    estoreProductListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ((ImageView)view.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
                }else{
                    SavedPreferences.getInstance().setCategoryDisplayType(false);
                    estoreProductListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    ((ImageView)view.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));
                }
                // Rebinds every row so each is redrawn with the adapter's new item view type.
                estoreProductAdapter.notifyDataSetChanged();
            }
        });

        // Utility.updateItemsApi runs only when an app user id is stored.
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(getActivity()))) {
            Utility.updateItemsApi(getActivity());
        }
        // The success callback uses emptyTextView and estoreProductListView, which are assigned
        // only below, so it depends on the response arriving after onCreateView has returned.
        getEstoreProductList(fragmentView);

        emptyTextView = (TextView) fragmentView.findViewById(R.id.empty_text_view);
        estoreProductListView = (RecyclerView) fragmentView.findViewById(R.id.product_grid_view);
        return fragmentView;
    }

    /**
     * Each call replaces productList and the adapter with new objects and then requests the
     * products for categoryId.
     */
    private void getEstoreProductList(final View fragmentView) {
        productList = new ArrayList<>();
        // The adapter starts in the display mode stored in preferences, so it agrees with the
        // layout manager chosen when the response arrives.
        estoreProductAdapter = new EstoreProductListRecyclerAdapter(getActivity(),SavedPreferences.getInstance().isCategoryDisplayType(), progressBar1, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                EstoreProductModel product = (EstoreProductModel) estoreProductAdapter.getItem(position);
                // RecyclerView.Adapter throws IllegalStateException if stable ids are changed
                // while observers are registered, so the flag is set only when none are.
                if (!estoreProductAdapter.hasObservers()) {
                    estoreProductAdapter.setHasStableIds(true);
                }
                Intent intent = new Intent(getActivity(), ProductDescriptionActivity.class);
                ProductDescriptionActivity.setProductDetailModel(product);
                startNewActivity(intent);
            }
        });
        // The request map is built for categoryId with the two further arguments left as empty
        // strings.
        HashMap<String, String> map = ApiParameters.getEstoreProductListMap(getActivity(), categoryId, "", "");
        ApiClient.ModuleManagement.getEstoreProductList(getActivity(), progressBar1, map, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                progressBar1.setProgressVisibility(View.INVISIBLE);
                // A null result or one of any other type goes straight to the error dialog.
                if (result != null && result instanceof EstoreProductListModel) {
                    try {
                        categoryListModel = (EstoreProductListModel) result;
                        // Any status other than "1" (ignoring case) skips building the list but
                        // still refreshes the badge icon.
                        if (categoryListModel.getStatus().equalsIgnoreCase("1")) {
                            ArrayList<EstoreProductModel> tempArray = categoryListModel.getInfo();
                            // The adapter is emptied first, so the addObjects call below leaves it
                            // holding exactly this response's products.
                            estoreProductAdapter.clearlist();
                            for (int i = 0; i < tempArray.size(); i++) {
                                EstoreProductModel product = tempArray.get(i);
                                // Only the first cart entry with the same product id is used; it
                                // supplies quantity and cart id, and it supplies variant id and
                                // type only when its variant id is non-null.
                                for (int j = 0; j < CreateAppApplication.selected_cart_list.size(); j++) {
                                    if (CreateAppApplication.selected_cart_list.get(j).getProductId() == product.getProductId()) {
                                        if (CreateAppApplication.selected_cart_list.get(j).getSelectedVariantID() != null) {
                                            product.setSelectedVariantID(CreateAppApplication.selected_cart_list.get(j).getSelectedVariantID());
                                            product.setVariantType(CreateAppApplication.selected_cart_list.get(j).getVariantType());
                                        }
                                        product.setSelectedQuantity(CreateAppApplication.selected_cart_list.get(j).getSelectedQuantity());
                                        product.setCartId(CreateAppApplication.selected_cart_list.get(j).getCartId());
                                        break;
                                    }
                                }
                                // Every product from the response is kept, whether or not it
                                // matched a cart entry.
                                productList.add(product);
                            }

                            final ArrayList<EstoreProductModel> search_list = new ArrayList();
                            estoreSearchEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    // Same filter as a plain name search, but over productList, so
                                    // the filtered rows keep the cart state merged above.
                                    String text = estoreSearchEditText.getText().toString().trim();
                                    if (text.length() == 0) {
                                        estoreProductAdapter.clearlist();
                                        estoreSearchEditText.setHint(getResources().getString(R.string.serach));
                                        for (int i3 = 0; i3 < productList.size(); i3++) {
                                            estoreProductAdapter.addObject(productList.get(i3));
                                        }
                                        estoreProductAdapter.notifyDataSetChanged();
                                    } else {
                                        search_list.clear();
                                        estoreProductAdapter.clearlist();
                                        for (int i3 = 0; i3 < productList.size(); i3++) {
                                            EstoreProductModel model = productList.get(i3);
                                            // Case-insensitive substring test on the product name:
                                            // "lamp" matches "Desk Lamp".
                                            if (model.getProductName().toLowerCase().contains(text.toLowerCase())) {
                                                search_list.add(model);
                                                estoreProductAdapter.addObject(model);
                                            }
                                            estoreProductAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });

                            progressBar1.setProgressVisibility(View.INVISIBLE);
                            // Fills the adapter with the full merged list, which is what is shown
                            // before any search text is typed.
                            estoreProductAdapter.addObjects(productList);

                            estoreProductListView.setFadingEdgeLength(0);
                            // A stored true gives a single-column linear layout and false a
                            // two-column grid, matching the adapter's view type.
                            if(SavedPreferences.getInstance().isCategoryDisplayType())
                                estoreProductListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            else
                                estoreProductListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            estoreProductListView.setAdapter(estoreProductAdapter);
                            estoreProductListView.setFadingEdgeLength(0);

                            // With no products, the search field and the list/grid toggle are
                            // always hidden, but the empty message appears only if there are also
                            // no subcategories: a category with three subcategories and no direct
                            // products shows just the strip.
                            if (estoreProductAdapter.getItemCount() == 0) {
                                if (subCategoryList.isEmpty()) {
                                    emptyTextView.setVisibility(View.VISIBLE);
                                    Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                                }
                                estoreSearchEditText.setVisibility(View.GONE);
                                fragmentView.findViewById(R.id.image_swich_list_grid).setVisibility(View.GONE);
                            }
                        }
                        ((EstoreCategoryListActivity)getActivity()).setBadgeIcon();
                    } catch (Exception e) {
                        // Any exception while handling the response shows the generic error dialog
                        // instead of a partial list.
                        ApiClient.showErrorDialog(getActivity());
                    }
                } else {
                    ApiClient.showErrorDialog(getActivity());
                }
            }

            @Override
            public void onError(RestError error) {
                // On a failed request the progress indicator is hidden and the error dialog is
                // shown; the list remains as the adapter holds it.
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, so returning from a nested subcategory restores
        // this category's name.
        setScreenTitle(categoryName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing focus keeps the search field from taking input focus when the screen becomes
        // visible again.
        estoreSearchEditText.clearFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting empty text fires the watcher, which refills the adapter with every product and
        // resets the hint, so the list is unfiltered when the user comes back.
        estoreSearchEditText.setText("");
        Utility.hideSoftKeypad(getActivity());
    }

    /**
     * Null until onCreateView has called getEstoreProductList.
     */
    public EstoreProductListRecyclerAdapter getProductAdapter() {
        return estoreProductAdapter;
    }

    /**
     * Empty until a successful response has been processed.
     */
    public ArrayList<EstoreProductModel> getProductList() {
        return productList;
    }
}
