package com.zalsalin.indoors.b;

import java.util.List;

/**
 * What the navigation engine is asked to locate: the account, the site (map) and its levels,
 * and the server that serves the site's fingerprint bundle.
 */
public class LocationRequest {
    public final String username;
    public final String password;
    public final String mapId;
    public final List<Integer> levelIds;
    public final String baseUrl;

    public LocationRequest(String username, String password, String mapId, List<Integer> levelIds, String baseUrl) {
        this.username = username;
        this.password = password;
        this.mapId = mapId;
        this.levelIds = levelIds;
        this.baseUrl = baseUrl;
    }
}
