/*
 * One property in a list, read by Gson. The id and asking price are kept as Strings, so no number
 * or currency format is applied here and the price is shown or parsed as the caller needs.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RealEstatePropertyModel {

    @SerializedName("real_estate_id")
    @Expose
    private String realEstateId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("asking_price")
    @Expose
    private String askingPrice;
    @SerializedName("image")
    @Expose
    private String image;

    public String getRealEstateId() {
        return realEstateId;
    }

    public String getName() {
        return name;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getImage() {
        return image;
    }
}
