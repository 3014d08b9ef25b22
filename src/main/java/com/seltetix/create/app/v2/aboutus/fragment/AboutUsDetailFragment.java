/*
 * Renders one about-us entry as HTML in a WebView under a header image that scrolls with a
 * parallax effect. The content comes from one of two factories. The description-and-image factory
 * stores both values in arguments, and onCreateView renders them at once through setData. The id
 * factory makes onCreateView fetch the entry from the server. onSuccess then maps the response
 * onto AboutUsDetailModel, fills description and imagePath, sets the title, and calls the same
 * setData. setData sends link taps to a custom tab and opens the image full-screen when tapped.
 * Lifecycle callbacks pause and resume the WebView alongside the fragment.
 */
package com.seltetix.create.app.v2.aboutus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WebViewClient;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class AboutUsDetailFragment extends BaseFragment implements ApiInterface.OnComplete{

    public static final String ABOUT_US_DESCRIPTION_KEY = "description";
    public static final String ABOUT_US_IMAGE_KEY = "image_path";
    /**
     * Set only by the id factory. Under the other factory, getString returns null for this key,
     * which steers onCreateView to setData.
     */
    private static final String MODULE_VIEW_ID_KEY = "module_view_id";

    private String description;
    private String imagePath;
    private ImageView aboutUsImageView;
    private WebView detailWebView;
    private String moduleViewId;

    /**
     * Both values travel in the arguments bundle, so they are reread in onCreateView whenever the
     * fragment builds its view.
     */
    public static Fragment newInstance(Activity activity, String description, String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString(ABOUT_US_DESCRIPTION_KEY, description);
        bundle.putString(ABOUT_US_IMAGE_KEY, imagePath);

        Fragment aboutUsDetailFragment = new AboutUsDetailFragment();
        aboutUsDetailFragment.setArguments(bundle);
        return aboutUsDetailFragment;
    }

    public static Fragment newInstance(Activity activity, String moduleViewId) {
        Bundle bundle = new Bundle();
        bundle.putString(MODULE_VIEW_ID_KEY, moduleViewId);
        AboutUsDetailFragment aboutUsDetailFragment = new AboutUsDetailFragment();
        aboutUsDetailFragment.setArguments(bundle);
        // This direct assignment does not decide anything, because onCreateView overwrites
        // moduleViewId from the arguments bundle.
        aboutUsDetailFragment.moduleViewId = moduleViewId;
        return aboutUsDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about_us_detail, null);
        // Ad service code "1" shows an AdMob banner and "3" an InMobi banner. Any other value
        // shows neither, and showHideStartAdBanner runs in every case.
        if(globalSingleton.getAdService().equals("1")){
            Utility.showAdmobBannerAdInFragment(globalSingleton, view, getActivity());
        }else if(globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, view, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, view);

        // Each of the three fields is read from whatever the chosen factory stored. A key the
        // factory did not set reads as null.
        if (getArguments()!=null){
            description = getArguments().getString(ABOUT_US_DESCRIPTION_KEY);
            imagePath = getArguments().getString(ABOUT_US_IMAGE_KEY);
            moduleViewId = getArguments().getString(MODULE_VIEW_ID_KEY);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // The device size is read from the current display here because the header image sizing
        // below depends on it.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;

        detailWebView = (WebView)view.findViewById(R.id.webView1);
        aboutUsImageView = (ImageView)view.findViewById(R.id.loadImage);
        // This client, tied to progressBar1, only handles pages until setData installs its own
        // client in its place.
        detailWebView.setWebViewClient(new WebViewClient(getActivity(), progressBar1));
        detailWebView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript and DOM storage are enabled so that the description HTML can run scripts and
        // use web storage.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setDomStorageEnabled(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aboutUsImageView.getLayoutParams();
        // Example on a 1080×1920 screen: the header is 710 px tall (1920 × 0.37 = 710.4) and spans
        // the full 1080 px width.
        params.height=(int)(deviceHeight*0.37f);
        params.width=deviceWidth;
        aboutUsImageView.setLayoutParams(params);
        //-----ParallaxScrollView programmatically-----//
        ParallaxScrollView parallaxScrollView=(ParallaxScrollView)view.findViewById(R.id.aboutUsParallaxScrollView);
        RelativeLayout parallaxLayout=(RelativeLayout)view.findViewById(R.id.about_us_detail_relative_layout);
        // A view can have only one parent, so the image is detached from its layout before being
        // handed to the scroll view as its parallax view.
        parallaxLayout.removeView(aboutUsImageView);
        parallaxScrollView.setParallaxView(aboutUsImageView);
        // This uses the same rule as AboutUsListActivity: an empty id or "0" means the content is
        // already in the arguments.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")){
            setProgressDialog();
            getAboutUsDetail();
        }else {
            setData();
        }
        return view;
    }

    private void setData(){
        // The base URL is null and the trimmed description is loaded as UTF-8 HTML.
        detailWebView.loadDataWithBaseURL(null, description.trim(), "text/html; charset=utf-8", "UTF-8", null);
        detailWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String tabSpecificColor = globalSingleton.getAppConfigModel().getTabColorCode();
                CustomTabActivityHelper.openCustomTab(
                        getActivity(), tabSpecificColor, Uri.parse(url),
                        new CustomTabActivityHelper.CustomTabFallback() {
                            @Override
                            public void openUri(Activity activity, Uri uri) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        });
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // A null or empty image path hides the header entirely, and no tap handler is attached.
        if(TextUtils.isEmpty(imagePath)){
            aboutUsImageView.setVisibility(View.GONE);
        }else{
            setImageOnPagerImageView(aboutUsImageView, imagePath);
            aboutUsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ShowGalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<ZoomImageModel> arrayList = new ArrayList<>();
                    ZoomImageModel zoomImageModel = new ZoomImageModel();
                    zoomImageModel.setImage(imagePath);
                    arrayList.add(zoomImageModel);
                    // The one-image list is handed over through a static setter on
                    // ShowGalleryImageActivity, while the intent itself carries only the starting
                    // position 0.
                    ShowGalleryImageActivity.setImageList(arrayList);
                    bundle.putSerializable("position", 0);
                    intent.putExtras(bundle);
                    startNewActivity(intent, aboutUsImageView);
                }
            });
        }
    }

    private void getAboutUsDetail(){
        // progressBar1 was prepared by setProgressDialog just before this call. onSuccess and
        // onError hide it again.
        progressBar1.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressBar1, ApiParameters.getChildViewMap(getActivity(), moduleViewId), this);
    }

    @Override
    public void onSuccess(Object response) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (response!=null && response  instanceof ModuleViewModel){
            ModuleViewModel moduleViewModel = (ModuleViewModel)response;
            // Gson delivers the untyped info as a LinkedTreeMap. It is turned into a JsonObject
            // and then parsed again to bind its fields onto AboutUsDetailModel.
            LinkedTreeMap contentBaseValue = (LinkedTreeMap) moduleViewModel.getInfo();
            Gson gson = new Gson();
            JsonObject jsonObject = gson.toJsonTree(contentBaseValue).getAsJsonObject();
            AboutUsDetailModel aboutUsDetailModel = gson.fromJson(jsonObject.toString(), AboutUsDetailModel.class);
            if (aboutUsDetailModel!=null){
                // The fetched values replace the null fields so that setData renders them exactly
                // as it does for content passed in through arguments.
                description = aboutUsDetailModel.getDescription();
                imagePath = aboutUsDetailModel.getImages();
                setScreenTitle(aboutUsDetailModel.getTitle());
                setData();

            }else{
                ApiClient.showErrorDialog(getActivity());
            }
        }

    }

    @Override
    public void onError(RestError error) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * onStop and onPause both pause the WebView, and onStart and onResume both resume it. The null
     * checks skip the call whenever the view has not been built.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(detailWebView!=null){
            detailWebView.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(detailWebView!=null){
            detailWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(detailWebView!=null){
            detailWebView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(detailWebView!=null){
            detailWebView.onResume();
        }
    }
}
