/*
 * Shows the images of one category. The id and name arrive as string extras under CATEGORY_ID_KEY
 * and CATEGORY_NAME_KEY; the name becomes the screen title and the id goes to
 * GalleryImagesListFragment.
 */
package com.seltetix.create.app.v2.gallery;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.gallery.fragments.GalleryImagesListFragment;

public class GalleryImageListActivity extends ModuleBaseActivity {
	public static final String CATEGORY_ID_KEY	 	    = "category_id";
	public static final String CATEGORY_NAME_KEY 	    = "category_name";

    public static final float BIG_SCALE = 1.0f;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String categoryID 	 	 = getIntent().getStringExtra(CATEGORY_ID_KEY);
		
		setActionBar(false, R.layout.activity_gallery, getIntent().getStringExtra(CATEGORY_NAME_KEY));

		addFragment(R.id.fragment_container, GalleryImagesListFragment.newInstance(
                GalleryImageListActivity.this, categoryID));
	}

    @Override
	public void onBackPressed() {
		finish();
		// Runs after finish so leaving the screen slides out to the right instead of using the
		// default transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
