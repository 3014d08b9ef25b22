/*
 * Shows a PDF inside a fragment, either from a URL passed in its arguments or from a URL fetched
 * from the server for a child view id. onCreateView picks the source: a "fileName" argument is
 * shown directly; otherwise a non-empty childViewId triggers getPdfDetail, whose success callback
 * sets the screen title and then calls showPDF. showPDF hands the URL to RetrivePDFfromUrl, which
 * opens the HTTP stream off the main thread and loads it into pdfView back on the main thread, so
 * pdfView must be bound before any load starts.
 */
package com.seltetix.create.app.v2.pdf.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.pdf.model.PdfDetailModel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;


public class PDFDetailFragment extends BaseFragment {

    PDFView pdfView;
    private TextView text;
    private String mPdfFile, childViewId;

    /**
     * Stores the URL under "fileName", the key onCreateView checks first, so a fragment built here
     * loads that URL directly and never queries the server.
     */
    public static PDFDetailFragment newInstance(Context context, String pdfFile, String description) {
        PDFDetailFragment fragment = new PDFDetailFragment();

        Bundle args = new Bundle();
        args.putString("fileName", pdfFile);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets childViewId both on the field and in the arguments; the argument copy is what
     * onCreateView reads, so the id survives the system recreating the fragment from its
     * arguments, when fields are lost.
     */
    public static PDFDetailFragment newInstance(String childViewId) {
        PDFDetailFragment fragment = new PDFDetailFragment();
        fragment.childViewId = childViewId;
        Bundle args = new Bundle();
        args.putString("childViewId", childViewId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_view_pdf, container, false);

        // set progressbar
        setProgressDialog();

        pdfView = (PDFView) v.findViewById(R.id.idPDFView);

        // Read before the fileName check so the else branch below sees the id even when the
        // fragment was rebuilt and the field is empty.
        if (getArguments() != null && getArguments().containsKey("childViewId")) {
            childViewId = getArguments().getString("childViewId");
        }

        // A fileName argument wins over childViewId; with neither present, or with an empty id,
        // nothing is loaded and the view stays blank.
        if (getArguments() != null && getArguments().containsKey("fileName")) {
            mPdfFile = getArguments().getString("fileName");
            showPDF(mPdfFile);
        } else if (!TextUtils.isEmpty(childViewId)) {
            getPdfDetail();
        }

        return v;
    }

    private void getPdfDetail() {
        // The progress dialog is made visible here and handed to ApiClient along with the request.
        progressBar1.setProgressVisibility(View.VISIBLE);

        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressBar1, ApiParameters.getChildViewMap(getActivity(), childViewId), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                // Responses that are null or not a ModuleViewModel are ignored with no error
                // dialog, unlike a null parsed model below.
                if (object != null) {
                    if (object instanceof ModuleViewModel) {
                        // The info payload arrives as Gson's generic LinkedTreeMap; serialising it
                        // back to a JSON tree and parsing that string maps its keys onto
                        // PdfDetailModel fields, so a missing key leaves the matching field null.
                        LinkedTreeMap<String, Object> info = (LinkedTreeMap<String, Object>) ((ModuleViewModel) object).getInfo();
                        Gson gson = new Gson();
                        PdfDetailModel pdfDetailModel = gson.fromJson(gson.toJsonTree(info).getAsJsonObject().toString(), PdfDetailModel.class);
                        if (pdfDetailModel != null) {
                            // The title is set before the download starts, so it shows while the
                            // PDF is still loading.
                            setScreenTitle(pdfDetailModel.getTitle());
                            mPdfFile = pdfDetailModel.getPdfFile();
                            showPDF(mPdfFile);
                        } else {
                            ApiClient.showErrorDialog(getActivity());
                        }
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    void showPDF(String showPDF) {
        // A fresh task instance is created per call because an AsyncTask instance can be executed
        // only once.
        new PDFDetailFragment.RetrivePDFfromUrl().execute(showPDF);
    }

    private void callNumber(String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneNo));
        getActivity().startActivity(intent);
    }

    /**
     * Opens the URL in an external viewer picked by the user; FLAG_ACTIVITY_NEW_TASK is set on the
     * chooser intent, not on the inner ACTION_VIEW intent.
     */
    public void showPdf(String url)
    {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, "Open with...");
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(chooser);
    }

    private boolean appInstalledOrNot(String uri)
    {
        boolean app_installed;
        PackageManager pm = getActivity().getPackageManager();
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed=true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed=false;
        }
        return app_installed;
    }

    private void openView(String desctiption)
    {
        if(appInstalledOrNot("com.android.chrome"))
        {
            Intent mycrome = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
            mycrome.setData(Uri.parse(desctiption));
            getActivity().startActivity(mycrome);
        }
        else if(appInstalledOrNot("org.mozilla.firefox"))
        {
            Intent mycrome = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
            mycrome.setData(Uri.parse(desctiption));
            getActivity().startActivity(mycrome);
        }
        else if(appInstalledOrNot("com.UCMobile.intl"))
        {
            Intent mycrome = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
            mycrome.setData(Uri.parse(desctiption));
            getActivity().startActivity(mycrome);
        }
        else if(appInstalledOrNot("com.opera.mini.native"))
        {
            Intent mycrome = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
            mycrome.setData(Uri.parse(desctiption));
            getActivity().startActivity(mycrome);
        }
        else {
            Toast.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void openEmail(String desctiption)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(desctiption));
        startActivity(browserIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Non-static inner class so onPostExecute can reach the fragment's pdfView field.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            // we are using inputstream
            // to get the PDF using url.
            InputStream inputStream = null;
            try {
                // Only the first argument is used, since showPDF passes a single URL.
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only HTTP 200 yields a stream; any other status leaves inputStream null, and a
                // malformed URL or network failure is caught as IOException and also returns null.
                if (urlConnection.getResponseCode() == 200) {

                    // response is success.
                    // we are getting input stream from url
                    // and storing it in our variable.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        /**
         * Runs on the main thread, where the view may be touched; the result, null on failure, is
         * handed to PDFView as is.
         */
        @Override
        protected void onPostExecute(InputStream inputStream) {
            // after the execution of our async
            // task we are loading our pdf in our pdf view.
            pdfView.fromStream(inputStream).load();
        }
    }

}
