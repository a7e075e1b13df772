/*
 * Binds and unbinds the delegate's views. The constructor looks up ten views by id under the
 * source view and writes them straight into the delegate's package-visible fields, and unbind
 * nulls the same fields and forgets the delegate.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class SmallGiftAnimDelegate_ViewBinding implements Unbinder {
    private SmallGiftAnimDelegate target;

    public SmallGiftAnimDelegate_ViewBinding(SmallGiftAnimDelegate target, View source) {
        this.target = target;
        // findRequiredView throws if an id is not found under source; the string names the field
        // in that error, and fields assigned before the failing one stay set.
        target.giftLevel1AnimLayout1 = Utils.findRequiredView(source, R.id.gift_level1_anim_layout_1, "field 'giftLevel1AnimLayout1'");
        target.giftLevel1AnimLayout2 = Utils.findRequiredView(source, R.id.gift_level1_anim_layout_2, "field 'giftLevel1AnimLayout2'");
        target.giftLevel1AnimLayout3 = Utils.findRequiredView(source, R.id.gift_level1_anim_layout_3, "field 'giftLevel1AnimLayout3'");
        target.giftLevel2AnimLayout1 = Utils.findRequiredView(source, R.id.gift_level2_anim_layout_1, "field 'giftLevel2AnimLayout1'");
        target.giftLevel2AnimLayout2 = Utils.findRequiredView(source, R.id.gift_level2_anim_layout_2, "field 'giftLevel2AnimLayout2'");
        target.giftLevel2AnimLayout3 = Utils.findRequiredView(source, R.id.gift_level2_anim_layout_3, "field 'giftLevel2AnimLayout3'");
        target.giftLayout1 = Utils.findRequiredView(source, R.id.gift_layout_1, "field 'giftLayout1'");
        target.giftLayout2 = Utils.findRequiredView(source, R.id.gift_layout_2, "field 'giftLayout2'");
        target.giftLayout3 = Utils.findRequiredView(source, R.id.gift_layout_3, "field 'giftLayout3'");
        target.giftLayoutAnimAllLayout = Utils.findRequiredView(source, R.id.rl_small_gift_anim_layout, "field 'giftLayoutAnimAllLayout'");
    }

    @Override
    public void unbind() {
        SmallGiftAnimDelegate target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields are nulled, so the binding keeps no
        // reference to the delegate afterwards.
        this.target = null;
        target.giftLevel1AnimLayout1 = null;
        target.giftLevel1AnimLayout2 = null;
        target.giftLevel1AnimLayout3 = null;
        target.giftLevel2AnimLayout1 = null;
        target.giftLevel2AnimLayout2 = null;
        target.giftLevel2AnimLayout3 = null;
        target.giftLayout1 = null;
        target.giftLayout2 = null;
        target.giftLayout3 = null;
        target.giftLayoutAnimAllLayout = null;
    }
}
