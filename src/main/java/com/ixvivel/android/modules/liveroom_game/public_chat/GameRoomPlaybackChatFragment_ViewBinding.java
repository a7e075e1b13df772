/*
 * ButterKnife binding for the portrait playback chat tab. It fills the fragment's three view
 * fields from the inflated layout and sets them back to null on unbind.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomPlaybackChatFragment_ViewBinding implements Unbinder {
    private GameRoomPlaybackChatFragment target;

    public GameRoomPlaybackChatFragment_ViewBinding(GameRoomPlaybackChatFragment target, View source) {
        this.target = target;

        // The required lookups throw if a view is missing or has the wrong type, so a layout
        // without these ids fails at bind time.
        target.swipePlaybackLayout = Utils.findRequiredViewAsType(source, R.id.ly_swipe_playback, "field 'swipePlaybackLayout'", MySwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivMoreMsgDown = Utils.findRequiredView(source, R.id.iv_more_chat_msg_down, "field 'ivMoreMsgDown'");
    }

    @Override
    public void unbind() {
        GameRoomPlaybackChatFragment target = this.target;
        // Unbind works once only; a second call throws because the target has already been
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipePlaybackLayout = null;
        target.recyclerView = null;
        target.ivMoreMsgDown = null;
    }
}
