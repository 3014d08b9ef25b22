/*
 * Shows a searchable product list whose adapter and full product list come from the host activity,
 * so the fragment displays and filters data it never loads itself. onCreateView shows a banner ad
 * chosen by the ad-service setting, takes the adapter and list from the host, and attaches a text
 * watcher. On every text change the watcher clears the adapter and refills it from productList,
 * either with all products or with those whose name contains the query. Tapping a row passes that
 * row's model to ProductDescriptionActivity through a static setter and then starts it. The host
 * must already hold a filled adapter and list when the view is created.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.EstoreProductListActivity;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/***************************************************************************
 * EstoreProductListFragment Fragment displays the product list view with
 * a search field
 ***************************************************************************/
public class EstoreProductListFragment extends BaseFragment {
    /**
     * Taken from the host activity in onCreateView; the search watcher clears and refills it, and
     * the list view and click listener read from it.
     */
    private EstoreProductAdapter estoreProductAdapter;
    private EditText estoreSearchEditText;
    private TextView emptyTextView;
    private ListView estoreProductListView;
    /**
     * Unfiltered source list, also taken from the host; the search only reads it to rebuild the
     * adapter's contents.
     */
    private ArrayList<EstoreProductModel> productList;

    /******************************************************************************
     * newInstance() method use to get the instance of this class
     *
     * @return EstoreProductListFragment
     ******************************************************************************/
    public static Fragment newInstance(Activity activity) {
        // The bundle is empty, so getArguments() is non-null but carries no keys; the activity
        // parameter is not read.
        Bundle bundle = new Bundle();
        Fragment fragment = new EstoreProductListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**************************************************************************
     * onCreateView() Android Lifecycle method to draw fragmentView.
     **************************************************************************/
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout_* attributes are not applied
        // against a parent.
        View fragmentView = inflater.inflate(R.layout.activity_estore_category_product_list, null);
        // Ad service "1" shows an AdMob banner and "3" an InMobi banner; any other value shows
        // neither.
        if (globalSingleton.getAdService().equals("1")) {
        Utility.showAdmobBannerAdInFragment(globalSingleton,fragmentView, getActivity());
        }else if(globalSingleton.getAdService().equals("3")){
            Utility.showInMobiBannerAdInFragment(globalSingleton,fragmentView, getActivity());
        }

        Utility.showHideStartAdBanner(globalSingleton, fragmentView);
        // Any host that is not an EstoreProductListActivity is cast to EstoreCategoryListActivity,
        // so the fragment may only be placed in one of these two activities or the cast throws.
        if (getActivity() instanceof EstoreProductListActivity) {
            estoreProductAdapter = ((EstoreProductListActivity) getActivity()).getProductAdapter();
            productList = ((EstoreProductListActivity) getActivity()).getProductList();
        } else {
            estoreProductAdapter = ((EstoreCategoryListActivity) getActivity()).getProductAdapter();
            productList = ((EstoreCategoryListActivity) getActivity()).getProductList();
        }
        estoreSearchEditText = (EditText) fragmentView.findViewById(R.id.estore_search_edit_text);
        estoreSearchEditText.setCursorVisible(false);
        // The first size argument is 2% of deviceHeight, truncated: a 1920 px tall screen gives
        // (int) 38.4 = 38, and the other three arguments are zero.
        ViewUtility.setEditTextDimension(estoreSearchEditText, (int) (deviceHeight * 0.02F), 0, 0, 0);

        // Cleared and refilled with each non-empty query's matches, alongside the adapter.
        final ArrayList search_list = new ArrayList();
        estoreSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The query is the trimmed field text, so input made only of spaces counts as
                // empty and restores the full list.
                String text = estoreSearchEditText.getText().toString().trim();
                if (text.length() == 0) {
                    estoreProductAdapter.clearlist();
                    // When the field is emptied the hint is set again and every product is copied
                    // back into the adapter in its original order.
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
                        // Matching is a case-insensitive substring test on the product name: the
                        // query "Sofa" matches "Corner sofa set" but not "Couch".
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

        emptyTextView = (TextView) fragmentView.findViewById(R.id.empty_text_view);

        estoreProductListView = (ListView) fragmentView.findViewById(R.id.product_grid_view);
        // Attaches the host's adapter, so the rows shown reflect whatever the search watcher last
        // put into it.
        estoreProductListView.setAdapter(estoreProductAdapter);
        estoreProductListView.setFadingEdgeLength(0);
        // A zero (transparent) cache colour hint keeps the list from drawing a solid background
        // while it scrolls.
        estoreProductListView.setCacheColorHint(0);
        ViewUtility.setListSeparatorColorAndWidth(estoreProductListView,
                globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        estoreProductListView.setOnItemClickListener(productListListener);
        // The empty message is decided only once, at view creation; a search that matches nothing
        // later does not show it.
        if (estoreProductAdapter.getCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return fragmentView;
    }

    /**************************************************************************
     * productListListener() Listener for product list list view Item click
     **************************************************************************/
    private AdapterView.OnItemClickListener productListListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes the adapter's current, possibly filtered contents, so it
            // resolves to the product that is actually on screen.
            EstoreProductModel product = (EstoreProductModel) estoreProductAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), ProductDescriptionActivity.class);
            // The model must be handed over before the activity starts, since it travels through a
            // static setter rather than the intent.
            ProductDescriptionActivity.setProductDetailModel(product);
            startNewActivity(intent);
        }
    };

    @Override
    public String getTitle() {
        // No title is supplied for this fragment.
        return null;
    }

}
