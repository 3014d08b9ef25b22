/*
 * One order-status entry with a code, a label and a date. The code and label are fixed at
 * construction, and only the date can be replaced later.
 */
package com.seltetix.create.app.v2.estore.model;


public class OrderStatusModel {

    private String orderStatusCode;
    private String orderStatusLabel;
    private String orderStatusDate;

    public OrderStatusModel(String orderStatusCode, String orderStatusLabel, String orderStatusDate) {
        this.orderStatusCode = orderStatusCode;
        this.orderStatusLabel = orderStatusLabel;
        this.orderStatusDate = orderStatusDate;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public String getOrderStatusLabel() {
        return orderStatusLabel;
    }

    public String getOrderStatusDate() {
        return orderStatusDate;
    }

    /**
     * The only setter, so an existing entry can take a new date without being rebuilt.
     */
    public void setOrderStatusDate(String orderStatusDate) {
        this.orderStatusDate = orderStatusDate;
    }
}
