/*
 * Binds the two view fields of TopupFragment to views found in an inflated layout and clears them
 * again on unbind. The constructor must run once the layout exists. unbind may be called only
 * once, since a second call throws.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

/**
 * TopupFragment Binder
 */
public class TopupFragment_ViewBinding implements Unbinder {
    private TopupFragment target;

    public TopupFragment_ViewBinding(TopupFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // mismatched layout fails at bind time.
        target.topUpRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_up_recycler_view
                , "field 'topUpRecyclerView'", RecyclerView.class);
        target.topUpRetryStub = Utils.findRequiredViewAsType(source, R.id.top_up_retry_stub
                , "field 'topUpRetryStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        TopupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the exception above instead of
        // clearing the fields twice.
        this.target = null;

        target.topUpRecyclerView = null;
        target.topUpRetryStub = null;
    }
}
