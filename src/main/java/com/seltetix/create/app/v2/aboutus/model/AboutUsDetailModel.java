/*
 * Gson-bound entry of the about-us answer holding a title, a description and an images string,
 * each read from the same-named JSON key and reached only through getters.
 */
package com.seltetix.create.app.v2.aboutus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutUsDetailModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("images")
    @Expose
    private String images;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }
}
