package com.zenveria.android.adremote.view.util;

import android.util.Patterns;

/**
 * Checks of the text typed in the forms. A null text fails every check but isEmpty.
 */
public class FieldValidator {

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Only letters and digits, at least one character.
     */
    public static boolean isAlphaNumeric(String text) {
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    public static boolean isTextLargerThan(String text, int length) {
        return text != null && text.length() > length;
    }

    public static boolean areStringEquals(String first, String second) {
        return first != null && first.equals(second);
    }
}
