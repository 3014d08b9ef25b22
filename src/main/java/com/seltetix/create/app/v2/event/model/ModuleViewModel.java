package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /getDetailsOfChildModule: the detail of one child view of any module.
 * Gson leaves "info" as a map (LinkedTreeMap), which each caller converts to its own model.
 */
public class ModuleViewModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private Object info;

    public String getStatus() {
        return status;
    }

    public Object getInfo() {
        return info;
    }
}
