/*
 * Binds the back icon of HostGuessRankDialog, throwing if iv_back is missing or is not an
 * ImageView, and clears it on unbind. Unbinding twice throws IllegalStateException. The click
 * listener set in onViewCreated depends on this binding having already run.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostGuessRankDialog_ViewBinding implements Unbinder {
    private HostGuessRankDialog target;

    public HostGuessRankDialog_ViewBinding(HostGuessRankDialog target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        HostGuessRankDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
    }
}
