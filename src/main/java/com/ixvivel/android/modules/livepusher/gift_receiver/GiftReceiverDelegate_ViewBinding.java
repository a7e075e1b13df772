/*
 * Fills GiftReceiverDelegate's receiverBtn from the inflated view when constructed and clears it
 * on unbind. Unbinding twice throws IllegalStateException because the target reference is nulled
 * on the first call.
 */
package com.ixvivel.android.modules.livepusher.gift_receiver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class GiftReceiverDelegate_ViewBinding implements Unbinder {
    private GiftReceiverDelegate target;

    public GiftReceiverDelegate_ViewBinding(GiftReceiverDelegate target, View source) {
        this.target = target;
        // Fails if gift_receiver_btn is missing or is not a MenuItemLayout.
        target.receiverBtn = Utils.findRequiredViewAsType(source, R.id.gift_receiver_btn, "field 'receiverBtn'", MenuItemLayout.class);
    }

    @Override
    public void unbind() {
        GiftReceiverDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.receiverBtn = null;
        }
    }
}
