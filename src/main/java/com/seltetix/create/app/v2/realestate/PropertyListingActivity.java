/*
 * Lists the properties of one category, chosen by the CATEGORY_ID int extra and titled with
 * CATEGORY_NAME. onCreate creates the adapter and requests the list. onSuccess fills the adapter,
 * then shows the description fragment titled with the property's name when exactly one property
 * comes back, or a PropertyListingFragment otherwise. The adapter is exposed through
 * getPropertyAdapter.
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
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;

import java.util.HashMap;

public class PropertyListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_NAME = "categoryName";

    private int categoryId;
    private RealEstatePropertyAdapter propertyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra(CATEGORY_NAME));

        propertyAdapter = new RealEstatePropertyAdapter(this);

        // A missing extra falls back to category 1; the int is turned into a string for the
        // request, so 7 becomes "7".
        categoryId = getIntent().getIntExtra(CATEGORY_ID, 1);

        getPropertyList();
    }

    public RealEstatePropertyAdapter getPropertyAdapter() {
        return propertyAdapter;
    }

    private void getPropertyList(){

        HashMap<String, String> parameters = ApiParameters.getRealEstatePropertyMap(this, ""+categoryId);
        ApiClient.ModuleManagement.getRealEstatePropertyListing(this, genericProgressDialog, parameters, this);
    }

    @Override
    public void onSuccess(Object response) {


        if (response != null && response instanceof RealEstatePropertyListModel) {

            try {

                RealEstatePropertyListModel realEstatePropertyListModel = (RealEstatePropertyListModel) response;

                // A status other than "1" still adds the listing fragment, over an adapter this
                // reply left unfilled.
                if(realEstatePropertyListModel.getStatus().equalsIgnoreCase("1")){
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    propertyAdapter.addObjects(realEstatePropertyListModel.getInfo());

                    // Counted after addObjects; one returned property gives 1 and opens its
                    // description instead of a one-row list.
                    if(propertyAdapter.getCount() == 1){

                        RealEstatePropertyModel realEstatePropertyModel = realEstatePropertyListModel.getInfo().get(0);
                        setScreenTitle(realEstatePropertyModel.getName());
                        addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(this, realEstatePropertyModel.getRealEstateId()));
                    }else {
                        addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(this));
                    }
                }else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(this));
                }
            } catch (Exception e) {
                // Any exception while reading the model, such as a null status or an empty info
                // list, hides the progress indicator and shows the error dialog.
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

    @Override
    public void onBackPressed() {

        // The base handler runs before finish, then the transition makes the screen slide out to
        // the right.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
