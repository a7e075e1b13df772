/*
 * Binds the fragment's four views from a source view and releases them again: the constructor
 * looks up each view by id and assigns it to the target's field, and unbind sets those fields back
 * to null.
 */
package com.ixvivel.android.modules.playback.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PlaybackChatFragment_ViewBinding implements Unbinder {
    private PlaybackChatFragment target;

    /**
     * Each lookup is required: a missing view, or one of the wrong type, throws with the named
     * field in the message.
     */
    public PlaybackChatFragment_ViewBinding(PlaybackChatFragment target, View source) {
        this.target = target;

        target.swipePlaybackLayout = Utils.findRequiredViewAsType(source, R.id.ly_swipe_playback, "field 'swipePlaybackLayout'", MySwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivMoreMsgDown = Utils.findRequiredView(source, R.id.iv_more_chat_msg_down, "field 'ivMoreMsgDown'");
        target.progressBar = Utils.findRequiredViewAsType(source, com.facebook.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PlaybackChatFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipePlaybackLayout = null;
        target.recyclerView = null;
        target.ivMoreMsgDown = null;
        target.progressBar = null;

    }
}
