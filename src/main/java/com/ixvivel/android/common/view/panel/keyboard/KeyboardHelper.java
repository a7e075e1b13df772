/*
 * Static helper that hides the soft keyboard for a given view: it clears the view's focus, then
 * asks InputMethodManager to hide input for that view's window.
 */
package com.ixvivel.android.common.view.panel.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    /**
     * 隐藏键盘
     * @param focusInput 被选中输入框
     */
    public static void hideKeyboard(View focusInput) {
        final InputMethodManager imm = (InputMethodManager) focusInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        focusInput.clearFocus();
        imm.hideSoftInputFromWindow(focusInput.getWindowToken(), 0);
    }
}
