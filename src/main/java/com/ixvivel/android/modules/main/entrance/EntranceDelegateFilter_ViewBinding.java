/*
 * Binds and unbinds the two view fields of EntranceDelegateFilter: the constructor looks up
 * go_live_img and choose_entrance_filter_stub in the source view and assigns them, and unbind
 * clears both fields and drops the target.
 */
package com.ixvivel.android.modules.main.entrance;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class EntranceDelegateFilter_ViewBinding implements Unbinder {
    private EntranceDelegateFilter target;

    public EntranceDelegateFilter_ViewBinding(EntranceDelegateFilter target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when a view with this id is missing or has another type.
        target.goLiveImg = Utils.findRequiredViewAsType(source, R.id.go_live_img, "field 'goLiveImg'", ImageView.class);
        target.entranceViewStub = Utils.findRequiredViewAsType(source, R.id.choose_entrance_filter_stub, "field 'entranceViewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        EntranceDelegateFilter target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.goLiveImg = null;
            target.entranceViewStub = null;
        }
    }
}
