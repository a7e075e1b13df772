/*
 * Shared stateless editor-action listener that returns true for every action. This marks the
 * action handled, so the editor's default behaviour for it does not run.
 */
package com.ixvivel.android.modules.livepusher.guess.create;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NoOpEditorActionListener implements TextView.OnEditorActionListener {
    public static final NoOpEditorActionListener INSTANCE = new NoOpEditorActionListener();

    private NoOpEditorActionListener() {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return true;
    }
}
