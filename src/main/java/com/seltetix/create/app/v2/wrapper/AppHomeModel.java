/*
 * Holds the home screen settings that Gson reads from the app_home block: a logo and a promotion
 * text, each with its own group of linked-module keys (identifier, relation id, app access, child
 * id), plus an external link, a gallery effect, an image size and a background image. Every field
 * is a string with only a getter, so values come only from deserialization, and any key the answer
 * lacks reads as null.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppHomeModel {

	@Expose
	@SerializedName("logo")
	private String logo;

	@Expose
	@SerializedName("logo_linked_module_identifier")
	private String logoLinkedModuleIdentifier;

	/**
	 * The field and its getter spell relation with a lower-case r; the JSON key read is still
	 * logo_linked_module_relation_id.
	 */
	@Expose
	@SerializedName("logo_linked_module_relation_id")
	private String logoLinkedModulerelationId;

	@Expose
	@SerializedName("logo_linked_module_identifier_app_access")
	private String logoLinkedModuleIdentifierAppAccess;

	@Expose
	@SerializedName("logo_linked_module_child_id")
	private String logoLinkedModuleChildId;

	@Expose
	@SerializedName("promotion_text")
	private String promotionText;

	/**
	 * These four promotion_ keys mirror the four logo_linked_module keys one for one and give the
	 * promotion its own identifier, relation id, app access and child id.
	 */
	@Expose
	@SerializedName("promotion_linked_module_identifier")
	private String promotionLinkedModuleIdentifier;

	@Expose
	@SerializedName("promotion_linked_module_relation_id")
	private String promotionLinkedModuleRelationId;

	@Expose
	@SerializedName("promotion_linked_module_identifier_app_access")
	private String promotionLinkedModuleIdentifierAppAccess;

	@Expose
	@SerializedName("promotion_linked_module_child_id")
	private String promotionLinkedModuleChildId;

	@Expose
	@SerializedName("external_link")
	private String externalLink;

	/**
	 * image_gallery_effect and image_size are kept as raw strings; nothing in this class parses
	 * them.
	 */
	@Expose
	@SerializedName("image_gallery_effect")
	private String imageGalleryEffect;

	@Expose
	@SerializedName("image_size")
	private String imageSize;

	@Expose
	@SerializedName("home_background_android_image")
	private String homeBackgroundAndroidImage;

	public String getLogo() {
		return logo;
	}

	public String getLogoLinkedModuleIdentifier() {
		return logoLinkedModuleIdentifier;
	}

	public String getLogoLinkedModulerelationId() {
		return logoLinkedModulerelationId;
	}

	public String getLogoLinkedModuleIdentifierAppAccess() {
		return logoLinkedModuleIdentifierAppAccess;
	}

	public String getLogoLinkedModuleChildId() {
		return logoLinkedModuleChildId;
	}

	public String getPromotionText() {
		return promotionText;
	}

	public String getPromotionLinkedModuleIdentifier() {
		return promotionLinkedModuleIdentifier;
	}

	public String getPromotionLinkedModuleRelationId() {
		return promotionLinkedModuleRelationId;
	}

	public String getPromotionLinkedModuleIdentifierAppAccess() {
		return promotionLinkedModuleIdentifierAppAccess;
	}

	public String getPromotionLinkedModuleChildId() {
		return promotionLinkedModuleChildId;
	}

	public String getExternalLink() {
		return externalLink;
	}

	public String getImageGalleryEffect() {
		return imageGalleryEffect;
	}

	public String getImageSize() {
		return imageSize;
	}

	public String getHomeBackgroundAndroidImage() {
		return homeBackgroundAndroidImage;
	}
}
