/*
 * Butter Knife binding for AlertSoundSwitchFragment: the constructor looks up each annotated view
 * in the inflated layout and assigns it to the fragment's matching field, and unbind clears those
 * fields so the fragment no longer holds the views.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AlertSoundSwitchFragment_ViewBinding implements Unbinder {
    private AlertSoundSwitchFragment target;

    public AlertSoundSwitchFragment_ViewBinding(AlertSoundSwitchFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a ToggleButton; the
        // quoted text names the field in that error.
        target.followSoundToggle = Utils.findRequiredViewAsType(source, R.id.follow_sound_toggle, "field 'followSoundToggle'", ToggleButton.class);
        target.giftSoundToggle = Utils.findRequiredViewAsType(source, R.id.gift_sound_toggle, "field 'giftSoundToggle'", ToggleButton.class);
        target.selfEnterToggle = Utils.findRequiredViewAsType(source, R.id.self_enter_toggle, "field 'selfEnterToggle'", ToggleButton.class);
        target.selfFollowToggle = Utils.findRequiredViewAsType(source, R.id.self_follow_toggle, "field 'selfFollowToggle'", ToggleButton.class);
        target.host_invite_item_divider = Utils.findRequiredView(source, R.id.host_invite_item_divider, "field 'host_invite_item_divider'");
        target.host_invite_item = Utils.findRequiredView(source, R.id.host_invite_item, "field 'host_invite_item'");
        target.hostInviteToggle = Utils.findRequiredViewAsType(source, R.id.host_invite_toggle, "field 'hostInviteToggle'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        AlertSoundSwitchFragment target = this.target;
        // A second unbind fails here because the first one cleared target; clearing it before the
        // fields makes the check single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.followSoundToggle = null;
        target.giftSoundToggle = null;
        target.selfEnterToggle = null;
        target.selfFollowToggle = null;
        target.host_invite_item_divider = null;
        target.host_invite_item = null;
        target.hostInviteToggle = null;
    }
}
