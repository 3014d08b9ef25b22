/*
 * Immutable holder of one payment summary: the total, the kind of total, a label and the currency
 * code, all strings set once in the constructor. It has no JSON key mapping.
 */
package com.seltetix.create.app.v2.estore.model;


public class OrderPaymentDetails {

    private String totalType;
    private String total;
    private String label;
    private String currencyCode;

    public OrderPaymentDetails(String totalType, String total, String label, String currencyCode) {
        this.totalType = totalType;
        this.total = total;
        this.label = label;
        this.currencyCode = currencyCode;
    }

    public String getTotalType() {
        return totalType;
    }

    public String getTotal() {
        return total;
    }

    public String getLabel() {
        return label;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
