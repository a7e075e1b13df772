/*
 * ButterKnife binder for LiveRecordDelegate. The constructor looks up the required record_live_btn
 * view in the source layout, and unbind reports that the bindings are already cleared.
 */
package com.ixvivel.android.modules.live_record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LiveRecordDelegate_ViewBinding implements Unbinder {

    public LiveRecordDelegate_ViewBinding(LiveRecordDelegate delegate, View source) {
        Utils.findRequiredView(source, R.id.record_live_btn, "field 'record_live_btn' and method 'onClick'");
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }

}
