/*
 * Abstract base for metadata elements built from JSON, with enums that name the element classes
 * and types read from the "class" and "type" fields. fromJson resolves both names
 * case-insensitively and passes the data to the matching subclass parser.
 */
package com.zalsalin.indoors.metadata;

import org.json.JSONObject;

public abstract class MetadataElement {
	private static final String TAG = "nvz_indoors/" + "b";

	public enum ElementClass {
		GEOMETRY;

		/**
		 * compareToIgnoreCase returns 0 for a case-insensitive match, so "Geometry" maps to
		 * GEOMETRY and any other name gives null.
		 */
		static ElementClass fromName(String className) {
			if (className.compareToIgnoreCase("geometry") == 0) {
				return GEOMETRY;
			}
			return null;
		}
	}
	
	public enum ElementType {
		AREA,
		TRACK;
		
		/**
		 * Returns a fresh array, so a caller can change it without affecting anyone else.
		 */
		public static ElementType[] copyValues() {
			return values().clone();
		}
		
		public static ElementType fromName(String typeName) {
			if (typeName.compareToIgnoreCase("area") == 0) {
				return AREA;
			} else if (typeName.compareToIgnoreCase("track") == 0) {
				return TRACK;
			}
			
			return null;
		}
	}
	
	public ElementClass elementClass;
	
	protected MetadataElement(ElementClass elementClass) {
		this.elementClass = elementClass;
	}
	
	/**
	 * optString returns an empty string for a missing key, which matches no name and so ends in
	 * null. Only the geometry class with type area produces an element, through GeoFence.fromJson;
	 * track and unknown values return null.
	 */
	public static MetadataElement fromJson(JSONObject data) {
		if (data == null) {
			return null;
		}
		
		ElementClass elementClass = ElementClass.fromName(data.optString("class"));
		ElementType elementType = ElementType.fromName(data.optString("type"));
		
		if (elementClass == ElementClass.GEOMETRY && elementType != null) {
			switch (elementType) {
			case AREA: return GeoFence.fromJson(data);
			case TRACK:
			default:
				break;
			}
		}
		
		return null;
	}

	@Override
	public String toString() {
		return String.format("MetadataElement %s", elementClass);
	}
}
