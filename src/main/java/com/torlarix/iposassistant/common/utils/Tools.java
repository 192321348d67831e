package com.torlarix.iposassistant.common.utils;

import android.widget.TextView;

/**
 * Null/empty tests.
 */
public class Tools {

    /**
     * True for null, blank text and the text "null" (what org.json gives for a JSON null).
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text.trim());
    }

    /**
     * True when the view's text, trimmed, is empty.
     */
    public static boolean isNull(TextView textView) {
        return textView.getText() == null || textView.getText().toString().trim().length() == 0;
    }
}
