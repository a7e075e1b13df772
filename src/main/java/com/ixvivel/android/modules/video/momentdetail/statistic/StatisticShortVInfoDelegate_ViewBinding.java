package com.ixvivel.android.modules.video.momentdetail.statistic;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class StatisticShortVInfoDelegate_ViewBinding implements Unbinder {

    /**
     * findRequiredViewAsType throws if the debug container id is missing from the source view or
     * is not a ViewGroup.
     */
    public StatisticShortVInfoDelegate_ViewBinding(
            final StatisticShortVInfoDelegate target,
            View source) {
        Utils.findRequiredViewAsType(source, R.id.shortv_debug_container,
                "field 'containerShortVDebug'", ViewGroup.class);
        // the delegate has no field to bind the container to, so binding always fails
        throw null;
    }

    @Override
    public void unbind() {
        // Always throws, since this binding never holds anything to clear.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
