/*
 * Binds the back button to iv_back, throwing IllegalStateException if that ID is missing or is not
 * an ImageView, and nulls the button on unbind; a second unbind throws.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomGuessHistoryDialog_ViewBinding implements Unbinder {
    private RoomGuessHistoryDialog target;

    public RoomGuessHistoryDialog_ViewBinding(RoomGuessHistoryDialog target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        RoomGuessHistoryDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
    }
}
