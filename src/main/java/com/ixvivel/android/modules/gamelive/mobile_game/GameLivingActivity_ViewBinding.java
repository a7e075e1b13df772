/*
 * Binds the four ViewStub fields of GameLivingActivity from a root view and clears them again. The
 * constructor assigns them in one pass, and unbind drops both the target and the stubs so that the
 * view hierarchy is released.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameLivingActivity_ViewBinding implements Unbinder {
    private GameLivingActivity target;

    /**
     * findRequiredViewAsType throws if an id is absent from the source view or is not a ViewStub.
     */
    public GameLivingActivity_ViewBinding(GameLivingActivity target, View source) {
        this.target = target;
        target.countdownStub = Utils.findRequiredViewAsType(source, R.id.countdown_stub, "field 'countdownStub'", ViewStub.class);
        target.roomVsActivityStub = Utils.findRequiredViewAsType(source, R.id.room_vs_activity_stub, "field 'roomVsActivityStub'", ViewStub.class);
        target.commonActivityStub = Utils.findRequiredViewAsType(source, R.id.room_common_activity_stub, "field 'commonActivityStub'", ViewStub.class);
        target.treasureBoxDrawStub = Utils.findRequiredViewAsType(source, R.id.treasure_common_entry, "field 'treasureBoxDrawStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        GameLivingActivity target = this.target;
        // A second unbind call throws, because the first one has already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.countdownStub = null;
        target.roomVsActivityStub = null;
        target.commonActivityStub = null;
        target.treasureBoxDrawStub = null;
    }
}
