/*
 * Maps a list of cities. Each "info" entry gives a city id and name, the city's location names and
 * its stores. A Location carries only a location string, while a Store adds a store id and an
 * address to its location string. Callers walk getInfo(), then each city's getLocations() or
 * getStores().
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationModel {

    /**
     * The list is created empty here, so an answer without an "info" key yields an empty list
     * rather than null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<Info> info = new ArrayList<Info>();

    public ArrayList<Info> getInfo() {
        return info;
    }

    public class Info {

        @SerializedName("city_id")
        @Expose
        private String cityId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("locations")
        @Expose
        private ArrayList<Location> locations = new ArrayList<Location>();
        @SerializedName("stores")
        @Expose
        private ArrayList<Store> stores = new ArrayList<Store>();

        public String getCityId() {
            return cityId;
        }

        public String getName() {
            return name;
        }

        public ArrayList<Location> getLocations() {
            return locations;
        }

        public ArrayList<Store> getStores() {
            return stores;
        }
    }

    /**
     * Location and Store share nothing beyond each having a "location" string, and no code here
     * relates one to the other.
     */
    public class Location {

        @SerializedName("location")
        @Expose
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public class Store {

        @SerializedName("store_id")
        @Expose
        private String storeId;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("address")
        @Expose
        private String address;

        public String getStoreId() {
            return storeId;
        }

        public String getLocation() {
            return location;
        }

        public String getAddress() {
            return address;
        }
    }
}
