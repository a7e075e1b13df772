/*
 * Butter Knife binding: the constructor looks up four views by id in the source view and stores
 * them in the target's fields, and unbind nulls those fields. findRequiredViewAsType throws if a
 * view is missing or has the wrong type, so the layout must contain all four ids.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameLandscapeBigAnimDelegate_ViewBinding implements Unbinder {
    private GameLandscapeBigAnimDelegate target;

    public GameLandscapeBigAnimDelegate_ViewBinding(GameLandscapeBigAnimDelegate target, View source) {
        this.target = target;

        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.landscape_gift_svga_layout_stub, "field 'mViewStub'", ViewStub.class);
        target.mSvgaLayout = Utils.findRequiredViewAsType(source, R.id.landscape_gift_svga_layout, "field 'mSvgaLayout'", RelativeLayout.class);
        target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.rl_lanspace_svga_notice, "field 'mNoticeLayout'", RelativeLayout.class);
        target.mSmallStub = Utils.findRequiredViewAsType(source, R.id.landscape_small_gift_layout_stub, "field 'mSmallStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        GameLandscapeBigAnimDelegate target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewStub = null;
        target.mSvgaLayout = null;
        target.mNoticeLayout = null;
        target.mSmallStub = null;
    }
}
