/*
 * The top-level home answer read by Gson: status and message, then nested blocks for app
 * configuration, home settings, modules, gallery, advertising, privacy, time zone, accuware and
 * beacon data. Nested objects stay null when their key is missing, while the two lists start empty
 * and stay non-null. Every field has a getter only.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeResponseModel {

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("app_config")
	private AppConfigModel appConfigModel;

	@Expose
	@SerializedName("app_home")
	private AppHomeModel appHomeModel;

	@Expose
	@SerializedName("app_modules")
	private ArrayList<AppModuleModel> appModuleList = new ArrayList<AppModuleModel>();

	@Expose
	@SerializedName("gallery")
	private ArrayList<GalleryWrapper> galleryList = new ArrayList<GalleryWrapper>();

	/**
	 * is_enabled_advertize is kept as a string, unlike the two privacy flags below, which are
	 * primitive booleans and default to false when their keys are absent.
	 */
	@Expose
	@SerializedName("is_enabled_advertize")
	private String isEnabledAdvertize;

	@Expose
	@SerializedName("ad_service")
	private String adService;

	@Expose
	@SerializedName("is_private")
	private boolean isPrivate;

	@Expose
	@SerializedName("is_home_private")
	private boolean isHomePrivate;

	@Expose
	@SerializedName("time_zone")
	private String timeZone;

	@Expose
	@SerializedName("accuware")
	private AccuwareInfoModel accuwareInfoModel;

	@Expose
	@SerializedName("beacon")
	private BeaconDetailModel beaconDetail;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public AppConfigModel getAppConfigModel() {
		return appConfigModel;
	}

	public AppHomeModel getAppHomeModel() {
		return appHomeModel;
	}

	public ArrayList<AppModuleModel> getAppModuleList() {
		return appModuleList;
	}

	public ArrayList<GalleryWrapper> getGalleryList() {
		return galleryList;
	}

	public String getIsEnabledAdvertize() {
		return isEnabledAdvertize;
	}

	public String getAdService() {
		return adService;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public boolean isHomePrivate() {
		return isHomePrivate;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public AccuwareInfoModel getAccuwareInfoModel() {
		return accuwareInfoModel;
	}

	public BeaconDetailModel getBeaconDetail() {
		return beaconDetail;
	}
}
