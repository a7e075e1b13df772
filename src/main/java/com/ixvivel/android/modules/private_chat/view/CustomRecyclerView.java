package com.ixvivel.android.modules.private_chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the chat, stranger and message lists; it knows whether the soft keyboard is up.
 */
public class CustomRecyclerView extends RecyclerView {

    private boolean softKeyboardShown;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSoftKeyboardShown(boolean shown) {
        this.softKeyboardShown = shown;
    }

    /** While the keyboard is up, a shrinking list keeps its last row in view. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (softKeyboardShown && h < oldh && getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }
}
