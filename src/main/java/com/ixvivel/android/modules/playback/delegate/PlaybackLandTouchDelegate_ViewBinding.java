/*
 * Binds the views of a PlaybackLandTouchDelegate from a source view and clears them again. The
 * constructor looks up each required id in source and assigns it to the matching field of the
 * target. unbind drops its reference to the target and sets all of those fields to null, so the
 * delegate's null-checked methods then skip their work. Each instance can be unbound only once.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.playback.PlaybackLandscapeTouchView;

public class PlaybackLandTouchDelegate_ViewBinding implements Unbinder {
    private PlaybackLandTouchDelegate target;

    public PlaybackLandTouchDelegate_ViewBinding(PlaybackLandTouchDelegate target, View source) {
        this.target = target;

        // findRequiredView throws when an id is absent from source, so every view here must exist
        // in the layout. The AsType form also casts to the given class, and the string names the
        // field in the error message.
        target.live_room_landscape_touch_view = Utils.findRequiredViewAsType(source, R.id.playbackLandscapeTouchView, "field 'live_room_landscape_touch_view'", PlaybackLandscapeTouchView.class);
        target.mLandscapeChatLayout = Utils.findRequiredView(source, R.id.ly_landscape_chat_view, "field 'mLandscapeChatLayout'");
        target.layoutVideoPlayerCenterTouch = Utils.findRequiredView(source, R.id.layout_video_player_center_touch, "field 'layoutVideoPlayerCenterTouch'");
        target.layoutTopPortait = Utils.findRequiredView(source, R.id.layout_video_player_top_portrait, "field 'layoutTopPortait'");
        target.layoutTopLandscape = Utils.findRequiredView(source, R.id.layout_video_player_top_landscape, "field 'layoutTopLandscape'");
        target.layoutBottomLanscape = Utils.findRequiredView(source, R.id.layout_video_player_bottom_lanscape, "field 'layoutBottomLanscape'");
        target.layoutBottomPortrait = Utils.findRequiredView(source, R.id.layout_video_player_bottom_portrait, "field 'layoutBottomPortrait'");
        target.layoutError = Utils.findRequiredView(source, R.id.layout_video_player_error, "field 'layoutError'");
        target.layoutFlowTip1 = Utils.findRequiredView(source, R.id.layout_video_player_flow_tip, "field 'layoutFlowTip1'");
        target.tvTimeCur = Utils.findRequiredViewAsType(source, R.id.tv_time_cur, "field 'tvTimeCur'", TextView.class);
        target.tvTimeSplit = Utils.findRequiredViewAsType(source, R.id.tv_time_split, "field 'tvTimeSplit'", TextView.class);
        target.tvTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_time_total, "field 'tvTimeTotal'", TextView.class);
        target.layoutPlayNextPortrait = Utils.findRequiredView(source, R.id.layout_video_player_play_next_portrait, "field 'layoutPlayNextPortrait'");
        target.layoutPlayNextLandscape = Utils.findRequiredView(source, R.id.layout_video_player_play_next_lanscape, "field 'layoutPlayNextLandscape'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local so the field can be cleared before the target's fields
        // are. A second call then finds null and throws.
        PlaybackLandTouchDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these lets the delegate's null checks detect that its views are gone.
        target.live_room_landscape_touch_view = null;
        target.mLandscapeChatLayout = null;
        target.layoutVideoPlayerCenterTouch = null;
        target.layoutTopPortait = null;
        target.layoutTopLandscape = null;
        target.layoutBottomLanscape = null;
        target.layoutBottomPortrait = null;
        target.layoutError = null;
        target.layoutFlowTip1 = null;
        target.tvTimeCur = null;
        target.tvTimeSplit = null;
        target.tvTimeTotal = null;
        target.layoutPlayNextPortrait = null;
        target.layoutPlayNextLandscape = null;
    }
}
