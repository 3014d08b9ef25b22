package com.seltetix.create.app.v2.constants;

/**
 * Keys shared between the launcher intent, the saved preferences and saved instance states.
 */
public class Constants {

    // Intent extras a container / previewer app passes to the splash screen, saved as preferences
    public static final String appCode = "app_code";
    public static final String templateId = "template_id";
    public static final String layoutId_for_intent = "layout_id";

    // Preference key of the layout id sent to the home service (the int preference "layout_id" is the one the app chose)
    public static final String layoutId = "app_layout_id";

    // Saved instance state key of the QR loyalty item
    public static final String QRITEM_DETAIL_KEY = "qr_item_detail";
}
