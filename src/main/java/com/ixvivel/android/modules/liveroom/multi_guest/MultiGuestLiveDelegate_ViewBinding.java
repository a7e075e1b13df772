/*
 * Binds five views from source onto MultiGuestLiveDelegate's fields by resource id, and unbind
 * clears the same fields. The findRequired helpers throw if a view is missing, naming the field in
 * the message. unbind may run only once per binding, since a second call finds target already null
 * and throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.multi_guest;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MultiGuestLiveDelegate_ViewBinding implements Unbinder {
    private MultiGuestLiveDelegate target;

    public MultiGuestLiveDelegate_ViewBinding(MultiGuestLiveDelegate target, View source) {
        this.target = target;
        // waitingLayout is bound as a plain View, while the other four are checked and cast to
        // ViewGroup.
        target.waitingLayout = Utils.findRequiredView(source, R.id.include_multi_guest_waiting_layout, "field 'waitingLayout'");
        target.multiGuestLayout = Utils.findRequiredViewAsType(source, R.id.multi_guest_layout, "field 'multiGuestLayout'", ViewGroup.class);
        target.multiGuestTextures = Utils.findRequiredViewAsType(source, R.id.multi_guest_tetures, "field 'multiGuestTextures'", ViewGroup.class);
        target.containerAllSeatsUI = Utils.findRequiredViewAsType(source, R.id.container_all_seats_ui, "field 'containerAllSeatsUI'", ViewGroup.class);
        target.containerAllSeatsTexture = Utils.findRequiredViewAsType(source, R.id.container_all_seats_textures, "field 'containerAllSeatsTexture'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // The target is captured into a local before the field is nulled, so the view fields can
        // still be cleared through it.
        MultiGuestLiveDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.waitingLayout = null;
        target.multiGuestLayout = null;
        target.multiGuestTextures = null;
        target.containerAllSeatsUI = null;
        target.containerAllSeatsTexture = null;
    }
}
