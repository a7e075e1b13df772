/*
 * A stateless listener that ignores every click, shared through INSTANCE because the constructor
 * is private.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View v) {
        // no-op
    }
}
