/*
 * Details of one event read from JSON: id, name, date and from/to times, venue, description,
 * attendee count, seats left and map coordinates. Every value, numbers included, is kept as the
 * string the reply sends, so counts and coordinates must be parsed before use. A missing key
 * leaves its getter returning null.
 */
package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventDetailModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("event_name")
    @Expose
    private String eventName;
    @SerializedName("event_date")
    @Expose
    private String eventDate;
    @SerializedName("event_from_time")
    @Expose
    private String eventFromTime;
    @SerializedName("event_to_time")
    @Expose
    private String eventToTime;
    @SerializedName("event_venue")
    @Expose
    private String eventVenue;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("event_attendees")
    @Expose
    private String eventAttendees;
    /**
     * Text rather than a number, so "0" and a missing key (null) must be told apart before any
     * Integer.parseInt call, which throws on null.
     */
    @SerializedName("seats_left")
    @Expose
    private String seatsLeft;
    /**
     * Latitude and longitude arrive as strings and need Double.parseDouble before use; a null
     * value throws a NullPointerException there and an empty one a NumberFormatException.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    /**
     * The only setter, so eventDate alone can be rewritten after parsing; every other field keeps
     * the value from the reply.
     */
    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventFromTime() {
        return eventFromTime;
    }

    public String getEventToTime() {
        return eventToTime;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public String getDescription() {
        return description;
    }

    public String getEventAttendees() {
        return eventAttendees;
    }

    public String getSeatsLeft() {
        return seatsLeft;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
