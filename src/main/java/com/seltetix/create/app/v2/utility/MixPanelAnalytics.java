/*
 * Each submit method builds a property map from the shared base fields (app name, date, status,
 * optional message), adds its own fields, and passes the map to track under a fixed event name.
 * track looks up the Mixpanel instance from the application on every call. If that instance is
 * null, the event is dropped without notice. Callers supply the date string, and getCurrentDate
 * produces it in the format the events use.
 */
package com.seltetix.create.app.v2.utility;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.seltetix.create.app.v2.CreateAppApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the user's actions (login, registration, cart, orders) as events to Mixpanel
 * through the instance CreateAppApplication keeps.
 */
public class MixPanelAnalytics {

    /**
     * Property keys that every event carries.
     */
    private static final String APP_NAME = "App Name";
    private static final String DATE = "Date";
    private static final String STATUS = "Status";
    private static final String MESSAGE = "Message";

    /**
     * @return the current date and time, the way the events carry it
     */
    public static String getCurrentDate() {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        // Locale.ENGLISH keeps the digits Latin whatever the device language, and HH gives a
        // 24-hour clock in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The email is added under "Email" on top of the base fields.
     */
    public static void submitLoginData(String email, String appName, String date, boolean isSuccess, String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("Email", email);
        track("Login", properties);
    }

    /**
     * Note the parameter order: the email comes after appName here, unlike the other methods.
     */
    public static void submitRegistrationData(String userName, String appName, String email, String date,
                                              boolean isSuccess, String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("User Name", userName);
        properties.put("Email", email);
        track("Registration", properties);
    }

    public static void submitForgotPasswordData(String email, String appName, String date, boolean isSuccess,
                                                String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("Email", email);
        track("Forgot Password", properties);
    }

    /**
     * The price is sent as the string the caller gives; it is not parsed or formatted.
     */
    public static void submitEStoreATCData(String productName, String appName, String price, String date,
                                           boolean isSuccess, String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("Product Name", productName);
        properties.put("Price", price);
        track("EStore Add To Cart", properties);
    }

    public static void submitEStoreRemoveData(String productName, String appName, String price, String date,
                                              boolean isSuccess, String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("Product Name", productName);
        properties.put("Price", price);
        track("EStore Remove From Cart", properties);
    }

    /**
     * The order is sent under "Order Id", while the food order uses "Order Number", so the two
     * event kinds have different keys.
     */
    public static void submitEStorePlaceOrderData(String orderId, String appName, String total, String date,
                                                  boolean isSuccess, String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("Order Id", orderId);
        properties.put("Total", total);
        track("EStore Place Order", properties);
    }

    /**
     * Edit-cart and continue-shopping events carry only the base properties.
     */
    public static void submitEditCartData(String appName, String date, boolean isSuccess, String message) {
        track("EStore Edit Cart", baseProperties(appName, date, isSuccess, message));
    }

    public static void submitContinueShoppingData(String appName, String date, boolean isSuccess, String message) {
        track("EStore Continue Shopping", baseProperties(appName, date, isSuccess, message));
    }

    /**
     * The food order total, like the e-store total, is passed through as a string.
     */
    public static void submitFoodPlaceOrderData(String orderNumber, String appName, String total, String date,
                                                boolean isSuccess, String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("Order Number", orderNumber);
        properties.put("Total", total);
        track("Food Place Order", properties);
    }

    public static void submitFoodRemoveData(String itemName, String appName, String price, String date,
                                            boolean isSuccess, String message) {
        Map<String, Object> properties = baseProperties(appName, date, isSuccess, message);
        properties.put("Item Name", itemName);
        properties.put("Price", price);
        track("Food Remove From Cart", properties);
    }

    /**
     * Status becomes "Success" or "Failure" from the flag. A null message leaves the Message key
     * out entirely, whereas a null appName or date is stored as a null value.
     */
    private static Map<String, Object> baseProperties(String appName, String date, boolean isSuccess, String message) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(APP_NAME, appName);
        properties.put(DATE, date);
        properties.put(STATUS, isSuccess ? "Success" : "Failure");
        if (message != null) {
            properties.put(MESSAGE, message);
        }
        return properties;
    }

    private static void track(String event, Map<String, Object> properties) {
        // Looked up at send time, so events sent before the application has created the instance
        // are lost, not queued.
        MixpanelAPI mixpanel = CreateAppApplication.getMixPanelInstance();
        if (mixpanel != null) {
            mixpanel.trackMap(event, properties);
        }
    }
}
