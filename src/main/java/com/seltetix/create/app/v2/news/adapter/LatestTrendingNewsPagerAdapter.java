/*
 * Supplies two fixed tabs, latest news and trending news, to a ViewPager, titled from string
 * resources. Fragments are created by getItem only when the FragmentPagerAdapter has none for that
 * position, and instantiateItem records whichever fragment is live in a sparse array so callers
 * can reach it through getRegisteredFragment. destroyItem drops the entry, so the lookup returns
 * null for pages not currently instantiated.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.news.fragment.LatestNewsFragment;
import com.seltetix.create.app.v2.news.fragment.TredingNewsFragment;

import java.util.ArrayList;

public class LatestTrendingNewsPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> titles = new ArrayList<String>();
    private final Context context;
    private SparseArray<BaseFragment> registerdFragments = new SparseArray<>();

    /**
     * The context must be an Activity, because getItem casts it before building the fragments.
     */
    public LatestTrendingNewsPagerAdapter(FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
        titles.add(context.getString(R.string.latest_news));
        titles.add(context.getString(R.string.trending_news));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return LatestNewsFragment.newInstance((Activity) context);
            case 1:
                return TredingNewsFragment.newInstance((Activity) context);
        }
        // Not reached while getCount stays at two pages.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns an existing fragment when one is attached, so the map always
        // holds the instance actually shown.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        registerdFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registerdFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public BaseFragment getRegisteredFragment(int position) {
        return registerdFragments.get(position);
    }
}
