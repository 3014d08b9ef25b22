/*
 * Shows one PDF's details in a fragment built from the file name and description intent extras,
 * with the title extra used in the action bar. PdfListAdapter fills these extras under the three
 * keys below. Back navigation finishes the activity with the reverse slide animation.
 */
package com.seltetix.create.app.v2.pdf;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.pdf.fragment.PDFDetailFragment;

/**
 * Activity to view details of any PDF
 */
public class ViewPdfActivity extends ModuleBaseActivity {
    /**
     * PdfListAdapter uses these keys to put the extras that onCreate reads back.
     */
    public static final String DESCRIPTION_KEY = "description";
    public static final String TITLE_KEY = "title";
    public static final String FILE_NAME_KEY = "fileName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout,getIntent().getStringExtra(TITLE_KEY) );
        // A missing extra reaches the fragment as null, because getStringExtra returns null for
        // absent keys.
        addFragment(R.id.fragment_container, PDFDetailFragment.newInstance(this , getIntent().getStringExtra(FILE_NAME_KEY), getIntent().getStringExtra(DESCRIPTION_KEY)));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
