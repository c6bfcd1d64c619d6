package com.garberia.snorekiller.util.web;

import java.util.regex.Pattern;

/**
 * Input checks for the login, password and profile forms.
 */
public class DataCheckUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumberValid(String phone) {
        // matches needs the whole string, so spaces, dashes or a country prefix fail.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * The password rule: min to max characters, letters and digits only.
     */
    public static boolean checkMainData(String data, int min, int max) {
        if (data == null || data.length() < min || data.length() > max) {
            return false;
        }
        // Length is checked first; even with min 0, "" fails because + needs one character.
        return Pattern.matches("^[A-Za-z0-9]+$", data);
    }

    /**
     * True when the text holds anything but letters (any script), digits, '_' or spaces.
     */
    public static boolean StringFilter(String str) {
        // str must not be null; find() stops at the first hit, and "" gives false.
        return Pattern.compile("[^\\p{L}\\p{N}_ ]").matcher(str).find();
    }

    public static boolean isNull(String str) {
        // trim removes only characters up to U+0020, so a full-width space is not blank.
        return str == null || str.trim().length() == 0;
    }
}
