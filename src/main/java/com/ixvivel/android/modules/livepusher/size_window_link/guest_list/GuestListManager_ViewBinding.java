/*
 * Binder for GuestListManager: the constructor requires a TextView with id
 * tv_room_waiting_guest_num in the source view, which Butter Knife's lookup checks for presence
 * and type.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuestListManager_ViewBinding implements Unbinder {

    public GuestListManager_ViewBinding(GuestListManager target, View source) {
        TextView tvGuestNum = Utils.findRequiredViewAsType(source, R.id.tv_room_waiting_guest_num, "field 'tvGuestNum'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        // No target is kept, so unbind has no state to clear and reports the bindings as cleared
        // on every call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
