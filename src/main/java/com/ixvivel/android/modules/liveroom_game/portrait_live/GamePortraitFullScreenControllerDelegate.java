/*
 * Drives the overlay of a full-screen portrait game live room: bound views are reset on bind, then
 * updated from event-bus events and from debounced button clicks. Host name, avatar, viewer count
 * and gift coin total come from the host UserEntity and from room IM messages. The coin total only
 * ever rises until resetLiveState clears it. One WeakHandler runs the delayed tasks that hide the
 * follow icon and the top and bottom info layouts, and unbindView clears all of them. Most clicks
 * are not handled here but forwarded as EventWrapper events with numeric codes.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.pribevel.subscribe.profile.list.FansGroupListActivity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.gift.multiguest.SvgaAssetLoader;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom.treasure_box.hostrank.TreasureBoxGiftRankDialog;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;
import com.ixvivel.android.protocols.entity.VideoRotateEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftCoinEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserCountEntity;
import com.opensource.svgaplayer.SVGAImageView;

import app.analytics.AppLogger;
import app.chat.protocol.RoomStats;
import app.session.UserSession;

import org.json.JSONObject;

public class GamePortraitFullScreenControllerDelegate extends LiveRoomDelegate {

    @BindView(R.id.p_fullscreen_iv_game_land_close_btn)
    ImageView closeBtn;

    @BindView(R.id.p_fullscreen_tv_host_name)
    TextView hostNickname;

    //头像
    @BindView(R.id.p_fullscreen_host_head_image)
    VipAvatarView hostHeadImage;

    /**
     * Shows the pause icon while FloatWindowManager reports playing and the play icon otherwise;
     * it is refreshed only on event 8347.
     */
    @BindView(R.id.p_fullscreen_iv_live_play_pause_landscape)
    ImageView ivLivePlayLandscape;

    /**
     * The bottom and top info layouts are always shown and hidden as a pair; the top one's
     * visibility alone decides which way toggleLiveInfoLayouts goes.
     */
    @BindView(R.id.p_fullscreen_game_live_bottom_container)
    View wrap_live_bottom_info_layout;

    @BindView(R.id.p_fullscreen_wrap_live_top_info_layout)
    View wrap_live_top_info_layout;

    //关注
    @BindView(R.id.p_fullscreen_iv_follow_state)
    ImageView followState;

    //在线人数
    @BindView(R.id.p_fullscreen_tv_viewer_count)
    TextView viewerCount;

    //礼物最高排行榜Layout
    @BindView(R.id.p_fullscreen_top_gold_layout_landscape)
    View topGoldLayoutLandscape;

    //礼物最高排行榜金币
    @BindView(R.id.p_fullscreen_tv_coins_num_landscape)
    TextView tvCoinNumLandscape;

    /**
     * Its text is the current mode name. updateVideoModelButton hides it when there is no
     * smooth-streaming config, the name is empty, or playback is active.
     */
    @BindView(R.id.p_fullscreen_land_btn_video_model)
    public TextView videoModelBtn;

    /**
     * Visible only after event 45316 reports an iPad host device with offscreen rendering; it is
     * hidden otherwise.
     */
    @BindView(R.id.p_fullscreen_land_btn_rotate)
    View btnRotate;

    /**
     * resetLiveState disables it and dims it to 0.35. Event 45316 enables it again, but only event
     * 8361 sets its alpha back to 1.
     */
    @BindView(R.id.p_fullscreen_send_gift_btn)
    ImageView sendGiftBtnFullScreen;

    /**
     * The loading animation and its wrapper are shown by showGameLoading and hidden by event 8198.
     * The wrapper's width is recalculated on event 8283.
     */
    @BindView(R.id.p_fullscreen_svga_loading_live_land)
    public SVGAImageView svgaLoadingLive;

    @BindView(R.id.p_fullscreen_game_live_pb_wrapper_land)
    public View gameLiveLoadingWrapper;

    /**
     * Visibility follows LiveEnterStudioEntity.hasFansGroupByThisHost from event 45316.
     */
    @BindView(R.id.p_fullscreen_iv_landscape_fansgroup_buy)
    ImageView mFansgroupBtn;



    @BindView(R.id.p_fullscreen_iv_official_image)
    ImageView officialImage;

    /**
     * Runs both delayed hide tasks. unbindView calls removeCallbacksAndMessages(null) on it, so
     * neither task fires after unbind.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Runs 500 ms after posting, so it checks that the activity is still active and the view still
     * exists before hiding the follow icon.
     */
    private Runnable hideFollowStateTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityActive()) {
                if (followState != null) {
                    followState.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Time of the last accepted click for the 800 ms debounce in onClick. It is shared by all
     * buttons, so a tap on one button also blocks the others for that window.
     */
    private long lastClickTime = 0;

    /**
     * Starts at 0, so the first play/pause tap always passes the 1000 ms guard.
     */
    private long lastPlayToggleTime ;

    /**
     * Held as a single instance so that removeCallbacks can cancel the exact Runnable that
     * postDelayed queued.
     */
    private Runnable hideInfoTask = this::hideLiveInfoLayouts;

    /**
     * False until event 8198 arrives, or until a tap in toggleLiveInfoLayouts finds the player
     * already playing. While false, taps keep the info layouts hidden.
     */
    private boolean liveStarted = false;

    /**
     * Last follow state shown. It lets updateFollowState(true) flash the icon only on a change
     * from unfollowed to followed.
     */
    private boolean followed;

    /**
     * The most recent unfollow dialog, kept so it can be dismissed before a new one opens and on
     * unbind.
     */
    private ConfirmDialog unfollowDialog;

    /**
     * Highest coin value shown so far; updateCoinCount never lowers it.
     */
    private double coinTotal = 0;

    public GamePortraitFullScreenControllerDelegate(BaseActivity activity) {
        super(activity);
    }

    private void dismissUnfollowDialog() {
        if (unfollowDialog != null && unfollowDialog.isShowing()) {
            unfollowDialog.dismiss();
        }
    }

    /**
     * Room id as text. Every AppLogger.logEvent call here passes it in two argument positions.
     */
    private String getRoomIdString() {
        return String.valueOf(getRoomMode());
    }

    /**
     * Does not cancel a pending hideInfoTask. That task would only hide the layouts again, so the
     * leftover post has no visible effect.
     */
    private void hideLiveInfoLayouts() {
        if (wrap_live_top_info_layout != null) {
            wrap_live_top_info_layout.setVisibility(View.GONE);
        }
        if (wrap_live_bottom_info_layout != null) {
            wrap_live_bottom_info_layout.setVisibility(View.GONE);
        }
    }

    /**
     * A logged-in viewer gets the host's own followed flag. A logged-out viewer gets
     * FollowManager's cached answer for the host user_id. With no host entity the result is false.
     */
    private boolean isHostFollowed() {
        UserEntity host = getUserEntity();
        if (host == null) {
            return false;
        }
        return UserSession.isLoggedIn() ? host.isFollowed()
            : FollowManager.getInstance().isFollowCached(host.user_id);
    }

    /**
     * Following shows the followed icon once and hides it 500 ms later, and repeated true calls do
     * nothing. Unfollowing always shows the unfollowed icon and cancels any pending hide, so the
     * icon stays on screen as a follow button.
     */
    private void updateFollowState(boolean follow) {
        if (follow) {
            if (!followed) {
                followed = true;
                followState.setVisibility(View.VISIBLE);
                followState.setImageResource(R.drawable.nn_room_followed);
                handler.removeCallbacks(hideFollowStateTask);
                handler.postDelayed(hideFollowStateTask, 500);
            }
        } else {
            followed = false;
            followState.setVisibility(View.VISIBLE);
            followState.setImageResource(R.drawable.nn_room_unfollowed);
            handler.removeCallbacks(hideFollowStateTask);
        }
    }

    /**
     * Posts 8215 on every tap. When already following, it asks for confirmation with the
     * "redheart" location. Otherwise it follows the host, passing the room state's event location
     * as match id, logs the follow and offers the push-permission prompt. Neither branch changes
     * followed or the icon itself.
     */
    private void onFollowButtonClick() {
        postEventId(8215);
        if (followed) {
            showUnfollowConfirm("redheart");
        } else {
            UserEntity hostEntity = getUserEntity();
            if (hostEntity != null) {
                String matchId = getRoomState() != null ? getRoomState().getEventLocation() : null;
                FollowManager.getInstance().followUser(getActivity(), hostEntity, "liveroom", matchId);
                AppLogger.logEvent(getActivity(), getRoomIdString(), "liveroom", "follow", "redheart", null, getRoomIdString());
                PushPermissionChecker.getInstance().showPushPermissionDialog(getActivity());
            }
        }
    }

    /**
     * Removing and re-posting hideInfoTask restarts the full 5000 ms countdown on every show, so
     * only one hide is ever pending.
     */
    private void showLiveInfoLayouts() {
        if (wrap_live_top_info_layout != null) {
            wrap_live_top_info_layout.setVisibility(View.VISIBLE);
        }
        if (wrap_live_bottom_info_layout != null) {
            wrap_live_bottom_info_layout.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(hideInfoTask);
        handler.postDelayed(hideInfoTask, 5000);
    }

    /**
     * The mode name is read only when a smooth-streaming config exists. For example, with a config
     * whose mode name is "HD" and no active playback, the button shows "HD". An empty name, or
     * playback being active, hides the button even though the text is still set.
     */
    private void updateVideoModelButton() {
        if (videoModelBtn != null) {
            boolean isHidden = true;
            String modeName = null;
            if(getSmoothStreamingConfig() != null){
                modeName = getCurrentModeName();
                isHidden = TextUtils.isEmpty(modeName);
            }
            boolean isPlayback = PlaybackController.getInstance().isActive();
            videoModelBtn.setVisibility(isHidden || isPlayback ? View.GONE : View.VISIBLE);
            videoModelBtn.setText(modeName);
        }
    }

    /**
     * Fills the header from the host entity and passes ignoreZero=false, so zero counts are
     * displayed rather than skipped. The avatar URL asks for a 200x200 image. With no host, every
     * field is blanked and the viewer and coin counts are pushed as 0.
     */
    private void updateHostInfo() {
        if (hostNickname == null) {
            return;
        }
        UserEntity hostEntity = getUserEntity();
        if (hostEntity != null) {
            hostNickname.setText(hostEntity.loginname);
            updateViewerCount(hostEntity.viewers, false);
            updateCoinCount(hostEntity.gift_revenue_history, false);
            String avatar = DispatcherUrls.appendImageSize(hostEntity.avatar, 200, 200);
            int avatarDecorationId = hostEntity.avatar_decoration_id;
            hostHeadImage.setAvatar(avatar, 38);
            if(officialImage != null){
                if(hostEntity.isOfficial()){
                    officialImage.setImageResource(R.drawable.nn_official_v_icon_32);
                    officialImage.setVisibility(View.VISIBLE);
                }else if(hostEntity.isShowCandidate()){
                    officialImage.setImageResource(R.drawable.nn_icon_show_candidate);
                    officialImage.setVisibility(View.VISIBLE);
                }else {
                    officialImage.setVisibility(View.GONE);
                }
            }
        } else {
            hostNickname.setText("");
            updateViewerCount(0, false);
            updateCoinCount(0, false);
            hostHeadImage.setAvatar("", 38);
            officialImage.setVisibility(View.GONE);
        }
        // Recomputed after either branch, so the follow icon always matches the current login and
        // follow cache.
        updateFollowState(isHostFollowed());
    }

    /**
     * Restores the pre-playback look: info layouts hidden, viewer count and gold layout invisible,
     * coin total back to 0, and the gift button disabled and dimmed. bindView calls it before
     * filling in host data.
     */
    public void resetLiveState() {
        liveStarted = false;
        hideLiveInfoLayouts();
        if (viewerCount != null) {
            viewerCount.setText("0");
            viewerCount.setVisibility(View.INVISIBLE);
        }
        coinTotal = 0;
        if(tvCoinNumLandscape != null){
            tvCoinNumLandscape.setText(String.valueOf(coinTotal));
        }
        if(topGoldLayoutLandscape != null){
            topGoldLayoutLandscape.setVisibility(View.INVISIBLE);
        }
        if (sendGiftBtnFullScreen != null) {
            sendGiftBtnFullScreen.setEnabled(false);
            sendGiftBtnFullScreen.setAlpha(0.35f);
        }
    }

    /**
     * Acts only in special mode and only when both layouts are bound. Before the live has started,
     * a tap keeps both layouts hidden and samples isPlaying, so a later tap can show them. Hiding
     * here also cancels the pending auto-hide.
     */
    public void toggleLiveInfoLayouts() {
        if (!isSpecialMode()) {
            return;
        }
        if (wrap_live_top_info_layout == null || wrap_live_bottom_info_layout == null) {
            return;
        }
        if (!liveStarted) {
            wrap_live_top_info_layout.setVisibility(View.GONE);
            wrap_live_bottom_info_layout.setVisibility(View.GONE);
            liveStarted = FloatWindowManager.getInstance().isPlaying();
            return;
        }
        boolean visible = wrap_live_top_info_layout.getVisibility() == View.VISIBLE;
        if (visible) {
            handler.removeCallbacks(hideInfoTask);
            hideLiveInfoLayouts();
        } else {
            showLiveInfoLayouts();
        }
    }

    /**
     * The steps after super.bindView read the bound view fields. resetLiveState runs before
     * updateHostInfo so that host values are written over a cleared state, and the loading
     * animation is started last.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        Context context = getActivity().getApplicationContext();
        resetLiveState();
        updateHostInfo();
        AutoCmodeManager cModeManager = getSmoothStreamingConfig();
        if(cModeManager != null){
            UserEntity.CMode currentMode = cModeManager.getCurrentCmode();
            if (videoModelBtn != null) {
                if (currentMode != null) {
                    videoModelBtn.setText(currentMode.name);
                }
            }
        }

        if (wrap_live_top_info_layout != null) {
            wrap_live_top_info_layout.setVisibility(View.GONE);
        }
        if (wrap_live_bottom_info_layout != null) {
            wrap_live_bottom_info_layout.setVisibility(View.GONE);
            // 拦截底部布局的点击
            wrap_live_bottom_info_layout.setOnClickListener(v -> { });
        }

        showGameLoading();
    }

    /**
     * Called on bind and when a paused stream is resumed. In right-to-left layouts the animation
     * is turned 180 degrees; nothing here turns it back.
     */
    public void showGameLoading(){
        if (gameLiveLoadingWrapper != null) {
            gameLiveLoadingWrapper.setVisibility(View.VISIBLE);
        }
        if (svgaLoadingLive != null) {
            if (ScreenUtils.isRtl()) {
                svgaLoadingLive.setRotation(180);
            }
            SvgaAssetLoader.loadLoadingAnimation(svgaLoadingLive);
        }
    }

    /**
     * Dismisses the dialog and clears every handler callback before super.unbindView, so no
     * delayed task touches the views after they are unbound.
     */
    @Override
    public void unbindView() {
        if (unfollowDialog != null && unfollowDialog.isShowing()) {
            unfollowDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        PushPermissionChecker.getInstance().dismissDialog();
        super.unbindView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Clicks less than 800 ms after the last accepted one are dropped. For example, taps at 1000
     * and 1500 ms keep only the first, and a tap at 1900 ms is accepted. The timestamp is stored
     * before the portrait and recording checks, so a click blocked by those still starts a new
     * window.
     */
    @OnClick({R.id.p_fullscreen_btn_entrance,
        R.id.p_fullscreen_iv_follow_state,
        R.id.p_fullscreen_iv_game_land_close_btn,
        R.id.p_fullscreen_top_gold_layout_landscape,
        R.id.p_fullscreen_land_btn_rotate,
        R.id.p_fullscreen_land_btn_video_model,
        R.id.p_fullscreen_send_gift_btn,
        R.id.p_fullscreen_iv_landscape_fansgroup_buy,
        R.id.p_fullscreen_iv_live_play_pause_landscape})
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime < 800)) {
            return;
        }
        lastClickTime = clickTime;
        boolean isRecording = LiveRecordState.getInstance().getRecording();
        if (isPortraitDisplayed() || isRecording) {
            return;
        }
        switch (v.getId()) {
            case R.id.p_fullscreen_btn_entrance:
                postEventId(8372);
                break;
            case R.id.p_fullscreen_iv_follow_state:
                onFollowButtonClick();
                break;
            case R.id.p_fullscreen_iv_game_land_close_btn:
                postEventId(8376);
                break;
            case R.id.p_fullscreen_top_gold_layout_landscape:
                UserEntity hostEntity = getUserEntity();
                if(hostEntity != null && !TextUtils.isEmpty(hostEntity.loginname)){
                    TreasureBoxGiftRankDialog.showDialog(getActivity().getSupportFragmentManager(), getRoomMode(), hostEntity.loginname);
                    AppLogger.logEvent(getActivity(), getRoomIdString(), "liveroom", "top", null, null, getRoomIdString());
                }

                break;
            // rotateType 1 marks a rotation requested from this button. The host-device rotation
            // from event 45316 uses type 2 with an angle.
            case R.id.p_fullscreen_land_btn_rotate: {
                VideoRotateEntity entity = new VideoRotateEntity();
                entity.rotateType = 1;
                postEvent(new EventWrapper(8333, entity));
            }
            break;
            case R.id.p_fullscreen_send_gift_btn:
            // Both buttons post 8303 with the view id as payload, so the receiver tells them apart
            // by id.
            case R.id.p_fullscreen_land_btn_video_model:
                postEvent(new EventWrapper(8303, v.getId()));
                break;
            // When the logged-in user id equals getRoomMode, the fans-group list opens. Another
            // logged-in user is sent to LoginSubscribeHelper for this room, and a logged-out user
            // is sent to login.
            case R.id.p_fullscreen_iv_landscape_fansgroup_buy: {
                if(UserSession.isLoggedIn()){
                    if(UserSession.getUserId() == getRoomMode()){
                        FansGroupListActivity.start(getActivity());
                    }else {
                        LoginSubscribeHelper.loginAndSubscribe(getActivity(),getRoomMode());
                    }
                }else {
                    LoginActivity.startLogin(getActivity());
                }
                break;
            }
            // Adds a 1000 ms guard on top of the 800 ms debounce. After an accepted tap at 0 ms, a
            // tap at 900 ms passes the debounce but is dropped here. Resuming shows the loading
            // animation before posting 8346 true, while pausing posts 8346 false.
            case R.id.p_fullscreen_iv_live_play_pause_landscape:{
                long currentTime = System.currentTimeMillis();
                if((currentTime - lastPlayToggleTime) > 1000){
                    if(FloatWindowManager.getInstance().isPlaying()){
                        // send notice   播放状态变化
                        postEvent(new EventWrapper(8346, false));
                    }else {// send notice   播放状态变化
                        showGameLoading();
                        postEvent(new EventWrapper(8346, true));
                    }
                    lastPlayToggleTime = System.currentTimeMillis();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the event code. Events that carry a user or target id are ignored unless that
     * id equals getRoomMode.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        int eventId = event.getEventCode();
        if (eventId == 8243) {
            updateHostInfo();
        } else if (eventId == 45316) {
            // Host-device info for this room only. It sets rotate-button visibility, forwards the
            // host's rotation angle as a type-2 rotate event, enables the gift button and sets the
            // fans-group button.
            LiveEnterStudioEntity entity = (LiveEnterStudioEntity) event.getData();
            if (entity == null || entity.user_id != getRoomMode()) {
                return;
            }
            String device_model = entity.device_model;
            int device_rotate_angle = entity.device_rotate_angle;
            boolean btnRotateVisible = false;
            if (device_model != null) {
                // The rotate button appears only when the host's device model contains "ipad", in
                // any case, and the player renders offscreen. A null model keeps it hidden.
                btnRotateVisible = device_model.toLowerCase().contains("ipad") && FloatWindowManager.getInstance().getPlayer().isOffScreenEnabled();
            }
            if(this.btnRotate != null){
                this.btnRotate.setVisibility(btnRotateVisible ? View.VISIBLE : View.GONE);
            }

            VideoRotateEntity entityRotate = new VideoRotateEntity();
            entityRotate.rotateType = 2;
            entityRotate.rotateDegree = device_rotate_angle;
            postEvent(new EventWrapper(8333, entityRotate));

            if (sendGiftBtnFullScreen != null) {
                sendGiftBtnFullScreen.setEnabled(true);
            }
            if (entity.hasFansGroupByThisHost()){
                mFansgroupBtn.setVisibility(View.VISIBLE);
            }else {
                mFansgroupBtn.setVisibility(View.GONE);
            }

        } else if (eventId == 45075) {
            updateFollowState(true);
        } else if (eventId == 45077) {
            updateFollowState(false);
        } else if (eventId == 8213) {
            showUnfollowConfirm("profile");
        } else if (eventId == 49153) {
            // Room IM JSON, dispatched on its "cmd" value ignoring case. Every branch passes
            // ignoreZero=true, so a message with a zero or missing count never blanks a value
            // already shown.
            JSONObject msg = (JSONObject) event.getData();
            String cmdName = msg.optString("cmd");
            if ("onAdd".equalsIgnoreCase(cmdName)) {
                EnterRoomMessage entry = EnterRoomMessage.fromJson(msg);
                if (entry != null) {
                    updateViewerCount(entry.userCount, true);
                    updateCoinCount(entry.getGiftCoinValue(), true);
                }
            } else if ("onUserCount".equalsIgnoreCase(cmdName)) {
                RoomUserCountEntity userCount = RoomUserCountEntity.fromJson(msg);
                if (userCount != null) {
                    updateViewerCount(userCount.userCount, true);
                }
            } else if ("onGift".equalsIgnoreCase(cmdName)) {
                GiftEntity giftEntity = GiftEntity.fromJson(msg);
                if (giftEntity != null) {
                    updateCoinCount(giftEntity.getGiftCoinValue(), true);
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmdName)) {
                PayChatEntity payChatEntity = PayChatEntity.fromJson(msg);
                if (payChatEntity != null) {
                    updateCoinCount(payChatEntity.giftCoinV2, true);
                }
            } else if ("onGiftCoin".equalsIgnoreCase(cmdName)) {
                GiftCoinEntity entity = GiftCoinEntity.fromJson(msg);
                if (entity != null) {
                    updateCoinCount(entity.getGiftCoinValue(), true);
                }
            }
        } else if (eventId == 8207) {
            hideLiveInfoLayouts();
        } else if (eventId == 8195) {
            if (isLandscape()) {
                hideLiveInfoLayouts();
            } else if (isSpecialMode()) {
                toggleLiveInfoLayouts();
            } else {
                hideLiveInfoLayouts();
            }
            updateVideoModelButton();
        } else if (eventId == 8242) {
            hideLiveInfoLayouts();
        } else if (eventId == 49154) {
            // Counts kept by the float-window holder, applied with the same zero-skipping as IM
            // messages.
            RoomStats stats = getFloatWindowHolder();
            updateViewerCount(stats.userCount, true);
            updateCoinCount(stats.getGiftCoinValue(), true);
        } else if (eventId == 8304) {
            updateVideoModelButton();
        } else if (eventId == 45133) {
            FollowRelationEntity relationEntity = (FollowRelationEntity) event.getData();
            if (isActivityActive() && relationEntity != null
                && relationEntity._targetUserId == getRoomMode()) {
                // Only status 1 counts as followed; any other status shows the unfollowed icon.
                boolean follow = false;
                if (relationEntity.status == 1) {
                    follow = true;
                }
                updateFollowState(follow);
            }
        }else if(eventId == 8347){
            if(FloatWindowManager.getInstance().isPlaying()){
                if(ivLivePlayLandscape != null){
                    ivLivePlayLandscape.setImageResource(R.drawable.nn_game_live_pause);
                }
            }else {
                if(ivLivePlayLandscape != null){
                    ivLivePlayLandscape.setImageResource(R.drawable.nn_game_live_play);
                }
            }
        } else if(eventId == 8361){
            // The payload must be a Boolean. True dims the gift button to 0.35 and false restores
            // full opacity; its enabled state is not changed.
            boolean hiddenEntrance = (boolean)event.getData();
            if(sendGiftBtnFullScreen == null) return;
            if(hiddenEntrance){
                sendGiftBtnFullScreen.setAlpha(0.35f);
            }else {
                sendGiftBtnFullScreen.setAlpha(1f);
            }
        }else if( eventId == 8198){
            //第一次开始播放的时候隐藏loading
            liveStarted = true;
            // Setting liveStarted here lets later taps toggle the info layouts.
            // showLiveInfoLayouts then starts the 5 s auto-hide.
            if (gameLiveLoadingWrapper != null) {
                gameLiveLoadingWrapper.setVisibility(View.GONE);
            }
            if (svgaLoadingLive != null) {
                svgaLoadingLive.stopAnimation();
            }
            showLiveInfoLayouts();
            updateVideoModelButton();
        } else if( eventId == 8283){
            // Outside mode two the loading wrapper spans the full width. In mode two it spans the
            // screen width minus the picture-in-picture width plus 0.5 dp.
            if(!isModeTwo()){
                if (gameLiveLoadingWrapper != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)gameLiveLoadingWrapper.getLayoutParams();
                    if(layoutParams == null){
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }else {
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    gameLiveLoadingWrapper.setLayoutParams(layoutParams);
                }
            }else {
                if (gameLiveLoadingWrapper != null) {
                    int width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    BaseActivity baseActivity = getActivity();
                    // Uses the real screen width when ScreenUtils.useRealSize says so. For
                    // example, with a width of 1080, a pip width of 360 and 0.5 dp converting to 2
                    // px, the wrapper gets a width of 722.
                    int screenWidth = ScreenUtils.useRealSize(getActivity()) ? ScreenUtils.getRealScreenWidth(getActivity()) : ScreenUtils.getScreenWidth(getActivity());
                    float pipWidth = ScreenUtils.getPipWidth(getActivity(), screenWidth);
                    if(isModeTwo()){
                        width = (int)(screenWidth - pipWidth + ScreenUtils.dip2px(baseActivity, 0.5f));
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)gameLiveLoadingWrapper.getLayoutParams();
                    if(layoutParams == null){
                        layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }else {
                        layoutParams.width = width;
                    }
                    gameLiveLoadingWrapper.setLayoutParams(layoutParams);
                }
            }


        }

    }

    /**
     * Does nothing without a host entity. Any open unfollow dialog is dismissed first, so at most
     * one is shown. Only the positive button unfollows, by the getRoomMode id, and logs
     * clickLocation.
     */
    private void showUnfollowConfirm(String clickLocation) {
        final UserEntity userEntity = getUserEntity();
        if(userEntity == null){
            return;
        }
        String confirmMsg = getActivity().getString(R.string.me_unfollow_confirm, app.util.CommonUtils.trimTextSafe(userEntity.loginname));
        String actionName = getActivity().getString(R.string.cmm_unfollow);
        ConfirmDialog.ConfirmListener listener = () -> {
            FollowManager.getInstance().unfollowUserById(getRoomMode(), "liveroom");
            AppLogger.logEvent(getActivity(), getRoomIdString(), "liveroom", "unfollow", clickLocation, null, getRoomIdString());
        };
        dismissUnfollowDialog();
        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
        confirmDialog.setMessage(confirmMsg);
        confirmDialog.setNegativeButton(getActivity().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
        confirmDialog.setPositiveButton(actionName, listener);
        confirmDialog.show();
        unfollowDialog = confirmDialog;
    }

    /**
     * With ignoreZero, a count of 0 or less is skipped. Without it, 0 is shown, but negative
     * counts are still never displayed. Counts are shown in compact form.
     */
    private void updateViewerCount(int count, boolean ignoreZero) {
        if (ignoreZero && (count <= 0)) {
            return;
        }
        if (viewerCount != null && count >= 0) {
            viewerCount.setText(app.util.CommonUtils.formatCompact(count));
            viewerCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A value is shown only if it is at least both the running coinTotal and the host's
     * gift_revenue_history (a negative history is treated as 0). For example, with a history of
     * 500 and coinTotal 500, an IM value of 300 is ignored and 800 becomes the new total. The gold
     * layout is revealed only outside landscape, though the number text is set either way.
     */
    private void updateCoinCount(double coin, boolean ignoreZero) {
        if (ignoreZero && (coin <= 0)) {
            return;
        }
        UserEntity userEntity = getUserEntity();
        long userCoin = (userEntity == null) ? 0L :
            (userEntity.gift_revenue_history > 0) ? userEntity.gift_revenue_history : 0L;
        if (coin >= coinTotal && coin >= userCoin) {
            coinTotal = coin;
            if(tvCoinNumLandscape != null){
                tvCoinNumLandscape.setText(CommonUtils.formatNumberShort(coinTotal,false));
                tvCoinNumLandscape.setVisibility(View.VISIBLE);

                if(topGoldLayoutLandscape != null
                    &&!isLandscape()){
                    topGoldLayoutLandscape.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
