/*
 * Lists the e-store products of the category held in EstoreUtils and refetches them on every
 * resume. onResume requests the list through ApiClient with this activity as the callback.
 * onSuccess copies cart choices from the shared CreateAppApplication.selected_cart_list onto each
 * fetched product, fills the adapter and adds the list fragment, which gets the adapter back
 * through getProductAdapter. The cart badge is drawn from that same shared list, and a local
 * "clear_estore" broadcast finishes the activity.
 */
package com.seltetix.create.app.v2.estore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;
import com.seltetix.create.app.v2.estore.fragment.EstoreProductListFragment;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EstoreProductListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete{
    /**
     * Created in onCreate before any fetch, so onStart, onResume and onBackPressed can use it
     * without a null risk after creation.
     */
    private EstoreProductAdapter productListAdapter;
    /**
     * Replaced with a fresh list on each fetch and filled in onSuccess with the same model objects
     * handed to the adapter; it is null before the first onResume.
     */
    private ArrayList<EstoreProductModel> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_about_us_container_layout, EstoreUtils.catName);

        productListAdapter = new EstoreProductAdapter(this);
        cartBadgeIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Registered here and unregistered in onDestroy, so the receiver stays active while the
        // activity is stopped in the back stack.
        IntentFilter filter = new IntentFilter("clear_estore");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        productListAdapter.clearlist();
    }

    public EstoreProductAdapter getProductAdapter(){
        return productListAdapter;
    }

    public ArrayList<EstoreProductModel> getProductList() {
        return productList;
    }

    /**
     * Lets another screen close this one by sending the local "clear_estore" broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("clear_estore")){
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(productListAdapter!=null){
            productListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the cart or description screen reloads the
        // products and reapplies cart selections.
        getEstoreProductList();
        setBadgeIcon();
        changeBadgeCount();
        productListAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the badge when the shared cart is empty; otherwise shows its entry count, so 3 entries
     * display "3".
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
     * Only writes the text and leaves visibility as setBadgeIcon set it, so an empty cart writes
     * "0" into a hidden badge.
     */
    public void changeBadgeCount() {
        badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
    }

    @Override
    public void onBackPressed() {

        // Both branches finish with the same back animation; the adapter is cleared first only
        // when the screen was not opened from home.
        if(getIntent().getBooleanExtra("fromHome", false)){
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }else {
            productListAdapter.clearlist();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * position indexes the adapter's current items, and the model reaches the description screen
     * through a static setter rather than an intent extra.
     */
    public void navigationToDescription(int position){

        EstoreProductModel productInfoModel = (EstoreProductModel)productListAdapter.getItem(position);

        Intent intent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
        ProductDescriptionActivity.setProductDetailModel(productInfoModel);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }



    private void getEstoreProductList() {

        // Replaced before the request goes out, so getProductList returns an empty list until
        // onSuccess fills it.
        productList = new ArrayList<EstoreProductModel>();

        // Only the category id is set; the two remaining parameters are passed as empty strings.
        HashMap<String, String> hashMap = ApiParameters.getEstoreProductListMap(this, EstoreUtils.categoryId,"","");
        ApiClient.ModuleManagement.getEstoreProductList(this, genericProgressDialog, hashMap, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Hidden first, so every response path, the invalid one included, ends with the progress
        // indicator hidden.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response == null || !(response instanceof EstoreProductListModel)) {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
            setBadgeIcon();
            return;
        }
        try {
            EstoreProductListModel estoreProductInfo = (EstoreProductListModel) response;
            // Only status "1" refills the adapter; any other status keeps the adapter contents and
            // still reaches addFragment below.
            if (estoreProductInfo.getStatus().equalsIgnoreCase("1")) {

                ArrayList<EstoreProductModel> productInfoList = estoreProductInfo.getInfo();
                productListAdapter.clearlist();
                // For each product, the first cart entry with the same product id supplies
                // quantity and cart id, while variant type and id are copied only when that entry
                // has a selected variant. With cart product 7 at quantity 2 and no variant,
                // fetched product 7 gets quantity 2 and the cart id but keeps its own variant
                // fields.
                for(int i=0;i<productInfoList.size();i++){
                    EstoreProductModel productInfoModel = productInfoList.get(i);
                    // Carry the cart selection over to the freshly loaded product
                    for(int j=0;j<CreateAppApplication.selected_cart_list.size();j++) {
                        if (CreateAppApplication.selected_cart_list.get(j).getProductId() == productInfoModel.getProductId()) {
                            if(CreateAppApplication.selected_cart_list.get(j).getSelectedVariantID() != null) {
                                productInfoModel.setVariantType(CreateAppApplication.selected_cart_list.get(j).getVariantType());
                                productInfoModel.setSelectedVariantID(CreateAppApplication.selected_cart_list.get(j).getSelectedVariantID());
                            }
                            productInfoModel.setSelectedQuantity(CreateAppApplication.selected_cart_list.get(j).getSelectedQuantity());
                            productInfoModel.setCartId(CreateAppApplication.selected_cart_list.get(j).getCartId());
                            break;
                        }
                    }
                    productList.add(productInfoModel);
                }
                setBadgeIcon();
                productListAdapter.addObjects(productInfoList);

            }
            // Runs after every response that parses without throwing, whatever its status, adding
            // a fragment into fragment_container each time.
            addFragment(R.id.fragment_container, EstoreProductListFragment.newInstance(this));
        } catch (Exception e) {
            ApiClient.showErrorDialog(this);
        }
        // Refreshes the badge again, also after the exception path.
        setBadgeIcon();
    }

    @Override
    public void onError(RestError error) {
        // Hides the progress indicator that the request showed, then reports the failure.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
