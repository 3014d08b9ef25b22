/*
 * Holds one breaking news headline read by Gson from the "breaking_news_title" key; it stays null
 * when that key is absent.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BreakingNews {

    @SerializedName("breaking_news_title")
    @Expose
    private String breakingNewsTitle;

    public String getBreakingNewsTitle() {
        return breakingNewsTitle;
    }
}
