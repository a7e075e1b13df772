/*
 * An EditText that blocks pasting. Choosing paste from the text context menu wipes the clipboard
 * and reports the item as handled. Select all, cut and copy keep their normal behaviour. The
 * clipboard is also wiped whenever the window becomes visible.
 */
package com.ixvivel.android.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class NoPasteEditText extends AppCompatEditText {

    public NoPasteEditText(Context context) {
        super(context);
    }

    public NoPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste: {
                clearClipboard();
                // Returning true marks paste as handled, so the superclass never inserts text.
                return true;
            }
            case android.R.id.selectAll:
            case android.R.id.cut:
            case android.R.id.copy: {
                return super.onTextContextMenuItem(id);
            }
        }
        // Any other menu item is reported as handled without doing anything.
        return true;
    }

    private void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Replaces the primary clip with empty plain text that has no label. Nothing happens
            // when the clipboard service is unavailable.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Wiping on each return to visibility also covers text copied while the window was hidden.
        if (visibility == View.VISIBLE) {
            clearClipboard();
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
