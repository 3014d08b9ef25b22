/*
 * Carries one page of news results: info holds that page's items and totalPage the number of pages
 * available.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /news_list and POST /search_news: one page of news.
 */
public class NewsCategoryList {

    /**
     * A boxed Integer, so it is null rather than 0 when the key is missing.
     */
    @SerializedName("total_page")
    @Expose
    private Integer totalPage;
    @SerializedName("info")
    @Expose
    private ArrayList<LatestNews> info = new ArrayList<LatestNews>();

    public Integer getTotalPage() {
        return totalPage;
    }

    public ArrayList<LatestNews> getInfo() {
        return info;
    }
}
