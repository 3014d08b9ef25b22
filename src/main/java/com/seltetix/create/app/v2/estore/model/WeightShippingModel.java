/*
 * Weight-based shipping setup read from JSON: the selected countries, a table of weight bands with
 * charges for each listed country, and a default table of bands. All weights and charges arrive as
 * strings. No lookup happens here; choosing a band for a given weight is left to the caller.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeightShippingModel {

    @SerializedName("info")
    @Expose
    private Info info;

    /**
     * Null when the reply has no "info" object, so check it before reading any of the three lists.
     */
    public Info getInfo() {
        return info;
    }

    public class Info {

        /**
         * Country codes and names only; whether a country here also has a RateShipping entry is
         * not checked in this class.
         */
        @SerializedName("selected_countries")
        @Expose
        private ArrayList<SelectedCountry> selectedCountries = new ArrayList<SelectedCountry>();
        @SerializedName("rate_shipping")
        @Expose
        private ArrayList<RateShipping> rateShipping = new ArrayList<RateShipping>();
        @SerializedName("default_shipping")
        @Expose
        private ArrayList<DefaultShipping> defaultShipping = new ArrayList<DefaultShipping>();

        public ArrayList<SelectedCountry> getSelectedCountries() {
            return selectedCountries;
        }

        public ArrayList<RateShipping> getRateShipping() {
            return rateShipping;
        }

        public ArrayList<DefaultShipping> getDefaultShipping() {
            return defaultShipping;
        }
    }

    public class SelectedCountry {

        @SerializedName("country_code")
        @Expose
        private String countryCode;
        @SerializedName("country_name")
        @Expose
        private String countryName;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }
    }

    /**
     * Per-country table: a country code with its list of weight bands.
     */
    public class RateShipping {

        @SerializedName("country_code")
        @Expose
        private String countryCode;
        /**
         * Each band pairs a weight_over threshold with shipping_charges, both strings, so a weight
         * can be compared against them only after both are parsed.
         */
        @SerializedName("weight_list")
        @Expose
        private ArrayList<WeightList> weightList = new ArrayList<WeightList>();

        public String getCountryCode() {
            return countryCode;
        }

        public ArrayList<WeightList> getWeightList() {
            return weightList;
        }
    }

    /**
     * Used inside RateShipping. It has the same two keys as DefaultShipping but is a separate
     * type, so a change to one does not carry over to the other.
     */
    public class WeightList {

        @SerializedName("weight_over")
        @Expose
        private String weightOver;
        @SerializedName("shipping_charges")
        @Expose
        private String shippingCharges;

        public String getWeightOver() {
            return weightOver;
        }

        public String getShippingCharges() {
            return shippingCharges;
        }
    }

    /**
     * Bands under the "default_shipping" key. The keys match WeightList, but the two types are not
     * interchangeable in Java.
     */
    public class DefaultShipping {

        @SerializedName("weight_over")
        @Expose
        private String weightOver;
        @SerializedName("shipping_charges")
        @Expose
        private String shippingCharges;

        public String getWeightOver() {
            return weightOver;
        }

        public String getShippingCharges() {
            return shippingCharges;
        }
    }
}
