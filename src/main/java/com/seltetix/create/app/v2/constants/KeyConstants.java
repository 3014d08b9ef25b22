/*
 * Holds shared string and int constants: request and extra keys, string codes compared against
 * server values, permission request codes, header names, layout numbers, weight unit abbreviations
 * and ad service codes. Nothing here holds state or runs logic. Other classes read these fields by
 * name, so changing a value changes what is sent or matched wherever it is used.
 */
package com.seltetix.create.app.v2.constants;

//The keys for the characters that we need to access server side data

public class KeyConstants {
    public static final String APP_ID = "application_id";

    /**
     * String and int forms of zero. ContactCategoryListActivity compares a category id against the
     * string form with equalsIgnoreCase and leaves the screen title unchanged when they match.
     */
    public static final String DEFAULT_KEY = "0";
    public static final int DEFAULT_KEY_INT = 0;
    public static final String IDENTIFIER = "identifier";
    public static final String RELATION_ID = "relation_id";
    public static final String DEVELOPER_KEY = "developer_key";
    /*
    Home Page Categories
     */
    public static final String SLIDESHOW_KEY = "1";
    /**
     * Home page category codes continue from SLIDESHOW_KEY's "1" and are strings, so compare them
     * with equals, not as ints.
     */
    public static final String MASONRY_KEY = "2";
    public static final String GRID_KEY = "3";
    public static final String FADE_IN_KEY = "4";


    public static final String VALUE_KEY = "value";
    public static final String TRENDING = "Trending";
    public static final String NEWS = "News";
    public static final String BREAKING_NEWS = "Breaking News";
    public static final String LATEST = "Latest";
    /**
     * A count held as a string rather than an int, so parse it before doing any arithmetic with
     * it.
     */
    public static final String VIDEOS_COUNT = "6";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO = "video";
    public static final String VIDEO_TITLE_BAR = "video_title_bar";
    public static final String VIDEO_CONTROL = "video_control";
    public static final String POSITION = "position";
    public static final String AUTOPLAY_MUTED = "autoplay_muted";
    public static final String AUTOPLAY_VIDEO = "autoplay";
    public static final String DEVICE_ID = "device_id";
    public static final String NEWS_TYPE = "news_type";
    public static final String LIVE = "live";
    public static final String CATEGORY_ID = "category_id";
    public static final String GROUP_POSTION = "group_position";
    public static final String CHILD_POSTION = "child_position";
    public static final String REMARK_KEY = "remark";
    /**
     * The tel URI scheme prefix, colon included, so a bare number can be appended straight after
     * it.
     */
    public static final String TEL_KEY = "tel:";
    public static final String DEFAULT_DISCOUNT = "0.00";
    public static final String TITLE_KEY = "title";
    public static final String MESSAGES ="messages";
    public static final String MESSAGE ="message";
    public static final String MESSAGE_ID ="message_id";

    public static final String COMPLETED = "completed";


    // Status Code For API Calls
    public static final String STATUS_ERROR = "0";
    /**
     * Contact screens compare a response's status with STATUS_SUCCESS using equalsIgnoreCase, and
     * any other value takes their non-success branch.
     */
    public static final String STATUS_SUCCESS = "1";

    // Permission request codes
    public static final int READ_PHONE_STATE_PERMISSION_CHECK = 107;
    /**
     * Request codes must stay distinct so a permission result can be matched to its request. The
     * six values here are all different.
     */
    public static final int MICROPHONE_PERMISSION_CODE = 106;
    public static final int LOCATIION_PERMISSION_CODE= 105;
    public static final int CAMERA_WITH_READ_WRITE = 102;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 101;
    public static final int READ_PHONE_STATE_PERMISSION = 103;




    public static final String HEADER_ACCEPT_ENCODING_KEY ="Accept-Encoding";
    /**
     * The first header name is the standard Accept-Encoding, but this one is a custom name, not
     * the standard Accept-Language.
     */
    public static final String HEADER_ACCEPT_LANGUAGE_KEY ="lang-code";


    // Layout Key constant
    public static final int LAYOUT_ONE = 1;
    public static final int LAYOUT_TWO = 2;
    public static final int LAYOUT_THREE = 3;
    public static final int LAYOUT_FOUR = 4;
    public static final int LAYOUT_FIVE = 5;
    public static final int LAYOUT_SIX = 6;
    public static final int LAYOUT_SEVEN = 7;
    public static final int LAYOUT_EIGHT = 8;
    public static final int LAYOUT_NINE = 9;

    public static final String NEWS_ID = "news_id";

    public static final String MILL_GRAM ="mg";
    public static final String GRAM = "g";
    public static final String KILO_GRAM = "kg";
    public static final String POUNDS = "lbs";
    public static final String OZ = "oz";

    //Notification
    public static final String NOTIFICATION_APP_ID = "application_id";
    public static final String NOTIFICATION_IMAGE = "image";

    public static final String MODULE_IDENTIFIER = "module_identifier";
    public static final String MODULE_VIEW_ID = "module_view_id";



    //Ad services

    public static final String AD_SERVICE_ADMOB = "1";
    /**
     * Ad service codes are numeric strings starting at "1" with AD_SERVICE_ADMOB. They share
     * values with the home page category and status codes, so compare them only against an ad
     * service field.
     */
    public static final String AD_SERVICE_START_APP = "2";
    public static final String AD_SERVICE_IN_MOBI = "3";

}
