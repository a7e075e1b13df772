/*
 * Binds the delegate's seven layout fields to views found by id under `source`, and later clears
 * them. `Utils.findRequiredView` throws if an id is missing, naming the field in the message.
 * `unbind` nulls every field and drops its `target` reference, so a second call fails.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.small_gift;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomSmallGiftAnimDelegate_ViewBinding implements Unbinder {
    private GameRoomSmallGiftAnimDelegate target;

    public GameRoomSmallGiftAnimDelegate_ViewBinding(GameRoomSmallGiftAnimDelegate target, View source) {
        this.target = target;

        target.giftLevel1AnimLayout1 = Utils.findRequiredView(source, R.id.gift_level1_anim_layout_1, "field 'giftLevel1AnimLayout1'");
        target.giftLevel1AnimLayout2 = Utils.findRequiredView(source, R.id.gift_level1_anim_layout_2, "field 'giftLevel1AnimLayout2'");
        target.giftLevel2AnimLayout1 = Utils.findRequiredView(source, R.id.gift_level2_anim_layout_1, "field 'giftLevel2AnimLayout1'");
        target.giftLevel2AnimLayout2 = Utils.findRequiredView(source, R.id.gift_level2_anim_layout_2, "field 'giftLevel2AnimLayout2'");
        target.giftLayout1 = Utils.findRequiredView(source, R.id.gift_layout_1, "field 'giftLayout1'");
        target.giftLayout2 = Utils.findRequiredView(source, R.id.gift_layout_2, "field 'giftLayout2'");
        target.giftLayoutAnimAllLayout = Utils.findRequiredView(source, R.id.rl_small_gift_anim_layout, "field 'giftLayoutAnimAllLayout'");
    }

    @Override
    public void unbind() {
        GameRoomSmallGiftAnimDelegate target = this.target;
        // Detaching the target before clearing the fields makes `unbind` a one-time operation; a
        // repeat call throws `IllegalStateException`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.giftLevel1AnimLayout1 = null;
        target.giftLevel1AnimLayout2 = null;
        target.giftLevel2AnimLayout1 = null;
        target.giftLevel2AnimLayout2 = null;
        target.giftLayout1 = null;
        target.giftLayout2 = null;
        target.giftLayoutAnimAllLayout = null;
    }
}
