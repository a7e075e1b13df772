/*
 * An AppCompatEditText whose onKeyPreIme override only delegates to the superclass. Key events
 * that arrive before the input method sees them get the stock handling.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class InterceptKeyPreImeEditText extends AppCompatEditText {
    public InterceptKeyPreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptKeyPreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int i, KeyEvent keyEvent) {
        return super.onKeyPreIme(i, keyEvent);
    }
}
