/*
 * Shows the received-gift list as a dimmed bottom dialog. It is backed by a GiftReceiverList built
 * from the delegate's receiver list once the view exists. While the view exists, room socket
 * events with code 49153 are passed to that list as gift, paid-chat or subscription updates, and
 * the list is released in onDestroy. setDelegate must be called before the view is created, as
 * GiftReceiverDelegate does before show; without it no list is built and events are ignored.
 */
package com.ixvivel.android.modules.livepusher.gift_receiver;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;
import com.ixvivel.android.modules.gamelive.fw_ui.GiftReceiverList;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;

import java.util.List;

import org.json.JSONObject;

public class GiftReceiverDialog extends BaseBottomDialogFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private GiftReceiverDelegate delegate;
    /**
     * Null until onViewCreated finds a delegate; every event path checks it.
     */
    private GiftReceiverList giftAdapter;

    public void applyDimBackground() {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sets the window's dim amount to 0.6; with no dialog or window, nothing changes.
                window.setDimAmount(0.6F);
            }
        }

    }

    public void setDelegate(GiftReceiverDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_gift_receiver_dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.giftAdapter != null) {
            this.giftAdapter.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart, when the dialog window exists, so the dim is applied each
        // time the dialog starts.
        this.applyDimBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.delegate != null) {
            // In mode 0 this is the delegate's own giftList reference.
            List<ChatMessage> giftList = this.delegate.getReceiverList();
            this.giftAdapter = new GiftReceiverList(this.getBaseActivity(), this.mRecyclerView, giftList, false);
        }
    }

    @Override
    protected void onEvent(EventWrapper wrapper) {
        super.onEvent(wrapper);
        if (wrapper != null) {
            // Events that arrive before the view exists, or when there is no adapter, are ignored.
            if (this.isViewCreated()) {
                if (wrapper.getEventCode() == 49153) {
                    JSONObject jsonObject = (JSONObject) wrapper.getData();
                    if (this.giftAdapter != null) {
                        String cmd = jsonObject.optString("cmd");
                        if ("onGift".equalsIgnoreCase(cmd)) {
                            GiftEntity giftEntity = GiftEntity.fromJson(jsonObject);
                            this.giftAdapter.handleSubscribeArea(giftEntity);
                        } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                            PayChatEntity payChatEntity = PayChatEntity.fromJson(jsonObject);
                            if (payChatEntity != null) {
                                // The ChatMessage is built only to check that the payload yields
                                // one; the adapter receives the PayChatEntity itself.
                                ChatMessage chatMessage = GiftReceiverDelegate.buildChatMessage(payChatEntity);
                                if (chatMessage != null) {
                                    this.giftAdapter.handleSubscribeMessage(payChatEntity);
                                }
                            }
                        } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                            String runCmd = jsonObject.optString("runCmd");
                            int type = jsonObject.optInt("type");
                            JSONObject runBodyJson = jsonObject.optJSONObject("runBody");
                            // Same filter as the delegate: subscription notifications of type 3
                            // that carry a body.
                            if (runBodyJson != null && "on_subscription_notification".equals(runCmd) && type == 3) {
                                OnSubscriptionCmd onSubscriptionCmd = OnSubscriptionCmd.fromJson(runBodyJson);
                                this.giftAdapter.addSubscriptionMessage(onSubscriptionCmd);
                            }
                        }
                    }
                }
            }
        }
    }
}
