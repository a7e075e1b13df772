/*
 * A single shared click listener whose onClick does nothing, so a view given it becomes clickable
 * and takes taps itself.
 */
package com.ixvivel.android.modules.liveroom_game.trailer;

import android.view.View;

/*
 *Just pass useless click event,do nothing.
 */

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    private EmptyClickListener() {
    }

    @Override
    public final void onClick(View it) {
    }
}
