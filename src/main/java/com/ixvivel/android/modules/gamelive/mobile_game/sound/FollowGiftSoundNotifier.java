/*
 * Plays an alert sound for new followers and for gifts sent to the user, driven by raw socket JSON
 * from the event bus. bindView reads the two on/off settings and starts loading the per-user
 * history in SoundNotifyCache, which limits follows to once a day and gifts to once every 30
 * seconds per sender. A shared 30-second gap and a busy check on each player add further limits,
 * and unbindView saves the history and releases both players.
 */
package com.ixvivel.android.modules.gamelive.mobile_game.sound;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;

import app.prefs.PrefsProvider;
import app.session.UserSession;

import java.util.Timer;

import org.json.JSONObject;

public class FollowGiftSoundNotifier extends BasePresenter {

    private Timer timer;
    private SoundPlayer followPlayer = new SoundPlayer();
    private SoundPlayer giftPlayer = new SoundPlayer();

    /**
     * Shared by both sound kinds, so a follow alert also holds back a gift alert for 30 seconds.
     */
    private long lastSoundTime = 0;
    private boolean followSoundEnabled = false; //是否开启粉丝提示音
    private boolean giftSoundEnabled = false;   //是否开启礼物提示音

    public FollowGiftSoundNotifier(BaseActivity activity){
        super(activity);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        followSoundEnabled = (boolean) PrefsProvider.getSettingPrefs()
                .getValue(getActivity(), "LIVE_FOLLOW_SOUND_KEY", false);
        giftSoundEnabled = (boolean) PrefsProvider.getSettingPrefs()
                .getValue(getActivity(), "LIVE_GIFT_SOUND_KEY", false);
        // Loading runs in the background, so events that arrive just after binding are checked
        // against an empty history.
        SoundNotifyCache.InstanceHolder.INSTANCE.load();
    }

    @Override
    public void unbindView() {
        // Saving skips the one-minute throttle but is still skipped if the history has not
        // finished loading.
        SoundNotifyCache.InstanceHolder.INSTANCE.forceSave();
        followPlayer.release();
        giftPlayer.release();
        if (timer != null) {
            timer.cancel();
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper ev) {
        if (ev == null) return;

        if (ev.getEventCode() == 49153) {
            JSONObject jsonObj = (JSONObject) ev.getData();
            String cmd = jsonObj.optString("cmd");
            // When follow sounds are off, a runCmdNotify message falls through to the gift branch,
            // which ignores it because cmd differs.
            if ("runCmdNotify".equalsIgnoreCase(cmd) && followSoundEnabled) {
                String runCmd = jsonObj.optString("runCmd");
                int type = jsonObj.optInt("type");
                JSONObject jsonBody = jsonObj.optJSONObject("runBody");
                if (null != jsonBody) {
                    int roomId = jsonBody.optInt("room_id");
                    int userId = jsonBody.optInt("user_id");
                    if ("on_host_followed".equals(runCmd) && type == 3) {
                        if (roomId == UserSession.getUserId()) {
                            // 判断是否粉丝提示音
                            boolean show = SoundNotifyCache.InstanceHolder.INSTANCE.shouldNotifyFollow(userId);
                            // For example, a follow that arrives 20 seconds after any earlier
                            // alert is skipped and not recorded, so the same user can still
                            // trigger an alert later.
                            if (show && followPlayer != null && followPlayer.isIdle()
                                    && System.currentTimeMillis() - lastSoundTime > 30 * 1000) {
                                // 记录提示时间
                                SoundNotifyCache.InstanceHolder.INSTANCE.recordFollow(userId);
                                // 播放提示音
                                followPlayer.play(getActivity(), "sound_notify/notify_follow.mp3");
                                lastSoundTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            } else if ("onGift".equalsIgnoreCase(cmd) && giftSoundEnabled) {
                GiftEntity entity = GiftEntity.fromJson(jsonObj);
                // Both the room id and the recipient id must equal the session user id; gifts to
                // anyone else stay silent.
                if (entity != null && entity.roomId == UserSession.getUserId() && entity.toId == UserSession.getUserId()) {
                    // 判断是否礼物提示音
                    boolean shouldNotifyGift = SoundNotifyCache.InstanceHolder.INSTANCE.shouldNotifyGift(entity.userId);
                    if (shouldNotifyGift && giftPlayer != null && giftPlayer.isIdle() &&
                            System.currentTimeMillis() - lastSoundTime > 30 * 1000) {
                        // The sender is recorded before playback starts, so that sender's
                        // 30-second window counts from this alert.
                        SoundNotifyCache.InstanceHolder.INSTANCE.recordGiftSound(entity.userId);
                        giftPlayer.play(getActivity(), "sound_notify/notify_gift.mp3");
                        lastSoundTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

}
