/*
 * Binds and releases the seven toggle fields of RoomShieldSecondLayerDialog. The constructor looks
 * up each toggle by id in the inflated view and assigns it directly to the dialog's field, and
 * unbind clears those fields again. A binding can be used only once, because target is dropped on
 * the first unbind.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomShieldSecondLayerDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields are bound. unbind sets it to null, which marks the binding as used
     * up.
     */
    private RoomShieldSecondLayerDialog target;

    public RoomShieldSecondLayerDialog_ViewBinding(RoomShieldSecondLayerDialog roomShieldSecondLayerDialog, View view) {
        this.target = roomShieldSecondLayerDialog;
        // findRequiredViewAsType throws if the id is missing from the view or the view is not a
        // ToggleButton, naming the field in its message.
        roomShieldSecondLayerDialog.shieldGiftEffectBtn = Utils.findRequiredViewAsType(view, R.id.shieldGiftEffectBtn, "field 'shieldGiftEffectBtn'", ToggleButton.class);
        roomShieldSecondLayerDialog.shieldEnterRoomBtn = Utils.findRequiredViewAsType(view, R.id.shieldEnterRoomBtn, "field 'shieldEnterRoomBtn'", ToggleButton.class);
        roomShieldSecondLayerDialog.shieldSendGiftBtn = Utils.findRequiredViewAsType(view, R.id.shieldSendGiftBtn, "field 'shieldSendGiftBtn'", ToggleButton.class);
        roomShieldSecondLayerDialog.shieldFollowBtn = Utils.findRequiredViewAsType(view, R.id.shieldFollowBtn, "field 'shieldFollowBtn'", ToggleButton.class);
        roomShieldSecondLayerDialog.shieldSubscriptionBtn = Utils.findRequiredViewAsType(view, R.id.shieldSubscriptionBtn, "field 'shieldSubscriptionBtn'", ToggleButton.class);
        roomShieldSecondLayerDialog.shieldPayMsgBtn = Utils.findRequiredViewAsType(view, R.id.shieldPayMsgBtn, "field 'shieldPayMsgBtn'", ToggleButton.class);
        roomShieldSecondLayerDialog.shieldGuestUserMsgBtn = Utils.findRequiredViewAsType(view, R.id.shieldGuestUserMsgBtn, "field 'shieldGuestUserMsgBtn'", ToggleButton.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RoomShieldSecondLayerDialog roomShieldSecondLayerDialog = this.target;
        if (roomShieldSecondLayerDialog != null) {
            this.target = null;
            // Clearing the fields lets the dialog drop its references to the view tree.
            roomShieldSecondLayerDialog.shieldGiftEffectBtn = null;
            roomShieldSecondLayerDialog.shieldEnterRoomBtn = null;
            roomShieldSecondLayerDialog.shieldSendGiftBtn = null;
            roomShieldSecondLayerDialog.shieldFollowBtn = null;
            roomShieldSecondLayerDialog.shieldSubscriptionBtn = null;
            roomShieldSecondLayerDialog.shieldPayMsgBtn = null;
            roomShieldSecondLayerDialog.shieldGuestUserMsgBtn = null;
            return;
        }
        // A second unbind finds target null and throws instead of clearing the fields again.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
