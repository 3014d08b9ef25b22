/*
 * Gson-mapped answer with three lists, each empty by default: services as Service objects with
 * string id and name, and origin and destination as plain strings. These are the shapes
 * ServiceAdapter and DestinationAdapter take, List<Service> and List<String>.
 */
package com.seltetix.create.app.v2.get_a_quote.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DestinationResponse {

    @SerializedName("services")
    @Expose
    private List<Service> services = new ArrayList<Service>();
    @SerializedName("origin")
    @Expose
    private List<String> origin = new ArrayList<String>();
    @SerializedName("destination")
    @Expose
    private List<String> destination = new ArrayList<String>();

    public List<Service> getServices() {
        return services;
    }

    public List<String> getOrigin() {
        return origin;
    }

    public List<String> getDestination() {
        return destination;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing DestinationResponse;
     * service_id stays a string.
     */
    public class Service {

        @SerializedName("service_id")
        @Expose
        private String serviceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }
    }
}
