/*
 * Entry screen for real-estate listings that skips a navigation level whenever there is only one
 * choice. onCreate creates the category adapter and requests categories for the current relation
 * id. Exactly one category stores its id and name and requests that category's properties;
 * otherwise a PropertyCategoryFragment is added. The property reply either opens the single
 * property's description directly or adds a PropertyListingFragment. Both adapters are exposed
 * through getters, and each fragment is created with this activity.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.realestate.adapter.RealEstateCategoryAdapter;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyCategoryFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

public class PropertyCategoryListing extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * adapter is created in onCreate; propertyAdapter stays null until getPropertyList runs on the
     * single-category path.
     */
    RealEstateCategoryAdapter adapter;
    RealEstatePropertyAdapter propertyAdapter;
    private String categoryId, categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_about_us_container_layout, "");

        adapter = new RealEstateCategoryAdapter(this);
        getCategoryList();
    }

    public RealEstateCategoryAdapter getCategoryAdapter() {
        return adapter;
    }
    public RealEstatePropertyAdapter getPropertyAdapter() {
        return propertyAdapter;
    }

    /**
     * Fetches the real-estate category listing from the server.
     */
    private void getCategoryList() {

        // Categories are requested for the app id and the relation id held statically in
        // GlobalSingleton at the time of the call.
        ApiClient.ModuleManagement.getRealEstateCategoryListing(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object response) {

        if (response != null && response instanceof RealEstateCategoryListModel) {

            try {
                RealEstateCategoryListModel realEstateCategoryListModel = (RealEstateCategoryListModel) response;

                if (realEstateCategoryListModel.getStatus().equalsIgnoreCase("1")) {

                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    // The count checked next is read after addObjects, so it reflects what the
                    // adapter holds once this reply is added; for example one returned category
                    // gives 1 and skips the category screen.
                    adapter.addObjects(realEstateCategoryListModel.getInfo());

                    if(adapter.getCount() == 1){

                        RealEstateCategoryModel realEstateCategoryModel = realEstateCategoryListModel.getInfo().get(0);
                        // Stored for the property request and the screen title; the "" + prefix
                        // turns the id into a string whatever its type.
                        categoryId = "" + realEstateCategoryModel.getCategoryId();
                        categoryName = realEstateCategoryModel.getName();
                        getPropertyList();

                    }else {
                        // Zero categories and several categories both lead to the category
                        // fragment.
                        addFragment(R.id.fragment_container, PropertyCategoryFragment.newInstance(this));
                    }

                }else {

                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    // A status other than "1" still shows the category fragment instead of an
                    // error.
                    addFragment(R.id.fragment_container, PropertyCategoryFragment.newInstance(this));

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
    public void onError(RestError er) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void getPropertyList(){

        // A new adapter on each call means getPropertyAdapter returns the one filled by the latest
        // reply.
        propertyAdapter = new RealEstatePropertyAdapter(this);
        HashMap<String, String> parameters = ApiParameters.getRealEstatePropertyMap(this, ""+categoryId);
        // A separate callback is used because this activity's own onSuccess accepts only the
        // category model; a property model reaching it would end in the error dialog.
        ApiClient.ModuleManagement.getRealEstatePropertyListing(this, genericProgressDialog, parameters, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {

                if (response != null && response instanceof RealEstatePropertyListModel) {

                    try {

                        RealEstatePropertyListModel realEstatePropertyListModel = (RealEstatePropertyListModel) response;

                        if(realEstatePropertyListModel.getStatus().equalsIgnoreCase("1")){

                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            propertyAdapter.addObjects(realEstatePropertyListModel.getInfo());

                            if(propertyAdapter.getCount() == 1){

                                RealEstatePropertyModel realEstatePropertyModel = realEstatePropertyListModel.getInfo().get(0);

                                // Category id "0" leaves the screen title unchanged; any other id,
                                // for example "5", sets the title to the single property's name.
                                if(!categoryId.equalsIgnoreCase("0")) {
                                    setScreenTitle(realEstatePropertyModel.getName());
                                }

                                // With one property the description is shown directly, skipping
                                // the one-row listing.
                                addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(PropertyCategoryListing.this, realEstatePropertyModel.getRealEstateId()));

                            }else {

                                setScreenTitle(categoryName);
                                addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(PropertyCategoryListing.this));
                            }

                        }else {

                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            setScreenTitle(categoryName);
                            addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(PropertyCategoryListing.this));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(PropertyCategoryListing.this);

                    }
                } else {

                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(PropertyCategoryListing.this);
                }
            }

            @Override
            public void onError(RestError er) {

                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(PropertyCategoryListing.this);
            }
        });
    }


    @Override
    public void onBackPressed() {

        // The base handler runs before finish, then the transition makes the screen slide out to
        // the right.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
