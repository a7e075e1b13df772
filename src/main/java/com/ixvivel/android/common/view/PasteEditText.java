/*
 * An EditText that tells an optional listener when paste is chosen from the text context menu. The
 * listener runs before the superclass performs the paste, so it still sees the pre-paste text.
 * Every menu item, paste included, is then handled by the superclass.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatEditText;

public class PasteEditText extends SkinCompatEditText {
    public interface OnPasteListener {
        void onPaste();
    }

    private OnPasteListener pasteListener;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds at most one listener; null stops notifications.
     */
    public void setPasteListener(OnPasteListener listener) {
        pasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            if (pasteListener != null) {
                pasteListener.onPaste();
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
