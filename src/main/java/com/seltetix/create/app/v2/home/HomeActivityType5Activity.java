/*
 * Builds layout 5 of the home screen: a row of product tiles from the shared e-store product list
 * and, below it, a list of e-store categories. Both tiles and category rows open e-store screens.
 * First they check whether the e-store module is "Private" and no app user id is stored; if so,
 * they open LoginActivity with "isFromLayout5" set instead. onCreate runs ads, top bar, bottom
 * bar, then the gallery and the category list, in that order. Pressing back clears Glide's disk
 * cache on a background thread.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.home.adapter.HomeFiveListAdapter;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Home screen shown when the selected home layout is 5.
 */
public class HomeActivityType5Activity extends HomeBaseActivity {

    /**
     * Holds the category rows; item_detail_listener reads the tapped category back from it by
     * position.
     */
    private HomeFiveListAdapter adapter;
    /**
     * Receives one inflated tile per product; it must be found before set_gallery_images adds
     * children to it.
     */
    private LinearLayout        myGallery;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_5);

        // Exactly one banner path runs, chosen by the configured ad service code.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView),
                    this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton,
                    (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton,
                (Banner) findViewById(R.id.startAppBanner));

        showFullPageAd();

        myGallery = (LinearLayout) findViewById(R.id.mygallery);

        settingTopBar();

        settingBottomBar();
        set_gallery_images();
        set_category_list();
    }

    /**
     * Styles the "Featured" and category header bars, then inflates a square tile for each
     * product. Each tile gets its image from Glide, plus its price, name, click handler and its
     * list index as its tag.
     */
    public void set_gallery_images() {
        final FrameLayout Featured_frame = (FrameLayout) findViewById(R.id.Featured_frame);
        // The featured header is hidden here; the lines below still size and colour it.
        Featured_frame.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) Featured_frame.getLayoutParams();
        params.topMargin = 10;
        // Header height is 8 % of the screen height, e.g. 2000 px gives 160 px; the title TextView
        // gets the same height.
        params.height = (int) (deviceHeight * 0.08f);
        Featured_frame.setLayoutParams(params);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. This call
        // is not wrapped, unlike the text colour below.
        Featured_frame.setBackgroundColor(
                Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));

        TextView title = new TextView(getApplicationContext());
        title.setHeight((int) (deviceHeight * 0.08f));
        title.setText(getString(R.string.featured_title));
        // If the text colour cannot be parsed, the title keeps the TextView's default colour.
        try {
            title.setTextColor(
                    Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
        } catch (Exception e) {
        }
        title.setTypeface(TypefaceUtil.getTypeFace());
        // The size is computed from the typeface and 4 % of the screen height (80 px at 2000 px)
        // and applied in raw pixels.
        int titleSize = ViewUtility.determineTextSize(title.getTypeface(), (int) (deviceHeight * 0.040000003f));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        title.setGravity(Gravity.CENTER);
        Featured_frame.addView(title);

        final FrameLayout category_frame = (FrameLayout) findViewById(R.id.category_frame);
        // Shown only when categories exist; otherwise the visibility from the layout stays.
        if (globalSingleton.getEstoreCategoryList().size() > 0) category_frame.setVisibility(
                View.VISIBLE);

        params = (RelativeLayout.LayoutParams) category_frame.getLayoutParams();
        params.topMargin = 10;
        params.height = (int) (deviceHeight * 0.08f);
        category_frame.setLayoutParams(params);
        category_frame.setBackgroundColor(
                Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));

        title = new TextView(getApplicationContext());
        title.setHeight((int) (deviceHeight * 0.08f));
        title.setPadding(10, 0, 0, 0);
        title.setText(getString(R.string.category_title));
        try {
            title.setTextColor(
                    Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
        } catch (Exception e) {
        }
        title.setTypeface(TypefaceUtil.getTypeFace());
        titleSize = ViewUtility.determineTextSize(title.getTypeface(), (int) (deviceHeight * 0.040000003f));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        title.setGravity(Gravity.CENTER_VERTICAL);
        category_frame.addView(title);
        // Tiles are added in product-list order, so the tag index i matches the product's position
        // in the list.
        for (int i = 0; i < globalSingleton.getEstoreProductList().size(); i++) {
            final View child =
                    getLayoutInflater().inflate(R.layout.home_five_item, null);

            LinearLayout.LayoutParams params1 =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // These explicit sizes override the zero width from the constructor, giving a square
            // of 30 % of the screen width, e.g. 1080 px gives 324 px.
            params1.height = (int) (deviceWidth * 0.30f);
            params1.width = (int) (deviceWidth * 0.30f);
            params1.topMargin = 10;
            params1.bottomMargin = 5;
            params1.leftMargin = 5;
            params1.rightMargin = 5;
            child.setLayoutParams(params1);
            // Loads asynchronously and sets the image as the tile background once ready.
            // onLoadCleared does nothing, so a cleared load leaves the last background in place.
            Glide.with(this)
                    .load(globalSingleton.getEstoreProductList().get(i).getProductImage().toString().trim())
                    .into(new CustomTarget<Drawable>() {
                        @Override public void onResourceReady(@NonNull Drawable resource,
                                @Nullable Transition<? super Drawable> transition) {
                            HomeActivityType5Activity.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    child.setBackground(resource);
                                }
                            });
                        }

                        @Override public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

            TextView price_text_view = (TextView) child.findViewById(R.id.price_text_view);
            if (null != globalSingleton.getEstoreProductList()
                    && globalSingleton.getEstoreProductList().size() > 0) {
                String price =
                        EstoreUtils.getActualPrice(globalSingleton.getEstoreProductList().get(i));

                // Shown as currency, a space, then the trimmed price from
                // EstoreUtils.getActualPrice.
                price_text_view.setText(globalSingleton.getCurrency() + " " + price.trim());

                final TextView product_name_text_view =
                        (TextView) child.findViewById(R.id.product_name_text_view);
                product_name_text_view.setText(globalSingleton.getEstoreProductList()
                        .get(i)
                        .getProductName()
                        .toString()
                        .trim());

                // Goes to login when no user id is stored, an e-store relation id exists and that
                // module's access is "Private". Otherwise it opens the product's description.
                child.setOnClickListener(new View.OnClickListener() {

                    @Override public void onClick(View v) {
                        String estoreRelationId = Utility.getRelationId("estore");
                        // Private e-store modules require a logged-in user
                        if (TextUtils.isEmpty(ApiParameters.getAppUserId(getApplicationContext())) && !TextUtils
                                .isEmpty(estoreRelationId)
                                && globalSingleton.getAppModuleConfigList()
                                .get(estoreRelationId)
                                .getAppAccess()
                                .equals("Private")) {
                            Bundle intentExtra = new Bundle();
                            intentExtra.putBoolean("isFromLayout5", true);
                            navigateToNextScreenWithData(LoginActivity.class, intentExtra);
                        } else {
                            // Reads back the index stored by setTag(i) below, which maps the
                            // tapped tile to its product.
                            int id = (Integer) v.getTag();

                            EstoreProductModel mEstoreProductModel =
                                    globalSingleton.getEstoreProductList().get(id);

                            Intent intent = new Intent(getApplicationContext(),
                                    ProductDescriptionActivity.class);

                            // The product goes to the description screen through a static setter,
                            // not through intent extras, so it must be set before startActivity.
                            ProductDescriptionActivity.setProductDetailModel(mEstoreProductModel);

                            Utility.updateAnalytics("estore");

                            GlobalSingleton.currentlyClicked = "estore";

                            // Records the relation id of the first module whose identifier is
                            // "estore"; if there is none, the previous value stays.
                            for (AppModuleModel model : globalSingleton.getAppModuleList()) {
                                if (model.getIdentifier().equals("estore")) {
                                    GlobalSingleton.currentlyRelationId = model.getRelationId();
                                    break;
                                }
                            }

                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });

                price_text_view.setTypeface(TypefaceUtil.getTypeFace());
                // Price and name are both sized from 3 % of the screen height, e.g. 60 px at 2000
                // px.
                int priceSize = ViewUtility.determineTextSize(price_text_view.getTypeface(),
                        (int) (deviceHeight * 0.030000001f));
                price_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
                product_name_text_view.setTypeface(TypefaceUtil.getTypeFace());
                int imageSX = ViewUtility.determineTextSize(product_name_text_view.getTypeface(),
                        (int) (deviceHeight * 0.030000001f));
                product_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageSX);
                child.setTag(i);

                myGallery.addView(child);
            }
        }
    }

    /**
     * Builds a new adapter and styles the list with the configured line colour and thickness. It
     * then adds every e-store category in list order and refreshes the list once at the end.
     */
    public void set_category_list() {
        adapter = new HomeFiveListAdapter(this);
        adapter.clearlist();
        ListView categoryListView = (ListView) findViewById(R.id.category_list_view);
        ViewUtility.setListSeparatorColorAndWidth(categoryListView,
                globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        categoryListView.setAdapter(adapter);
        categoryListView.setFadingEdgeLength(0);
        // A cache colour hint of 0 makes the scrolling background transparent.
        categoryListView.setCacheColorHint(0);
        categoryListView.setOnItemClickListener(item_detail_listener);
        for (int i = 0; i < globalSingleton.getEstoreCategoryList().size(); i++)
            adapter.addObject(globalSingleton.getEstoreCategoryList().get(i));
        adapter.notifyDataSetChanged();
    }

    private final AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            GlobalSingleton.currentlyClicked = "estore";

            String estoreRelationId = Utility.getRelationId("estore");

            EstoreCategoryWrapper el = (EstoreCategoryWrapper) adapter.getItem(position);

            // Category id "0" is shown under the "others" name
            if (el.getCategoryId().equals("0")) {
                // Uses the configured "other" category name when it is non-empty, and the string
                // resource otherwise.
                EstoreUtils.catName = !TextUtils.isEmpty(globalSingleton.getOtherCategory())
                        ? globalSingleton.getOtherCategory()
                        : getString(R.string.others);
            } else {
                EstoreUtils.catName = el.getCategoryName();
            }

            // The opposite of the tile check: the category opens directly when a user id exists,
            // there is no e-store relation id, or the module is not "Private".
            if (!TextUtils.isEmpty(ApiParameters.getAppUserId(getApplicationContext())) || TextUtils.isEmpty(
                    estoreRelationId) || !globalSingleton.getAppModuleConfigList()
                    .get(estoreRelationId)
                    .getAppAccess()
                    .equals("Private")) {
                Intent intent = new Intent(HomeActivityType5Activity.this,
                        EstoreCategoryListActivity.class);

                // The category screen gets the id, the resolved display name and the subcategories
                // through these extras.
                intent.putExtra("fromHome", true);
                intent.putExtra("categoryId", el.getCategoryId());
                intent.putExtra("categoryName", EstoreUtils.catName);
                intent.putParcelableArrayListExtra("subCategoryList", el.getSubinfo());
                for (AppModuleModel m : globalSingleton.getAppModuleList()) {
                    if (m.getIdentifier().equals("estore")) {
                        GlobalSingleton.currentlyRelationId = m.getRelationId();
                        break;
                    }
                }
                Utility.updateAnalytics("estore");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // The login path carries the same category data as a Bundle, plus "isFromLayout5".
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", el.getCategoryId());
                bundle.putString("categoryName", EstoreUtils.catName);
                bundle.putParcelableArrayList("subCategoryList", el.getSubinfo());
                bundle.putBoolean("isFromLayout5", true);
                navigateToNextScreenWithData(LoginActivity.class, bundle);
            }
        }
    };

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Glide's clearDiskCache has to run off the main thread, so it runs on a new thread after
        // the superclass's back handling.
        new Thread(new Runnable() {
            @Override public void run() {
                Glide.get(HomeActivityType5Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }
}
