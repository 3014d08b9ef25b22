/*
 * Gson-mapped list of forms: a status string and an info list whose nested Info entries carry
 * form_title and form_url; FormsListActivity shows the titles and opens the URL of the tapped
 * entry.
 */
package com.seltetix.create.app.v2.formwizard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /getForms: the forms of the form wizard module.
 */
public class FormListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<Info> info = new ArrayList<Info>();

    public String getStatus() {
        return status;
    }

    public ArrayList<Info> getInfo() {
        return info;
    }

    /**
     * One form; both strings come straight from the answer and are used unchanged as list text and
     * page URL.
     */
    public static class Info {

        @SerializedName("form_title")
        @Expose
        private String formTitle;
        @SerializedName("form_url")
        @Expose
        private String formUrl;

        public String getFormTitle() {
            return formTitle;
        }

        public String getFormUrl() {
            return formUrl;
        }
    }
}
