/*
 * ButterKnife binding for GameRoomChatManagerFragment: the constructor finds the live chat
 * container, the playback ViewStub, the banner image and the open button by id and assigns them to
 * the fragment's fields, and unbind sets all four back to null.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomChatManagerFragment_ViewBinding implements Unbinder {
  private GameRoomChatManagerFragment target;

  public GameRoomChatManagerFragment_ViewBinding(GameRoomChatManagerFragment target, View source) {
    this.target = target;

    target.mLiveChatContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_chat_container, "field 'mLiveChatContainer'", FrameLayout.class);
    // The stub must be present at bind time; the fragment inflates it later, which detaches it
    // from this parent.
    target.mPlaybackViewStub = Utils.findRequiredViewAsType(source, R.id.playback_fragment_viewstub, "field 'mPlaybackViewStub'", ViewStub.class);
    target.matchKvImage = Utils.findRequiredViewAsType(source, R.id.match_kv_image, "field 'matchKvImage'", ImageView.class);
    target.matchH5OpenBtn = Utils.findRequiredView(source, R.id.match_h5_open_btn, "field 'matchH5OpenBtn'");
  }

  @Override
  public void unbind() {
    GameRoomChatManagerFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveChatContainer = null;
    target.mPlaybackViewStub = null;
    target.matchKvImage = null;
    target.matchH5OpenBtn = null;
  }
}
