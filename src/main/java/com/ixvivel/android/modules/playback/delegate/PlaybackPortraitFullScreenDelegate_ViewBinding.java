/*
 * Binds views found under a root view to fields of PlaybackPortraitFullScreenDelegate, and clears
 * them again on unbind. The constructor looks up each view by id, with a typed cast for three of
 * them. unbind nulls every bound field and the target, and a second unbind throws.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;
import com.ixvivel.android.common.view.imageview.FixScaleFrameLayoutView;

public class PlaybackPortraitFullScreenDelegate_ViewBinding implements Unbinder {
    private PlaybackPortraitFullScreenDelegate target;

    public PlaybackPortraitFullScreenDelegate_ViewBinding(PlaybackPortraitFullScreenDelegate target, View source) {
        this.target = target;
        // Each required lookup fails if its id is absent from source, so the layout must contain
        // all eight ids; the quoted field name describes the field in that failure.
        target.videoContainerInclude = Utils.findRequiredViewAsType(source, R.id.fullScreenController, "field 'videoContainerInclude'", FixScaleFrameLayoutView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivCover'", FixScaleImageView.class);
        target.fullScreenTexture = Utils.findRequiredViewAsType(source, R.id.fullScreenTexture, "field 'fullScreenTexture'", FixScaleFrameLayoutView.class);
        target.tabLayout = Utils.findRequiredView(source, R.id.include_tab_layout, "field 'tabLayout'");
        target.ivRotateBtn = Utils.findRequiredView(source, R.id.iv_toggle_portrait, "field 'ivRotateBtn'");
        target.ivRotateBtnFullScreen = Utils.findRequiredView(source, R.id.iv_game_rotate_fullscreen, "field 'ivRotateBtnFullScreen'");
        target.ivRotateBtnFullScreenLandscape = Utils.findRequiredView(source, R.id.p_fullscreen_iv_game_rotate_fullscreen_landscape, "field 'ivRotateBtnFullScreenLandscape'");
        target.fullScreenTheaterModeForHide = Utils.findRequiredView(source, R.id.p_fullscreen_theater_mode_btn_for_hide, "field 'fullScreenTheaterModeForHide'");
    }

    @Override
    public void unbind() {
        PlaybackPortraitFullScreenDelegate target = this.target;
        if (target != null) {
            // The target is cleared first, so a repeat call reaches the IllegalStateException
            // below instead of nulling the fields twice.
            this.target = null;
            target.videoContainerInclude = null;
            target.ivCover = null;
            target.fullScreenTexture = null;
            target.tabLayout = null;
            target.ivRotateBtn = null;
            target.ivRotateBtnFullScreen = null;
            target.ivRotateBtnFullScreenLandscape = null;
            target.fullScreenTheaterModeForHide = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
