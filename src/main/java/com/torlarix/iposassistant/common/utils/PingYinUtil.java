package com.torlarix.iposassistant.common.utils;

import java.util.Locale;

/**
 * Text normalisation for codes.
 */
public class PingYinUtil {

    /**
     * Lower-case letters to capitals; null stays null.
     */
    public static String StringToBig(String text) {
        if (text == null) {
            return null;
        }
        return text.toUpperCase(Locale.ENGLISH);
    }
}
