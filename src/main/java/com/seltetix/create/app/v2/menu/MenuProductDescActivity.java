/*
 * Shows one product's description in a fragment, built entirely from the starting Intent's string
 * extras stored under the five keys declared here. The title extra does double duty: it is both
 * the action bar title and the fragment's name argument.
 */
package com.seltetix.create.app.v2.menu;

import android.content.Intent;
import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.menu.fragment.MenuDescriptionFragment;

public class MenuProductDescActivity extends ModuleBaseActivity {

    /**
     * Callers must store each value as a String extra under these keys. An absent extra reaches
     * the fragment as null.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_PRICE = "product_price";
    public static final String PRODUCT_DESC = "product_desc";
    public static final String PRODUCT_IMAGE = "product_image";
    public static final String PRODUCT_TITLE = "product_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String productTitle = intent.getStringExtra(PRODUCT_TITLE);
        setActionBar(false, R.layout.activity_about_us_container_layout, productTitle);
        addFragment(R.id.fragment_container, MenuDescriptionFragment.newInstance(this,
                intent.getStringExtra(PRODUCT_ID), intent.getStringExtra(PRODUCT_IMAGE),
                intent.getStringExtra(PRODUCT_PRICE), productTitle, intent.getStringExtra(PRODUCT_DESC)));
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation is applied right after finish, so the screen leaves by sliding
        // to the right.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
