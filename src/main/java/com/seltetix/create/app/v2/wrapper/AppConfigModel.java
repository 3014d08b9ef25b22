package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.news.model.NewsHome;

import java.util.ArrayList;

public class AppConfigModel {

	@Expose
	@SerializedName("app_user_logo")
	private String appUserLogo;

	@Expose
	@SerializedName("app_name")
	private String appName;

	@Expose
	@SerializedName("application_id")
	private String applicationId;

	/**
	 * The JSON key here is the camel-case "appCode", unlike the snake_case keys around it. The
	 * server payload must use exactly this spelling.
	 */
	@Expose
	@SerializedName("appCode")
	private String appCode;

	@Expose
	@SerializedName("layout_id")
	private String layoutId;

	@Expose
	@SerializedName("navigation_bar_color")
	private String navigationBarColor;

	@Expose
	@SerializedName("home_header_background_image")
	private String homeHeaderBackgroundImage;

	@Expose
	@SerializedName("home_header_background_color")
	private String homeHeaderBackgroundColor;

	@Expose
	@SerializedName("header_icon_color")
	private String headerIconColor;

	@Expose
	@SerializedName("home_header_color_opacity")
	private String homeHeaderColorOpacity;

	@Expose
	@SerializedName("tab_color_code")
	private String tabColorCode;

	@Expose
	@SerializedName("tab_color_opacity")
	private String tabColorOpacity;

	@Expose
	@SerializedName("tab_background_image")
	private String tabBackgroundImage;

	@Expose
	@SerializedName("show_tab_text")
	private String showTabText;

	@Expose
	@SerializedName("tab_text_color_code")
	private String tabTextColorCode;

	@Expose
	@SerializedName("global_header_background_image")
	private String globalHeaderBackgroundImage;

	@Expose
	@SerializedName("global_header_background_color")
	private String globalHeaderBackgroundColor;

	@Expose
	@SerializedName("global_header_color_opacity")
	private String globalHeaderColorOpacity;

	@Expose
	@SerializedName("global_header_text_color")
	private String globalHeaderTextColor;

	@Expose
	@SerializedName("global_section_bar_background_color")
	private String globalSectionBarBackgroundColor;

	@Expose
	@SerializedName("global_section_bar_text_color")
	private String globalSectionBarTextColor;

	@Expose
	@SerializedName("global_odd_row_text_color")
	private String globalOddRowTextColor;

	@Expose
	@SerializedName("global_odd_row_bar_color")
	private String globalOddRowBarColor;

	@Expose
	@SerializedName("global_even_row_bar_color")
	private String globalEvenRowBarColor;

	@Expose
	@SerializedName("global_even_row_text_color")
	private String globalEvenRowTextColor;

	@Expose
	@SerializedName("font_id")
	private String fontId;

	@Expose
	@SerializedName("font_face_name")
	private String fontFaceName;

	@Expose
	@SerializedName("ttf_file_path")
	private String ttfFilePath;

	@Expose
	@SerializedName("google_font_name")
	private String googleFontName;

	@Expose
	@SerializedName("google_font_ttf")
	private String googleFontTtf;

	@Expose
	@SerializedName("lang_name")
	private String langName;

	@Expose
	@SerializedName("global_background_android_image")
	private String globalBackgroundAndroidImage;

	@Expose
	@SerializedName("global_background_iphone_image")
	private String globalBackgroundIphoneImage;

	@Expose
	@SerializedName("currency")
	private String currency;

	@Expose
	@SerializedName("setting_icon")
	private String settingIcon;

	@Expose
	@SerializedName("logo")
	private String logo;

	@Expose
	@SerializedName("line_color")
	private String lineColor;

	@Expose
	@SerializedName("line_thickness")
	private String lineThickness;

	@Expose
	@SerializedName("navigation_icon_color")
	private String navigationIconColor;

	/**
	 * Starts as an empty list, so when the JSON has no "app_home_button_config" key the getter
	 * returns an empty list rather than null. Passing null to the setter removes that guarantee.
	 */
	@Expose
	@SerializedName("app_home_button_config")
	private ArrayList<AppHomeButtonConfigWrapper> appHomeButtonConfig = new ArrayList<AppHomeButtonConfigWrapper>();

	/**
	 * A nested object that stays null when the key is absent, so callers check it before use.
	 */
	@Expose
	@SerializedName("estore")
	private HomeEstoreModel estore;

	@Expose
	@SerializedName("promotion_background_opacity")
	private String promotionBackgroundOpacity;

	@Expose
	@SerializedName("global_text_color")
	private String globalTextColor;

	@Expose
	@SerializedName("button_text_color")
	private String buttonTextColor;

	@Expose
	@SerializedName("contact_number_optional")
	private String contactNumberOptional;

	@Expose
	@SerializedName("approval_required")
	private String approvalRequired;

	@Expose
	@SerializedName("email_verification")
	private String emailVerification;

	/**
	 * Like estore, this stays null unless the JSON carries a "news" object.
	 */
	@Expose
	@SerializedName("news")
	private NewsHome news;

	/**
	 * These flags are returned as raw strings and this class does not interpret them, so each
	 * caller decides which values count as true.
	 */
	public String getContactNumberOptional() {
		return contactNumberOptional;
	}

	public String getApprovalRequired() {
		return approvalRequired;
	}

	public String getEmailVerification() {
		return emailVerification;
	}

	/**
	 * @return the navigationBarColor
	 */
	public String getNavigationBarColor() {
		return navigationBarColor;
	}

	public String getGlobalTextColor() {
		// A null or empty global text color falls back to the tab text color, so configs that omit
		// this key still get a text color. Both values may be null.
		return (globalTextColor != null && !globalTextColor.isEmpty()) ? globalTextColor : tabTextColorCode;
	}

	/**
	 * @return the appUserLogo
	 */
	public String getAppUserLogo() {
		return appUserLogo;
	}

	public String getButtonTextColor() {
		// Same fallback as getGlobalTextColor: null or empty uses tabTextColorCode, which may
		// itself be null.
		return (buttonTextColor != null && !buttonTextColor.isEmpty()) ? buttonTextColor : tabTextColorCode;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * Falls back to the global header background color when no line color is set, so by default
	 * the line matches the header. Null and empty are treated alike, and the fallback may itself
	 * be null. Because of this fallback, what setLineColor stores is not always what comes back:
	 * setting "" returns the header color.
	 */
	public String getLineColor() {
		// The empty start value is always replaced by one of the two branches below.
		String color = "";
		if (lineColor == null || lineColor.isEmpty()) {
			color = globalHeaderBackgroundColor;
		} else {
			color = lineColor;
		}
		return color;
	}

	/**
	 * Stored as raw text; getLineThickness decides how it is read back.
	 */
	public void setLineThickness(String lineThickness) {
		this.lineThickness = lineThickness;
	}

	/**
	 * Only the first character is parsed, so the result is always 0 to 9. For example, "3px" gives
	 * 3, but "12" gives 1 and "0.5" gives 0. Null or empty yields 0. A first character that is not
	 * a digit, such as in "-2" or " 4", makes Integer.parseInt throw NumberFormatException, which
	 * is not caught here.
	 */
	public int getLineThickness() {
		int thickness = 0;
		if (lineThickness == null || lineThickness.isEmpty()) {
			thickness = 0;
		} else {
			// substring(0, 1) cannot go out of range here because the empty case is handled above.
			thickness = Integer.parseInt(lineThickness.substring(0, 1));
		}
		return thickness;
	}

	public void setNavigationIconColor(String navigationIconColor) {
		this.navigationIconColor = navigationIconColor;
	}

	public String getNavigationIconColor() {
		return navigationIconColor;
	}

	public void setHeaderIconColor(String headerIconColor) {
		this.headerIconColor = headerIconColor;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return the applicationId
	 */
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * @param applicationId the applicationId to set
	 */
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * @return the appCode
	 */
	public String getAppCode() {
		return appCode;
	}

	/**
	 * @param appCode the appCode to set
	 */
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	/**
	 * @return the layoutId
	 */
	public String getLayoutId() {
		return layoutId;
	}

	/**
	 * @param layoutId the layoutId to set
	 */
	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * @return the homeHeaderBackgroundImage
	 */
	public String getHomeHeaderBackgroundImage() {
		return homeHeaderBackgroundImage;
	}

	/**
	 * @param homeHeaderBackgroundImage
	 *            the homeHeaderBackgroundImage to set
	 */
	public void setHomeHeaderBackgroundImage(String homeHeaderBackgroundImage) {
		this.homeHeaderBackgroundImage = homeHeaderBackgroundImage;
	}

	/**
	 * @return the homeHeaderBackgroundColor
	 */
	public String getHomeHeaderBackgroundColor() {
		return homeHeaderBackgroundColor;
	}

	/**
	 * @param homeHeaderBackgroundColor
	 *            the homeHeaderBackgroundColor to set
	 */
	public void setHomeHeaderBackgroundColor(String homeHeaderBackgroundColor) {
		this.homeHeaderBackgroundColor = homeHeaderBackgroundColor;
	}

	/**
	 * @return the headerIconColor
	 */
	public String getHeaderIconColor() {
		return headerIconColor;
	}

	/**
	 * @param navigationBarColor
	 *            the navigationBarColor to set
	 */
	public void setNavigationBarColor(String navigationBarColor) {
		this.navigationBarColor = navigationBarColor;
	}

	/**
	 * @return the homeHeaderColorOpacity
	 */
	public String getHomeHeaderColorOpacity() {
		return homeHeaderColorOpacity;
	}

	/**
	 * @param homeHeaderColorOpacity
	 *            the homeHeaderColorOpacity to set
	 */
	public void setHomeHeaderColorOpacity(String homeHeaderColorOpacity) {
		this.homeHeaderColorOpacity = homeHeaderColorOpacity;
	}

	/**
	 * @return the tabColorCode
	 */
	public String getTabColorCode() {
		return tabColorCode;
	}

	/**
	 * @param tabColorCode
	 *            the tabColorCode to set
	 */
	public void setTabColorCode(String tabColorCode) {
		this.tabColorCode = tabColorCode;
	}

	/**
	 * @return the tabColorOpacity
	 */
	public String getTabColorOpacity() {
		return tabColorOpacity;
	}

	/**
	 * @param tabColorOpacity
	 * the tabColorOpacity to set
	 */
	public void setTabColorOpacity(String tabColorOpacity) {
		this.tabColorOpacity = tabColorOpacity;
	}

	/**
	 * @return the tabBackgroundImage
	 */
	public String getTabBackgroundImage() {
		return tabBackgroundImage;
	}

	/**
	 * @param tabBackgroundImage
	 *            the tabBackgroundImage to set
	 */
	public void setTabBackgroundImage(String tabBackgroundImage) {
		this.tabBackgroundImage = tabBackgroundImage;
	}

	/**
	 * @return the showTabText
	 */
	public String getShowTabText() {
		return showTabText;
	}

	/**
	 * @param showTabText
	 *            the showTabText to set
	 */
	public void setShowTabText(String showTabText) {
		this.showTabText = showTabText;
	}

	/**
	 * @return the tabTextColorCode
	 */
	public String getTabTextColorCode() {
		return tabTextColorCode;
	}

	/**
	 * @param tabTextColorCode
	 *            the tabTextColorCode to set
	 */
	public void setTabTextColorCode(String tabTextColorCode) {
		this.tabTextColorCode = tabTextColorCode;
	}

	/**
	 * @return the globalHeaderBackgroundImage
	 */
	public String getGlobalHeaderBackgroundImage() {
		return globalHeaderBackgroundImage;
	}

	/**
	 * @param globalHeaderBackgroundImage
	 *            the globalHeaderBackgroundImage to set
	 */
	public void setGlobalHeaderBackgroundImage(String globalHeaderBackgroundImage) {
		this.globalHeaderBackgroundImage = globalHeaderBackgroundImage;
	}

	/**
	 * @return the globalHeaderBackgroundColor
	 */
	public String getGlobalHeaderBackgroundColor() {
		return globalHeaderBackgroundColor;
	}

	/**
	 * @param globalHeaderBackgroundColor
	 *            the globalHeaderBackgroundColor to set
	 */
	public void setGlobalHeaderBackgroundColor(String globalHeaderBackgroundColor) {
		this.globalHeaderBackgroundColor = globalHeaderBackgroundColor;
	}

	/**
	 * @return the globalHeaderColorOpacity
	 */
	public String getGlobalHeaderColorOpacity() {
		return globalHeaderColorOpacity;
	}

	/**
	 * @param globalHeaderColorOpacity
	 *            the globalHeaderColorOpacity to set
	 */
	public void setGlobalHeaderColorOpacity(String globalHeaderColorOpacity) {
		this.globalHeaderColorOpacity = globalHeaderColorOpacity;
	}

	/**
	 * @return the globalHeaderTextColor
	 */
	public String getGlobalHeaderTextColor() {
		return globalHeaderTextColor;
	}

	/**
	 * @param globalHeaderTextColor
	 *            the globalHeaderTextColor to set
	 */
	public void setGlobalHeaderTextColor(String globalHeaderTextColor) {
		this.globalHeaderTextColor = globalHeaderTextColor;
	}

	/**
	 * @return the globalSectionBarBackgroundColor
	 */
	public String getGlobalSectionBarBackgroundColor() {
		return globalSectionBarBackgroundColor;
	}

	/**
	 * @param globalSectionBarBackgroundColor
	 *            the globalSectionBarBackgroundColor to set
	 */
	public void setGlobalSectionBarBackgroundColor(String globalSectionBarBackgroundColor) {
		this.globalSectionBarBackgroundColor = globalSectionBarBackgroundColor;
	}

	/**
	 * @return the globalSectionBarTextColor
	 */
	public String getGlobalSectionBarTextColor() {
		return globalSectionBarTextColor;
	}

	/**
	 * @param globalSectionBarTextColor
	 *            the globalSectionBarTextColor to set
	 */
	public void setGlobalSectionBarTextColor(String globalSectionBarTextColor) {
		this.globalSectionBarTextColor = globalSectionBarTextColor;
	}

	/**
	 * @return the globalOddRowTextColor
	 */
	public String getGlobalOddRowTextColor() {
		return globalOddRowTextColor;
	}

	/**
	 * @param globalOddRowTextColor
	 *            the globalOddRowTextColor to set
	 */
	public void setGlobalOddRowTextColor(String globalOddRowTextColor) {
		this.globalOddRowTextColor = globalOddRowTextColor;
	}

	/**
	 * @return the globalOddRowBarColor
	 */
	public String getGlobalOddRowBarColor() {
		return globalOddRowBarColor;
	}

	/**
	 * @param globalOddRowBarColor
	 *            the globalOddRowBarColor to set
	 */
	public void setGlobalOddRowBarColor(String globalOddRowBarColor) {
		this.globalOddRowBarColor = globalOddRowBarColor;
	}

	/**
	 * @return the globalEvenRowBarColor
	 */
	public String getGlobalEvenRowBarColor() {
		return globalEvenRowBarColor;
	}

	/**
	 * @param globalEvenRowBarColor
	 *            the globalEvenRowBarColor to set
	 */
	public void setGlobalEvenRowBarColor(String globalEvenRowBarColor) {
		this.globalEvenRowBarColor = globalEvenRowBarColor;
	}

	/**
	 * @return the globalEvenRowTextColor
	 */
	public String getGlobalEvenRowTextColor() {
		return globalEvenRowTextColor;
	}

	/**
	 * @param globalEvenRowTextColor
	 *            the globalEvenRowTextColor to set
	 */
	public void setGlobalEvenRowTextColor(String globalEvenRowTextColor) {
		this.globalEvenRowTextColor = globalEvenRowTextColor;
	}

	/**
	 * @return the fontId
	 */
	public String getFontId() {
		return fontId;
	}

	/**
	 * @param fontId
	 *            the fontId to set
	 */
	public void setFontId(String fontId) {
		this.fontId = fontId;
	}

	/**
	 * @return the fontFaceName
	 */
	public String getFontFaceName() {
		return fontFaceName;
	}

	/**
	 * @param fontFaceName
	 *            the fontFaceName to set
	 */
	public void setFontFaceName(String fontFaceName) {
		this.fontFaceName = fontFaceName;
	}

	/**
	 * @return the ttfFilePath
	 */
	public String getTtfFilePath() {
		return ttfFilePath;
	}

	public void setGoogleFontName(String googleFontName) {
		this.googleFontName = googleFontName;
	}

	public String getGoogleFontName() {
		return googleFontName;
	}

	public void setGoogleFontTtf(String googleFontTtf) {
		this.googleFontTtf = googleFontTtf;
	}

	public String getGoogleFontTtf() {
		return googleFontTtf;
	}

	/**
	 * @param ttfFilePath
	 *            the ttfFilePath to set
	 */
	public void setTtfFilePath(String ttfFilePath) {
		this.ttfFilePath = ttfFilePath;
	}

	/**
	 * @return the langName
	 */
	public String getLangName() {
		return langName;
	}

	/**
	 * @param langName
	 *            the langName to set
	 */
	public void setLangName(String langName) {
		this.langName = langName;
	}

	/**
	 * @return the globalBackgroundAndroidImage
	 */
	public String getGlobalBackgroundAndroidImage() {
		return globalBackgroundAndroidImage;
	}

	/**
	 * @param globalBackgroundAndroidImage
	 *            the globalBackgroundAndroidImage to set
	 */
	public void setGlobalBackgroundAndroidImage(String globalBackgroundAndroidImage) {
		this.globalBackgroundAndroidImage = globalBackgroundAndroidImage;
	}

	/**
	 * @return the globalBackgroundIphoneImage
	 */
	public String getGlobalBackgroundIphoneImage() {
		return globalBackgroundIphoneImage;
	}

	/**
	 * @param globalBackgroundIphoneImage
	 *            the globalBackgroundIphoneImage to set
	 */
	public void setGlobalBackgroundIphoneImage(String globalBackgroundIphoneImage) {
		this.globalBackgroundIphoneImage = globalBackgroundIphoneImage;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @return the settingIcon
	 */
	public String getSettingIcon() {
		return settingIcon;
	}

	/**
	 * @param settingIcon
	 *            the settingIcon to set
	 */
	public void setSettingIcon(String settingIcon) {
		this.settingIcon = settingIcon;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the appHomeButtonConfig
	 */
	public ArrayList<AppHomeButtonConfigWrapper> getAppHomeButtonConfig() {
		// Returns the list held by this model, so changes made through it change the model.
		return appHomeButtonConfig;
	}

	/**
	 * @param appHomeButtonConfig
	 *            the appHomeButtonConfig to set
	 */
	public void setAppHomeButtonConfig(ArrayList<AppHomeButtonConfigWrapper> appHomeButtonConfig) {
		this.appHomeButtonConfig = appHomeButtonConfig;
	}

	/**
	 * @return the estore
	 */
	public HomeEstoreModel getEstore() {
		return estore;
	}

	/**
	 * @param estore
	 *            the estore to set
	 */
	public void setEstore(HomeEstoreModel estore) {
		this.estore = estore;
	}

	/**
	 * @return the promotionBackgroundOpacity
	 */
	public String getPromotionBackgroundOpacity() {
		return promotionBackgroundOpacity;
	}

	/**
	 * @param promotionBackgroundOpacity the promotionBackgroundOpacity to set
	 */
	public void setPromotionBackgroundOpacity(String promotionBackgroundOpacity) {
		this.promotionBackgroundOpacity = promotionBackgroundOpacity;
	}

	public void setNews(NewsHome news) {
		this.news = news;
	}

	public NewsHome getNews() {
		return news;
	}
}
