/*
 * Binds five views from a layout onto fields of a VideoShowDelegate and clears them again. The
 * constructor looks up each view by id and fails if one is missing, casting three of them to their
 * widget types. unbind nulls every bound field and the stored target.
 */
package com.ixvivel.android.modules.liveroom.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

import tv.danmaku.ijk.media.nono.widget.VideoSurfaceRenderView;

public class VideoShowDelegate_ViewBinding implements Unbinder {
    private VideoShowDelegate target;

    public VideoShowDelegate_ViewBinding(VideoShowDelegate target, View source) {
        this.target = target;

        // The constructor needs every id in the source layout; a missing view throws here instead
        // of leaving a null field.
        target.videoViewMainContainer = Utils.findRequiredViewAsType(source, R.id.video_view_main_container, "field 'videoViewMainContainer'", FrameLayout.class);
        target.videoViewMain = Utils.findRequiredViewAsType(source, R.id.video_view_main, "field 'videoViewMain'", VideoSurfaceRenderView.class);
        target.videoHudView = Utils.findRequiredViewAsType(source, R.id.video_hud_view, "field 'videoHudView'", TableLayout.class);
        target.resolutionTipView = Utils.findRequiredView(source, R.id.reduce_resolution_tips_root, "field 'resolutionTipView'");
        target.vPauseHolder = Utils.findRequiredView(source, R.id.v_pause_holder, "field 'vPauseHolder'");
    }

    @Override
    public void unbind() {
        VideoShowDelegate target = this.target;
        // unbind may run only once; a second call throws because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoViewMainContainer = null;
        target.videoViewMain = null;
        target.videoHudView = null;
        target.resolutionTipView = null;
        target.vPauseHolder = null;
    }
}
