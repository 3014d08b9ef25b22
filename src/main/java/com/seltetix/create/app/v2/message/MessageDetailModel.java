/*
 * Read-only Gson target: each field is a String filled from the JSON key named in its annotation,
 * and there are no setters, so values change only through deserialization.
 */
package com.seltetix.create.app.v2.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One push message of the inbox, with the module it links to.
 */
public class MessageDetailModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The creation date and the time arrive as two separate strings and are kept exactly as sent,
     * with no parsing.
     */
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("module")
    @Expose
    private String module;
    /**
     * The relation id and view id stay Strings as the server sends them; any conversion to numbers
     * is left to whoever reads them.
     */
    @SerializedName("module_relation_id")
    @Expose
    private String moduleRelationId;
    @SerializedName("module_view_id")
    @Expose
    private String moduleViewId;

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getTime() {
        return time;
    }

    public String getModule() {
        return module;
    }

    public String getModuleRelationId() {
        return moduleRelationId;
    }

    public String getModuleViewId() {
        return moduleViewId;
    }
}
