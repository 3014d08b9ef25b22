/*
 * Holds one module entry of an app layout as plain strings, read from and written to JSON by Gson
 * and copied through clone or Java serialization. Ten fields carry @Expose with an explicit JSON
 * key, three carry only a key, and three carry no annotation. Every getter and setter reads or
 * writes its field directly, with no checks or conversion, so null passes through unchanged. No
 * call order is needed, and an instance is usable straight from the default constructor.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppModuleModel implements Cloneable, Serializable {

	/**
	 * Values such as the sort order and the flags are kept as strings, so any numeric or yes/no
	 * reading is left to the code that uses them.
	 */
	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("module_image")
	private String moduleImage;

	@Expose
	@SerializedName("background_android_image")
	private String backgroundAndroidImage;

	@Expose
	@SerializedName("background_iphone_image")
	private String backgroundIphoneImage;

	@Expose
	@SerializedName("sort_order")
	private String sortOrder;

	@Expose
	@SerializedName("module_background_color")
	private String moduleBackgroundColor;

	@Expose
	@SerializedName("app_access")
	private String appAccess;

	/**
	 * The underscore spelling is only the Java field name; its accessors are getRelationId and
	 * setRelationId, and the JSON key comes from the annotation.
	 */
	@Expose
	@SerializedName("relation_id")
	private String relation_id;

	@Expose
	@SerializedName("identifier")
	private String identifier;

	@Expose
	@SerializedName("is_customizable")
	private String isCustomizable;

	/**
	 * With no annotation, a Gson built with excludeFieldsWithoutExposeAnnotation skips this field
	 * and the two below it, while a default Gson maps them under their Java field names.
	 */
	private String childViewId;

	private String imageLinkedModuleEstoreCategoryId;

	private String imageLinkedModuleEstoreProductId;

	@SerializedName("is_startapp_enabled")
	private String isStartAppEnabled;

	@SerializedName("fullPageUnitKey_Android")
	private String fullPageAdUnitkey;

	@SerializedName("bannerUnitKey_Android")
	private String bannerAdUnitKey;

	public String getIsStartAppEnabled() {
		return isStartAppEnabled;
	}

	public void setIsStartAppEnabled(String isStartAppEnabled) {
		this.isStartAppEnabled = isStartAppEnabled;
	}

	public String getFullPageAdUnitkey() {
		return fullPageAdUnitkey;
	}

	public void setFullPageAdUnitkey(String fullPageAdUnitkey) {
		this.fullPageAdUnitkey = fullPageAdUnitkey;
	}

	public String getBannerAdUnitKey() {
		return bannerAdUnitKey;
	}

	public void setBannerAdUnitKey(String bannerAdUnitKey) {
		this.bannerAdUnitKey = bannerAdUnitKey;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the moduleImage
	 */
	public String getModuleImage() {
		return moduleImage;
	}

	/**
	 * @param moduleImage
	 *            the moduleImage to set
	 */
	public void setModuleImage(String moduleImage) {
		this.moduleImage = moduleImage;
	}

	/**
	 * @return the backgroundAndroidImage
	 */
	public String getBackgroundAndroidImage() {
		return backgroundAndroidImage;
	}

	/**
	 * @param backgroundAndroidImage
	 *            the backgroundAndroidImage to set
	 */
	public void setBackgroundAndroidImage(String backgroundAndroidImage) {
		this.backgroundAndroidImage = backgroundAndroidImage;
	}

	/**
	 * @return the backgroundIphoneImage
	 */
	public String getBackgroundIphoneImage() {
		return backgroundIphoneImage;
	}

	/**
	 * @param backgroundIphoneImage
	 *            the backgroundIphoneImage to set
	 */
	public void setBackgroundIphoneImage(String backgroundIphoneImage) {
		this.backgroundIphoneImage = backgroundIphoneImage;
	}

	/**
	 * @return the sortOrder
	 */
	public String getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @return the moduleBackgroundColor
	 */
	public String getModuleBackgroundColor() {
		return moduleBackgroundColor;
	}

	/**
	 * @param moduleBackgroundColor
	 *            the moduleBackgroundColor to set
	 */
	public void setModuleBackgroundColor(String moduleBackgroundColor) {
		this.moduleBackgroundColor = moduleBackgroundColor;
	}

	/**
	 * @return the appAccess
	 */
	public String getAppAccess() {
		return appAccess;
	}

	/**
	 * @param appAccess
	 *            the appAccess to set
	 */
	public void setAppAccess(String appAccess) {
		this.appAccess = appAccess;
	}

	/**
	 * @return the relation_id
	 */
	public String getRelationId() {
		return relation_id;
	}

	/**
	 * @param relation_id
	 *            the relation_id to set
	 */
	public void setRelationId(String relation_id) {
		this.relation_id = relation_id;
	}

	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the isCustomizable
	 */
	public String getIsCustomizable() {
		return isCustomizable;
	}

	/**
	 * @param isCustomizable
	 *            the isCustomizable to set
	 */
	public void setIsCustomizable(String isCustomizable) {
		this.isCustomizable = isCustomizable;
	}

	public String getChildViewId() {
		return childViewId;
	}

	public void setChildViewId(String childViewId) {
		this.childViewId = childViewId;
	}

	/**
	 * Object.clone makes a field-by-field shallow copy; since every field is an immutable String,
	 * setting a field on the copy leaves the original unchanged.
	 */
	@Override
	public Object clone() {
		try {
			// The class implements Cloneable, so this call does not throw here and the catch only
			// meets the checked-exception rule; the result is typed Object and must be cast to
			// AppModuleModel.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Like the child view id, this value and the product id below have no annotation and are
	 * stored as given, with no check on format or emptiness.
	 */
	public String getImageLinkedModuleEstoreCategoryId() {
		return imageLinkedModuleEstoreCategoryId;
	}

	public void setImageLinkedModuleEstoreCategoryId(String imageLinkedModuleEstoreCategoryId) {
		this.imageLinkedModuleEstoreCategoryId = imageLinkedModuleEstoreCategoryId;
	}

	public String getImageLinkedModuleEstoreProductId() {
		return imageLinkedModuleEstoreProductId;
	}

	public void setImageLinkedModuleEstoreProductId(String imageLinkedModuleEstoreProductId) {
		this.imageLinkedModuleEstoreProductId = imageLinkedModuleEstoreProductId;
	}
}
