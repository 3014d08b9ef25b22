package com.seltetix.create.app.v2.constants;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * Common helpers: the language sent to the server and the form field checks.
 */
public class Common {

    /**
     * @return the language code of the device (sent as lang-code header / lang parameter)
     */
    public static String getCurrentLocale() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return true when the value is neither null nor blank
     */
    public static boolean isValidData(String data) {
        return data != null && !TextUtils.isEmpty(data.trim());
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * A contact number: digits with an optional leading +, spaces or dashes, 6 to 15 digits.
     */
    public static boolean isValidContactNumber(String number) {
        if (number == null) {
            return false;
        }
        String value = number.trim();
        if (!value.matches("\\+?[0-9 \\-]+")) {
            return false;
        }
        int digits = value.replaceAll("[^0-9]", "").length();
        return digits >= 6 && digits <= 15;
    }
}
