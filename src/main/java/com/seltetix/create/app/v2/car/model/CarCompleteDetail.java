/*
 * Holds one car's full listing as Gson fills it from a JSON object: specifications, taxes and
 * costs, the agent's contact details and a list of ZoomImageModel images. The class has no setters
 * and no constructor that takes values, so only Gson writes the fields, by reflection, and callers
 * read them through the getters. Every value is kept as the server's text, numeric ones included,
 * so any sum or comparison needs parsing by the caller. Each measured value keeps its unit in a
 * separate field.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class CarCompleteDetail {

    @SerializedName("car_brand")
    @Expose
    private String carBrand;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("transmission_type")
    @Expose
    private String transmissionType;
    /**
     * Capacity and its unit arrive as two keys, as do power and mileage, so a display joins each
     * value with its unit field.
     */
    @SerializedName("engine_capacity")
    @Expose
    private String engineCapacity;
    @SerializedName("engine_capacity_unit")
    @Expose
    private String engineCapacityUnit;
    @SerializedName("power")
    @Expose
    private String power;
    @SerializedName("power_unit")
    @Expose
    private String powerUnit;
    @SerializedName("registration_date")
    @Expose
    private String registrationDate;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("road_tax")
    @Expose
    private String roadTax;
    @SerializedName("other_tax")
    @Expose
    private String otherTax;
    /**
     * The price, tax, fee and instalment fields are read as sent; nothing here checks, parses or
     * adds them, and total is not computed from the others.
     */
    @SerializedName("asking_price")
    @Expose
    private String askingPrice;
    @SerializedName("mileage")
    @Expose
    private String mileage;
    @SerializedName("mileage_unit")
    @Expose
    private String mileageUnit;
    @SerializedName("features")
    @Expose
    private String features;
    @SerializedName("accessories")
    @Expose
    private String accessories;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("coe")
    @Expose
    private String coe;
    @SerializedName("omv")
    @Expose
    private String omv;
    @SerializedName("yearly_depreciation")
    @Expose
    private String yearlyDepreciation;
    @SerializedName("down_payment")
    @Expose
    private String downPayment;
    @SerializedName("monthly_installment")
    @Expose
    private String monthlyInstallment;
    @SerializedName("transfer_fee")
    @Expose
    private String transferFee;
    @SerializedName("other_fee")
    @Expose
    private String otherFee;
    /**
     * Starts as the empty string, so getTotal returns "" rather than null when the JSON has no
     * total key; an explicit JSON null still replaces it. Every other String field stays null when
     * its key is absent.
     */
    @SerializedName("total")
    @Expose
    private String total = "";
    @SerializedName("agent_name")
    @Expose
    private String agentName;
    @SerializedName("agent_contact_number")
    @Expose
    private String agentContactNumber;
    @SerializedName("agent_email")
    @Expose
    private String agentEmail;
    @SerializedName("agent_photo")
    @Expose
    private String agentPhoto;
    /**
     * Defaults to an empty list, so a missing car_images key gives no images instead of null;
     * getCarImages returns this same list object, so changes made through it show in the model.
     */
    @SerializedName("car_images")
    @Expose
    private ArrayList<ZoomImageModel> carImages = new ArrayList<ZoomImageModel>();

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAge() {
        return age;
    }

    public String getYear() {
        return year;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public String getEngineCapacityUnit() {
        return engineCapacityUnit;
    }

    public String getPower() {
        return power;
    }

    public String getPowerUnit() {
        return powerUnit;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getTax() {
        return tax;
    }

    public String getRoadTax() {
        return roadTax;
    }

    public String getOtherTax() {
        return otherTax;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageUnit() {
        return mileageUnit;
    }

    public String getFeatures() {
        return features;
    }

    public String getAccessories() {
        return accessories;
    }

    public String getDescription() {
        return description;
    }

    public String getCoe() {
        return coe;
    }

    public String getOmv() {
        return omv;
    }

    public String getYearlyDepreciation() {
        return yearlyDepreciation;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getMonthlyInstallment() {
        return monthlyInstallment;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getTotal() {
        return total;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentContactNumber() {
        return agentContactNumber;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public String getAgentPhoto() {
        return agentPhoto;
    }

    public ArrayList<ZoomImageModel> getCarImages() {
        return carImages;
    }
}
