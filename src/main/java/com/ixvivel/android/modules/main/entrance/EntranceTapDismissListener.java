/*
 * Starts the delegate's hide when the tapped entrance view exists and is VISIBLE.
 */
package com.ixvivel.android.modules.main.entrance;

import android.view.View;

class EntranceTapDismissListener implements View.OnClickListener {

    final ChooseEntranceDelegate delegate;

    EntranceTapDismissListener(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing if entranceView is null, INVISIBLE or GONE.
        if (delegate.entranceView != null && delegate.entranceView.getVisibility() == View.VISIBLE) {
            delegate.startHide();
        }
    }
}
