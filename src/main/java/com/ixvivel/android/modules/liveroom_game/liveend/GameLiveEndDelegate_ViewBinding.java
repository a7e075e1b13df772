/*
 * ButterKnife binding for `GameLiveEndDelegate`. The constructor resolves each required view by id
 * into the delegate's fields, and `unbind` nulls them again. Unlike the landscape chat binding, no
 * click listeners are wired here; the delegate's `initView` attaches those itself after binding.
 * `findRequiredView` calls throw when an id is missing or has the wrong type, so the end and error
 * layouts must both be present in the bound view.
 */
package com.ixvivel.android.modules.liveroom_game.liveend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.banner.SpeedRecyclerView;

public class GameLiveEndDelegate_ViewBinding implements Unbinder {
    private GameLiveEndDelegate target;

    /**
     * The fields bound here are the ones the delegate null-checks before use, e.g.
     * `liveErrorLayout` in `showError`.
     */
    public GameLiveEndDelegate_ViewBinding(GameLiveEndDelegate target, View source) {
        this.target = target;

        target.liveErrorLayout = Utils.findRequiredViewAsType(source, R.id.live_game_error_layout, "field 'liveErrorLayout'", RelativeLayout.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_game_text, "field 'errorText'", TextView.class);
        target.reEnterBtn = Utils.findRequiredView(source, R.id.re_game_enter_btn, "field 'reEnterBtn'");
        target.errorCodeText = Utils.findRequiredViewAsType(source, R.id.error_game_code_text, "field 'errorCodeText'", TextView.class);
        target.liveEndLayoutV2 = Utils.findRequiredViewAsType(source, R.id.rl_game_live_end_v2, "field 'liveEndLayoutV2'", ConstraintLayout.class);
        target.mLiveEndRecommendRV = Utils.findRequiredViewAsType(source, R.id.rv_game_live_end_recommend, "field 'mLiveEndRecommendRV'", SpeedRecyclerView.class);
        target.tvLastLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_game_last_live_time, "field 'tvLastLiveTime'", TextView.class);
        target.tvOffliveTips = Utils.findRequiredViewAsType(source, R.id.tv_game_offlive_tips, "field 'tvOffliveTips'", TextView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_liveend_user_watermark, "field 'tvUserId'", TextView.class);
        target.mLiveEndBack = Utils.findRequiredViewAsType(source, R.id.iv_live_end_back, "field 'mLiveEndBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        GameLiveEndDelegate target = this.target;
        // Calling `unbind` again after clearing throws, so each binding instance is single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the delegate's guards such as `isEndOrErrorShowing` treat both layouts as
        // hidden.
        target.liveErrorLayout = null;
        target.errorText = null;
        target.reEnterBtn = null;
        target.errorCodeText = null;
        target.liveEndLayoutV2 = null;
        target.mLiveEndRecommendRV = null;
        target.tvLastLiveTime = null;
        target.tvOffliveTips = null;
        target.tvUserId = null;
        target.mLiveEndBack = null;
    }
}
