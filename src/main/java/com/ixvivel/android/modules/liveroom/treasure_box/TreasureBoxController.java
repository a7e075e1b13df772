/*
 * Live-room delegate that tracks the treasure box state for the current room and handles opening
 * boxes. Socket messages under event 49153 either update the collected and target coin counts and
 * the picture, or queue a newly opened box. Each change is broadcast as a TreasureBoxEntity under
 * code 8370. Event 8374 shows the donate rank sheet when no box is queued; otherwise it starts
 * login with a callback that draws the oldest queued box. Draw replies go to DrawResponseHandler,
 * which shows a win or fail dialog and records it, so dismissDialogs can close it on release or on
 * events 8207 and 8195.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.app.Dialog;

import app.analytics.AppLogger;
import app.chat.protocol.ResponseCallback;
import app.log.Logger;
import app.session.UserSession;
import app.util.common.AppUtils;

import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.SynchronizedList;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.treasure_box.cache.TreasureBoxCache;
import com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.OnGoldboxProcessEntity;

import websocket.RoomSocketManager;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class TreasureBoxController extends LiveRoomDelegate {
    /**
     * Every win or fail dialog created by the draw handler is added here so it can be closed
     * later. The list is emptied after each dismiss pass.
     */
    private SynchronizedList<Dialog> dialogs = new SynchronizedList<>();
    /**
     * Opened boxes waiting for a draw, polled oldest first. Its size is sent in every state post
     * and also feeds the picture choice.
     */
    private ConcurrentLinkedQueue<GoldBoxEntity> drawQueue = new ConcurrentLinkedQueue<>();
    /**
     * The last collected and target coin counts. Both stay 0 until the first valid progress
     * message arrives.
     */
    private int coinsCollected;
    private int coinsTarget;
    /**
     * The picture the cache picks from the queue size and the box type. It is null until a
     * progress message with a positive type arrives.
     */
    private String picUrl;
    /**
     * The latest parsed progress message. It is passed as-is to the rank sheet and can be null
     * when none has parsed.
     */
    private OnGoldboxProcessEntity goldboxProcess;

    public TreasureBoxController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Closes every dialog still showing, walking a snapshot rather than the live list, then
     * empties the list. Dialogs that are null or already closed are skipped.
     */
    private void dismissDialogs() {
        if(dialogs.size() > 0) {
            dialogs.snapshot();

            for(Dialog d : dialogs.snapshot()) {
                if (d!= null && d.isShowing()) {
                    d.dismiss();
                }
            }
            dialogs.clear();
        }
    }

    /**
     * Drops any boxes waiting for a draw and asks the cache to fetch the box types again. Open
     * dialogs and coin counts are left as they are.
     */
    public void reset() {
        if(drawQueue != null) {
            drawQueue.clear();
        }
        TreasureBoxCache.getInstance().fetchTypes();
    }

    /**
     * Sends a draw for the oldest queued box. If no user is logged in it returns at once and
     * leaves the queue untouched.
     */
    private void drawNextGoldbox() {
        if(!UserSession.isLoggedIn()) {
            return;
        }
        // In landscape, each attempt is logged as an analytics event before the queue is checked,
        // so it is logged even when nothing is drawn.
        if(isLandscape()) {
            AppLogger.logEvent(getActivity(),null,"liveroom",
                    "widescreen","goldbox",null,null);
        }
        // poll removes the box before the request is sent. One box is drawn per call, and an empty
        // queue sends nothing.
        GoldBoxEntity entity = drawQueue.poll();
        if(entity != null) {
            RoomSocketManager.getInstance().
                    sendGoldboxDraw(getRoomMode(), entity.goldboxId, new DrawResponseHandler());
        }
    }

    @Override
    public void onRelease() {
        dismissDialogs();
        super.onRelease();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null)
            return;

        switch (event.getEventCode()) {
            // Room socket message. Its cmd field chooses between a progress update and a box being
            // opened.
            case 49153: {
                // The payload must be a JSONObject. A null payload throws at optString.
                JSONObject json = (JSONObject)event.getData();
                String cmd = json.optString("cmd");
                if ("onGoldboxProcess".equalsIgnoreCase(cmd)){
                    goldboxProcess = OnGoldboxProcessEntity.fromJson(json);
                    // If the progress message does not parse, or its box type is unknown to the
                    // cache, handling ends here and no state event is posted.
                    if(goldboxProcess == null || TreasureBoxCache.getInstance().isTypeMissing(goldboxProcess.goldboxTypeId)) {
                        break;
                    }
                    if(goldboxProcess != null) {
                        coinsCollected = goldboxProcess.coinsCollected;
                        // The target comes from the cached type, not from the message. For
                        // example, a message with 300 collected, for a type whose cached target is
                        // 1000, posts 300 of 1000.
                        coinsTarget = TreasureBoxCache.getInstance().getCoinsTarget(goldboxProcess.goldboxTypeId);

                        // A type id of 0 or less keeps the previous picture.
                        if(goldboxProcess.goldboxTypeId > 0) {

                            int drawQueueSize = 0;

                            if(drawQueue != null) {
                                drawQueueSize = drawQueue.size();
                            }
                            // The picture is chosen from the number of waiting boxes and the type,
                            // so it can change as the queue grows or drains.
                            picUrl = TreasureBoxCache.getInstance()
                                    .pickPic(drawQueueSize, goldboxProcess.goldboxTypeId);
                        }

                    }
                    // Posted with isOpen false, because a progress update does not mean a box was
                    // opened.
                    postGoldboxState(false);

                } else if ("onOpenGoldbox".equalsIgnoreCase(cmd)) {
                    // Box-opened message. It is skipped if it does not parse or if its type is
                    // unknown to the cache.
                    GoldBoxEntity entity = GoldBoxEntity.fromJson(json);
                    if(entity == null) {
                        break;
                    }
                    if(TreasureBoxCache.getInstance().isTypeMissing(entity.goldboxTypeId)) {
                        break;
                    }
                    if(isModeTwo()) {
                        isLandscape();
                    }
                    // The box is queued only while the delegate is active and no portrait display
                    // is showing. Otherwise it is not kept, but the state is still posted as open.
                    if (isActive() && !isPortraitDisplayed()) {
                        drawQueue.add(entity);
                    }
                    postGoldboxState(true);
                }
                break;
            }

            // Drops every waiting box and closes all draw dialogs.
            case 8207: {
                drawQueue.clear();
                dismissDialogs();
            }
            break;

            // Closes the draw dialogs but, unlike 8207, keeps the queue.
            case 8195: {
                dismissDialogs();
            }
            break;

            // With nothing queued, the rank sheet opens. Otherwise the login flow starts with a
            // callback that draws the oldest box, and drawNextGoldbox still returns early if no
            // user is logged in.
            case 8374: {
                if(drawQueue == null || drawQueue.isEmpty()) {
                    showDonateRank();
                }
                else {
                    LoginActivity.startLoginWithCallback(getActivity(), "", () -> drawNextGoldbox());
                }
                // Whichever branch ran, the post reports isOpen false with the queue size as it is
                // at this moment.
                postGoldboxState(false);

            }
            break;

        }
     }

    /**
     * Opens the rank sheet capped at the full screen height. It passes the latest progress
     * message, which may be null.
     */
    private void showDonateRank() {
        int dialogMaxHeight = ScreenUtils.getScreenHeight(getActivity());

        TreasureBoxDonateRankDialog.show(getActivity().getSupportFragmentManager(),
                getUserEntity(), goldboxProcess, isLandscape(), false, dialogMaxHeight);
    }

    /**
     * Posts the current counts, picture and queue size as event 8370. For example, right after one
     * box is queued into an empty queue, the post carries isOpen true and queueSize 1.
     */
    private void postGoldboxState(boolean hasGoldbox) {
        TreasureBoxEntity entity = new TreasureBoxEntity();
        entity.coinsCollected = coinsCollected;
        entity.coinsTarget = coinsTarget;
        entity.pic = picUrl;
        entity.isOpen = hasGoldbox;
        entity.queueSize = drawQueue.size();
        postEvent(new EventWrapper(8370, entity));
    }
    /**
     * Handles the socket reply to a draw request and shows at most one dialog per reply: a win
     * dialog for a valid award, otherwise a fail dialog.
     */
    private class DrawResponseHandler extends ResponseCallback {

        @Override
        public void onResponse(JSONObject response) {
            Logger.debug(AppUtils.newBuilderString("TreasureBoxDrawResponseV2: ")
                            .append(response.toString()).toString(), new Object[0]);
            // Replies that arrive after the delegate stops being active are ignored entirely, with
            // no dialog and no balance update.
            if(!isActive()) {
                return;
            }
            // optInt yields 0 when rst is absent, so a missing code counts as success and the win
            // check below decides.
            int rst = response.optInt("rst");
            JSONObject respObj = response.optJSONObject("respObj");
            JSONObject sponsorObj = response.optJSONObject("sponsorObj");//赞助人
            // The sponsor name and avatar stay null when the reply has no sponsor object, and they
            // go to whichever dialog is shown.
            String sponsorName = null;
            String sponsorAvatar = null;
            if (sponsorObj != null) {
                sponsorName = sponsorObj.optString("userName");//赞助人昵称
                sponsorAvatar = sponsorObj.optString("avatar");//头像
            }


            // A win needs rst 0, a respObj and win equal to 1. Anything else falls through to the
            // fail branches below.
            if (rst == 0 && respObj != null && respObj.optInt("win") == 1) {
               // Only the first award entry is used. A missing or empty awards array leaves
               // awardsJson null.
               JSONObject awardsJson = respObj.optJSONArray("awards") != null ? respObj.optJSONArray("awards").optJSONObject(0) : null;
                GoldBoxWinEntity.Award award;
                if (awardsJson != null) {
                    award = GoldBoxWinEntity.Award.fromJson(awardsJson);
                    if (award.isValid()) {
                         if(isActive()) {
                             BaseActivity activity = getActivity();
                             final Dialog dialog = new TreasureBoxGoldSuccessDialog(activity, award, isLandscape(), sponsorName, sponsorAvatar);
                             try {
                                 // The dialog is shown only while the activity is not finished or
                                 // finishing. An exception from show is swallowed.
                                 if(!activity.isFinished() && !activity.isFinishing()) {
                                     dialog.show();
                                 }
                             } catch (Exception ex) {

                             }
                             // The dialog is recorded even when it was not shown, so
                             // dismissDialogs can still reach it.
                             dialogs.add(dialog);

                         }
                        // A type 0 award carries a new balance in respObj, which is applied to the
                        // session.
                        if(award.type == 0L) {
                            updateBalance(respObj);
                        }
                    } else {
                        if(isActive() || !isLandscape()) {
                            BaseActivity activity = getActivity();

                            Dialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), sponsorName, sponsorAvatar);

                            try {
                                if(!activity.isFinished() && !activity.isFinishing()) {
                                    dialog.show();
                                }
                            } catch (Exception ex) {
                            }
                            dialogs.add(dialog);
                         }

                    }

                } else {
                    // A win reply with no award entry is shown as a failure.
                    if(isActive() || !isLandscape()) {

                        BaseActivity activity = getActivity();

                        Dialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), sponsorName, sponsorAvatar);

                        try {
                            if(!activity.isFinished() && !activity.isFinishing()) {
                                dialog.show();
                            }
                        } catch (Exception ex) {

                        }
                        dialogs.add(dialog);
                    }

                }

            } else if( rst == 1410) {
                // Code 1410 gets the same fail dialog as the catch-all branch below.
                if(isActive() || !isLandscape()) {

                    BaseActivity activity = getActivity();

                    Dialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), sponsorName, sponsorAvatar);

                    try {
                        if(!activity.isFinished() && !activity.isFinishing()) {
                            dialog.show();
                        }
                    } catch (Exception ex) {

                    }
                    dialogs.add(dialog);
                }
            } else {
                // Every other result code, and rst 0 without a win, shows the fail dialog.
                if(isActive() || !isLandscape()) {

                    BaseActivity activity = getActivity();

                    Dialog dialog = new TreasureBoxOpenFailDialog(activity, isLandscape(), sponsorName, sponsorAvatar);

                    try {
                        if(!activity.isFinished() && !activity.isFinishing()) {
                            dialog.show();
                        }
                    } catch (Exception ex) {

                    }
                    dialogs.add(dialog);
                }
            }
        }
    }




    /**
     * The balance is copied into the current user and announced as event 8202 only when it is
     * positive. A missing field reads as 0, and 0 or a negative value changes nothing.
     */
    private void updateBalance(JSONObject respObj) {
        long availableBalance = respObj.optLong("available_balance");
        if(availableBalance > 0L) {
            UserSession.currentUser.available_account = availableBalance;
            postEvent(new EventWrapper(8202, availableBalance));
        }
    }




}
