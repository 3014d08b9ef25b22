/*
 * Builds one pager page per BeaconActionModel from the beacon_action_item layout. A page with an
 * action URL shows it either as an image loaded through Glide, for image types other than GIF, or
 * in a WebView with JavaScript enabled. In the WebView case, a progress bar is shown until a
 * custom WebChromeClient hides it partway through loading. instantiateItem adds each page view to
 * the container and returns that view as the page's key, which destroyItem removes and
 * isViewFromObject compares by identity.
 */
package com.seltetix.create.app.v2.kontakt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericPagerAdapter;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.BeaconActionModel;

import java.util.ArrayList;

public class BeaconPagerAdapter extends GenericPagerAdapter {

    private ArrayList<BeaconActionModel> actionList;

    public BeaconPagerAdapter(Context ct, ArrayList<BeaconActionModel> actionList) {
        super(ct);
        this.actionList = actionList;
    }

    @Override
    public int getCount() {
        return actionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of beacon_action_item to be a FrameLayout; the page view is
        // its own key and is compared by reference.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.beacon_action_item, container, false);
        WebView scrollView = (WebView) view.findViewById(R.id.content);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.default_loader);

        final BeaconActionModel actionModel = actionList.get(position);

        scrollView.setWebChromeClient(new CustomWebChromeClient(progressBar));
        // A plain WebViewClient makes links load inside this WebView instead of being handed to an
        // external browser.
        scrollView.setWebViewClient(new WebViewClient());

        // load web url if found
        String actionUrl = actionModel.getActionURL();
        // With a null or empty URL neither branch runs, so both views keep the visibility set in
        // the layout.
        if (null != actionUrl && !TextUtils.isEmpty(actionUrl)) {
            // For example, "image/png" goes to the ImageView, while "image/gif" falls through to
            // the WebView branch.
            if (actionModel.getActionType().contains("image") && !actionModel.getActionType().contains("gif")) {
                scrollView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's
                // disk cache.
                RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
                Utility.setImageUsingGlide(context, actionUrl, shimmerFrameLayout, requestOptions, imageView);
            } else {
                // Shown before loading starts and hidden by CustomWebChromeClient once progress
                // reaches 50.
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                scrollView.loadUrl(actionUrl);
                WebSettings webSettings = scrollView.getSettings();
                webSettings.setDisplayZoomControls(true);
                webSettings.setJavaScriptEnabled(true);
            }
        }

        // Adding the view here and returning it lets destroyItem and isViewFromObject use that
        // same view as the page key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }

    private class CustomWebChromeClient extends WebChromeClient {
        private ProgressBar mProgressBar;

        public CustomWebChromeClient(ProgressBar progressBar) {
            this.mProgressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hidden at half progress, not at completion. For example, 30 keeps the bar and 50 or
            // more hides it, and nothing shows it again for that page.
            if (newProgress >= 50) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
