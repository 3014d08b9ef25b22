/*
 * Shows one category's products as a list page inside ProductListFragment's pager. The page's
 * position selects a category from the shared model, and that category's id drives a product-list
 * API call. The result is cached and shown through a ProductViewAdapter, or an empty-state text is
 * shown if there are no products. A "reset_food_list" local broadcast rebuilds the adapter from
 * the cached result. Tapping a row, at most once per second, opens a dialog with the item's name,
 * description and image.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.adapter.ProductViewAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.List;

public class ProductViewFragment extends BaseFragment {

    private int mPosition;
    private FoodCategoryModel mModel;
    private ListView listView;
    private TextView mEmptyTextView;
    private ProductViewAdapter mProductViewAdapter;
    /**
     * The parent list fragment, handed to each adapter so rows can reach the cart footer. It is
     * set by setVariables or, failing that, from getParentFragment.
     */
    private ProductListFragment productListFragment;
    private List<ProductListInfo> productListInfoList;
    private ProductListInfo productListInfoModel;
    /**
     * Time of the last accepted row tap, in elapsedRealtime milliseconds. It starts at 0, so the
     * first tap is always accepted.
     */
    private long mLastClickTimeListViewItem = 0;
    private ProductListModel productListModel;
    private ProgressBarCircularIndeterminate progressBar1;

    /**
     * Stores only the model. The position is added later by setVariables, and getInt returns 0 if
     * that never happens.
     */
    public static Fragment newInstance(Activity context, FoodCategoryModel model) {
        ProductViewFragment productViewActivity = new ProductViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        productViewActivity.setArguments(bundle);
        return productViewActivity;
    }


    public ProductViewFragment() {

    }

    /**
     * Must be called before onCreateView, because onCreateView reads the position back from the
     * arguments. Writing it into the arguments lets the page keep its category after recreation.
     */
    public void setVariables(int mPosition, ProductListFragment productListFragment) {
        this.mPosition = mPosition;
        getArguments().putInt("position", mPosition);
        this.productListFragment = productListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_view, container, false);
        mModel = (FoodCategoryModel) getArguments().getSerializable("model");
        mPosition = getArguments().getInt("position");
        // After recreation the direct reference is lost. Because the pages are child fragments of
        // ProductListFragment, the parent fragment is that list.
        if (productListFragment == null) {
            productListFragment = (ProductListFragment) getParentFragment();
        }
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(mEmptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        listView = (ListView) view.findViewById(R.id.listview);
        progressBar1 = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progress_bar_circular);

        ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

        // Starts the network load before the click listener and receiver are attached. The
        // progress bar stays visible until the callback hides it.
        getProductData();
        listView.setOnItemClickListener(foodItemClickListener);
        final IntentFilter intentFilter = new IntentFilter("reset_food_list");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);

        return view;
    }

    /**
     * Rebuilds the adapter from the last loaded product list, for example after the cart is reset,
     * so the rows show fresh state. It does nothing while there is no parent fragment reference.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("reset_food_list")) {
                if (productListFragment != null) {
                    setData(productListModel);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }


    /**
     * The category id comes from the model's category list at this page's position, so mPosition
     * must be a valid index into that list.
     */
    private void getProductData() {

        ApiClient.RestaurantManagement.getProductList(getActivity(), null, mModel.getInfo().getCategory().get(mPosition).getCategoryId(), new ApiInterface.OnComplete() {

            @Override
            public void onSuccess(Object result) {
                // Skips all view work if the fragment was detached while the request was running.
                if (isAdded()) {
                    if (result instanceof ProductListModel) {
                        productListModel = (ProductListModel) result;
                        // With products present, the adapter is set here and then replaced by
                        // setData's adapter. Only setData's adapter is kept in
                        // mProductViewAdapter, which the click listener reads.
                        if (productListModel.getInfo().size() > 0) {

                            listView.setAdapter(new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId()));
                            setData(productListModel);
                            mEmptyTextView.setVisibility(View.GONE);
                        } else {
                            // When the list is empty, no adapter is set, so the list has no rows
                            // to click.
                            mEmptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Hidden for any successful response, including a result of an unexpected
                    // type, which leaves the list unchanged.
                    progressBar1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RestError error) {
                progressBar1.setVisibility(View.GONE);

                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });

    }

    /**
     * Always builds the adapter from the cached productListModel field rather than from the
     * argument passed in.
     */
    private void setData(ProductListModel result){

        mProductViewAdapter = new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId());
        listView.setAdapter(mProductViewAdapter);
    }

    /**
     * Builds and shows a detail dialog for one product and returns the already-showing dialog. It
     * cannot be cancelled by back or an outside touch, so the submit button is the only way to
     * close it.
     */
    public AlertDialog showProductDetail(ProductListInfo item){

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCancelable(false);
        // A colour value of 0 is fully transparent, so only the inflated layout is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = getActivity().getLayoutInflater().inflate(R.layout.food_item_detail_dialog, null);

        // Insets the content by 50 on the left, 100 on top, 50 on the right and 50 at the bottom.
        alertDialog.setView(v, 50, 100, 50, 50);

        ImageView foodItemImageView = (ImageView) v.findViewById(R.id.foodItemImageView);

        RelativeLayout.LayoutParams foodItemImageParams = (RelativeLayout.LayoutParams) foodItemImageView.getLayoutParams();
        // The image height is 45% of the device width. For example, a width of 1080 gives 486.
        foodItemImageParams.height = (int) (HomeSelectorActivity.deviceWidth * 0.45f);
        foodItemImageView.setLayoutParams(foodItemImageParams);
        TextView foodItemName = (TextView) v.findViewById(R.id.itemName);
        TextView foodItemDetailTextView = (TextView) v.findViewById(R.id.foodItemDetailTextView);
        foodItemDetailTextView.setTypeface(TypefaceUtil.getTypeFace());
        foodItemDetailTextView.setMovementMethod(new ScrollingMovementMethod());
        Button submitBtn = (Button) v.findViewById(R.id.submitBtn);
        ((ModuleBaseActivity)getActivity()).setButtonColor(submitBtn);
        foodItemName.setText(item.getItemName());
        foodItemName.setTypeface(TypefaceUtil.getTypeFace());
        foodItemDetailTextView.setText(item.getDescription());
        // Starts the animated loader drawable first. Glide then loads the item image into the same
        // view, with default_image as its placeholder.
        foodItemImageView.setImageResource(R.drawable.pager_loader_animation);
        AnimationDrawable actionPagerAnimation = (AnimationDrawable) foodItemImageView.getDrawable();
        actionPagerAnimation.setVisible(true, true);
        if (!actionPagerAnimation.isRunning()) {
            actionPagerAnimation.start();
        }
        Glide.with(this)
                .load(item.getItemImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(foodItemImageView);

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();


        return alertDialog;
    }

    private AdapterView.OnItemClickListener foodItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Ignores taps within one second of the last accepted one. For example, with taps at
            // 5000, 5600 and 6100 ms, the 5600 tap is dropped and the 6100 tap opens a dialog.
            if (SystemClock.elapsedRealtime() - mLastClickTimeListViewItem < 1000) {
                return;
            }

            mLastClickTimeListViewItem = SystemClock.elapsedRealtime();

            // The row is looked up in the adapter that setData installed, so the position matches
            // the rows shown.
            productListInfoModel = (ProductListInfo) mProductViewAdapter.getItem(position);
            showProductDetail(productListInfoModel);
        }

    };


    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_order);
    }
}
