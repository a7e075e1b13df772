/*
 * Shared singleton click listener whose onClick does nothing, for views that need a listener but
 * no action.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay.edit;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    private EmptyClickListener() {
    }

    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View v) {
    }

}
