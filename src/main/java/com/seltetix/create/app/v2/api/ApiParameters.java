/*
 * Each static method fills a fresh HashMap of request fields from its arguments, the
 * SavedPreferences singleton and GlobalSingleton, with no validation. A null argument is stored as
 * a null value. Most maps start with application_id from getAppId and relation_id from
 * GlobalSingleton.currentlyRelationId, whatever that field holds at call time. Several add type as
 * tab or mobile depending on Utility.isTablet. A few use app_id instead of application_id or leave
 * the ids out entirely.
 */
package com.seltetix.create.app.v2.api;

import android.content.Context;
import android.text.TextUtils;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.constants.Constants;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Class to return HashMap body for all the api calls
 */
public class ApiParameters {
    /**
     * Parameters for a module's child view. Adds the clicked module identifier from
     * GlobalSingleton and a device id read through the application instance rather than the passed
     * context.
     */
    public static HashMap<String, String> getChildViewMap(Context context, String moduleViewId) {
    HashMap<String, String> childViewMap = new HashMap<>();
    childViewMap.put("application_id", getAppId(context));
    childViewMap.put("module_view_id", moduleViewId);
    childViewMap.put("module_identifier", GlobalSingleton.currentlyClicked);
    childViewMap.put("relation_id", GlobalSingleton.currentlyRelationId);
    childViewMap.put("device_id", Utility.getDeviceId(CreateAppApplication.getAppInstance()));
    return childViewMap;
  }

  /**
   * The for key carries forPlace; getReservationLocationMap below builds the same map without
   * category.
   */
  public static HashMap<String, String> getContactUsMap(Context context, final String forPlace, final String category) {
    HashMap<String, String> contactUsMap = new HashMap<>();
    contactUsMap.put("application_id", getAppId(context));
    contactUsMap.put("relation_id", GlobalSingleton.currentlyRelationId);
    contactUsMap.put("for", forPlace);
    contactUsMap.put("category", category);
    return contactUsMap;
  }

  public static HashMap<String, String> getReservationLocationMap(Context context, final String forPlace) {
    HashMap<String, String> contactUsMap = new HashMap<>();
    contactUsMap.put("application_id", getAppId(context));
    contactUsMap.put("relation_id", GlobalSingleton.currentlyRelationId);
    contactUsMap.put("for", forPlace);
    return contactUsMap;
  }

  /**
   * type is tab on tablets and mobile otherwise; the same branch is repeated in several list maps
   * below.
   */
  public static HashMap<String, String> getContactCategoryMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    return map;
  }

  /**
   * Sends no relation_id and fixes for to all instead of taking it from the caller.
   */
  public static HashMap<String, String> getHome3ContactMap(Context context,String category){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("category",category);
    map.put("for", "all");
    return map;
  }


  /**
   * The isTablet type plus the category whose outlets are requested.
   */
  public static HashMap<String, String> getAroundUsOutletMap(Context context, String categoryId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    map.put("category", categoryId);
    return map;
  }

  /**
   * Uses the key app_id rather than application_id, as getRealEstatePropertyMap does.
   */
  public static HashMap<String, String> getCarListingMap(Context context, String categoryId){
    HashMap<String, String> map = new HashMap<>();
    map.put("app_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("category_id", categoryId);
    return map;
  }

  /**
   * Form fields are renamed for the server: date goes to date_of_visit, phone to contact, rating
   * to smiley and description to comments.
   */
  public static HashMap<String, String> getFeedbackMap(Context context, String name, String date, String email, String phone, String rating, String description){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("name", name);
    map.put("date_of_visit", date);
    map.put("email", email);
    map.put("contact", phone);
    map.put("smiley", rating);
    map.put("comments", description);
    return map;
  }

  public static HashMap<String, String> getImageCategoriesMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    return map;
  }

  /**
   * Same fields as getImageCategoriesMap plus the category_id to list.
   */
  public static HashMap<String, String> getImageGalleryMap(Context context, String categoryId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    map.put("category_id", categoryId);
    return map;
  }

  public static HashMap<String, String> getLinkToWebsiteMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    return map;
  }

  public static HashMap<String, String> getFormListMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    return map;
  }

  public static HashMap<String, String> getPdfListMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    return map;
  }

  /**
   * The categoryId argument is sent under menu_id.
   */
  public static HashMap<String, String> getMenuProductListMap(Context context, String categoryId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("menu_id", categoryId);
    return map;
  }

  public static HashMap<String, String> getMenuGalleryListMap(Context context, String productId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("product_id", productId);
    return map;
  }

  /**
   * The places argument is sent under the device_id key.
   */
  public static HashMap<String, String> getCheckInListMap(Context context, String places){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("device_id", places);
    return map;
  }

  /**
   * getQRListMap and getRewardListMap differ only in the fixed type, qr or secret.
   */
  public static HashMap<String, String> getQRListMap(Context context, String deviceId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("device_id", deviceId);
    map.put("type", "qr");
    return map;
  }

  public static HashMap<String, String> getRewardListMap(Context context, String deviceId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("device_id", deviceId);
    map.put("type", "secret");
    return map;
  }

  /**
   * Carries no application_id or relation_id; eventId is sent as code_id and user_id comes from
   * getAppUserId.
   */
  public static HashMap<String, String> getQRCodeMap(Context context, String eventId, String deviceId, String condition){
    HashMap<String, String> map = new HashMap<>();
    map.put("code_id", eventId);
    map.put("device_id", deviceId);
    map.put("reset_counter", condition);
    map.put("user_id", getAppUserId(context));
    return map;
  }

  public static HashMap<String, String> getNewsLetterMap(Context context, String name, String email){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("name", name);
    map.put("email", email);
    return map;
  }

  /**
   * type is fixed to mobile here, not chosen by isTablet.
   */
  public static HashMap<String, String> getYouTubeCategoryMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("type", "mobile");
    return map;
  }

  public static HashMap<String, String> getMessageMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    return map;
  }

  /**
   * Same fields as getYouTubeCategoryMap plus the category to list.
   */
  public static HashMap<String, String> getYouTubeListingMap(Context context, String categoryId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("type", "mobile");
    map.put("category", categoryId);
    return map;
  }

  public static HashMap<String, String> getRealEstatePropertyMap(Context context, String categoryId){
    HashMap<String, String> map = new HashMap<>();
    map.put("app_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("category_id", categoryId);
    return map;
  }

  /**
   * qrCode becomes check_in_id and appUserId is sent as device_id, while user_id is read from
   * preferences.
   */
  public static HashMap<String, String> getCheckInMap(Context context, String qrCode, String appUserId, String condition){
    HashMap<String, String> map = new HashMap<>();
    map.put("check_in_id", qrCode);
    map.put("device_id", appUserId);
    map.put("reset_counter", condition);
    map.put("user_id", getAppUserId(context));
    return map;
  }

  /**
   * business is sent under remarks, and type is always mobile.
   */
  public static HashMap<String, String> getEventAttendeeMap(Context context, String name, String contact,
                                                            String email, String business, String eventId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("name", name);
    map.put("contact_number", contact);
    map.put("email", email);
    map.put("remarks", business);
    map.put("event_id", eventId);
    map.put("type", "mobile");
    return map;
  }

  /**
   * Paged product query: user_id from preferences plus category, keyword and page as given.
   */
  public static HashMap<String, String> getEstoreProductListMap(Context context,String categoryId,String keywords,String currentPage){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("user_id", getAppUserId(context));
    map.put("category", categoryId);
    map.put("keyword",keywords);
    map.put("page",currentPage);
    return map;
  }

  public static HashMap<String, String> getEstoreProductImageMap(Context context,String productId){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("product_id", productId);
    return map;
  }

  public static HashMap<String, String> getMerchantAccountMap(Context context){
    HashMap<String, String> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    if(Utility.isTablet()){
      map.put("type", "tab");
    }
    else {
      map.put("type", "mobile");
    }
    return map;
  }

  /**
   * Coupon parameters, with Object values. type true selects estore and false selects
   * food_ordering; a null type throws NullPointerException when unboxed.
   */
  public static HashMap<String,Object> getCouponMap(Context context,
                                                    Boolean type,
                                                    ArrayList<String> category_id,
                                                    String total,
                                                    String couponCode,
                                                    String email,
                                                    String identifier){
    HashMap<String, Object> map = new HashMap<>();
    map.put("application_id", getAppId(context));
    map.put("relation_id", GlobalSingleton.currentlyRelationId);
    map.put("email", email);
    if(type){
      map.put("type", "estore");
    }else{
      map.put("type", "food_ordering");
    }
    // Duplicates are removed by passing the copy through a HashSet, which does not keep the
    // original order. Example: [3, 1, 3] becomes a two-element list such as [1, 3] and is sent as
    // the text "[1, 3]" from ArrayList.toString.
    ArrayList<String> listWithoutDuplicates = new ArrayList<>(category_id);
    final HashSet<String> hs = new HashSet<>();
    hs.addAll(listWithoutDuplicates);
    listWithoutDuplicates.clear();
    listWithoutDuplicates.addAll(hs);
    System.out.print("Category List"+listWithoutDuplicates.toString());
    map.put("category_id",listWithoutDuplicates.toString());
    map.put("total",total);
    map.put("coupon_code",couponCode);
    // This second put replaces the relation_id set above, so the identifier argument is the value
    // sent.
    map.put("relation_id",identifier);
    return map;
  }

  /**
   * No app or relation id is added; appId is sent as app_user_id. getEstoreAutoFillAddressMap
   * builds an identical map.
   */
  public static HashMap<String,String> getFoodAutoFillAddressMap(String identifer,String appId,String addressId){
    HashMap<String,String> map = new HashMap<>();
    map.put("identifier", identifer);
    map.put("app_user_id", appId);
    map.put("id", addressId);
    return map;
  }

  public static HashMap<String,String> getEstoreAutoFillAddressMap(String identifer,String appId,String addressId){
    HashMap<String,String> map = new HashMap<>();
    map.put("identifier", identifer);
    map.put("app_user_id", appId);
    map.put("id", addressId);
    return map;
  }

  /**
   * The context is not read. The stored int preference is turned into text, so 42 becomes "42".
   */
  public static String getAppId(Context context) {
    return SavedPreferences.getInstance().getIntValue("app_id") + "";
  }

  /**
   * Appending "" turns a null from getStringValue into the text "null" rather than null.
   */
  public static String getAppUserId(Context context) {
    return SavedPreferences.getInstance().getStringValue("app_user_id") + "";
  }

  /**
   * Returns the raw int preference, unlike getAppId, which converts it to text.
   */
  public static int getLayoutId(Context context) {
    return SavedPreferences.getInstance().getIntValue("layout_id");
  }

  /**
   * Template and home-service layout ids are read as strings under keys from Constants.
   */
  public static String getTemplateId() {
    return SavedPreferences.getInstance().getStringValue(Constants.templateId);
  }

  public static String getLayoutIdForHomeService() {
    return SavedPreferences.getInstance().getStringValue(Constants.layoutId);
  }

  /**
   * part, order and type are fixed; the other values pass through as strings. pageToken is added
   * only when non-empty, since TextUtils.isEmpty treats null and "" alike, so a first-page request
   * omits it.
   */
  public static HashMap<String, String> getYouTubeStreamMap(String apiKey, String channelId, String maxResult, String eventType, String pageToken) {
    HashMap<String, String> param = new HashMap<>();
    param.put("key", apiKey);
    param.put("channelId", channelId);
    param.put("part", "snippet,id");
    param.put("order", "date");
    param.put("maxResults", maxResult);
    param.put("type", "video");
    param.put("eventType", eventType);
    if (!TextUtils.isEmpty(pageToken)) {
      param.put("pageToken", pageToken);
    }
    return param;
  }
}
