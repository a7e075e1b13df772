/*
 * Drives the live-room user card and the follow-up ban dialog. The constructor builds the card and
 * wires its user action to showProfile. showProfile closes the card, remembers the user and opens
 * the confirm dialog. Confirming calls blockUser, which sends the forbid request over the room
 * socket. A successful reply marks the card blocked, shows a toast and logs an event; a failure
 * opens an error dialog. dismissAll closes whichever of the three dialogs is showing.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import android.content.Context;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.ToastUtils;

import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;
import app.session.UserSession;
import app.analytics.AppLogger;

import org.json.JSONObject;

/**
 * 直播间用户卡片及拉黑弹窗的控制
 */
public class UserCardController {
    private Context context;

    private UserCardDialog cardDialog;

    // 用户小卡片点击-菜单选项后的二级弹窗
    private BanChatConfirmDialog profileDialog;

    private ConfirmDialog errorDialog;

    /**
     * Set by showProfile and read in blockUser and its reply, so showProfile must run before any
     * block is sent.
     */
    private UserEntity user;

    /**
     * Chooses "golive" or "liveroom" as the event source when a block succeeds.
     */
    private boolean isGoLive;

    private int roomId;

    public UserCardController(Context context, boolean isSelfAnchor, boolean isGoLive, int roomId,
        int targetUserId, String targetCluster) {
        this.context = context;
        this.isGoLive = isGoLive;
        this.roomId = roomId;
        this.cardDialog = new UserCardDialog(context, isSelfAnchor, roomId, targetUserId, targetCluster);
        // A menu action on the card leads to the ban confirm dialog rather than acting directly.
        this.cardDialog.setUserActionListener(new UserCardDialog.OnUserActionListener() {
            @Override
            public void onUserAction(UserEntity user) {
                // 二级弹窗禁言
                showProfile(user);
            }
        });
    }

    public boolean isCardShowing() {
        return cardDialog != null && cardDialog.isShowing();
    }

    public void showCard() {
        // Any card, confirm or error dialog already showing is closed first, so only the freshly
        // loaded card remains.
        dismissAll();
        if (cardDialog != null) {
            cardDialog.loadAndShow();
        }
    }

    public void dismissAll() {
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
        if (profileDialog != null && profileDialog.isShowing()) {
            profileDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    public void updateCard(boolean showAtUser) {
        if (cardDialog != null) {
            cardDialog.setShowAtUser(showAtUser);
        }
    }

    private void showProfile(UserEntity user) {
        this.user = user;
        // The card is closed so the confirm dialog stands alone.
        if (cardDialog != null && cardDialog.isShowing()) cardDialog.dismiss();
        // A new confirm dialog replaces the stored reference each time, so dismissAll only reaches
        // the latest one.
        profileDialog = new BanChatConfirmDialog(context);
        profileDialog.showBlockConfirm(user);
        profileDialog.setListener(new BanChatConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                // The chosen type is passed unchanged to the forbid request.
                blockUser(type);
            }
        });
    }

    private void blockUser(int type) {
        // Without a user from showProfile there is no receiver, so nothing is sent.
        if (user == null) return;
        // The sender is the logged-in session user; the receiver is the user picked on the card.
        int senderId = UserSession.getUserId();
        int receiverId = user.user_id;

        RoomSocketManager.getInstance().sendForbidden(roomId, senderId, receiverId,
            user.loginname,
            user.avatar,
            user.level,
            type, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int rst = jsonObject.optInt("rst");
                    if (rst == 0) {
                        if (cardDialog != null) {
                            // This updates the card's blocked state even though the card was
                            // dismissed in showProfile.
                            cardDialog.markBlocked();
                        }
                        String success = context.getString(
                            R.string.liveroom_block_user_successfully, user.loginname);
                        ToastUtils.showToast(context, success);
                        if (isGoLive) {
                            AppLogger.logEvent(context, String.valueOf(roomId), "golive", "card", "block", null, String.valueOf(user.user_id));
                        } else {
                            AppLogger.logEvent(context, String.valueOf(roomId), "liveroom", "card", "block", null, String.valueOf(user.user_id));
                        }
                    } else {
                        // Stored in the field so dismissAll can close it later.
                        errorDialog = ConfirmDialog.create(context);
                        errorDialog.setMessage(context.getString(R.string.liveroom_failed_to_block));
                        errorDialog.setPositiveButton(context.getString(R.string.cmm_ok),
                            (ConfirmDialog.ConfirmListener) null);
                        errorDialog.showDialog();
                    }
                }
            });
    }
}
