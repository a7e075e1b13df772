/*
 * Turns room socket messages about gold boxes into box state for the UI and runs the draw flow for
 * opened boxes. onEventBusMainThread reads onGoldboxProcess messages into coin counts and a
 * picture, queues boxes from onOpenGoldbox messages, and posts the result through
 * publishTreasureBoxState. Event 8374 either goes through LoginActivity.startLoginWithCallback to
 * openNextGoldbox, which sends one draw request answered by DrawResponseCallback, or opens the
 * donation rank. Dialogs shown for draw results are tracked so later events and unbinding can
 * dismiss them.
 */
package com.ixvivel.android.modules.liveroom_game.treasure_box;

import android.app.Dialog;

import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.SynchronizedList;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxDonateRankDialog;
import com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxGoldSuccessDialog;
import com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxOpenFailDialog;
import com.ixvivel.android.modules.liveroom.treasure_box.cache.TreasureBoxCache;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.OnGoldboxProcessEntity;

import app.analytics.AppLogger;
import app.chat.protocol.ResponseCallback;
import app.log.Logger;
import app.session.UserSession;
import app.util.common.AppUtils;
import websocket.RoomSocketManager;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间宝箱逻辑
 */
public class TreasureBoxPresenter extends LiveRoomDelegate {
    /**
     * 当前宝箱更新内容
     */
    private OnGoldboxProcessEntity goldboxEntity;
    /**
     * 当前可抽奖的宝箱队列
     */
    private ConcurrentLinkedQueue<GoldBoxEntity> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Dialogs shown by DrawResponseCallback. They are kept here so dismissDialogs can close any
     * still on screen on events 8207 and 8195 or when the view unbinds.
     */
    private SynchronizedList<Dialog> dialogs = new SynchronizedList<>();

    /**
     * Picture, collected coins and target coins from the last accepted onGoldboxProcess message.
     * publishTreasureBoxState copies these into every entity it posts, including on the
     * onOpenGoldbox path.
     */
    private String pic;
    private int coinsCollected;
    private int coinsTarget;

    public TreasureBoxPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Iterates the list returned by snapshot() and then clears the tracked list. Dialogs that are
     * null or already hidden are skipped, but the clear still drops them.
     */
    private void dismissDialogs() {
        if (dialogs.size() > 0) {
            dialogs.snapshot();
            List<Dialog> copy = dialogs.snapshot();
            for (Dialog dialog : copy) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            dialogs.clear();
        }
    }

    /**
     * Takes at most one box per call, because poll removes only the head of the queue. An empty
     * queue sends nothing, and a user who is not logged in leaves the queue untouched. The
     * landscape analytics event is logged before polling, even when the queue is empty.
     */
    private void openNextGoldbox() {
        if (UserSession.isLoggedIn()) {
            if (isLandscape()){
                AppLogger.logEvent(getActivity(),null,"liveroom","widescreen","goldbox",null,null);
            }

            GoldBoxEntity entity = pendingQueue.poll();
            if (entity != null) {
                // The reply is handled later by DrawResponseCallback. The box has already left the
                // queue by then, so a failed draw does not put it back.
                RoomSocketManager.getInstance().sendGoldboxDraw(getRoomMode(), entity.goldboxId, new DrawResponseCallback());
            }
        }
    }

    private void showDonateRank() {
        // Screen height is passed to the rank dialog together with the latest stored
        // onGoldboxProcess entity.
        final int h = ScreenUtils.getScreenHeight(getActivity());
        TreasureBoxDonateRankDialog.show(getActivity().getSupportFragmentManager(), getUserEntity(), goldboxEntity, isLandscape(), false, h);
    }

    /**
     * Puts the cached coin counts and picture, plus the current queue size, into a new entity and
     * posts it under event code 8370. isOpen is true only on the onOpenGoldbox path.
     */
    private void publishTreasureBoxState(boolean isOpen) {
        TreasureBoxEntity treasureBoxEntity = new TreasureBoxEntity();
        treasureBoxEntity.coinsCollected = coinsCollected;
        treasureBoxEntity.coinsTarget = coinsTarget;
        treasureBoxEntity.pic = pic;
        treasureBoxEntity.isOpen = isOpen;
        treasureBoxEntity.queueSize = pendingQueue.size();
        postEvent(new EventWrapper(8370, treasureBoxEntity));
    }

    /**
     * Empties the draw queue and calls fetchTypes on the shared TreasureBoxCache.
     */
    public void reset() {
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
        TreasureBoxCache.getInstance().fetchTypes();
    }

    @Override
    public void unbindView() {
        // Dismisses tracked dialogs before handing off to the parent's unbind.
        dismissDialogs();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        final int eventCode = wrapper.getEventCode();

        // Event 49153 carries a socket JSON object whose cmd field, compared case-insensitively,
        // selects the handler. Any other cmd is ignored.
        if (eventCode == 49153) {
            JSONObject data = (JSONObject) wrapper.getData();
            final String cmd = data.optString("cmd");
            if ("onGoldboxProcess".equalsIgnoreCase(cmd)) {
                // The parsed entity is stored before the type check. A message for a type the
                // cache reports missing still replaces goldboxEntity, which showDonateRank later
                // reads, but it publishes nothing.
                goldboxEntity = OnGoldboxProcessEntity.fromJson(data);
                if (goldboxEntity == null
                        || TreasureBoxCache.getInstance().isTypeMissing(goldboxEntity.goldboxTypeId)) {
                    // 如果不在可抽奖箱子的列表内，不做任何刷新
                    return;
                }

                // 更新金币数
                if (goldboxEntity != null) {
                    coinsCollected = goldboxEntity.coinsCollected;
                    // The target comes from the cache for this box type rather than from the
                    // message. pickPic receives the current queue size and the type id, and type
                    // ids of 0 or below keep the previous picture.
                    coinsTarget = TreasureBoxCache.getInstance().getCoinsTarget(goldboxEntity.goldboxTypeId);
                    // 根据队列的大小，更新宝箱的图标
                    if (goldboxEntity.goldboxTypeId > 0) {
                        int queueSize = (pendingQueue != null ? pendingQueue.size() : 0);
                        pic = TreasureBoxCache.getInstance().pickPic(queueSize, goldboxEntity.goldboxTypeId);
                    }
                }

                // A progress update always publishes with the box shown as closed.
                publishTreasureBoxState(false);
            } else if ("onOpenGoldbox".equalsIgnoreCase(cmd)) {
                GoldBoxEntity entity = GoldBoxEntity.fromJson(data);
                if (entity == null
                        || TreasureBoxCache.getInstance().isTypeMissing(entity.goldboxTypeId)) {
                    // 如果不在可抽奖箱子的列表内，不做任何刷新
                    return;
                }

                if (isModeTwo() && isLandscape()) {

                }

                //抽奖宝箱进入队列
                if (isActivityActive() && !isPortraitDisplayed()) {
                    // Opened boxes join the draw queue only while the activity is active and
                    // isPortraitDisplayed is false. Otherwise the state is still published as
                    // open, with the old queue size.
                    pendingQueue.add(entity);
                }

                publishTreasureBoxState(true);
            }
        } else if (eventCode == 8207) {
            // 8207 drops all pending boxes as well as dialogs. 8195 below only closes dialogs and
            // keeps the queue.
            pendingQueue.clear();
            dismissDialogs();
        } else if (eventCode == 8195) {
            dismissDialogs();
        } else if (eventCode == 8374) {
            // With boxes pending, the draw runs only through the login callback. With none
            // pending, the rank dialog opens instead. The state is republished right away, so
            // queueSize reflects the queue before any draw has been sent or has completed.
            if (pendingQueue != null && !pendingQueue.isEmpty()) {
                LoginActivity.startLoginWithCallback(this.getActivity(), "", () -> openNextGoldbox());
            } else {
                showDonateRank();
            }
            publishTreasureBoxState(false);
        }
    }

    /**
     * Only a positive available_balance is applied; a missing field reads as 0 and leaves the
     * session balance unchanged. A positive value is stored on the session user and broadcast as
     * event 8202.
     */
    private void updateBalance(JSONObject respObj) {
        final long availableBalance = respObj.optLong("available_balance");
        if (availableBalance > 0) {
            UserSession.currentUser.available_account = availableBalance;
            postEvent(new EventWrapper(8202, availableBalance));
        }
    }

    /**
     * Maps a draw reply to exactly one dialog. The win dialog appears only when rst is 0,
     * respObj.win is 1 and the first award parses as valid. Every other outcome uses
     * TreasureBoxOpenFailDialog. sponsorObj, when present, supplies the name and avatar for either
     * dialog.
     */
    private class DrawResponseCallback extends ResponseCallback {
        @Override
        public void onResponse(JSONObject jsonObject) {
            Logger.debug(AppUtils.newBuilderString("TreasureBoxDrawResponseV2: ").append(jsonObject.toString()).toString(), new Object[0]);

            // Replies that arrive once the activity is no longer active are dropped, so no dialog
            // is shown and no balance is updated.
            if (!isActivityActive()) {
                return;
            }

            final int rst = jsonObject.optInt("rst");
            final JSONObject respObj = jsonObject.optJSONObject("respObj");

            String username = null;
            String avatar = null;
            JSONObject sponsorObj = jsonObject.optJSONObject("sponsorObj");
            if (sponsorObj != null) {
                username = sponsorObj.optString("userName");
                avatar = sponsorObj.optString("avatar");
            }
            if (rst == 0) {
                if (respObj != null) {
                    final int win = respObj.optInt("win");
                    if (win == 1) { // win
                        JSONArray jarr = respObj.optJSONArray("awards");
                        // Only the first entry of the awards array is considered.
                        JSONObject award1Obj = jarr.optJSONObject(0);

                        if (award1Obj != null) { // 中奖

                            GoldBoxWinEntity.Award award = GoldBoxWinEntity.Award.fromJson(award1Obj);

                            if (award.isValid()) { // 有效中奖
                                if (isActivityActive()) {
                                    final BaseActivity activity = getActivity();
                                    final TreasureBoxGoldSuccessDialog dialog = new TreasureBoxGoldSuccessDialog(activity, award, isLandscape(), username, avatar);
                                    try {
                                        // show is skipped for a destroyed or finishing activity,
                                        // and any exception from show is caught. The dialog is
                                        // added to dialogs either way, so dismissDialogs still
                                        // sees it.
                                        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                                            dialog.show();
                                        }
                                    } catch (Exception e) {
                                    }
                                    dialogs.add(dialog);
                                }

                                // 更新金币
                                if (award.type == 0L) {
                                    updateBalance(respObj);
                                }
                            } else {
                                if (isActivityActive() || !isLandscape()) {
                                    final BaseActivity activity = getActivity();
                                    final TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), username, avatar);
                                    try {
                                        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                                            dialog.show();
                                        }
                                    } catch (Exception e) {
                                    }
                                    dialogs.add(dialog);
                                }
                            }
                        } else {
                            if (isActivityActive() || !isLandscape()) {
                                final BaseActivity activity = getActivity();
                                final TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), username, avatar);
                                try {
                                    if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                                        dialog.show();
                                    }
                                } catch (Exception e) {
                                }
                                dialogs.add(dialog);
                            }
                        }
                    } else { // no win
                        if (isActivityActive() || !isLandscape()) {
                            final BaseActivity activity = getActivity();
                            final TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), username, avatar);
                            try {
                                if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                                    dialog.show();
                                }
                            } catch (Exception e) {
                            }
                            dialogs.add(dialog);
                        }
                    }
                } else { //error happen
                    if (isActivityActive() || !isLandscape()) {
                        final BaseActivity activity = getActivity();
                        final TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), username, avatar);
                        try {
                            if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                                dialog.show();
                            }
                        } catch (Exception e) {
                        }
                        dialogs.add(dialog);
                    }
                }
            } else if (rst == 1410) {
                if (isActivityActive() || !isLandscape()) {
                    final BaseActivity activity = getActivity();
                    final TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), username, avatar);
                    try {
                        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                    }
                    dialogs.add(dialog);
                }
            } else {
                if (isActivityActive() || !isLandscape()) {
                    final BaseActivity activity = getActivity();
                    final TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), username, avatar);
                    try {
                        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                    }
                    dialogs.add(dialog);
                }
            }
        }
    }
}
