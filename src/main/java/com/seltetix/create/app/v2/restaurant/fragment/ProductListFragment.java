/*
 * Shows a restaurant category's products as swipeable tabs above a footer that displays the cart's
 * item count and total price. The category model and starting tab come in through the arguments
 * set by newInstance. onCreateView builds the pager, colours the tabs and footer, and computes the
 * footer once. After that, the footer is recomputed from the shared cart map each time an
 * "update_food_badge" local broadcast arrives, until onDestroy unregisters the receiver. Each tab
 * page gets this fragment through the PagerAdapter, so the pages can reach it.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.PagerAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ProductListFragment extends BaseFragment {

    private FoodCategoryModel mModel;
    private int mPosition;
    private TextView checkout, totalAmountTV, badgeIcon, cartIcon, totalAmount;
    private SnackBar bar;
    private ViewPager viewPager;
    private PagerSlidingTabStripFood mPagerSlidingTabStrip;
    private PagerAdapter mPagerAdapter;
    private int mTabTextColor;
    private String tabTextColor;
    private LinearLayout footerContainerLayout;
    /**
     * Static, so every instance shares it. It is copied from HomeSelectorActivity only when
     * newInstance runs, and it sets the tab text size.
     */
    private static float deviceHeight;

    /**
     * Stores the model and starting tab index in the arguments so they survive fragment
     * recreation. It also refreshes the shared deviceHeight as a side effect.
     */
    public static BaseFragment newInstance(Activity activity, FoodCategoryModel model, int position) {
        ProductListFragment productListFragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("position", position);
        productListFragment.setArguments(bundle);
        deviceHeight = HomeSelectorActivity.deviceHeight;
        return productListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_product_list, container, false);
        mModel = (FoodCategoryModel) getArguments().getSerializable("model");
        mPosition = getArguments().getInt("position");
        setBackground(view, com.gc.materialdesign.R.id.content);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        badgeIcon = (TextView) view.findViewById(R.id.badge_icon_text);
        cartIcon = (TextView) view.findViewById(R.id.add_to_cart_textview);
        cartIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        checkout = (TextView) view.findViewById(R.id.checkout_btn);
        totalAmountTV = (TextView) view.findViewById(R.id.total_cart_amount_label);
        totalAmountTV.setTypeface(TypefaceUtil.getTypeFace());
        checkout.setTypeface(TypefaceUtil.getTypeFace());
        totalAmountTV.setText(getString(R.string.total_amount));
        totalAmount = (TextView) view.findViewById(R.id.total_cart_amount);
        totalAmount.setTypeface(TypefaceUtil.getTypeFace());
        mPagerSlidingTabStrip = (PagerSlidingTabStripFood) view.findViewById(R.id.tabStrip);
        footerContainerLayout = (LinearLayout) view.findViewById(R.id.footer_container);
        ((ModuleBaseActivity) getActivity()).setViewColor(footerContainerLayout);

        // Color.parseColor throws IllegalArgumentException if the configured colour string is
        // malformed. This tab text colour is reused for the indicator, the tab labels and the
        // footer texts.
        tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
        mTabTextColor = Color.parseColor(tabTextColor);

        // setUpTabs must run before setTabTextColors and setCheckoutView only in the sense that
        // every view field is already bound above. setCheckoutView then fills the footer for the
        // first time.
        setUpTabs();
        setTabTextColors();
        setCheckoutView();

        // Registers for the badge broadcast for this fragment's whole lifetime. The matching
        // unregister is in onDestroy, not onDestroyView.
        final IntentFilter intentFilter = new IntentFilter("update_food_badge");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);

        return view;
    }

    private void setTabTextColors() {

        checkout.setTextColor(mTabTextColor);
        totalAmountTV.setTextColor(mTabTextColor);
        totalAmount.setTextColor(mTabTextColor);
    }

    /**
     * Recomputes the footer whenever any part of the app broadcasts that the cart changed.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("update_food_badge")) {
                setCheckoutView();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * Rebuilds the pager with a fresh PagerAdapter over the category model. Pages are child
     * fragments, so ProductViewFragment can find this fragment via getParentFragment. The tab
     * strip is bound last, after the adapter and the starting page are set.
     */
    public void setUpTabs() {
        // Keeps up to three pages on each side of the current one alive, so nearby categories are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        //Remove all the tabs first
        viewPager.removeAllViews();

        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), getActivity(), mModel, this);
        viewPager.setAdapter(mPagerAdapter);
        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        viewPager.setCurrentItem(mPosition);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), 0);
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setIndicatorColor(mTabTextColor);
        mPagerSlidingTabStrip.setTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setBackgroundColor(tabColor);

        // Text size is fitted to 3.5% of the device height. For example, a height of 2000 gives a
        // target of 70 for ViewUtility.determineTextSize.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * 0.035f)));

        mPagerSlidingTabStrip.setViewPager(viewPager);

    }

    /**
     * Walks every attribute entry of every item in FoodOrderUtil's restaurantCartMap. It totals
     * the price of the entries that are not absent and counts all entries, absent or not. It then
     * rebinds the checkout button and writes the badge and total.
     */
    public void setCheckoutView() {

        float totalAmountCalculation = 0;
        int cartItemCount = 0;

        for (FoodLocalCartModel foodLocalCartModel : FoodOrderUtil.getInstance().restaurantCartMap.values()) {
            for (int j = 0; j < foodLocalCartModel.getAttribute().size(); j++) {
                if (!foodLocalCartModel.getAttribute().get(j).isAbsent()) {
                    // For non-IDR currencies, the price string goes through Utility.round before
                    // parsing, and the quantity is multiplied by that float.
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        totalAmountCalculation = totalAmountCalculation + (foodLocalCartModel.getAttribute().get(j).getQuantity() * Float.parseFloat(Utility.round(foodLocalCartModel.getAttribute().get(j).getSizePrice())));
                    } else {
                        // For IDR, the price is parsed as a double and truncated to int before
                        // multiplying. For example, a price of "12500.75" with quantity 2 adds
                        // 25000.
                        totalAmountCalculation = totalAmountCalculation + (foodLocalCartModel.getAttribute().get(j).getQuantity() * (int) Double.parseDouble(foodLocalCartModel.getAttribute().get(j).getSizePrice()));
                    }
                }
                // Counted outside the isAbsent check, so absent entries still raise the badge
                // number even though they add nothing to the total.
                cartItemCount++;
            }
        }
        // The listener captures this snapshot of the count. Each recomputation installs a new
        // listener, so the button always reflects the latest cart.
        final int finalCartItemValue = cartItemCount;
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty cart opens MyOrderFragment in FoodCategoryActivity's container. An
                // empty cart shows an "empty cart" SnackBar that closes itself after 10 seconds or
                // when OK is tapped.
                if (finalCartItemValue > 0) {
                    ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, MyOrderFragment.newInstance());
                } else {
                    bar = new SnackBar(getActivity(), getString(R.string.empty_cart), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bar.dismiss();
                        }
                    });
                    bar.setDismissTimer(10000);
                    bar.show();
                }

            }
        });
        badgeIcon.setText(String.valueOf(cartItemCount));

        // The IDR check reads globalSingleton.getCurrency(), while the displayed symbol comes from
        // the app config's currency. IDR totals are shown as whole numbers, and others are shown
        // through Utility.round.
        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            totalAmount.setText(": " + globalSingleton.getAppConfigModel().getCurrency() + " " + Utility.round(String.valueOf(totalAmountCalculation)));
        }else{
            totalAmount.setText(": " + globalSingleton.getAppConfigModel().getCurrency() + " " + (int)totalAmountCalculation);
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_order);
    }
}
