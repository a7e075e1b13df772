/*
 * Binds CountDownAnimDelegate's layout and its StrokedTextView from a root view and clears them on
 * unbind. Both lookups are required, so a missing id fails with the field name, and the text view
 * is also checked to be a StrokedTextView. Because target is set to null first, a second unbind
 * throws IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.StrokedTextView;

public class CountDownAnimDelegate_ViewBinding implements Unbinder {
    private CountDownAnimDelegate target;

    public CountDownAnimDelegate_ViewBinding(CountDownAnimDelegate target, View source) {
        this.target = target;

        target.countdownTextLayout = Utils.findRequiredView(source, R.id.countdown_text_layout, "field 'countdownTextLayout'");
        target.countdownText = Utils.findRequiredViewAsType(source, R.id.countdown_text, "field 'countdownText'", StrokedTextView.class);
    }

    @Override
    public void unbind() {
        CountDownAnimDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.countdownTextLayout = null;
        target.countdownText = null;
    }
}
