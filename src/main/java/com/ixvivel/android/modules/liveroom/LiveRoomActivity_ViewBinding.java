/*
 * Fills LiveRoomActivity's sixteen view fields by id from an inflated source view and nulls them
 * again on unbind. Ten of the fields are ViewStub placeholders. The rest are the root FrameLayout,
 * three FixSizeLayouts, the close ImageView and the VideoDragLayout. Each lookup fails when the id
 * is missing or the view is of another class, and unbind may run only once, because it drops the
 * target before clearing.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.common.view.VideoDragLayout;

public class LiveRoomActivity_ViewBinding implements Unbinder {
    private LiveRoomActivity target;

    public LiveRoomActivity_ViewBinding(LiveRoomActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType checks the view's class, so changing the type of the root_view
        // element in the layout breaks binding.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
        target.fixLayout = Utils.findRequiredViewAsType(source, R.id.fix_layout, "field 'fixLayout'", FixSizeLayout.class);
        target.giftLayout = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout, "field 'giftLayout'", FixSizeLayout.class);
        target.giftLayoutZ0 = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout_z0, "field 'giftLayoutZ0'", FixSizeLayout.class);
        // A ViewStub removes itself from the hierarchy when inflated, so these fields keep
        // pointing at the stub and not at the inflated layout. Binding them here inflates nothing.
        target.smallGiftViewStub = Utils.findRequiredViewAsType(source, R.id.small_gift_view_stub, "field 'smallGiftViewStub'", ViewStub.class);
        target.competitionViewStub = Utils.findRequiredViewAsType(source, R.id.competition_stub, "field 'competitionViewStub'", ViewStub.class);
        target.roomVsActivityStub = Utils.findRequiredViewAsType(source, R.id.room_vs_activity_stub, "field 'roomVsActivityStub'", ViewStub.class);
        target.roomPasterStub = Utils.findRequiredViewAsType(source, R.id.room_paster_stub, "field 'roomPasterStub'", ViewStub.class);
        target.roomEnterRoomStub = Utils.findRequiredViewAsType(source, R.id.room_enter_room_stub, "field 'roomEnterRoomStub'", ViewStub.class);
        target.roomEnterRoomStubV2 = Utils.findRequiredViewAsType(source, R.id.room_enter_room_stub_v2, "field 'roomEnterRoomStubV2'", ViewStub.class);
        target.roomBubbleStub = Utils.findRequiredViewAsType(source, R.id.room_bubble_stub, "field 'roomBubbleStub'", ViewStub.class);
        target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
        target.pkCountdownStub = Utils.findRequiredViewAsType(source, R.id.pk_countdown_stub, "field 'pkCountdownStub'", ViewStub.class);
        target.faceGiftTipStub = Utils.findRequiredViewAsType(source, R.id.face_gift_send_sucess_stub, "field 'faceGiftTipStub'", ViewStub.class);
        target.mVideoDragLayout = Utils.findRequiredViewAsType(source, R.id.video_drag_layout, "field 'mVideoDragLayout'", VideoDragLayout.class);
        target.checkInSuccessAnimViewStub_v2 = Utils.findRequiredViewAsType(source, R.id.check_in_view_stub_v2, "field 'checkInSuccessAnimViewStub_v2'", ViewStub.class);
    }

    @Override
    public void unbind() {
        LiveRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a second unbind hits the check above and
        // throws.
        this.target = null;

        // Every field set in the constructor is nulled here, so both lists must change together
        // when a binding is added or removed.
        target.rootView = null;
        target.fixLayout = null;
        target.giftLayout = null;
        target.giftLayoutZ0 = null;
        target.smallGiftViewStub = null;
        target.competitionViewStub = null;
        target.roomVsActivityStub = null;
        target.roomPasterStub = null;
        target.roomEnterRoomStub = null;
        target.roomEnterRoomStubV2 = null;
        target.roomBubbleStub = null;
        target.close_btn = null;
        target.pkCountdownStub = null;
        target.faceGiftTipStub = null;
        target.mVideoDragLayout = null;
        target.checkInSuccessAnimViewStub_v2 = null;
    }
}
