/*
 * Shows one featured news item as a pager page, using a list and position passed in through the
 * fragment arguments. The title takes a shared typeface and the configured global text colour. The
 * image is loaded with Glide as a bitmap and scaled to the device width in a listener, which also
 * resizes a container frame. The frame reference is handed straight to the instance rather than
 * stored in the Bundle, so onCreateView looks it up in the activity when it is null. Tapping the
 * image opens the detail screen for the same item.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.createappv2.ubk_furniture.R;
import com.google.android.gms.internal.zzahn;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FeatureNewsFragment extends BaseFragment {
    private ImageView newsImage;
    private TextView newsTitle;
    /**
     * Replaced in onCreateView by the list read from the arguments.
     */
    private ArrayList<LatestNews> featureNews =new ArrayList<>();
    /**
     * Index into featureNews; it must be within the list's range, or every get call throws.
     */
    private int mPosition;
    private FrameLayout frameLayout;
    private AVLoadingIndicatorView imageViewLoader;

    public static FeatureNewsFragment newInstance(ArrayList<LatestNews> latestNews, int mPosition, FrameLayout frameLayout) {
        FeatureNewsFragment fragment = new FeatureNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feature_news", latestNews);
        bundle.putInt("position", mPosition);
        fragment.setArguments(bundle);
        // Kept only on this instance, so it is lost when the fragment is recreated from its
        // arguments.
        fragment.frameLayout= frameLayout;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feature_news_pager_item, container, false);
        // Needs arguments set by newInstance; without them getArguments returns null and this line
        // throws.
        featureNews = (ArrayList<LatestNews>) getArguments().getSerializable("feature_news");
        mPosition = getArguments().getInt("position");
        if (frameLayout == null) {
            frameLayout = (FrameLayout) getActivity().findViewById(R.id.featureNewsImage);
        }

        newsImage = (ImageView) view.findViewById(R.id.newsImage);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        newsTitle.setTypeface(TypefaceUtil.getTypeFace());
        int textColor = Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor());
        newsTitle.setTextColor(textColor);
        imageViewLoader = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        String imageUrl = "";
        // TextUtils.isEmpty treats both null and "" as empty, and both fall through to the default
        // drawable.
        if (!TextUtils.isEmpty(featureNews.get(mPosition).getImage())) {
            imageUrl = featureNews.get(mPosition).getImage().toString().trim();
            // submit() hands the bitmap back without binding it to a view, so the listener below
            // places it and sizes it itself.
            Glide.with(this).asBitmap().load(imageUrl).addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Hides the loader on failure so it does not keep spinning; returning false
                    // leaves failure handling to Glide.
                    imageViewLoader.hide();
                    return false;
                }
                @Override
                public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    zzahn.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Scale the image to the device width, keeping its aspect ratio
                            Bitmap bitmapImage = Bitmap.createScaledBitmap(resource,deviceWidth,(resource.getHeight()*deviceWidth/resource.getWidth()),true);
                            // The height keeps the aspect ratio, with integer division: an 800x600
                            // bitmap on a 1080-wide device gives 600*1080/800 = 810.
                            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(deviceWidth,(resource.getHeight()*deviceWidth/resource.getWidth()));
                            // Wide screens (over 1023 px) give the frame half the device height,
                            // for example 960 for a 1920 height; narrower ones give half the
                            // height minus 100.
                            if(deviceWidth>1023){
                               RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(deviceWidth,(deviceHeight/2));
                               frameLayout.setLayoutParams(layoutParams2);
                            }else{
                                RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(deviceWidth,(deviceHeight/2)-100);
                                frameLayout.setLayoutParams(layoutParams2);
                            }
                            newsImage.setLayoutParams(layoutParams);
                            newsImage.setImageBitmap(bitmapImage);
                            newsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageViewLoader.hide();
                        }
                    });
                    return false;
                }
            }).apply(requestOptions).submit();


        } else {
            newsImage.setImageResource(R.drawable.default_image);
        }

        newsTitle.setText(featureNews.get(mPosition).getNewsTitle());
        newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Passes the item's id and category id under "news_id" and "category_id".
                intent.putExtra("news_id", featureNews.get(mPosition).getId());
                intent.putExtra("category_id", featureNews.get(mPosition).getCategoryId());
                startNewActivity(intent);
            }
        });

        return view;
    }

    /**
     * Fits a bitmap inside the device size and keeps its aspect ratio; a null bitmap is returned
     * unchanged.
     */
    public Bitmap scaleToActualAspectRatio(Bitmap bitmap) {
        if (bitmap != null) {
            // Set only when the bitmap is no wider than the device, so the height check below runs
            // only in that case.
            boolean _isBitmapToBeScaled = false;
            int devWidth=deviceWidth;
            int devHeight=deviceHeight;
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();
            if (bitmapWidth > devWidth) {
                // Width is matched to the device and height scaled to match: 2000x1000 on a
                // 1080x1920 device gives 1080*1000/2000 = 540.
                int newbmHeight = (devWidth * bitmapHeight) / bitmapWidth;
                if (newbmHeight > devHeight) { // if actual height exceeds
                    // device dimension set it to
                    // device dimension
                    newbmHeight = devHeight;

                }
                try {
                    Bitmap bm = Bitmap.createScaledBitmap(bitmap, devWidth, newbmHeight, true);
                    bitmap = bm;
                } catch (Exception e) {
                    // If scaling throws, the unscaled bitmap is kept and returned.
                    e.printStackTrace();
                }
            } else {
                _isBitmapToBeScaled = true;
            }

            /******************** Device Dimension Check for image end *******************/

            if (_isBitmapToBeScaled && bitmapHeight > devHeight) {
                // Height is matched to the device and width scaled to match: 800x3000 on a
                // 1080x1920 device gives 800*1920/3000 = 512.
                int newbmWidth = (bitmapWidth * devHeight) / bitmapHeight;
                if (newbmWidth > devWidth) {
                    newbmWidth = devWidth;
                }
                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap, newbmWidth, devHeight,
                            true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return bitmap;
    }

    @Override
    public String getTitle() {
        // This page has no title to show.
        return null;
    }
}
