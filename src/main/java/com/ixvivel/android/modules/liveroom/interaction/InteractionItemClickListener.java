/*
 * Forwards child clicks from the interaction adapter to the delegate's onInteractionItemClick,
 * passing only the adapter position; the clicked view and the adapter are not used.
 */
package com.ixvivel.android.modules.liveroom.interaction;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class InteractionItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final InteractionActivityDelegate delegate;

    InteractionItemClickListener(InteractionActivityDelegate interactionActivityDelegate) {
        this.delegate = interactionActivityDelegate;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.delegate.onInteractionItemClick(position);
    }
}
