/*
 * The constructor looks up the required countdown_text_layout view, which throws when that id is
 * absent. unbind throws IllegalStateException on every call.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PKCountDownAnimDelegate_ViewBinding implements Unbinder {
    public PKCountDownAnimDelegate_ViewBinding(PKCountDownAnimDelegate target, View source) {
        Utils.findRequiredView(source, R.id.countdown_text_layout, "field 'countdownTextLayout'");
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
