/*
 * Runs the landscape overlay of a game live room: the host bar with name, avatar, badge, viewer
 * count and coin total, plus the follow icon, the loading animation and the gift, play/pause,
 * rotate, resolution, entrance and fan group buttons. bindView resets every view and then fills it
 * from the host entity. After that, changes arrive through onEventBusMainThread, which branches on
 * numeric event codes and on room IM commands. User taps go through one debounced onClick, which
 * mostly posts events for other room components instead of acting itself. The followed flag, the
 * coin total, the open confirm dialog, the top bar animator and the handler are shared across
 * these paths, and unbindView releases the dialog and pending callbacks.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.pribevel.subscribe.profile.list.FansGroupListActivity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom.gift.multiguest.SvgaAssetLoader;
import com.ixvivel.android.modules.liveroom.treasure_box.hostrank.TreasureBoxGiftRankDialog;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;
import com.ixvivel.android.protocols.entity.VideoRotateEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftCoinEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.RoomUserCountEntity;
import com.opensource.svgaplayer.SVGAImageView;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.chat.protocol.RoomStats;
import app.session.UserSession;

import org.json.JSONObject;

public class GameLandMenusDelegate extends LiveRoomDelegate {
    @BindView(R.id.wrap_live_top_info_layout)
    View wrap_live_top_info_layout;
    @BindView(R.id.host_head_image)
    VipAvatarView hostHeadImage;
    @BindView(R.id.tv_host_name)
    TextView hostNickname;
    @BindView(R.id.tv_viewer_count)
    TextView viewerCount;
    @BindView(R.id.iv_official_image)
    ImageView officialImage;
    @BindView(R.id.game_live_pb_wrapper_land)
    public View gameLiveLoadingWrapper;
    @BindView(R.id.svga_loading_live_land)
    public SVGAImageView svgaLoadingLive;

    @BindView(R.id.iv_game_land_close_btn)
    ImageView closeBtn;
    @BindView(R.id.iv_follow_state)
    ImageView followState;
    /**
     * Mirrors the follow icon state, so updateFollowState can tell a real change to followed from
     * a repeated one.
     */
    private boolean followed;
    private Context appContext;
    /**
     * Time of the last accepted tap, shared by every button in onClick for an 800 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * Highest coin total shown so far; updateCoinNum only lets it grow, and resetViews sets it
     * back to zero.
     */
    private double coinNum = 0f;

    @BindView(R.id.tv_coins_num_landscape)
    TextView tvCoinNumLandscape;
    @BindView(R.id.top_gold_layout_landscape)
    View topGoldLayoutLandscape;
    @BindView(R.id.iv_live_play_pause_landscape)
    ImageView ivLivePlayLandscape;
    @BindView(R.id.land_btn_send_gift)
    ImageView ivSendGiftLand;
    @BindView(R.id.land_theater_btn_send_gift)
    ImageView ivSendGiftLandTheater;
    @BindView(R.id.land_full_btn_send_gift)
    ImageView ivSendGiftLandFull;
    @BindView(R.id.land_btn_rotate)
    View btnRotate;
    @BindView(R.id.land_btn_entrance)
    ImageView mLandEntranceBtn;
    @BindView(R.id.iv_landscape_fansgroup_buy)
    ImageView mFansgroupBtn;
    /**
     * 切换分辨率按钮
     */
    @BindView(R.id.land_btn_video_model)
    public TextView videoModelBtn;

    /**
     * Runs hideFollowStateTask; unbindView clears all of its pending posts.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Slide animation of the top info bar, kept so a new slide or a reset can cancel the one still
     * running.
     */
    private ObjectAnimator topInfoAnimator = null;

    /**
     * Hides the follow icon after it has briefly shown the followed image; it may run after the
     * screen is gone, so it first checks that the activity is still active.
     */
    private Runnable hideFollowStateTask = new Runnable() {
        @Override
        public void run() {
            if (!isActivityActive()) {
                return;
            }
            if (followState != null) {
                followState.setVisibility(View.GONE);
            }
        }
    };

    public GameLandMenusDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View root) {
        // The super call binds the views first, so the fields below are set before use; resetViews
        // runs before refreshHostInfo so the host data is painted over a clean state.
        super.bindView(root);
        // The application context, not the activity, is later passed to the top bar slide
        // animations.
        appContext = getActivity().getApplicationContext();
        resetViews();
        refreshHostInfo();
        // The resolution button starts with the current smooth streaming mode name, if a config
        // and mode exist.
        AutoCmodeManager cmodeManager = getSmoothStreamingConfig();
        if (cmodeManager != null) {
            UserEntity.CMode cMode = cmodeManager.getCurrentCmode();
            if (videoModelBtn != null && cMode != null) {
                videoModelBtn.setText(cMode.name);
            }
        }
    }

    /**
     * Returns the overlay to its state before the room is entered. The three gift buttons are
     * disabled and dimmed to 0.35 alpha; the room enter event 45316 enables them again, and event
     * 8361 sets their alpha.
     */
    public void resetViews() {
        this.hideTopInfoLayout();
        if (viewerCount != null) {
            viewerCount.setText("0");
            viewerCount.setVisibility(View.INVISIBLE);
        }
        if (closeBtn != null) {
            closeBtn.setVisibility(View.GONE);
        }
        if (topInfoAnimator != null) {
            topInfoAnimator.cancel();
            topInfoAnimator = null;
        }
        coinNum = 0;
        if (null != tvCoinNumLandscape) {
            tvCoinNumLandscape.setText(String.valueOf(coinNum));
        }
        if (null != topGoldLayoutLandscape) {
            topGoldLayoutLandscape.setVisibility(View.INVISIBLE);
        }
        if (null != ivSendGiftLand) {
            ivSendGiftLand.setEnabled(false);
            ivSendGiftLand.setAlpha(0.35f);
        }
        if (null != ivSendGiftLandTheater) {
            ivSendGiftLandTheater.setEnabled(false);
            ivSendGiftLandTheater.setAlpha(0.35f);
        }
        if (null != ivSendGiftLandFull) {
            ivSendGiftLandFull.setEnabled(false);
            ivSendGiftLandFull.setAlpha(0.35f);
        }
    }

    /**
     * isGuard is true for live room messages, where a count of zero is ignored so a passing 0 does
     * not blank a real count; from the host entity (false), zero is shown. Negative counts are
     * never shown. Example: (0, true) returns early, while (0, false) shows "0".
     */
    private void updateViewerCount(int count, boolean isGuard) {
        boolean needDisplay = isGuard ? count > 0 : true;
        if (!needDisplay) {
            return;
        }
        if (viewerCount != null && count >= 0) {
            viewerCount.setText(CommonUtils.formatCompact(count));
            viewerCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The coin text only moves upward: the new value must be at least the current total and at
     * least the host's gift_revenue_history. Example: with coinNum 120 and history 100, 110 is
     * dropped and 150 is shown. isGuard true also drops non-positive values.
     */
    private void updateCoinNum(double pNum, boolean isGuard) {
        boolean needDisplay = isGuard ? pNum > 0 : true;
        if (!needDisplay) {
            return;
        }
        // Stays 0 when there is no host entity, so refreshHostInfo's null branch can still write 0
        // after a reset.
        long revenueHis = 0;
        UserEntity userEntity = getUserEntity();
        if (userEntity != null && userEntity.gift_revenue_history > 0) {
            revenueHis = userEntity.gift_revenue_history;
        }
        if (pNum >= coinNum && pNum >= revenueHis) {
            coinNum = pNum;
            if (null != tvCoinNumLandscape) {
                tvCoinNumLandscape.setText(CommonUtils.formatNumberShort(coinNum, false));
                tvCoinNumLandscape.setVisibility(View.VISIBLE);
                // The gold layout is made visible here together with the coin text.
                if (topGoldLayoutLandscape != null) {
                    topGoldLayoutLandscape.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A change to followed shows the followed image, then hides the icon 500 ms later; repeated
     * true calls are ignored, so the timer is not restarted. false always shows the unfollowed
     * image and keeps it shown by cancelling any pending hide. followState must already be bound.
     */
    private void updateFollowState(boolean f) {
        if (f) {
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
     * The loading view is rotated 180 degrees in right-to-left layouts before the animation is
     * loaded into it.
     */
    public void showLoading() {
        if (null != gameLiveLoadingWrapper) {
            gameLiveLoadingWrapper.setVisibility(View.VISIBLE);
        }
        if (null != svgaLoadingLive) {
            if (ScreenUtils.isRtl()) {
                svgaLoadingLive.setRotation(180);
            }
            SvgaAssetLoader.loadLoadingAnimation(svgaLoadingLive);
        }
    }

    public void hideLoading() {
        if (null != gameLiveLoadingWrapper) {
            gameLiveLoadingWrapper.setVisibility(View.GONE);
        }
        if (null != svgaLoadingLive) {
            // Stops the animation so it does not keep running behind the hidden wrapper.
            svgaLoadingLive.stopAnimation();
        }
    }

    private void refreshHostInfo() {
        // A null nickname view means the views are not bound, so nothing is refreshed.
        if (hostNickname == null) {
            return;
        }
        UserEntity hostEntity = getUserEntity();
        if (hostEntity != null) {
            hostNickname.setText(hostEntity.loginname);
            // isGuard false here, so a zero viewer count or coin total from the entity is still
            // shown.
            updateViewerCount(hostEntity.viewers, false);
            updateCoinNum(hostEntity.gift_revenue_history, false);

            // Requests a 200x200 avatar image; the badge then prefers official over show
            // candidate, and otherwise hides.
            String url = DispatcherUrls.appendImageSize(hostEntity.avatar, 200, 200);
            hostHeadImage.setAvatar(url, 38);
            if (officialImage != null) {
                if (hostEntity.isOfficial()) {
                    officialImage.setImageResource(R.drawable.nn_official_v_icon_32);
                    officialImage.setVisibility(View.VISIBLE);
                } else if (hostEntity.isShowCandidate()) {
                    officialImage.setImageResource(R.drawable.nn_icon_show_candidate);
                    officialImage.setVisibility(View.VISIBLE);
                } else {
                    officialImage.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a host entity, each field is blanked and the badge is hidden.
            hostNickname.setText("");
            updateViewerCount(0, false);
            updateCoinNum(0.0, false);
            hostHeadImage.setAvatar("", 38);
            officialImage.setVisibility(View.GONE);
        }
        // Follow state is taken from the entity or the local cache each time the host info
        // refreshes.
        boolean isHostFollowed = isHostFollowed();
        updateFollowState(isHostFollowed);
    }

    /**
     * When logged in, the flag on the host entity is used; otherwise it falls back to the follow
     * cache keyed by the host's user id. With no host entity it returns false.
     */
    private boolean isHostFollowed() {
        UserEntity userEntity = getUserEntity();
        if (userEntity == null) {
            return false;
        }
        if (UserSession.isLoggedIn()) {
            return userEntity.isFollowed();
        }
        return FollowManager.getInstance().isFollowCached(userEntity.user_id);
    }

    /**
     * A tap while followed only opens the unfollow confirm dialog. Otherwise it follows the host,
     * logs the event and asks for push permission. The icon is not changed here;
     * onEventBusMainThread updates it from follow events.
     */
    private void onFollowClick() {
        postEventId(8215);
        if (followed) {
            String source = "redheart";
            showUnfollowConfirm(source);
        } else {
            String source = "redheart";
            UserEntity hostUser = getUserEntity();
            if (hostUser != null) {
                String modeName = null;
                if (getRoomState() != null) {
                    // The room state's event location is passed with the follow request as its
                    // mode name.
                    modeName = getRoomState().getEventLocation();
                }
                FollowManager.getInstance().followUser(getActivity(), hostUser, "liveroom", modeName);
                AppLogger.logEvent(getActivity(), getHostIdString(), "liveroom", "follow", source, null, getHostIdString());
                PushPermissionChecker.getInstance().showPushPermissionDialog(getActivity());
            }
        }
    }

    /**
     * Does nothing when there is no host entity. Any open dialog is dismissed first, and the new
     * one is kept so unbindView can close it.
     */
    private void showUnfollowConfirm(final String source) {
        UserEntity userEntity = getUserEntity();
        if (userEntity == null) {
            return;
        }
        // The trimmed name is placed into the confirmation message.
        String userName = CommonUtils.trimTextSafe(userEntity.loginname);
        String tipsString = getActivity().getString(R.string.me_unfollow_confirm, userName);
        String cmmUnfollow = getActivity().getString(R.string.cmm_unfollow);

        final String finalSource = source;
        // Runs only from the positive button. It unfollows by getRoomMode(), the same value this
        // class compares against user ids as the host id.
        ConfirmDialog.ConfirmListener action = () -> {
            FollowManager.getInstance().unfollowUserById(getRoomMode(), "liveroom");
            AppLogger.logEvent(getActivity(), getHostIdString(), "liveroom", "unfollow", finalSource, null, getHostIdString());
        };

        // Closes any earlier dialog so only the newest one is tracked in confirmDialog.
        dismissConfirmDialog();

        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
        confirmDialog.setMessage(tipsString);
        confirmDialog.setNegativeButton(getActivity().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
        confirmDialog.setPositiveButton(cmmUnfollow, action);
        confirmDialog.showDialog();

        this.confirmDialog = confirmDialog;
    }

    /**
     * The room mode value as text, used as the host id in every log call here.
     */
    private String getHostIdString() {
        return String.valueOf(getRoomMode());
    }

    /**
     * The latest unfollow confirm dialog, or null before the first one is shown.
     */
    private ConfirmDialog confirmDialog;

    private void dismissConfirmDialog() {
        // Only a dialog that is still showing is dismissed; the reference itself is kept.
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
    }

    @Override
    public void unbindView() {
        // Cleanup runs before super.unbindView: it closes the dialog, drops pending handler work
        // such as the follow icon hide, and closes the push permission dialog.
        this.dismissConfirmDialog();
        this.handler.removeCallbacksAndMessages(null);
        PushPermissionChecker.getInstance().dismissDialog();
        super.unbindView();
    }

    /**
     * Separate 1000 ms throttle for play/pause, on top of the 800 ms tap debounce.
     */
    private long lastPlayToggleTime;

    @OnClick({R.id.iv_game_land_close_btn,
            R.id.land_btn_send_gift,
            R.id.land_theater_btn_send_gift,
            R.id.land_full_btn_send_gift,
            R.id.iv_follow_state,
            R.id.top_gold_layout_landscape,
            R.id.iv_live_play_pause_landscape,
            R.id.land_btn_record_live,
            R.id.land_btn_rotate,
            R.id.land_btn_entrance,
            R.id.land_btn_video_model,
            R.id.iv_landscape_fansgroup_buy})
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: after a tap accepted at t=1000, a tap at 1500 is ignored and one at 1900 is
        // accepted.
        if (now - lastClickTime < 800) {
            return;
        }
        lastClickTime = now;
        // lastClickTime is already updated, so a tap blocked by recording or portrait mode still
        // starts a new debounce window.
        if (LiveRecordState.getInstance().getRecording() || isPortraitDisplayed()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.iv_game_land_close_btn:
                // The close button posts event 8238 with arg1 set to 1.
                EventWrapper ew = new EventWrapper<>(8238);
                ew.arg1 = 1;
                postEvent(ew);
                break;
            case R.id.iv_follow_state:
                onFollowClick();
                break;
            case R.id.land_btn_send_gift:
            case R.id.land_theater_btn_send_gift:
            case R.id.land_full_btn_send_gift:
            case R.id.land_btn_record_live:
            case R.id.land_btn_video_model:
                // These five buttons share event 8303 and pass the view id, so the receiver can
                // tell which was tapped.
                postEvent(new EventWrapper(8303, id));
                break;

            case R.id.top_gold_layout_landscape:
                UserEntity hostUserEntity = getUserEntity();
                // The gift rank dialog needs the host's login name, so it opens only when the name
                // is non-empty.
                if (hostUserEntity != null && !TextUtils.isEmpty(hostUserEntity.loginname)) {
                    TreasureBoxGiftRankDialog.showDialog(getActivity().getSupportFragmentManager(),
                            getRoomMode(), hostUserEntity.loginname);
                    AppLogger.logEvent(getActivity(), getHostIdString(), "liveroom", "top", null, null, getHostIdString());
                }
                break;
            case R.id.iv_live_play_pause_landscape:
                // Pause or play is chosen from the current player state. The play path shows the
                // loading animation first, and event 8198 hides it. The throttle time updates only
                // when a toggle is sent.
                if (System.currentTimeMillis() - lastPlayToggleTime > 1000) {
                    FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
                    if (floatWindowManager.isPlaying()) {
                        //pause
                        postEvent(new EventWrapper(8346, Boolean.FALSE));
                    } else {
                        //play
                        showLoading();
                        postEvent(new EventWrapper(8346, Boolean.TRUE));
                    }
                    lastPlayToggleTime = System.currentTimeMillis();
                }
                break;

            case R.id.land_btn_rotate:
                VideoRotateEntity rotateEntity = new VideoRotateEntity();
                // rotateType 1 is sent for a manual tap; the room enter event sends type 2 with
                // the device angle.
                rotateEntity.rotateType = 1;
                postEvent(new EventWrapper(8333, rotateEntity));
                break;
            case R.id.land_btn_entrance:
                postEventId(8372);
                break;
            case R.id.iv_landscape_fansgroup_buy:
                // A logged-out user is sent to login. In the user's own room (user id equals
                // getRoomMode) the fan group list opens; in another room, the login and subscribe
                // helper runs.
                if (UserSession.isLoggedIn()) {
                    if (UserSession.getUserId() == getRoomMode()) {
                        FansGroupListActivity.start(getActivity());
                    } else {
                        LoginSubscribeHelper.loginAndSubscribe(getActivity(), getRoomMode());
                    }
                } else {
                    LoginActivity.startLogin(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper ew) {
        // Each branch below handles one event code; codes not listed are ignored.
        if (ew == null) {
            return;
        }
        int eid = ew.getEventCode();
        if (eid == 8243) {
            refreshHostInfo();
        } else if (eid == 45316) {
            LiveEnterStudioEntity entity = (LiveEnterStudioEntity) ew.getData();
            // Room enter data for any other user id is ignored.
            if (entity == null || entity.user_id != getRoomMode()) {
                return;
            }
            String deviceModel = entity.device_model;
            int degree = entity.device_rotate_angle;

            // The rotate button is shown only for a device model containing "ipad"
            // (case-insensitive) and only when the player renders offscreen, where it can rotate.
            boolean showLandscapeRotateBtn = deviceModel != null && deviceModel.toLowerCase().contains("ipad") && FloatWindowManager.getInstance().getPlayer().isOffScreenEnabled();
            if (btnRotate != null) {
                btnRotate.setVisibility(showLandscapeRotateBtn ? View.VISIBLE : View.GONE);
            }
            // The type 2 rotate event with the device angle is posted whether or not the rotate
            // button is shown.
            VideoRotateEntity rotateEntity = new VideoRotateEntity();
            rotateEntity.rotateType = 2;
            rotateEntity.rotateDegree = degree;
            postEvent(new EventWrapper(8333, rotateEntity));
            //礼物面板按钮更新为可用
            if (null != ivSendGiftLand) {
                ivSendGiftLand.setEnabled(true);
            }
            if (null != ivSendGiftLandFull) {
                ivSendGiftLandFull.setEnabled(true);
            }
            if (null != ivSendGiftLandTheater) {
                ivSendGiftLandTheater.setEnabled(true);
            }
        } else if (eid == 45075) {
            updateFollowState(true);
        } else if (eid == 45077) {
            updateFollowState(false);
        } else if (eid == 8213) {
            showUnfollowConfirm("profile");
        } else if (eid == 49153) {
            // A room IM message: its "cmd" field picks the parser. Every call here passes isGuard
            // true, so zero viewer counts are skipped and the coin total only rises. data must be
            // a non-null JSONObject.
            JSONObject data = (JSONObject) ew.getData();
            String cmd = data.optString("cmd");
            if ("onAdd".equalsIgnoreCase(cmd)) {
                EnterRoomMessage entity = EnterRoomMessage.fromJson(data);
                if (entity != null) {
                    updateViewerCount(entity.userCount, true);
                    updateCoinNum(entity.getGiftCoinValue(), true);
                }
            } else if ("onUserCount".equalsIgnoreCase(cmd)) {
                RoomUserCountEntity entity = RoomUserCountEntity.fromJson(data);
                if (entity != null) {
                    updateViewerCount(entity.userCount, true);
                }
            } else if ("onGift".equalsIgnoreCase(cmd)) {
                GiftEntity entity = GiftEntity.fromJson(data);
                if (entity != null) {
                    updateCoinNum(entity.getGiftCoinValue(), true);
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                PayChatEntity entity = PayChatEntity.fromJson(data);
                if (entity != null) {
                    // Pay messages give their coin value through the giftCoinV2 field, not a
                    // getter.
                    updateCoinNum(entity.giftCoinV2, true);
                }
            } else if ("onGiftCoin".equalsIgnoreCase(cmd)) {
                GiftCoinEntity entity = GiftCoinEntity.fromJson(data);
                if (entity != null) {
                    updateCoinNum(entity.getGiftCoinValue(), true);
                }
            }
        } else if (eid == 8207) {
            hideTopInfoLayout();
        } else if (eid == 8195) {
            // The top info bar and close button show only in landscape; the resolution button is
            // refreshed at the same time.
            boolean landDisplayed = isLandscape();
            if (wrap_live_top_info_layout != null) {
                wrap_live_top_info_layout.setVisibility(landDisplayed ? View.VISIBLE : View.GONE);
            }
            if (closeBtn != null) {
                closeBtn.setVisibility(landDisplayed ? View.VISIBLE : View.GONE);
            }
            updateVideoModelBtn();
        } else if (eid == 8240) {
            // Slides the top bar in from -menusHeight to 0, after cancelling any running slide so
            // two animators do not move the same view.
            this.cancelTopInfoAnimator();
            topInfoAnimator = GameLandTouchDelegate.animateMenuTranslation(true, appContext, wrap_live_top_info_layout,
                    -GameLandTouchDelegate.menusHeight, 0);
        } else if (eid == 8241) {
            // The data is a boolean. During a rotation change the bar slides out; otherwise it is
            // hidden at once, without animation.
            boolean fromRotationChange = (boolean) ew.getData();
            if (fromRotationChange) {
                this.cancelTopInfoAnimator();
                topInfoAnimator = GameLandTouchDelegate.animateMenuTranslation(false, appContext, wrap_live_top_info_layout,
                        0, -GameLandTouchDelegate.menusHeight);
            } else {
                this.hideTopInfoLayout();
            }
        } else if (eid == 8242) {
            this.hideTopInfoLayout();
        } else if (eid == 49154) {
            // A stats snapshot from the float window holder; it must be non-null, and its values
            // pass through the same guarded updates as IM messages.
            RoomStats roomStats = this.getFloatWindowHolder();
            updateViewerCount(roomStats.userCount, true);
            updateCoinNum(roomStats.getGiftCoinValue(), true);
        } else if (eid == 8304) {
            updateVideoModelBtn();
        } else if (eid == 45133) {
            FollowRelationEntity relation = (FollowRelationEntity) ew.getData();
            if (!isActivityActive() || relation == null || relation._targetUserId != getRoomMode()) {
                return;
            }
            // Status 1 means followed; any other status shows unfollowed. Relations for other
            // users were filtered out above.
            boolean navFollowStatus = relation.status == 1;
            updateFollowState(navFollowStatus);
        }
        else if (eid == 8347) {
            // While playing, the icon offers pause; otherwise it offers play.
            boolean isPlaying = FloatWindowManager.getInstance().isPlaying();
            if (isPlaying) {
                //显示暂停按钮
                if (null != ivLivePlayLandscape) {
                    ivLivePlayLandscape.setImageResource(R.drawable.nn_game_live_pause);
                }
            } else {
                //显示播放
                if (null != ivLivePlayLandscape) {
                    ivLivePlayLandscape.setImageResource(R.drawable.nn_game_live_play);
                }
            }
        }
        else if (eid == 8361) {
            // A settled game dims all three gift buttons to 0.35, and an unsettled one restores
            // full opacity. Alpha changes only when all three are bound, and their enabled state
            // is left as it is.
            boolean isGameCurrentSettled = (boolean) ew.getData();
            if (null != ivSendGiftLand && null != ivSendGiftLandFull
                    && null != ivSendGiftLandTheater) {
                if (isGameCurrentSettled) {
                    ivSendGiftLand.setAlpha(0.35f);
                    ivSendGiftLandFull.setAlpha(0.35f);
                    ivSendGiftLandTheater.setAlpha(0.35f);
                } else {
                    ivSendGiftLand.setAlpha(1f);
                    ivSendGiftLandFull.setAlpha(1f);
                    ivSendGiftLandTheater.setAlpha(1f);
                }
            }
        }
        else if (eid == 8198) {
            hideLoading();
        }
        else if (eid == 8283) {
            // In mode two, the loading wrapper covers only the strip beside the video: screen
            // width minus the getVideoWidth result, plus 0.5 dp. Example: 2400 px wide, 1350 px
            // video, density 3 gives (int)(2400 - 1350 + 1.5) = 1051.
            if (isModeTwo()) {
                BaseActivity activity = getActivity();
                int width;
                // -1 is MATCH_PARENT; it is used only when the wrapper has no layout params yet.
                int height = -1;
                if (null != gameLiveLoadingWrapper) {
                    // Full-screen devices use the real screen width, which the plain screen width
                    // may not include.
                    if (ScreenUtils.isFullScreenDevice(getActivity())) {
                        width = ScreenUtils.getRealScreenWidth(getActivity());
                    } else {
                        width = ScreenUtils.getScreenWidth(getActivity());
                    }
                    float videoHeight = ScreenUtils.getVideoWidth(getActivity(), width);
                    if (isModeTwo()) {
                        width = (int) (width - (videoHeight) + ScreenUtils.dp2px(activity, 0.5f));
                    } else {
                        width = -1;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameLiveLoadingWrapper.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = width;
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(width, height);
                    }
                    gameLiveLoadingWrapper.setLayoutParams(layoutParams);
                }
            }
            else {
                if (null != gameLiveLoadingWrapper) {
                    // Outside mode two, the wrapper goes back to the full parent width.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameLiveLoadingWrapper.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    gameLiveLoadingWrapper.setLayoutParams(layoutParams);
                }
            }

        } else if (eid == 8379) {
            if (mLandEntranceBtn != null) {
                // The entrance button is hidden while playback is active.
                if (PlaybackController.getInstance().isActive()) {
                    mLandEntranceBtn.setVisibility(View.GONE);
                } else {
                    mLandEntranceBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the bar without cancelling a running slide.
     */
    private void hideTopInfoLayout() {
        if (wrap_live_top_info_layout != null) {
            wrap_live_top_info_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the slide, detaches its listeners and drops the reference, so the next slide starts
     * from scratch.
     */
    private void cancelTopInfoAnimator() {
        if (topInfoAnimator != null) {
            topInfoAnimator.cancel();
            topInfoAnimator.removeAllListeners();
            topInfoAnimator = null;
        }
    }

    /**
     * The button is hidden when there is no smooth streaming config, when the mode name is empty,
     * or while playback is active. Its text is still set, even to null, when it is hidden.
     */
    private void updateVideoModelBtn() {
        if (videoModelBtn != null) {
            boolean shouldHideBtn = true;
            String name = null;
            if (getSmoothStreamingConfig() != null) {
                name = getCurrentModeName();
                shouldHideBtn = TextUtils.isEmpty(name);
            }
            boolean shouldDisablePlaybackHide = PlaybackController.getInstance().isActive();
            videoModelBtn.setVisibility((shouldHideBtn || shouldDisablePlaybackHide) ? View.GONE : View.VISIBLE);
            videoModelBtn.setText(name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
