/*
 * Connects the ten view fields of GamePortraitFullScreenDelegate to views found by id under the
 * source view, and clears them all on unbind.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

/**
 * Binds the containers and rotate buttons used by GamePortraitFullScreenDelegate. No click
 * listeners are set here; the delegate adds them in bindView.
 */
public class GamePortraitFullScreenDelegate_ViewBinding implements Unbinder {
    private GamePortraitFullScreenDelegate target;

    /**
     * Each lookup throws IllegalStateException naming the field if its id is absent, so the layout
     * must contain all ten ids.
     */
    public GamePortraitFullScreenDelegate_ViewBinding(GamePortraitFullScreenDelegate target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredView(source, R.id.include_tab_layout, "field 'tabLayout'");
        target.belowTabLayout = Utils.findRequiredView(source, R.id.portrait_game_liveroom_below_tab_layout, "field 'belowTabLayout'");
        // Only videoContainer is type-checked, as a FrameLayout; the rest are stored as plain
        // View.
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_view_main_container, "field 'videoContainer'", FrameLayout.class);
        target.videoContainerInclude = Utils.findRequiredView(source, R.id.include_game_video_container, "field 'videoContainerInclude'");
        target.pFullScreenContainerInclude = Utils.findRequiredView(source, R.id.p_fullscreen_include_game_video_container, "field 'pFullScreenContainerInclude'");
        target.layoutGameBottomBtn = Utils.findRequiredView(source, R.id.layout_game_bottom_btn, "field 'layoutGameBottomBtn'");
        target.ivRotateBtn = Utils.findRequiredView(source, R.id.iv_game_rotate, "field 'ivRotateBtn'");
        target.ivRotateBtnFullScreen = Utils.findRequiredView(source, R.id.iv_game_rotate_fullscreen, "field 'ivRotateBtnFullScreen'");
        target.ivRotateBtnFullScreenLandscape = Utils.findRequiredView(source, R.id.p_fullscreen_iv_game_rotate_fullscreen_landscape, "field 'ivRotateBtnFullScreenLandscape'");
        // fullScreenTheaterModeForHide is only shown or hidden by updateRotateButtons; no listener
        // is attached to it.
        target.fullScreenTheaterModeForHide = Utils.findRequiredView(source, R.id.p_fullscreen_theater_mode_btn_for_hide, "field 'fullScreenTheaterModeForHide'");
    }

    /**
     * A second call throws IllegalStateException. After unbind the delegate's null checks skip
     * layout work, but bindView does not check the rotate buttons.
     */
    @Override
    public void unbind() {
        GamePortraitFullScreenDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the member first is what makes a later call fail the check above.
        this.target = null;

        // Only the fields are cleared. No listener is removed, so the click listeners that
        // bindView set stay on the views.
        target.tabLayout = null;
        target.belowTabLayout = null;
        target.videoContainer = null;
        target.videoContainerInclude = null;
        target.pFullScreenContainerInclude = null;
        target.layoutGameBottomBtn = null;
        target.ivRotateBtn = null;
        target.ivRotateBtnFullScreen = null;
        target.ivRotateBtnFullScreenLandscape = null;
        target.fullScreenTheaterModeForHide = null;
    }
}
