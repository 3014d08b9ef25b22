/*
 * Activity that hosts the food category list fragment under a food order action bar and handles
 * back navigation across the food ordering fragments. It copies
 * GlobalSingleton.currentlyRelationId when created and writes it back each time it starts, so the
 * singleton again holds this screen's relation id after the user returns from elsewhere.
 */
package com.seltetix.create.app.v2.restaurant.activity;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodCategoryListFragment;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

public class FoodCategoryActivity extends ModuleBaseActivity{

    public String currentlyRelationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentlyRelationId = GlobalSingleton.currentlyRelationId;
        setFoodOrderModuleActionBar(false, R.layout.activity_about_us_container_layout , "");
        addFragment(R.id.fragment_container, FoodCategoryListFragment.newInstance(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalSingleton.currentlyRelationId = currentlyRelationId;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // With more than one entry, back pops a fragment and then sets the order history and home
        // action bar items from the type of the fragment Utility reports as current.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
        {
            getSupportFragmentManager().popBackStack();
            if (Utility.getCurrentFragment(this) instanceof FoodOrderHistoryFragment)
            {
                setFoodOrderHistoryVisibility(this);
            }
            else
            {
                setFoodOrderHistoryVisibility(null);
            }
            if (Utility.getCurrentFragment(this) instanceof FoodCategoryListFragment)
            {
                setFoodOrderHomeVisibility(this);
            }
            else
            {
                // Any fragment other than the category list hides the home item and shows the
                // history item, overriding the null set just above.
                setFoodOrderHomeVisibility(null);
                setFoodOrderHistoryVisibility(this);
            }

        } else {
            // At one entry or fewer the activity closes with a slide animation instead of popping
            // its last fragment.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
