/*
 * Binds the activity's view fields in the ButterKnife style. The constructor looks up each
 * required id in source and casts the view into the matching package-private field of the
 * activity, and unbind sets every field back to null. The ids and fields must match the @BindView
 * declarations in LivePusherActivity. A view that is missing or of the wrong type makes
 * findRequiredViewAsType throw during construction, before the activity uses any field.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;

public class LivePusherActivity_ViewBinding implements Unbinder {
    private LivePusherActivity target;

    /**
     * Fields are filled in a fixed order. If one lookup fails, the fields after it stay unset
     * because the constructor stops at the throw.
     */
    public LivePusherActivity_ViewBinding(LivePusherActivity target, View source) {
        this.target = target;

        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
        target.smallGiftViewStub = Utils.findRequiredViewAsType(source, R.id.small_gift_view_stub, "field 'smallGiftViewStub'", ViewStub.class);
        target.giftLayout = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout, "field 'giftLayout'", FixSizeLayout.class);
        target.giftLayoutZ0 = Utils.findRequiredViewAsType(source, R.id.gift_fix_layout_z0, "field 'giftLayoutZ0'", FixSizeLayout.class);
        target.competitionViewStub = Utils.findRequiredViewAsType(source, R.id.competition_stub, "field 'competitionViewStub'", ViewStub.class);
        target.pasterStub = Utils.findRequiredViewAsType(source, R.id.paster_stub, "field 'pasterStub'", ViewStub.class);
        target.roomVsActivityStub = Utils.findRequiredViewAsType(source, R.id.room_vs_activity_stub, "field 'roomVsActivityStub'", ViewStub.class);
        target.countdownStub = Utils.findRequiredViewAsType(source, R.id.countdown_stub, "field 'countdownStub'", ViewStub.class);
        target.roomEnterRoomStub = Utils.findRequiredViewAsType(source, R.id.room_enter_room_stub, "field 'roomEnterRoomStub'", ViewStub.class);
        target.roomEnterRoomStubV2 = Utils.findRequiredViewAsType(source, R.id.room_enter_room_stub_v2, "field 'roomEnterRoomStubV2'", ViewStub.class);
        target.roomBubbleStub = Utils.findRequiredViewAsType(source, R.id.room_bubble_stub, "field 'roomBubbleStub'", ViewStub.class);
        target.pkCountdownStub = Utils.findRequiredViewAsType(source, R.id.pk_countdown_stub, "field 'pkCountdownStub'", ViewStub.class);
        target.commonActivityStub = Utils.findRequiredViewAsType(source, R.id.room_common_activity_stub, "field 'commonActivityStub'", ViewStub.class);
        target.livingRedPointView = Utils.findRequiredViewAsType(source, R.id.living_red_view, "field 'livingRedPointView'", AnimationImageView.class);
        target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
        target.treasureBoxDrawStub = Utils.findRequiredViewAsType(source, R.id.treasure_common_entry, "field 'treasureBoxDrawStub'", ViewStub.class);
    }

    /**
     * Can run only once. The first call clears target, and a second call finds null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        LivePusherActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so the instance counts as unbound even
        // while nulling is in progress.
        this.target = null;

        target.closeBtn = null;
        target.smallGiftViewStub = null;
        target.giftLayout = null;
        target.giftLayoutZ0 = null;
        target.competitionViewStub = null;
        target.pasterStub = null;
        target.roomVsActivityStub = null;
        target.countdownStub = null;
        target.roomEnterRoomStub = null;
        target.roomEnterRoomStubV2 = null;
        target.roomBubbleStub = null;
        target.pkCountdownStub = null;
        target.commonActivityStub = null;
        target.livingRedPointView = null;
        target.tvLiveTime = null;
        target.treasureBoxDrawStub = null;
    }
}
