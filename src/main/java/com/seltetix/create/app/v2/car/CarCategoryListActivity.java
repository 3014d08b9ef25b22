/*
 * Loads the car categories for the current app and relation, then picks a screen from how many
 * results come back. A single category skips the category screen and goes straight to fetching
 * that category's cars. A single car then opens its detail fragment, and several cars open the car
 * list fragment. The category adapter is built in onCreate and filled in onSuccess, while the car
 * adapter exists only once getCarListing has run. Every callback path hides the shared progress
 * dialog before it shows a fragment or the error dialog.
 */
package com.seltetix.create.app.v2.car;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarCategoryFragment;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

public class CarCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Filled from the category response; built in onCreate before the request is sent, so it
     * already exists when onSuccess runs.
     */
    private CarCategoryListAdapter carCategoryListAdapter;
    /**
     * Stays null until getCarListing runs, which happens only when exactly one category was
     * returned; each call replaces it with a fresh adapter.
     */
    private CarListAdapter carListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false,R.layout.activity_about_us_container_layout,"");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        carCategoryListAdapter = new CarCategoryListAdapter(this);
        // This activity is passed as the listener, so the category response arrives in onSuccess
        // or onError below.
        getCarCategoryListing();
    }

    public CarCategoryListAdapter getCategoryAdapter(){
        return carCategoryListAdapter;
    }

    /**
     * Returns null unless the single-category path has already started a car listing request.
     */
    public CarListAdapter getCarListAdapter(){
        return carListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the exit uses the slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCarCategoryListing(){
        // The relation id is read from GlobalSingleton at call time, so it must be set before this
        // activity starts.
        ApiClient.ModuleManagement.getCarCategoryListing(this,
                genericProgressDialog,
                ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId,
                this);
    }

    @Override
    public void onSuccess(Object object) {
        // Null or any other result type falls through to the error dialog, as does any exception
        // thrown while handling the response.
        if(object != null && object instanceof CarCategoryListModel){
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                CarCategoryListModel carCategoryListModel = (CarCategoryListModel) object;
                // The status is compared case-insensitively with "1"; any other status still shows
                // the category fragment, backed by an empty adapter.
                if (carCategoryListModel.getStatus().equalsIgnoreCase("1")) {
                    // addObject appends, so with this single request the count equals the number
                    // of categories in the response.
                    carCategoryListAdapter.addObject(carCategoryListModel.getInfo());
                    // Example: one category with id 7 named "Sedan" leads to getCarListing("7",
                    // "Sedan") and no category screen; two or more categories show the category
                    // fragment instead.
                    if(carCategoryListAdapter.getCount() == 1){
                        CarCategoryDetailModel carCategoryDetailModel = (CarCategoryDetailModel) carCategoryListModel.getInfo().get(0);
                        getCarListing(carCategoryDetailModel.getCategoryId() + "",carCategoryDetailModel.getName());
                    }else{
                        addFragment(R.id.fragment_container, CarCategoryFragment.newInstance(this));
                    }
                } else {
                    addFragment(R.id.fragment_container, CarCategoryFragment.newInstance(this));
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

    /**
     * Fetches the cars of one category and shows either that car's detail or the car list, titled
     * from the category name passed in.
     */
    private void getCarListing(final String carCatId, final String carCatName) {
        carListAdapter = new CarListAdapter(this);
        HashMap<String,String> carListingMap = ApiParameters.getCarListingMap(this,carCatId+"");
        ApiClient.ModuleManagement.getCarListing(this,
                genericProgressDialog,
                carListingMap,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null && object instanceof CarListModel) {
                            try {
                                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                CarListModel carListModel = (CarListModel) object;
                                if (carListModel.getStatus().equalsIgnoreCase("1")) {
                                    carListAdapter.addObject(carListModel.getInfo());
                                    // Example: one car with brand "A" and model "B" gets the title
                                    // "A - B" and opens the detail fragment directly.
                                    if (carListAdapter.getCount() == 1) {
                                        CarListDetailModel carListDetailModel = carListModel.getInfo().get(0);
                                        setScreenTitle(carListDetailModel.getCarBrand() + " - " + carListDetailModel.getModel());
                                        addFragment(R.id.fragment_container, CarDetailFragment.newInstance(CarCategoryListActivity.this, carListDetailModel));
                                    } else {
                                        // Category id "0" keeps the current title; any other id
                                        // shows the category name as the title.
                                        if(!carCatId.equalsIgnoreCase("0"))
                                            setScreenTitle(carCatName);
                                        addFragment(R.id.fragment_container, CarListFragment.newInstance(CarCategoryListActivity.this));
                                    }
                                } else {
                                    // With a status other than "1", the list fragment opens over
                                    // an empty adapter, and the title is set even for id "0".
                                    setScreenTitle(carCatName);
                                    addFragment(R.id.fragment_container, CarListFragment.newInstance(CarCategoryListActivity.this));
                                }
                            } catch (Exception e) {
                                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                ApiClient.showErrorDialog(CarCategoryListActivity.this);
                            }
                        } else {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            ApiClient.showErrorDialog(CarCategoryListActivity.this);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(CarCategoryListActivity.this);
                    }
                });
    }
}
