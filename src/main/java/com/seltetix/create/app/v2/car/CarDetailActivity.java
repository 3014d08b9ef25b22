/*
 * Shows one car's detail, taken from a model that a caller must store through setCarDetailModel
 * before starting the activity; with no model stored, the activity finishes at once.
 */
package com.seltetix.create.app.v2.car;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;

public class CarDetailActivity extends ModuleBaseActivity {
    /**
     * Static, so the value is shared by every instance and stays until it is replaced; nothing
     * here clears it after use.
     */
    private static CarListDetailModel carDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no model stored, the activity closes before adding any fragment.
        if(carDetail != null){
            // The title is "brand - model", the same format the list screens use for a single car.
            setActionBar(false,R.layout.activity_about_us_container_layout,carDetail.getCarBrand() + " - " + carDetail.getModel());
            addFragment(R.id.fragment_container, CarDetailFragment.newInstance(this,carDetail));
        } else {
            finish();
        }
    }

    public static void setCarDetailModel(CarListDetailModel carListDetailModel){
        carDetail = carListDetailModel;
    }

    @Override
    public void onBackPressed() {
        // The slide animation is set after super.onBackPressed and finish so it overrides the
        // default exit transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
