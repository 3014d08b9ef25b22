/*
 * Mutable, Serializable holder for a buyer's delivery contact data: name, email, phone, address,
 * city, country code and zip code, each a plain string with a getter and setter. It has no JSON
 * annotations. Nothing here validates or formats the values, so empty or null entries pass through
 * unchanged.
 */
package com.seltetix.create.app.v2.estore.model;

import java.io.Serializable;

public class PaymentDeliveryInformationModel implements Serializable {

    private String name;
    private String email;
    private String phone;
    /**
     * Spelled adress, as are its getter and setter, so search for that form when tracing where the
     * address is used.
     */
    private String adress;
    private String city;
    private String countryCode;
    private String zipcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
