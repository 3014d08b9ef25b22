/*
 * Builds one pager page per category from the list it receives; each page gets the whole list plus
 * its index, and the page count and tab titles are read from the same list, so that list decides
 * how many tabs exist and what they are called.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.news.fragment.NewsTabFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.ArrayList;

/**
 * Tabs of the news categories: the tab title is the category name, the page (NewsTabFragment) lists the
 * category's sub-categories.
 */
public class NewsCategoryAdapter extends FragmentPagerAdapter {

    private final ArrayList<NewsCategory> newsCategories;

    public NewsCategoryAdapter(FragmentManager fm, Context context, ArrayList<NewsCategory> newsCategories) {
        super(fm);
        this.newsCategories = newsCategories;
    }

    @Override
    public Fragment getItem(int position) {
        // The full list and the index are passed rather than a single category, so the page itself
        // picks its category out of the list.
        return NewsTabFragment.newInstance(newsCategories, position);
    }

    @Override
    public int getCount() {
        return newsCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the category's name as parsed; a category without a name key gives a null
        // title.
        return newsCategories.get(position).getName();
    }
}
