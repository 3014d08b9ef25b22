/*
 * Key and display text of one shipment status, set once by the constructor and exposed only
 * through getters.
 */
package com.seltetix.create.app.v2.dpex.model;

public class DpexStatusModel {

    private String key;
    private String value;

    public DpexStatusModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
