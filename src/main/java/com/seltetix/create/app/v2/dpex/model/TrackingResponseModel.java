/*
 * Gson model of a shipment tracking answer: a list of tracking entries plus one payment block.
 * Each Tracking entry holds its reference number, a message, two flags, an EventState with keyed
 * timestamps and the list of Event records. Payment wraps a PaymentMethod whose flags say which
 * ways to pay are on. Nothing here is set by the app; it is filled by deserialisation and read
 * through getters.
 */
package com.seltetix.create.app.v2.dpex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrackingResponseModel {

    /**
     * Starts empty, so an answer with no "tracking" key gives an empty list.
     */
    @SerializedName("tracking")
    @Expose
    private ArrayList<Tracking> tracking = new ArrayList<Tracking>();
    /**
     * Has no initial value, so it is null when the answer lacks "payment"; check it before calling
     * getPaymentMethod.
     */
    @SerializedName("payment")
    @Expose
    private Payment payment;

    public ArrayList<Tracking> getTracking() {
        return tracking;
    }

    public Payment getPayment() {
        return payment;
    }

    public class Tracking {

        @SerializedName("reference_number")
        @Expose
        private String referenceNumber;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Absent boolean keys leave these flags false.
         */
        @SerializedName("subscribe_status")
        @Expose
        private boolean subscribeStatus;
        @SerializedName("payment_status")
        @Expose
        private boolean paymentStatus;
        /**
         * Null when the entry has no "event_state" object.
         */
        @SerializedName("event_state")
        @Expose
        private EventState eventState;
        @SerializedName("event")
        @Expose
        private ArrayList<Event> event = new ArrayList<Event>();

        public String getReferenceNumber() {
            return referenceNumber;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSubscribeStatus() {
            return subscribeStatus;
        }

        public boolean isPaymentStatus() {
            return paymentStatus;
        }

        public EventState getEventState() {
            return eventState;
        }

        public ArrayList<Event> getEvent() {
            return event;
        }
    }

    public class EventState {

        /**
         * A plain int that is 0 when "state" is absent.
         */
        @SerializedName("state")
        @Expose
        private int state;
        @SerializedName("data")
        @Expose
        private ArrayList<StateData> data = new ArrayList<StateData>();

        public int getState() {
            return state;
        }

        public ArrayList<StateData> getData() {
            return data;
        }
    }

    public class StateData {

        @SerializedName("key")
        @Expose
        private String key;
        /**
         * Raw text; DpexDateFormatter expects "yyyy-MM-dd HH:mm:ss" and returns any other text
         * unchanged.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getKey() {
            return key;
        }

        public String getTime() {
            return time;
        }
    }

    public class Event {

        /**
         * Looked up in DpexUtils.getLocalEventMap to find the text shown for the event.
         */
        @SerializedName("event_id")
        @Expose
        private String eventID;
        /**
         * Same raw format as StateData time; DpexDateFormatter.getDate and getTimeFromDate split
         * it into a date and a time of day.
         */
        @SerializedName("event_date_time")
        @Expose
        private String eventDateTime;
        @SerializedName("event_location")
        @Expose
        private String eventLocation;
        @SerializedName("remarks")
        @Expose
        private String remarks;

        public String getEventID() {
            return eventID;
        }

        public String getEventDateTime() {
            return eventDateTime;
        }

        public String getEventLocation() {
            return eventLocation;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    public class Payment {

        @SerializedName("payment_method")
        @Expose
        private PaymentMethod paymentMethod;

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }
    }

    public class PaymentMethod {

        /**
         * Both flags are false when their keys are absent, and paymentMethod itself is null when
         * there is no "payment_method".
         */
        @SerializedName("is_EGHL")
        @Expose
        private boolean eghl;
        @SerializedName("is_paypal")
        @Expose
        private boolean paypal;

        public boolean getEghl() {
            return eghl;
        }

        public boolean getPaypal() {
            return paypal;
        }
    }
}
