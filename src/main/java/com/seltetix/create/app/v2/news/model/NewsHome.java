/*
 * Groups three lists read by Gson from one object: the categories with their children, the latest
 * news entries and the breaking headlines. Each list starts empty, so a missing key yields an
 * empty list instead of null; there are only getters.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "news" part of the home configuration: categories, latest news and breaking news titles.
 */
public class NewsHome {

    @SerializedName("news_category")
    @Expose
    private ArrayList<NewsCategory> newsCategory = new ArrayList<NewsCategory>();
    @SerializedName("latest_news")
    @Expose
    private ArrayList<LatestNews> latestNews = new ArrayList<LatestNews>();
    @SerializedName("breaking_news")
    @Expose
    private ArrayList<BreakingNews> breakingNews = new ArrayList<BreakingNews>();

    public ArrayList<NewsCategory> getNewsCategory() {
        return newsCategory;
    }

    public ArrayList<LatestNews> getLatestNews() {
        return latestNews;
    }

    public ArrayList<BreakingNews> getBreakingNews() {
        return breakingNews;
    }
}
