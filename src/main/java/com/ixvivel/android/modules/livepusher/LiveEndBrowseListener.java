/*
 * Click handler that opens BrowserActivity on DispatcherUrls.getHostDataUrl and then finishes the
 * delegate's activity, so leaving the browser does not return to it.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;

import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

class LiveEndBrowseListener implements View.OnClickListener {
    final LiveEndDelegate delegate;

    LiveEndBrowseListener(LiveEndDelegate liveEndDelegate) {
        this.delegate = liveEndDelegate;
    }

    @Override
    public void onClick(View v) {
        this.delegate.getActivity().startActivity(BrowserActivity.createIntent(this.delegate.getActivity(), DispatcherUrls.getHostDataUrl()));
        this.delegate.getActivity().finish();
    }
}
