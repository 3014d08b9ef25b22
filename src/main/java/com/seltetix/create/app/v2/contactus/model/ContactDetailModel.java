/*
 * Carries one outlet's contact card as Gson reads it from JSON: name and logo, address, email, two
 * phone numbers, website, whatsAppNumber, lineID and map position. It implements Serializable, so
 * a whole card can be put in an Intent extra or a Bundle and passed between screens. Values are
 * only read back through getters; Gson sets the private fields by reflection.
 */
package com.seltetix.create.app.v2.contactus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactDetailModel implements Serializable {

    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("outlet_logo")
    @Expose
    private String outletLogo;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("email_address")
    @Expose
    private String emailAddress;
    /**
     * p_contact_no and s_contact_no map to pContactNo and sContactNo, read through getPContactNo
     * and getSContactNo; either is null when its key is missing.
     */
    @SerializedName("p_contact_no")
    @Expose
    private String pContactNo;
    @SerializedName("s_contact_no")
    @Expose
    private String sContactNo;
    @SerializedName("website_link")
    @Expose
    private String websiteLink;
    @SerializedName("whatsapp_number")
    @Expose
    private String whatsAppNumber;
    @SerializedName("line_id")
    @Expose
    private String lineID;
    /**
     * Latitude and longitude are strings, so placing them on a map means parsing both into numbers
     * first; a missing key leaves null, which such parsing rejects.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getOutletName() {
        return outletName;
    }

    public String getOutletLogo() {
        return outletLogo;
    }

    public String getAddress() {
        return address;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPContactNo() {
        return pContactNo;
    }

    public String getSContactNo() {
        return sContactNo;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public String getLineID() {
        return lineID;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
