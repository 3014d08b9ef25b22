/*
 * A plain mutable pair of action URL and action type strings, filled through setters; unlike the
 * other models here, it carries no Gson annotations.
 */
package com.seltetix.create.app.v2.wrapper;

public class BeaconActionModel {

	private String actionURL;

	private String actionType;

	public String getActionURL() {
		return actionURL;
	}

	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
