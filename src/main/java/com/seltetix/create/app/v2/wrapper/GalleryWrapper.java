/*
 * Describes one gallery image entry read from JSON by Gson: the image itself, its position,
 * per-platform background images and the target it links to. The link is given either as a group
 * of module fields or as an external link string. The module fields are relation id, identifier,
 * access value, child id, and estore category and product ids. All values are plain Strings with
 * no defaulting or validation, so absent keys stay null. Callers decide which link form applies.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryWrapper {

	@Expose
	@SerializedName("image")
	private String image;

	/**
	 * Stored as text, so numeric ordering needs a parse first, and a missing key leaves it null.
	 */
	@Expose
	@SerializedName("sort_order")
	private String sortOrder;

	/**
	 * The fields from here through the estore product id describe the module this image links to.
	 * Each one is null when the JSON omits its key.
	 */
	@Expose
	@SerializedName("image_linked_module_relation_id")
	private String imageLinkedModuleRelationId;

	@Expose
	@SerializedName("image_linked_module_identifier")
	private String imageLinkedModuleIdentifier;

	@Expose
	@SerializedName("image_linked_module_identifier_app_access")
	private String imageLinkedModuleIdentifierAppAccess;

	@Expose
	@SerializedName("image_background_iphone_image")
	private String imageBackgroundIphoneImage;

	@Expose
	@SerializedName("image_background_android_image")
	private String imageBackgroundAndroidImage;

	@Expose
	@SerializedName("image_linked_module_child_id")
	private String imageLinkedModuleChildId;

	@Expose
	@SerializedName("image_linked_module_estore_category_id")
	private String imageLinkedModuleEstoreCategoryId;

	@Expose
	@SerializedName("image_linked_module_estore_product_id")
	private String imageLinkedModuleEstoreProductId;

	@SerializedName("image_external_link")
	private String imageExternalLink;

	public String getImageExternalLink() {
		return imageExternalLink;
	}

	public void setImageExternalLink(String imageExternalLink) {
		this.imageExternalLink = imageExternalLink;
	}

	public String getImageLinkedModuleRelationId() {
		return imageLinkedModuleRelationId;
	}

	public void setImageLinkedModuleRelationId(String imageLinkedModuleRelationId) {
		this.imageLinkedModuleRelationId = imageLinkedModuleRelationId;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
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
	 * @return the imageLinkedModuleIdentifier
	 */
	public String getImageLinkedModuleIdentifier() {
		return imageLinkedModuleIdentifier;
	}

	/**
	 * @param imageLinkedModuleIdentifier
	 *            the imageLinkedModuleIdentifier to set
	 */
	public void setImageLinkedModuleIdentifier(String imageLinkedModuleIdentifier) {
		this.imageLinkedModuleIdentifier = imageLinkedModuleIdentifier;
	}

	/**
	 * @return the imageLinkedModuleIdentifierAppAccess
	 */
	public String getImageLinkedModuleIdentifierAppAccess() {
		return imageLinkedModuleIdentifierAppAccess;
	}

	/**
	 * @param imageLinkedModuleIdentifierAppAccess
	 *            the imageLinkedModuleIdentifierAppAccess to set
	 */
	public void setImageLinkedModuleIdentifierAppAccess(String imageLinkedModuleIdentifierAppAccess) {
		this.imageLinkedModuleIdentifierAppAccess = imageLinkedModuleIdentifierAppAccess;
	}

	/**
	 * @return the imageBackgroundIphoneImage
	 */
	public String getImageBackgroundIphoneImage() {
		return imageBackgroundIphoneImage;
	}

	/**
	 * @param imageBackgroundIphoneImage
	 *            the imageBackgroundIphoneImage to set
	 */
	public void setImageBackgroundIphoneImage(String imageBackgroundIphoneImage) {
		this.imageBackgroundIphoneImage = imageBackgroundIphoneImage;
	}

	/**
	 * @return the imageBackgroundAndroidImage
	 */
	public String getImageBackgroundAndroidImage() {
		return imageBackgroundAndroidImage;
	}

	/**
	 * @param imageBackgroundAndroidImage
	 *            the imageBackgroundAndroidImage to set
	 */
	public void setImageBackgroundAndroidImage(String imageBackgroundAndroidImage) {
		this.imageBackgroundAndroidImage = imageBackgroundAndroidImage;
	}

	/**
	 * The accessors for the remaining linked-module ids pass values straight through. None of them
	 * converts, trims or checks the strings.
	 */
	public String getImageLinkedModuleChildId() {
		return imageLinkedModuleChildId;
	}

	public void setImageLinkedModuleChildId(String imageLinkedModuleChildId) {
		this.imageLinkedModuleChildId = imageLinkedModuleChildId;
	}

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
