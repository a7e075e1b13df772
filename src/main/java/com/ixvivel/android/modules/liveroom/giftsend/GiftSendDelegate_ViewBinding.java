/*
 * Binds GiftSendDelegate's four @BindView fields from a root view by id, using ButterKnife's
 * required lookups, and casts the send button to ImageView. unbind nulls both the fields and
 * target, so a second unbind call throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GiftSendDelegate_ViewBinding implements Unbinder {
    private GiftSendDelegate target;

    public GiftSendDelegate_ViewBinding(GiftSendDelegate target, View source) {
        this.target = target;

        // A required lookup throws instead of leaving the field null when the id is not found
        // under source.
        target.liveInputBarLayout = Utils.findRequiredView(source, R.id.live_input_bar_layout, "field 'liveInputBarLayout'");
        target.sendGiftBtn = Utils.findRequiredViewAsType(source, R.id.send_gift_btn, "field 'sendGiftBtn'", ImageView.class);
        target.giftSendWrapLayout = Utils.findRequiredView(source, R.id.gift_send_wrap_layout, "field 'giftSendWrapLayout'");
        target.inputLayout = Utils.findRequiredView(source, R.id.live_bottom_input_layout, "field 'inputLayout'");
    }

    @Override
    public void unbind() {
        GiftSendDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liveInputBarLayout = null;
        target.sendGiftBtn = null;
        target.giftSendWrapLayout = null;
        target.inputLayout = null;
    }
}
