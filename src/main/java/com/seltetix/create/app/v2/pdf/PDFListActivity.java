/*
 * Shows the PDF module either as one PDF's details or as a list. A non-empty module view id other
 * than "0" adds a detail fragment straight away. Otherwise the activity requests the PDF settings,
 * builds a PdfListAdapter from the returned icon colours and download flag, then requests the PDF
 * list, fills the adapter and adds a PDFListFragment. Both requests report back to this activity's
 * onSuccess and onError, so onSuccess tells the responses apart by their model type. The list
 * request is made only after the adapter exists, which keeps that order.
 */
package com.seltetix.create.app.v2.pdf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.pdf.fragment.PDFDetailFragment;
import com.seltetix.create.app.v2.pdf.fragment.PDFListFragment;
import com.seltetix.create.app.v2.pdf.model.PdfListModel;
import com.seltetix.create.app.v2.pdf.model.PdfSettingModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

/**
 * PDF Activity to show PDF list/PDF details by module ID
 * class used downloading the data list which shows when user click on PDF listing
 */
public class PDFListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Null until a settings or plain success response arrives in onSuccess; fragments reach it
     * through getPdfListAdapter.
     */
    private PdfListAdapter pdfListAdapter;
    private String mPdfFile;
    private String mTitle;
    private String mDescription;
    private String iconColorString,iconBackgroundColor;
    /**
     * The adapter shows the download button only for "1"; the value stays "0" unless the settings
     * response supplies a non-null flag.
     */
    private String isDownloadAllowed ="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");

        // With a specific PDF id the settings and list requests are skipped entirely.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            addFragment(R.id.fragment_container, PDFDetailFragment.newInstance(moduleViewId));
        } else {
           getPdfSettings();
        }
    }

    private void getPdfSettings() {
        // The reply comes back to this activity's onSuccess, as a PdfSettingModel or
        // SuccessResponseModel, or to onError.
        ApiClient.ModuleManagement.getPdfSettings(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this activity closing.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Returns null if called before the settings response has created the adapter.
     */
    public PdfListAdapter getPdfListAdapter() {
        return pdfListAdapter;
    }

    private void getPdfList() {
         HashMap<String, String> params = ApiParameters.getPdfListMap(this);
         // The response arrives in onSuccess as a PdfListModel, which is handled by the branch
         // that fills the adapter.
         ApiClient.ModuleManagement.getPdfListing(this, genericProgressDialog, params, this);
    }

    @Override
    public void onSuccess(Object object) {
        // Empty colours fall back to fixed strings; for example, an empty icon colour becomes
        // "#575853" and an empty background becomes "#00000000".
        if(object!=null && object instanceof PdfSettingModel){
            PdfSettingModel pdfSettingModel = (PdfSettingModel) object;
            iconColorString = TextUtils.isEmpty(pdfSettingModel.getIconColor()) ? "#575853":pdfSettingModel.getIconColor();
            iconBackgroundColor= TextUtils.isEmpty(pdfSettingModel.getBackgroundColor()) ? "#00000000":pdfSettingModel.getBackgroundColor();
            // A null flag keeps the current value, "0" unless set earlier.
            if(pdfSettingModel.getAllowPdfDownload()!=null){
                isDownloadAllowed =pdfSettingModel.getAllowPdfDownload();
            }
            pdfListAdapter = new PdfListAdapter(this,iconColorString,iconBackgroundColor,isDownloadAllowed);
            // The list is requested only now, so the list branch always finds an adapter to fill.
            getPdfList();
        }else if (object!=null && object instanceof PdfListModel) {

            try {

                PdfListModel pdfListModel = (PdfListModel) object;
                // Status "1" appends the items; any other status still shows the list fragment,
                // just without adding items. A null status throws here and ends in the catch
                // below.
                if (pdfListModel.getStatus().equals("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    pdfListAdapter.addObjects(pdfListModel.getInfo());
                    addFragment(R.id.fragment_container, PDFListFragment.newInstance(this,mPdfFile, mDescription));
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    addFragment(R.id.fragment_container, PDFListFragment.newInstance(this,mPdfFile, mDescription));
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }

        } else if(object!=null && object instanceof SuccessResponseModel){
            // A plain success response gets the same fallback colours the settings branch uses for
            // empty values, keeps the current download flag, and continues to the list request.
            pdfListAdapter = new PdfListAdapter(this,"#575853","#00000000",isDownloadAllowed);
            getPdfList();
        } else {
            // Null or unrecognised response types are treated as errors.
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        // Handles failures of both the settings and the list request.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);

    }
}
