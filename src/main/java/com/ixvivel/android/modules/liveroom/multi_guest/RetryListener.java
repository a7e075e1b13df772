/*
 * Handles a failure code for a guest on the UI thread. It drops the guest, cancels that guest's
 * item wait timeout and shows a retry toast.
 */
package com.ixvivel.android.modules.liveroom.multi_guest;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.IntListener;

class RetryListener implements IntListener {
    final MultiGuestLiveDelegate delegate;

    RetryListener(MultiGuestLiveDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onInt(int code) {
        // The same int is passed as the user id to both dropGuest and cancelItemTimeout.
        delegate.getActivity().runOnUiThread(() -> {
            delegate.dropGuest(code);
            delegate.getWaitTimeoutScheduler().cancelItemTimeout(code);
            ToastUtils.showToast(delegate.getActivity(), delegate.getString(R.string.multi_guest_failed_please_retry));
        });
    }
}
