/*
 * A skinnable TextView for nicknames, created through a context wrapped with NonoTextViewStyle.
 * After construction and every setText, updateDirection picks the text direction, aligns text to
 * the view start and sets start and centre-vertical gravity.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pribevel.android.R;
import com.ixvivel.android.common.utils.CommonHelper;

import skin.support.widget.SkinCompatTextView;

public class NonoNickTextView extends SkinCompatTextView {

    public NonoNickTextView(Context context) {
        this(new ContextThemeWrapper(context, R.style.NonoTextViewStyle), null);
    }

    public NonoNickTextView(Context context, AttributeSet attrs) {
        this(new ContextThemeWrapper(context, R.style.NonoTextViewStyle), attrs, 0);
    }


    public NonoNickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.NonoTextViewStyle), attrs, defStyleAttr);
        // This runs here as well as in setText, so text set from XML during construction also gets
        // its direction applied.
        updateDirection();
    }

    private void updateDirection() {
        String nickName = getText().toString();
        // Empty text, or text for which CommonHelper.hasRtlCharacters returns false, keeps locale
        // direction.
        int direction = TEXT_DIRECTION_LOCALE;
        if (!TextUtils.isEmpty(nickName)) {
            if (CommonHelper.hasRtlCharacters(nickName)) {
                // Text for which hasRtlCharacters returns true is laid out left-to-right.
                direction = TEXT_DIRECTION_LTR;
            }
        }
        setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setTextDirection(direction);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        updateDirection();
    }
}
