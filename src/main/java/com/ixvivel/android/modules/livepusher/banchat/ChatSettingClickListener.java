/*
 * When the chat-setting button is tapped, fetches the room's settings, stores them in the
 * RoomSettingHolder singleton and then opens the chat-setting dialog, wired to
 * ChatSettingCallback. The dialog opens only from a successful response, so it shows the settings
 * just fetched. A failed request changes nothing.
 */
package com.ixvivel.android.modules.livepusher.banchat;

import android.view.View;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.liveroom.banchat.ChatSettingDialog;
import com.ixvivel.android.modules.liveroom.banchat.RoomSettingEntity;
import com.ixvivel.android.modules.liveroom.banchat.RoomSettingHolder;

import app.util.CommonUtils;
import app.common.util.view.OnViewClickListener;

class ChatSettingClickListener extends OnViewClickListener {
    final BanChatDelegate delegate;

    ChatSettingClickListener(BanChatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewClick(View v) {
        delegate.roomSettingProtocol.getRoomSetting(new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // The response can arrive after the activity has gone; returning here keeps the
                // code away from its fragment manager.
                if (!delegate.isActivityActive()) {
                    return;
                }
                // The response body is parsed with the app's Gson into a RoomSettingEntity before
                // it is stored.
                RoomSettingEntity roomSettingEntity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(),
                        RoomSettingEntity.class);
                RoomSettingHolder.getInstance().setRoomSetting(roomSettingEntity);
                // No new dialog is created while one is already showing.
                if (delegate.chatSettingDialog == null || delegate.chatSettingDialog.getDialog() == null
                        || !delegate.chatSettingDialog.getDialog().isShowing()) {
                    delegate.chatSettingDialog = new ChatSettingDialog();
                    delegate.chatSettingDialog.setListener(new ChatSettingCallback(delegate));
                    if (!delegate.chatSettingDialog.isAdded()) {
                        delegate.chatSettingDialog.show(delegate.getActivity()
                                .getSupportFragmentManager(), "ChatSettingDialog");
                    } else {
                        delegate.chatSettingDialog.dismissAllowingStateLoss();
                    }
                }
                // Event 16457 is posted after each successful response, whether or not a new
                // dialog opened.
                delegate.postEventId(16457);
            }

            @Override
            public void onFail(FailEntity failEntity) {

            }
        });
    }
}
