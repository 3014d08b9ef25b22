/*
 * Gson-mapped quote answer with two strings, rate and message; the rate is kept as text and not
 * parsed into a number here.
 */
package com.seltetix.create.app.v2.get_a_quote.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAQuoteModel {

    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("message")
    @Expose
    private String message;

    public String getRate() {
        return rate;
    }

    public String getMessage() {
        return message;
    }
}
