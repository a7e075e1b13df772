/*
 * Click handler that posts event id 8206 through the delegate, then finishes the delegate's
 * activity.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;

class LiveEndCloseListener implements View.OnClickListener {
    final LiveEndDelegate delegate;

    LiveEndCloseListener(LiveEndDelegate liveEndDelegate) {
        this.delegate = liveEndDelegate;
    }

    @Override
    public void onClick(View v) {
        this.delegate.postEventId(8206);
        this.delegate.getActivity().finish();
    }
}
