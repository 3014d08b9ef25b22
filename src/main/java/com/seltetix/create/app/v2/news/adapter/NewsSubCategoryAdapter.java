package com.seltetix.create.app.v2.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.news.fragment.NewsSubCategoryFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.List;

/**
 * Tabs of the sub-categories of a news category: the tab title is the sub-category name, the page
 * (NewsSubCategoryFragment) lists its news.
 */
public class NewsSubCategoryAdapter extends FragmentPagerAdapter {

    private final List<NewsCategory> subCategories;

    public NewsSubCategoryAdapter(FragmentManager fm, List<NewsCategory> subCategories) {
        super(fm);
        this.subCategories = subCategories;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsSubCategoryFragment.newInstance(subCategories.get(position), position);
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subCategories.get(position).getName();
    }
}
