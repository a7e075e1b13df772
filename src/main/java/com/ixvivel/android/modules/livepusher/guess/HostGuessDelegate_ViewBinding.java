/*
 * Binds the delegate's guess_btn view as a MenuItemLayout and clears it again on unbind;
 * findRequiredViewAsType fails when the view is missing or of another type.
 */
package com.ixvivel.android.modules.livepusher.guess;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class HostGuessDelegate_ViewBinding implements Unbinder {
    private HostGuessDelegate target;

    public HostGuessDelegate_ViewBinding(HostGuessDelegate target, View source) {
        this.target = target;

        target.guessBtn = Utils.findRequiredViewAsType(source, R.id.guess_btn, "field 'guessBtn'", MenuItemLayout.class);
    }

    @Override
    public void unbind() {
        HostGuessDelegate target = this.target;
        // A second unbind throws, because target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guessBtn = null;
    }
}
