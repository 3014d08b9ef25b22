/*
 * Status text plus one DetailModel holding a property's description, contact number, map
 * coordinates and image list. The coordinates arrive as Strings and must be parsed before use as
 * numbers; the images reuse ZoomImageModel.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class PropertyDetailModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private DetailModel info;

    public String getStatus() {
        return status;
    }

    public DetailModel getInfo() {
        return info;
    }

    /**
     * A non-static inner class, so creating one in code needs a PropertyDetailModel instance.
     */
    public class DetailModel {

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("contact_number")
        @Expose
        private String contactNumber;
        /**
         * Latitude and longitude are text; a missing or non-numeric value must be handled when
         * they are parsed.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        /**
         * Starts empty, so a detail without images gives an empty list instead of null.
         */
        @SerializedName("images")
        @Expose
        private ArrayList<ZoomImageModel> images = new ArrayList<ZoomImageModel>();

        public String getDescription() {
            return description;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public ArrayList<ZoomImageModel> getImages() {
            return images;
        }
    }
}
