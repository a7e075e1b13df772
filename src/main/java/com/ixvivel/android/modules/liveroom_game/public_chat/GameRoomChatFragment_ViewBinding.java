/*
 * ButterKnife binding for GameRoomChatFragment: the constructor looks up the chat list, the
 * more-messages button and the loading view in the inflated view and writes them into the
 * fragment's package-private fields, and unbind nulls them.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.GameLiveLoadingView;

public class GameRoomChatFragment_ViewBinding implements Unbinder {
  private GameRoomChatFragment target;

  public GameRoomChatFragment_ViewBinding(GameRoomChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time, naming the field, if the id is missing or the
    // view has another type.
    target.publicChatView = Utils.findRequiredViewAsType(source, R.id.public_chat_view, "field 'publicChatView'", RecyclerView.class);
    target.ivMoreMsgDown = Utils.findRequiredView(source, R.id.iv_more_chat_msg_down, "field 'ivMoreMsgDown'");
    target.gameLiveLoadingView = Utils.findRequiredViewAsType(source, R.id.gameLiveLoadingView, "field 'gameLiveLoadingView'", GameLiveLoadingView.class);
  }

  @Override
  public void unbind() {
    GameRoomChatFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicChatView = null;
    target.ivMoreMsgDown = null;
    target.gameLiveLoadingView = null;
  }
}
