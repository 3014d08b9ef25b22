package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the extra buttons of home layout 3 (app_home_button_config of the app configuration):
 * button number 1 = call us, 2 = directions, 3 = tell a friend.
 */
public class AppHomeButtonConfigWrapper {

	@Expose
	@SerializedName("home_button_number")
	private String homeButtonNumber;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("identifier")
	private String identifier;

	@Expose
	@SerializedName("app_access")
	private String appAccess;

	public String getHomeButtonNumber() {
		return homeButtonNumber;
	}

	public String getTitle() {
		return title;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getAppAccess() {
		return appAccess;
	}
}
