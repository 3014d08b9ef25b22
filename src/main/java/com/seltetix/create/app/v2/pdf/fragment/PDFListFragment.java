/*
 * Lists PDFs using the adapter owned by the host PDFListActivity, applying the app's configured
 * row colour and separator style and showing an empty-state text when the adapter has no items.
 * The list data lives in the activity; this fragment only displays it.
 */
package com.seltetix.create.app.v2.pdf.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.pdf.PDFListActivity;
import com.seltetix.create.app.v2.pdf.PdfListAdapter;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class PDFListFragment extends BaseFragment {

    private static final String PDF_FILE_NAME = "pdf_file";
    private static final String PDF_DESCRIPTION = "description";
    private PdfListAdapter mPDFListAdapter;
    private TextView empty_text_view;
    private GenericProgressDialog progressBar1;

    /**
     * Stores file and description under "pdf_file" and "description"; the view setup below builds
     * the list from the activity's adapter rather than from these arguments.
     */
    public static Fragment newInstance(Context context, String pdfFile, String description) {
        PDFListFragment fragment = new PDFListFragment();
        Bundle args = new Bundle();
        args.putString(PDF_FILE_NAME, pdfFile);
        args.putString(PDF_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pdflist, null, false);
        empty_text_view = (TextView) view.findViewById(R.id.empty_text_view);

        //Initialize Listview
        ListView listView = (ListView) view.findViewById(R.id.pdf_list_view);
        // The host must be a PDFListActivity or this cast throws ClassCastException; sharing its
        // adapter lets the activity update the list shown here.
        mPDFListAdapter = ((PDFListActivity) getActivity()).getPdfListAdapter();
        listView.setAdapter(mPDFListAdapter);
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse, so the
        // configured colour must be a valid colour string; trim strips surrounding spaces first.
        listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

        progressBar1 = new GenericProgressDialog(getActivity());
        // Non-cancelable, so a back press cannot dismiss it.
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        listView.setAdapter(mPDFListAdapter);

        // The empty text is only made visible, based on the count when the view is created; it is
        // not hidden again here if items arrive later.
        if (mPDFListAdapter.getCount() == 0) {
            empty_text_view.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(empty_text_view, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }

        return view;
    }
}
