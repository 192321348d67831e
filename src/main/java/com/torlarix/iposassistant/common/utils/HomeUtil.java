/*
 * Hides the soft keyboard by asking the input method service to close the input window tied to the
 * given view's window token, with no flags.
 */
package com.torlarix.iposassistant.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HomeUtil {
    public static void hideKeyWord(Context context,View view){
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);

    }
}
