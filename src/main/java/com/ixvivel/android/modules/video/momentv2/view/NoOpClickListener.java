/*
 * Stateless click listener whose click does nothing. INSTANCE is shared, so no new instances are
 * needed.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {}
}
