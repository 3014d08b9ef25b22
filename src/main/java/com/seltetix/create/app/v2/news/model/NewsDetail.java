/*
 * Gson reads the detail answer into two parts: the news itself in the nested Info, and the related
 * entries as LatestNews, the same type used for the news lists. Info is a static nested class, so
 * it can be created without an enclosing NewsDetail.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /news_detail: the news and the related news.
 */
public class NewsDetail {

    @SerializedName("info")
    @Expose
    private Info info;
    /**
     * Starts empty, so an answer without related news gives an empty list rather than null.
     */
    @SerializedName("related_news")
    @Expose
    private ArrayList<LatestNews> relatedNews = new ArrayList<LatestNews>();

    public Info getInfo() {
        return info;
    }

    public ArrayList<LatestNews> getRelatedNews() {
        return relatedNews;
    }

    public static class Info {

        @SerializedName("news_title")
        @Expose
        private String newsTitle;
        /**
         * The news body, held apart from the title.
         */
        @SerializedName("news")
        @Expose
        private String news;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("updated_date")
        @Expose
        private String updatedDate;

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNews() {
            return news;
        }

        public String getImage() {
            return image;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }
    }
}
