/*
 * Gson-bound row of a car list: the car id, brand, model, asking price and image, all strings.
 * car_id is a string here, unlike the int category_id of car categories, and asking_price stays
 * unparsed text.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarListDetailModel {

    @SerializedName("car_id")
    @Expose
    private String carId;
    @SerializedName("car_brand")
    @Expose
    private String carBrand;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("asking_price")
    @Expose
    private String askingPrice;
    @SerializedName("image")
    @Expose
    private String image;

    public String getCarId() {
        return carId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getImage() {
        return image;
    }
}
