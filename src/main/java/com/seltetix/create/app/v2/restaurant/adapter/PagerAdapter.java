/*
 * Builds one ProductViewFragment per entry in the model's category list. The page count and the
 * tab titles come from that same list, so position i always means category i. Each page gets the
 * activity, the whole model, its own position and the shared ProductListFragment, and finds its
 * category by index rather than by a Category object.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.fragment.ProductViewFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;

/**
 * One page (ProductViewFragment: the food items of a category) per food category; the category names are the tab titles.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private final Activity activity;
    private final FoodCategoryModel model;
    private final ProductListFragment productListFragment;

    public PagerAdapter(FragmentManager fm, Activity activity, FoodCategoryModel model, ProductListFragment productListFragment) {
        super(fm);
        this.activity = activity;
        this.model = model;
        this.productListFragment = productListFragment;
    }

    @Override
    public Fragment getItem(int position) {
        ProductViewFragment productViewFragment = (ProductViewFragment) ProductViewFragment.newInstance(activity, model);
        productViewFragment.setVariables(position, productListFragment);
        return productViewFragment;
    }

    @Override
    public int getCount() {
        // Expects getInfo() to be non-null, since both this and getPageTitle dereference it
        // directly.
        return model.getInfo().getCategory().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return model.getInfo().getCategory().get(position).getCategoryName();
    }
}
