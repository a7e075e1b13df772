/*
 * Binds and unbinds the debug container of a StatisticShortVInfoDelegate. The constructor looks up
 * the view in the source view and stores it on the target. unbind clears both that field and the
 * stored target, so the pair can be released only once.
 */
package com.ixvivel.android.modules.video.momentdetail.statistic;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class StatisticShortVInfoDelegate_ViewBinding implements Unbinder {
    private StatisticShortVInfoDelegate target;

    public StatisticShortVInfoDelegate_ViewBinding(
            final StatisticShortVInfoDelegate target,
            View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is absent from the source view or the
        // view is not a ViewGroup.
        target.containerShortVDebug = Utils.findRequiredViewAsType(source, R.id.shortv_debug_container,
                "field 'containerShortVDebug'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // Throws when called a second time.
        StatisticShortVInfoDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerShortVDebug = null;
    }
}
