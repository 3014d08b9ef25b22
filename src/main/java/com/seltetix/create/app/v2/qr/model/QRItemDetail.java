/*
 * Gson fills it from a reward entry, and the Parcelable part writes and reads the same seven
 * fields so it can be passed in a Bundle or Intent. counter is the only mutable field and the only
 * int; the rest are Strings.
 */
package com.seltetix.create.app.v2.qr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One QR / secret-code reward with the user's stamp counter; kept across recreation as a Parcelable.
 */
public class QRItemDetail implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("secret_code")
    @Expose
    private String secretCode;
    @SerializedName("promo_image")
    @Expose
    private String promoImage;
    @SerializedName("max_num")
    @Expose
    private String maxNum;
    @SerializedName("reward_description")
    @Expose
    private String rewardDescription;
    /**
     * A primitive int, so a missing counter key reads as 0 rather than null.
     */
    @SerializedName("counter")
    @Expose
    private int counter;

    /**
     * CREATOR is the static field Android looks up by name to rebuild these objects from a Parcel.
     */
    public static final Creator<QRItemDetail> CREATOR = new Creator<QRItemDetail>() {
        @Override
        public QRItemDetail createFromParcel(Parcel in) {
            return new QRItemDetail(in);
        }

        @Override
        public QRItemDetail[] newArray(int size) {
            return new QRItemDetail[size];
        }
    };

    /**
     * Lets Gson and other code create an item without a Parcel.
     */
    public QRItemDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later value.
     */
    protected QRItemDetail(Parcel in) {
        id = in.readString();
        title = in.readString();
        secretCode = in.readString();
        promoImage = in.readString();
        maxNum = in.readString();
        rewardDescription = in.readString();
        // readInt matches the writeInt used for counter; reading a String here would misread the
        // parcel.
        counter = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * The only setter, so the counter can be updated locally without changing the other fields.
     */
    public void setCounter(int counter) {
        this.counter = counter;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor, field for field.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(secretCode);
        dest.writeString(promoImage);
        dest.writeString(maxNum);
        dest.writeString(rewardDescription);
        dest.writeInt(counter);
    }
}
