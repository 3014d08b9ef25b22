package com.seltetix.create.app.v2.news.adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.news.fragment.FeatureNewsFragment;
import com.seltetix.create.app.v2.news.model.LatestNews;

import java.util.ArrayList;

/**
 * Pages of the featured news slider: one FeatureNewsFragment per featured news item. The frame that holds the
 * slider is handed to each page, which sizes it to the loaded picture.
 */
public class FeatureNewsAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<LatestNews> featureNews;
    private final FrameLayout frameLayout;

    public FeatureNewsAdapter(FragmentManager fm, ArrayList<LatestNews> featureNews, FrameLayout frameLayout) {
        super(fm);
        this.featureNews = featureNews;
        this.frameLayout = frameLayout;
    }

    public FeatureNewsAdapter(FragmentManager fm, ArrayList<LatestNews> featureNews) {
        this(fm, featureNews, null);
    }

    @Override
    public Fragment getItem(int position) {
        return FeatureNewsFragment.newInstance(featureNews, position, frameLayout);
    }

    @Override
    public int getCount() {
        return featureNews.size();
    }
}
