/*
 * Gson-bound category with a boxed Integer id and sort order, so a missing key yields null, and
 * unboxing that null to int would throw NullPointerException.
 */
package com.seltetix.create.app.v2.aroundus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AroundUsCategoryModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sort_order")
    @Expose
    private Integer sortOrder;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }
}
