/*
 * Lists the cars of one category, whose id and name arrive as Intent extras. It sends one listing
 * request and passes its results to the adapter. Exactly one car opens its detail fragment with a
 * "brand - model" title, and any other outcome opens the list fragment. Failures hide the progress
 * dialog and show the shared error dialog.
 */
package com.seltetix.create.app.v2.car;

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
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;

import java.util.HashMap;

public class CarListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private CarListAdapter carListAdapter;
    /**
     * Intent extra keys; callers must put the id as an int and the name as a String for these
     * reads to find them.
     */
    public static final String CAR_CATEGORY_ID = "carCatId";
    public static final String CAR_CATEGORY_NAME = "carCatName";
    private int carCatId;
    private String carCatName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        // A missing id extra defaults to 0, so the request is then sent for category "0".
        carCatId = intent.getIntExtra(CAR_CATEGORY_ID, 0);
        // The name is null when the extra is missing, and it is used as the initial screen title.
        carCatName = intent.getStringExtra(CAR_CATEGORY_NAME);
        setActionBar(false, R.layout.activity_about_us_container_layout, carCatName);
        // Built before the request so onSuccess can fill it; fragments can reach it through
        // getCarListAdapter.
        carListAdapter = new CarListAdapter(this);
        getCarListing();
    }

    public CarListAdapter getCarListAdapter(){
        return carListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCarListing() {
        // The int id is turned into a String for the request parameter map.
        HashMap<String,String> carListingMap = ApiParameters.getCarListingMap(this,carCatId+"");
        ApiClient.ModuleManagement.getCarListing(this,
                genericProgressDialog,
                carListingMap,
                this);
    }

    @Override
    public void onSuccess(Object object) {
        if(object != null && object instanceof CarListModel){
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                CarListModel carListModel = (CarListModel) object;
                // A status other than "1" skips filling the adapter, so the list fragment opens
                // empty.
                if (carListModel.getStatus().equalsIgnoreCase("1")) {
                    carListAdapter.addObject(carListModel.getInfo());
                    // Exactly one car replaces the category title with that car's "brand - model"
                    // and opens its detail; zero or several cars open the list.
                    if(carListAdapter.getCount() == 1){
                       CarListDetailModel carListDetailModel = carListModel.getInfo().get(0);
                        setScreenTitle(carListDetailModel.getCarBrand() + " - " + carListDetailModel.getModel());
                        addFragment(R.id.fragment_container, CarDetailFragment.newInstance(this,carListDetailModel));
                    }else{
                        addFragment(R.id.fragment_container, CarListFragment.newInstance(this));
                    }
                } else {
                    addFragment(R.id.fragment_container, CarListFragment.newInstance(this));
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        }else{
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
