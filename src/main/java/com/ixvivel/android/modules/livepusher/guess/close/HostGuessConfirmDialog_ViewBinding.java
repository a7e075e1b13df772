/*
 * Fills HostGuessConfirmDialog's three view fields from its inflated layout in the constructor,
 * and sets them back to null in unbind.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostGuessConfirmDialog_ViewBinding implements Unbinder {
    private HostGuessConfirmDialog target;

    public HostGuessConfirmDialog_ViewBinding(HostGuessConfirmDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_guess_result, "field 'mRecyclerView'", RecyclerView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        HostGuessConfirmDialog target = this.target;
        // A second unbind throws, since the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvConfirm = null;
        target.tvCancel = null;
    }
}
