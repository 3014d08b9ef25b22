/*
 * Read-only Gson model of a saved delivery contact under the "info" key: name, mobile number,
 * address, pin code, city and location. It has getters only, so its values arrive through
 * deserialization.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodAutoFillAddModel {

    @SerializedName("info")
    @Expose
    private Info info;

    /**
     * Creates and keeps an empty Info if none was deserialized, so callers always get a non-null
     * object whose fields may all be null.
     */
    public Info getInfoInstance() {
        if (info == null) {
            info = new Info();
        }
        return info;
    }

    public class Info {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobile_no")
        @Expose
        private String mobile;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("pin_code")
        @Expose
        private String pincode;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        @SerializedName("location_name")
        @Expose
        private String locationName;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLocationName() {
            return locationName;
        }
    }
}
