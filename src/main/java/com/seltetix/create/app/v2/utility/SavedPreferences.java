package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetix.create.app.v2.wrapper.MerchantLocationDetailModel;

import java.util.ArrayList;
import java.util.Set;

/**
 * The app's SharedPreferences. Note the argument order of the save methods: (value, key).
 */
public class SavedPreferences {

    private static final String PREFERENCES_NAME = "create_app_preferences";

    private static final String KEY_USER_NAME = "name";
    private static final String KEY_USER_EMAIL = "email";
    private static final String KEY_USER_CONTACT = "contact";
    private static final String KEY_USER_ADDRESS = "address";
    private static final String KEY_NOTIFICATION_IDS = "notification_id";
    private static final String KEY_CATEGORY_DISPLAY_TYPE = "category_display_type";
    private static final String KEY_LATEST_SEARCH = "latest_search";
    private static final String KEY_LOCATION_LIST = "merchant_location_list";

    private static SavedPreferences savedPreferences;
    private SharedPreferences sharedPreferences;

    private SavedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (savedPreferences == null) {
            savedPreferences = new SavedPreferences(context.getApplicationContext());
        }
    }

    public static SavedPreferences getInstance() {
        return savedPreferences;
    }

    public void saveStringValue(String value, String key) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * @return the saved text, "" when nothing is saved under the key
     */
    public String getStringValue(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void saveIntValue(int value, String key) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * @return the saved number, 0 when nothing is saved under the key
     */
    public int getIntValue(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void removeValue(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public String getUserName() {
        return getStringValue(KEY_USER_NAME);
    }

    public String getUserEmail() {
        return getStringValue(KEY_USER_EMAIL);
    }

    public String getUserContact() {
        return getStringValue(KEY_USER_CONTACT);
    }

    public String getUserAddress() {
        return getStringValue(KEY_USER_ADDRESS);
    }

    /**
     * @return the ids of the notifications shown in the status bar, null when there are none
     */
    public Set<String> getNotificationIds() {
        return sharedPreferences.getStringSet(KEY_NOTIFICATION_IDS, null);
    }

    /**
     * @return true when the e-store lists are shown as a grid, false for a list
     */
    public boolean isCategoryDisplayType() {
        return sharedPreferences.getBoolean(KEY_CATEGORY_DISPLAY_TYPE, false);
    }

    public void setCategoryDisplayType(boolean isGrid) {
        sharedPreferences.edit().putBoolean(KEY_CATEGORY_DISPLAY_TYPE, isGrid).apply();
    }

    /**
     * Saves the latest news searches.
     */
    public void searchSave(ArrayList<String> searchList) {
        sharedPreferences.edit().putString(KEY_LATEST_SEARCH, new Gson().toJson(searchList)).apply();
    }

    /**
     * @return the saved news searches, or the given list when none are saved
     */
    public ArrayList<String> searchRetrive(ArrayList<String> searchList) {
        String json = sharedPreferences.getString(KEY_LATEST_SEARCH, "");
        if (TextUtils.isEmpty(json)) {
            return searchList;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Saves the merchant locations of the proximity notifications (with the time each was last notified).
     */
    public void storeLocationList(ArrayList<MerchantLocationDetailModel> locationList) {
        sharedPreferences.edit().putString(KEY_LOCATION_LIST, new Gson().toJson(locationList)).apply();
    }

    /**
     * @return the saved merchant locations, null when none are saved
     */
    public ArrayList<MerchantLocationDetailModel> getLocationList() {
        String json = sharedPreferences.getString(KEY_LOCATION_LIST, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<MerchantLocationDetailModel>>() {
        }.getType());
    }
}
