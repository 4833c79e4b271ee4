package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AppUtils2 {
    private static AppUtils2 instance;

    private AppUtils2() { }

    public static AppUtils2 getInstance() {
        if (instance == null) {
            instance = new AppUtils2();
        }
        return instance;
    }

    /**
     * Shows or hides the soft keyboard for the view.
     */
    public void setKeyboardVisible(boolean visible, EditText view) {
        InputMethodManager inputMgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
