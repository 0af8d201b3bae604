/*
 * Both methods go through the InputMethodManager service. Hiding needs the field's window token,
 * so the field must be attached to a window. Showing gives the field focus first, because the
 * keyboard is shown for the focused view.
 */
package com.welvonix.hookon.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示与隐藏
 */
public class KeyBoardUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
