/*
 * Fills LiveEndDelegate's @BindView fields from a root view and clears them again. The constructor
 * looks up each id under source and writes the view into the matching field.
 * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing or a view has the
 * wrong type, naming the field in the message, so the layout must contain all sixteen views.
 * unbind nulls the same sixteen fields, and a second call throws IllegalStateException because the
 * target is already cleared.
 */
package com.ixvivel.android.modules.liveroom.liveend;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class LiveEndDelegate_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; null means the bindings are already cleared.
     */
    private LiveEndDelegate target;

    public LiveEndDelegate_ViewBinding(LiveEndDelegate target, View source) {
        this.target = target;

        target.liveErrorLayout = Utils.findRequiredViewAsType(source, R.id.live_error_layout, "field 'liveErrorLayout'", RelativeLayout.class);
        target.errorBlurImg = Utils.findRequiredViewAsType(source, R.id.error_blur_img, "field 'errorBlurImg'", RecyclingImageView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        // These two fields are typed as View, so they are looked up without a type cast.
        target.reEnterBtn = Utils.findRequiredView(source, R.id.re_enter_btn, "field 'reEnterBtn'");
        target.errorNextBtn = Utils.findRequiredView(source, R.id.error_next_btn, "field 'errorNextBtn'");
        target.errorCodeText = Utils.findRequiredViewAsType(source, R.id.error_code_text, "field 'errorCodeText'", TextView.class);
        target.liveEndBlurIV = Utils.findRequiredViewAsType(source, R.id.iv_live_end_blur, "field 'liveEndBlurIV'", RecyclingImageView.class);
        target.liveEndLayoutV2 = Utils.findRequiredViewAsType(source, R.id.rl_live_end_v2, "field 'liveEndLayoutV2'", ConstraintLayout.class);
        target.mLiveEndRecommendRV = Utils.findRequiredViewAsType(source, R.id.rv_live_end_recommend, "field 'mLiveEndRecommendRV'", RecyclerView.class);
        target.mLayoutLiveEndPlayback = Utils.findRequiredView(source, R.id.layout_live_end_playback, "field 'mLayoutLiveEndPlayback'");
        target.tvLastLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_last_live_time, "field 'tvLastLiveTime'", TextView.class);
        target.tvOffliveTips = Utils.findRequiredViewAsType(source, R.id.tv_offlive_tips, "field 'tvOffliveTips'", TextView.class);
        target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_liveend_viewer_count, "field 'tvUserCount'", TextView.class);
        // The id and the field name differ here; this matches the @BindView annotation on
        // tvPlaybackTime.
        target.tvPlaybackTime = Utils.findRequiredViewAsType(source, R.id.recommend_tag_view, "field 'tvPlaybackTime'", TextView.class);
        target.mVideoTag = Utils.findRequiredViewAsType(source, R.id.rl_video_tag, "field 'mVideoTag'", RelativeLayout.class);
        target.ivLiveEndPlayback = Utils.findRequiredViewAsType(source, R.id.iv_live_end_playback, "field 'ivLiveEndPlayback'", FixScaleImageView.class);
    }

    @Override
    public void unbind() {
        LiveEndDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated unbind hits the check above.
        this.target = null;

        target.liveErrorLayout = null;
        target.errorBlurImg = null;
        target.errorText = null;
        target.reEnterBtn = null;
        target.errorNextBtn = null;
        target.errorCodeText = null;
        target.liveEndBlurIV = null;
        target.liveEndLayoutV2 = null;
        target.mLiveEndRecommendRV = null;
        target.mLayoutLiveEndPlayback = null;
        target.tvLastLiveTime = null;
        target.tvOffliveTips = null;
        target.tvUserCount = null;
        target.tvPlaybackTime = null;
        target.mVideoTag = null;
        target.ivLiveEndPlayback = null;
    }
}
