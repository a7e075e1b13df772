/*
 * Butter Knife binding that sets MonthTaskDelegate's coordinatorLayout from the view with id
 * coordinator_dialog and clears it on unbind.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MonthTaskDelegate_ViewBinding implements Unbinder {

    private MonthTaskDelegate target;

    public MonthTaskDelegate_ViewBinding(MonthTaskDelegate target, View view) {
        this.target = target;
        target.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.coordinator_dialog, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        MonthTaskDelegate target = this.target;
        // target is nulled on the first unbind, so a second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.coordinatorLayout = null;
        }
    }
}
