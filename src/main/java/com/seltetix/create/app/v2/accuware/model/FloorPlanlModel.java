/*
 * Gson-bound floor plan record with a level id, a name and two KML strings from the response, plus
 * a levelName that no JSON key feeds.
 */
package com.seltetix.create.app.v2.accuware.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FloorPlanlModel {

    @SerializedName("level_id")
    @Expose
    private int levelId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("kml")
    @Expose
    private String kml;
    @SerializedName("kml_aligned")
    @Expose
    private String kmlAligned;
    /**
     * Carries no Expose, so with an exposed-only Gson it stays null until setLevelName assigns it.
     */
    private String levelName;

    public int getLevelId() {
        return levelId;
    }

    public String getName() {
        return name;
    }

    public String getKml() {
        return kml;
    }

    public String getKmlAligned() {
        return kmlAligned;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
