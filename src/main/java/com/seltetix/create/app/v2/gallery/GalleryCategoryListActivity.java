/*
 * Fetches the image gallery categories when the screen is created and, in onSuccess, picks which
 * fragment fills the container. A single category skips the list and opens
 * GalleryImagesListFragment for its id. Otherwise GalleyCategoryListFragment is added and the
 * categories go into the adapter, which the activity exposes through getCategoryAdapter. The
 * activity is its own API callback, and every outcome (success, bad payload or error) hides the
 * progress indicator that was handed to the request.
 */
package com.seltetix.create.app.v2.gallery;

import android.os.Bundle;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.gallery.adapter.GalleryCategoryAdapter;
import com.seltetix.create.app.v2.gallery.fragments.GalleryImagesListFragment;
import com.seltetix.create.app.v2.gallery.fragments.GalleyCategoryListFragment;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryListModel;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryModel;

import java.util.HashMap;

public class GalleryCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
	private GalleryCategoryAdapter adapter;
    private String categoryID, categoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title starts empty; only the single-category path with a non-zero id fills it in.
		setActionBar(true, R.layout.activity_gallery_category_listing, "");

		// Built before the request so it already exists when onSuccess appends to it.
		adapter = new GalleryCategoryAdapter(this);
		
		getGalleryCategories();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	
	}

	public GalleryCategoryAdapter getCategoryAdapter() {
		return adapter;
	}

	private void getGalleryCategories(){
		HashMap<String, String> imageCategoriesMap = ApiParameters.getImageCategoriesMap(this);

		ApiClient.ModuleManagement.getImageGalleryCategories(this, genericProgressDialog, imageCategoriesMap, this);
    }

	@Override
	public void onSuccess(Object object) {
		if (object != null && object instanceof GalleryCategoryListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                GalleryCategoryListModel response = (GalleryCategoryListModel) object;
                // Any status other than "1" still shows the category list fragment, but nothing is
                // added to the adapter.
                if (response.getStatus().equals("1")) {

                    // A single category opens its images directly
                    if (response.getInfo().getCategory().size() == 1) {
                        GalleryCategoryModel galleryCategoryModel =response.getInfo().getCategory().get(0);

                        categoryID= galleryCategoryModel.getCategoryId().toString();
                        categoryName = galleryCategoryModel.getName();

                        // Id 0 keeps the blank title set in onCreate.
                        if (!galleryCategoryModel.getCategoryId().toString().equals("0")){
                            setScreenTitle(categoryName);
                        }
                        addFragment(R.id.fragment_container, GalleryImagesListFragment.newInstance(this, categoryID));
                    } else {
                        addFragment(R.id.fragment_container, GalleyCategoryListFragment.newInstance(this));
                        // addObject appends rather than replaces, so each call adds to whatever
                        // the adapter already holds.
                        adapter.addObject(response.getInfo().getCategory());
                    }
                } else {
                    addFragment(R.id.fragment_container, GalleyCategoryListFragment.newInstance(this));
                }

            } catch (Exception e) {
                // Any exception while reading the response, such as a null status, info or
                // category id, ends here with the same dialog as onError.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(GalleryCategoryListActivity.this);
            }
        }
		else {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(GalleryCategoryListActivity.this);
		}
    }

	@Override
	public void onError(RestError cause) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(GalleryCategoryListActivity.this);
	}	
}
