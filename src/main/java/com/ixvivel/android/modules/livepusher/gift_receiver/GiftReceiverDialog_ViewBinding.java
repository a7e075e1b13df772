/*
 * Fills GiftReceiverDialog's mRecyclerView from the inflated view, requiring recycler_view to be a
 * RecyclerView, and clears it on unbind. A second unbind throws IllegalStateException because the
 * first one nulled the target.
 */
package com.ixvivel.android.modules.livepusher.gift_receiver;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GiftReceiverDialog_ViewBinding implements Unbinder {
    private GiftReceiverDialog target;

    public GiftReceiverDialog_ViewBinding(GiftReceiverDialog target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GiftReceiverDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
        }
    }
}
