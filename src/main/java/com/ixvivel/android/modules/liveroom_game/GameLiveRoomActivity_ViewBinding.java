/*
 * Binds the live-room activity's view fields to views found by id under a source view, and clears
 * them again on unbind. The constructor fills ten fields and unbind nulls the same ten; unbind may
 * run only once per binding.
 */
package com.ixvivel.android.modules.liveroom_game;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.common.view.FixSizeRelativeLayout;
import com.ixvivel.android.common.view.VideoDragLayout;

public class GameLiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private GameLiveRoomActivity target;

  public GameLiveRoomActivity_ViewBinding(GameLiveRoomActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source, and the typed form also throws if the
    // view is not of the given class, so a layout lacking any of these views fails here rather
    // than later.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ViewGroup.class);
    target.smallGiftViewStub = Utils.findRequiredViewAsType(source, R.id.small_gift_view_stub, "field 'smallGiftViewStub'", ViewStub.class);
    // tabLayout is kept as a plain View, so only its presence is checked.
    target.tabLayout = Utils.findRequiredView(source, R.id.include_tab_layout, "field 'tabLayout'");
    target.fixLayout = Utils.findRequiredViewAsType(source, R.id.fix_layout, "field 'fixLayout'", FixSizeLayout.class);
    target.giftLayout = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout, "field 'giftLayout'", FixSizeLayout.class);
    target.giftLayoutZ0 = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout_z0, "field 'giftLayoutZ0'", FixSizeLayout.class);
    target.interactionFixLayout = Utils.findRequiredViewAsType(source, R.id.interaction_fix_layout, "field 'interactionFixLayout'", FixSizeLayout.class);
    target.lanscapeGiftFixLayout = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout_landscape, "field 'lanscapeGiftFixLayout'", FixSizeRelativeLayout.class);
    target.checkInSuccessAnimViewStub_v2 = Utils.findRequiredViewAsType(source, R.id.check_in_view_stub_v2, "field 'checkInSuccessAnimViewStub_v2'", ViewStub.class);
    target.mVideoDragLayout = Utils.findRequiredViewAsType(source, R.id.video_drag_layout, "field 'mVideoDragLayout'", VideoDragLayout.class);
  }

  @Override
  public void unbind() {
    GameLiveRoomActivity target = this.target;
    // A second unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the activity holds no references to them after
    // unbinding.
    target.rootView = null;
    target.smallGiftViewStub = null;
    target.tabLayout = null;
    target.fixLayout = null;
    target.giftLayout = null;
    target.giftLayoutZ0 = null;
    target.interactionFixLayout = null;
    target.lanscapeGiftFixLayout = null;
    target.checkInSuccessAnimViewStub_v2 = null;
    target.mVideoDragLayout = null;
  }
}
