/*
 * Looks up the delegate's three view stubs and notice layout by ID in the source view, assigns
 * them to its fields, and clears those fields again on unbind.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomBigGiftAnimDelegate_ViewBinding implements Unbinder {
    private GameRoomBigGiftAnimDelegate target;

    public GameRoomBigGiftAnimDelegate_ViewBinding(GameRoomBigGiftAnimDelegate target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when a view is missing or of another type, naming the field
        // in the message.
        target.svgaLayoutStub = Utils.findRequiredViewAsType(source, R.id.gift_svga_layout_stub, "field 'svgaLayoutStub'", ViewStub.class);
        target.level2BigAnimStub = Utils.findRequiredViewAsType(source, R.id.level_2_big_anim_layout_stub, "field 'level2BigAnimStub'", ViewStub.class);
        target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.rl_svga_notice, "field 'mNoticeLayout'", RelativeLayout.class);
        target.smallgiftStub = Utils.findRequiredViewAsType(source, R.id.small_gift_combo_layout_stub, "field 'smallgiftStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        GameRoomBigGiftAnimDelegate target = this.target;
        // target is nulled after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svgaLayoutStub = null;
        target.level2BigAnimStub = null;
        target.mNoticeLayout = null;
        target.smallgiftStub = null;
    }
}
