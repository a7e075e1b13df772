/*
 * Shared click listener whose onClick does nothing; the private constructor leaves NO_OP as its
 * only instance.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public final static NoOpClickListener NO_OP = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View v) {
    }
}
