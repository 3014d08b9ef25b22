/*
 * Loads the YouTube categories for this module and picks which screen to show from the result.
 * onCreate creates an empty adapter and starts the request, with this activity as the callback.
 * onSuccess then either fills the adapter and shows the category list fragment, or, when exactly
 * one category comes back, skips the list and shows that category's videos directly. Every
 * outcome, including errors, hides the progress dialog.
 */
package com.seltetix.create.app.v2.youtube;

import android.os.Bundle;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.youtube.adapter.YouTubeCategoryListAdapter;
import com.seltetix.create.app.v2.youtube.fragment.YouTubeCategoryListFragment;
import com.seltetix.create.app.v2.youtube.fragment.YouTubeVideoListFragment;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeCategoryListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class YouTubeCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Created empty in onCreate and filled in onSuccess. It is handed out through
     * getCategoryAdapter, so it already exists before any fragment is added.
     */
    private YouTubeCategoryListAdapter youTubeListingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_you_tube, "");
        youTubeListingAdapter = new YouTubeCategoryListAdapter(this, new ArrayList<CategoryModel>());
        getYouTubeCategories();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Get category list adapter
     *
     * @return category list adapter
     */
    public YouTubeCategoryListAdapter getCategoryAdapter() {
        return youTubeListingAdapter;
    }

    /**
     * Request the you tube categories
     */
    private void getYouTubeCategories() {
        final HashMap<String, String> youTubeCategoryMap = ApiParameters.getYouTubeCategoryMap(this);
        ApiClient.ModuleManagement.getYouTubeCategories(this,
                genericProgressDialog, youTubeCategoryMap, this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof YouTubeCategoryListModel) {
            try {
                YouTubeCategoryListModel categoryListModel = (YouTubeCategoryListModel) object;

                // Status "1" marks a successful reply; any other status falls through to an empty
                // category list.
                if (categoryListModel.getStatus().equalsIgnoreCase("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    final ArrayList<CategoryModel> categories = categoryListModel.getInfo();
                    // With a single category there is nothing to choose, so its video list is
                    // shown in place of the list. Zero or several categories go to the else
                    // branch.
                    if (categories.size() == 1) {
                        CategoryModel categoryModel = categories.get(0);
                        final String categoryId = String.valueOf(categoryModel.getCategoryId());
                        final String categoryName = categoryModel.getCategoryName();
                        // Id 0 is the category the adapter labels "others", so its server name
                        // does not become the screen title.
                        if (!categoryId.equals("0")) {
                            setScreenTitle(categories.get(0).getCategoryName());
                        }
                        addFragment(R.id.fragment_container, YouTubeVideoListFragment.newInstance(YouTubeCategoryListActivity.this,
                                categoryId, categoryName));
                    } else {
                        // The categories are added to the adapter before the fragment is attached.
                        youTubeListingAdapter.addObjects(categories);
                        addFragment(R.id.fragment_container, YouTubeCategoryListFragment.newInstance(this));
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    addFragment(R.id.fragment_container, YouTubeCategoryListFragment.newInstance(this));
                }
            } catch (Exception e) {
                // Any failure while reading the reply, such as a failed cast or a null field, ends
                // in the same error dialog as a failed request.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
