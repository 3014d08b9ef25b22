/*
 * Gson-bound level with an integer level_id and a name; a missing level_id reads as 0, since it is
 * a primitive.
 */
package com.seltetix.create.app.v2.accuware.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LevelDetailModel {

    @SerializedName("level_id")
    @Expose
    private int levelId;
    @SerializedName("name")
    @Expose
    private String name;

    public int getLevelId() {
        return levelId;
    }

    public String getName() {
        return name;
    }
}
