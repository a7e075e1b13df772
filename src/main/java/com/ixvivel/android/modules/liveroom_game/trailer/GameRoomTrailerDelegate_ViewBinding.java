/*
 * Connects GameRoomTrailerDelegate's six view fields to views found by id under a root view, and
 * disconnects them again. The constructor does the lookups; unbind sets every field back to null
 * and forgets the target.
 */
package com.ixvivel.android.modules.liveroom_game.trailer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomTrailerDelegate_ViewBinding implements Unbinder {
    private GameRoomTrailerDelegate target;

    /**
     * Every lookup is required, so a missing id or a view of the wrong class throws, with the
     * field's name in the message.
     */
    public GameRoomTrailerDelegate_ViewBinding(GameRoomTrailerDelegate target, View source) {
        this.target = target;

        target.videoTopContainer = Utils.findRequiredViewAsType(source, R.id.rl_announce_controller_top, "field 'videoTopContainer'", RelativeLayout.class);
        target.announceLayout = Utils.findRequiredViewAsType(source, R.id.rl_announce, "field 'announceLayout'", RelativeLayout.class);
        target.videoMenusContainer = Utils.findRequiredView(source, R.id.game_announce_menus_container, "field 'videoMenusContainer'");
        target.ivAnnounce = Utils.findRequiredViewAsType(source, R.id.iv_announce, "field 'ivAnnounce'", ImageView.class);
        target.mLandscapeLayout = Utils.findRequiredViewAsType(source, R.id.landcape_trailer, "field 'mLandscapeLayout'", RelativeLayout.class);
        target.mTrailerLayout = Utils.findRequiredViewAsType(source, R.id.trailer_layout, "field 'mTrailerLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GameRoomTrailerDelegate target = this.target;
        // unbind works once per binding; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoTopContainer = null;
        target.announceLayout = null;
        target.videoMenusContainer = null;
        target.ivAnnounce = null;
        target.mLandscapeLayout = null;
        target.mTrailerLayout = null;
    }
}
