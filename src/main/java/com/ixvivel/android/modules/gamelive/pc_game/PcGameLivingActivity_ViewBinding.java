/*
 * ButterKnife binding for PcGameLivingActivity. The constructor resolves eight views in source by
 * id, three FixSizeLayouts and five ViewStubs, casting each to its field type. It fails with an
 * exception if a view is missing or of another type. unbind clears the stored target first, so a
 * second call throws IllegalStateException, then nulls the same eight fields. A new @BindView
 * field in the activity needs both a matching lookup and a matching null assignment here, or it
 * stays unset.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;

public class PcGameLivingActivity_ViewBinding implements Unbinder {
  private PcGameLivingActivity target;

  public PcGameLivingActivity_ViewBinding(PcGameLivingActivity target, View source) {
    this.target = target;

    target.fixSizeLayout = Utils.findRequiredViewAsType(source, R.id.fix_layout, "field 'fixSizeLayout'", FixSizeLayout.class);
    target.giftLayout = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout, "field 'giftLayout'", FixSizeLayout.class);
    target.giftLayoutZ0 = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout_z0, "field 'giftLayoutZ0'", FixSizeLayout.class);
    target.smallGiftViewStub = Utils.findRequiredViewAsType(source, R.id.small_gift_view_stub, "field 'smallGiftViewStub'", ViewStub.class);
    target.roomEnterRoomStub = Utils.findRequiredViewAsType(source, R.id.room_enter_room_stub, "field 'roomEnterRoomStub'", ViewStub.class);
    target.roomEnterRoomStubV2 = Utils.findRequiredViewAsType(source, R.id.room_enter_room_stub_v2, "field 'roomEnterRoomStubV2'", ViewStub.class);
    target.roomBubbleStub = Utils.findRequiredViewAsType(source, R.id.room_bubble_stub, "field 'roomBubbleStub'", ViewStub.class);
    // Field and id names differ here, so treasureBoxDrawStub comes from treasure_common_entry;
    // match by id when editing.
    target.treasureBoxDrawStub = Utils.findRequiredViewAsType(source, R.id.treasure_common_entry, "field 'treasureBoxDrawStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    PcGameLivingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixSizeLayout = null;
    target.giftLayout = null;
    target.giftLayoutZ0 = null;
    target.smallGiftViewStub = null;
    target.roomEnterRoomStub = null;
    target.roomEnterRoomStubV2 = null;
    target.roomBubbleStub = null;
    target.treasureBoxDrawStub = null;
  }
}
