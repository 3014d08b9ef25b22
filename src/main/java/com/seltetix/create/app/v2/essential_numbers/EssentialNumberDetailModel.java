/*
 * Gson model of one essential contact: a name, a number kept as text, and a sort order.
 */
package com.seltetix.create.app.v2.essential_numbers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EssentialNumberDetailModel {

    @SerializedName("contact_name")
    @Expose
    private String contactName;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    /**
     * A long that is 0 when the JSON has no "sort_order"; this class does no sorting itself.
     */
    @SerializedName("sort_order")
    @Expose
    private long sortOrder;

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public long getSortOrder() {
        return sortOrder;
    }
}
