/*
 * Rewrites text so each run of non-whitespace characters starts upper case and continues lower
 * case, keeping every whitespace character as it is.
 */
package com.seltetix.create.app.v2.utility;

/**
 * Capitalizes the first letter of every word of a text (order status, payment method ...).
 */
public class WordsCapitalizer {

    public static String capitalizeEveryWord(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        // For example, "PAID  online" becomes "Paid  Online"; the two spaces are kept, and each
        // space sets the next letter as the start of a word.
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                builder.append(c);
            } else if (startOfWord) {
                builder.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }
}
