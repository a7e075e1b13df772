/*
 * Binds the profile fragment's recycler view and bottom placeholder by id at construction and
 * clears both on unbind. Both views are required, so a layout missing either id fails at binding
 * time. unbind works only once; a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.bottomPlaceHolder = Utils.findRequiredView(source, R.id.bottom_placeholder, "field 'bottomPlaceHolder'");
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.bottomPlaceHolder = null;
    }
}
