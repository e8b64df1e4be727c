/*
 * Provides lenient parsing: parseIntOr trims the text and returns the default for null or
 * non-numeric input such as "4.2", and stringOr swaps null or empty text for the default.
 */
package common;

import android.text.TextUtils;

public class ParseUtils {
    public static int parseIntOr(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static String stringOr(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
