package com.zalsalin.indoors.metadata;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An area of a level where positions are allowed (INCLUDE) or ruled out (EXCLUDE).
 * JSON form: {"class": "geometry", "type": "area", "fence": "include" | "exclude",
 * "points": [{"lat": .., "lng": ..}, ...]} with the points of the area's outline in order.
 */
public class GeoFence extends MetadataElement {

	public enum FenceType {
		INCLUDE,
		EXCLUDE;

		static FenceType fromName(String name) {
			if (name.compareToIgnoreCase("include") == 0) {
				return INCLUDE;
			} else if (name.compareToIgnoreCase("exclude") == 0) {
				return EXCLUDE;
			}
			return null;
		}
	}

	public final FenceType type;
	private final double[] lats;
	private final double[] lngs;

	public GeoFence(FenceType type, double[] lats, double[] lngs) {
		super(ElementClass.GEOMETRY);
		this.type = type;
		this.lats = lats;
		this.lngs = lngs;
	}

	/**
	 * @return the fence, or null when {@code data} has no outline of at least three points
	 */
	public static MetadataElement fromJson(JSONObject data) {
		JSONArray points = data.optJSONArray("points");
		if (points == null || points.length() < 3) {
			return null;
		}
		double[] lats = new double[points.length()];
		double[] lngs = new double[points.length()];
		for (int i = 0; i < points.length(); i++) {
			JSONObject point = points.optJSONObject(i);
			if (point == null) {
				return null;
			}
			lats[i] = point.optDouble("lat");
			lngs[i] = point.optDouble("lng");
		}
		return new GeoFence(FenceType.fromName(data.optString("fence")), lats, lngs);
	}

	/**
	 * Whether (lat, lng) lies inside the outline (even-odd rule).
	 */
	public boolean contains(double lat, double lng) {
		boolean inside = false;
		for (int i = 0, j = lats.length - 1; i < lats.length; j = i++) {
			if ((lats[i] > lat) != (lats[j] > lat)
					&& lng < (lngs[j] - lngs[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lngs[i]) {
				inside = !inside;
			}
		}
		return inside;
	}

	@Override
	public String toString() {
		return String.format("GeoFence %s, %d points", type, lats.length);
	}
}
