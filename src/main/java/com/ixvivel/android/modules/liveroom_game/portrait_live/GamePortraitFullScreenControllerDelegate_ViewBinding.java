/*
 * Wires the views of the full-screen game controller layout into a
 * GamePortraitFullScreenControllerDelegate and later removes that wiring. The constructor looks up
 * each view by id under the source view and stores it in the target's package-visible fields. It
 * gives nine of these views a debouncing click listener that forwards to the target's single
 * onClick(View). It also keeps its own reference to each clickable view, so unbind can detach the
 * listeners after the target fields are cleared. The constructor must run before the target
 * touches any bound field, and unbind may be called only once.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.VipAvatarView;
import com.opensource.svgaplayer.SVGAImageView;

public class GamePortraitFullScreenControllerDelegate_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; null here marks the binding as already
     * spent.
     */
    private GamePortraitFullScreenControllerDelegate target;

    /**
     * Clickable views kept by the binding itself, so unbind can clear their listeners even after
     * nulling the target's fields; the entrance button is held only here.
     */
    private View followStateView;
    private View closeBtnView;
    private View topGoldLayoutView;
    private View videoModelBtnView;
    private View fansgroupBtnView;
    private View rotateBtnView;
    private View livePlayBtnView;
    private View sendGiftBtnView;
    private View entranceBtnView;

    /**
     * Butter Knife's findRequiredView and castView throw IllegalStateException when an id is
     * missing or the view has the wrong type. The quoted text names the field or method in that
     * message, so a layout missing any of these ids fails at construction.
     */
    public GamePortraitFullScreenControllerDelegate_ViewBinding(final GamePortraitFullScreenControllerDelegate target, View source) {
        this.target = target;

        target.wrap_live_top_info_layout = Utils.findRequiredView(source, R.id.p_fullscreen_wrap_live_top_info_layout, "field 'wrap_live_top_info_layout'");
        target.hostHeadImage = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_host_head_image, "field 'hostHeadImage'", VipAvatarView.class);
        target.officialImage = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_iv_official_image, "field 'officialImage'", ImageView.class);
        target.hostNickname = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_host_name, "field 'hostNickname'", TextView.class);
        target.viewerCount = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_viewer_count, "field 'viewerCount'", TextView.class);
        // The view is fetched once as a plain View and then cast for the field, so the listener,
        // the saved reference and the target field all share one object.
        View view = Utils.findRequiredView(source, R.id.p_fullscreen_iv_follow_state, "field 'followState' and method 'onClick'");
        target.followState = Utils.castView(view, R.id.p_fullscreen_iv_follow_state, "field 'followState'", ImageView.class);
        followStateView = view;
        // DebouncingOnClickListener passes a click on to doClick and then ignores clicks on any
        // debounced view until its re-enable post runs, so a quick double tap reaches
        // target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view here calls the same target.onClick, so the target must tell
                // them apart by the id of v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_fullscreen_iv_game_land_close_btn, "field 'closeBtn' and method 'onClick'");
        target.closeBtn = Utils.castView(view, R.id.p_fullscreen_iv_game_land_close_btn, "field 'closeBtn'", ImageView.class);
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound without castView, so any view type is accepted for topGoldLayoutLandscape;
        // btnRotate below is bound the same way.
        view = Utils.findRequiredView(source, R.id.p_fullscreen_top_gold_layout_landscape, "field 'topGoldLayoutLandscape' and method 'onClick'");
        target.topGoldLayoutLandscape = view;
        topGoldLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCoinNumLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_coins_num_landscape, "field 'tvCoinNumLandscape'", TextView.class);
        view = Utils.findRequiredView(source, R.id.p_fullscreen_land_btn_video_model, "field 'videoModelBtn' and method 'onClick'");
        target.videoModelBtn = Utils.castView(view, R.id.p_fullscreen_land_btn_video_model, "field 'videoModelBtn'", TextView.class);
        videoModelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_fullscreen_iv_landscape_fansgroup_buy, "field 'mFansgroupBtn' and method 'onClick'");
        target.mFansgroupBtn = Utils.castView(view, R.id.p_fullscreen_iv_landscape_fansgroup_buy, "field 'mFansgroupBtn'", ImageView.class);
        fansgroupBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_fullscreen_land_btn_rotate, "field 'btnRotate' and method 'onClick'");
        target.btnRotate = view;
        rotateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_fullscreen_iv_live_play_pause_landscape, "field 'ivLivePlayLandscape' and method 'onClick'");
        target.ivLivePlayLandscape = Utils.castView(view, R.id.p_fullscreen_iv_live_play_pause_landscape, "field 'ivLivePlayLandscape'", ImageView.class);
        livePlayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The loading wrapper, SVGA animation and bottom container get no listeners, so unbind
        // only nulls their fields.
        target.gameLiveLoadingWrapper = Utils.findRequiredView(source, R.id.p_fullscreen_game_live_pb_wrapper_land, "field 'gameLiveLoadingWrapper'");
        target.svgaLoadingLive = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_svga_loading_live_land, "field 'svgaLoadingLive'", SVGAImageView.class);
        target.wrap_live_bottom_info_layout = Utils.findRequiredView(source, R.id.p_fullscreen_game_live_bottom_container, "field 'wrap_live_bottom_info_layout'");
        view = Utils.findRequiredView(source, R.id.p_fullscreen_send_gift_btn, "field 'sendGiftBtnFullScreen' and method 'onClick'");
        target.sendGiftBtnFullScreen = Utils.castView(view, R.id.p_fullscreen_send_gift_btn, "field 'sendGiftBtnFullScreen'", ImageView.class);
        sendGiftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only a listener is bound for this id. The target has no field for it, so entranceBtnView
        // is the one reference used to detach it.
        view = Utils.findRequiredView(source, R.id.p_fullscreen_btn_entrance, "method 'onClick'");
        entranceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases the target's view references and the click listeners; the views themselves are left
     * in their hierarchy.
     */
    @Override
    public void unbind() {
        GamePortraitFullScreenControllerDelegate target = this.target;
        // A second call throws here, before any of the saved views, already null by then, is
        // dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wrap_live_top_info_layout = null;
        target.hostHeadImage = null;
        target.officialImage = null;
        target.hostNickname = null;
        target.viewerCount = null;
        target.followState = null;
        target.closeBtn = null;
        target.topGoldLayoutLandscape = null;
        target.tvCoinNumLandscape = null;
        target.videoModelBtn = null;
        target.mFansgroupBtn = null;
        target.btnRotate = null;
        target.ivLivePlayLandscape = null;
        target.gameLiveLoadingWrapper = null;
        target.svgaLoadingLive = null;
        target.wrap_live_bottom_info_layout = null;
        target.sendGiftBtnFullScreen = null;

        // Detaching the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the delegate reachable through their click handlers.
        followStateView.setOnClickListener(null);
        followStateView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        topGoldLayoutView.setOnClickListener(null);
        topGoldLayoutView = null;
        videoModelBtnView.setOnClickListener(null);
        videoModelBtnView = null;
        fansgroupBtnView.setOnClickListener(null);
        fansgroupBtnView = null;
        rotateBtnView.setOnClickListener(null);
        rotateBtnView = null;
        livePlayBtnView.setOnClickListener(null);
        livePlayBtnView = null;
        sendGiftBtnView.setOnClickListener(null);
        sendGiftBtnView = null;
        entranceBtnView.setOnClickListener(null);
        entranceBtnView = null;
    }
}
