/*
 * Drives the live room's top info bar: host name, avatar, badge and ID, viewer count, revenue
 * button, hourly rank, follow heart, fans-group button and the video-mode button with its dialog.
 * bindView zeroes the views, fills them from getUserEntity() and registers the mode listener,
 * while unbindView closes dialogs, clears pending callbacks and removes that listener. Later
 * changes arrive through onEventBusMainThread, which routes on the event code: enter-studio data,
 * follow results, room socket JSON split by its "cmd" field, orientation changes and mode-list
 * updates. The revenue shown only grows, and non-positive viewer counts are never displayed.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.HourRankEntity;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.profile.list.FansGroupListActivity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.VideoEnhanceHelper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.LiveGiftRankActivity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom.userinfo.UserCardController;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftCoinEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.HostRankEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserCountEntity;

import app.analytics.AppLogger;
import app.chat.protocol.RoomStats;
import app.session.UserSession;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TopInfoDelegate extends LiveRoomDelegate {
    @BindView(R.id.top_bar_layout)
    View topBarLayout;
    @BindView(R.id.mm_head_image)
    VipAvatarView hostHeadImage;
    @BindView(R.id.official_image)
    ImageView officialImage;
    @BindView(R.id.mm_nickname)
    TextView hostNickname;
    @BindView(R.id.follow_state)
    ImageView followState;
    @BindView(R.id.top_btn)
    TextView topBtn;
    @BindView(R.id.iv_fansgroup_buy)
    ImageView mFansgroupImageView;

    /**
     * Null until the first time showVideoModelDialog opens it, and replaced by a new instance on
     * each later open; isPopupShowing, dismissPopups, event 8269 and the mode listener all read
     * it.
     */
    private VideoModelDialogV2 videoModelDialog;
    @BindView(R.id.videomodel_btn)
    MenuItemLayout videoModelBtn;

    @BindView(R.id.viewer_count)
    TextView viewerCount;
    @BindView(R.id.vip_list)
    RecyclerView vipListView;
    @BindView(R.id.hour_rank_text)
    TextView hourRankText;

    @BindView(R.id.host_id_text)
    PreciousIDTextView hostIdText;

    /**
     * Used only to schedule hideFollowStateTask; unbindView removes every pending callback so the
     * task cannot fire after the views are released.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Hides the "followed" heart after the short follow animation; it rechecks that the activity
     * is active and the view still bound because it runs later on the handler.
     */
    private Runnable hideFollowStateTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityActive() && followState != null) {
                followState.setVisibility(View.GONE);
            }
        }
    };

    /**
     * True from the moment the followed animation starts until the host is seen as unfollowed;
     * while true, followHost does nothing and further follow updates keep the heart hidden instead
     * of replaying the animation.
     */
    private boolean followHintShowing;
    private ConfirmDialog confirmDialog;
    private UserCardController userInfoDialog;
    /**
     * Time in milliseconds of the last click that onClick accepted; starting at 0 lets the first
     * click through.
     */
    private long lastClickTime = 0;
    /**
     * Highest revenue value shown so far; resetViews sets it back to 0 and updateTopRevenue only
     * ever raises it.
     */
    private double topRevenue = 0;

    @BindView(R.id.live_input_bar_layout)
    RelativeLayout liveInputBarLayout;

    /**
     * Set by event 8198 and cleared by resetViews; until it is set, updateVideoModelButton returns
     * without touching the button.
     */
    private boolean videoModelReady = false;
    /**
     * Taken from the enter-studio entity; when true the video-mode button is hidden and neither
     * the dialog nor the button update will run.
     */
    private boolean multiGuestLive;

    public TopInfoDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Only the most recent unfollow confirmation is tracked; it is closed before a new one is
     * built, on orientation change and on unbind.
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Closes the host card and the video-mode dialog; the unfollow confirmation is handled
     * separately by dismissConfirmDialog.
     */
    private void dismissPopups() {
        if (userInfoDialog != null) {
            userInfoDialog.dismissAll();
        }

        if (videoModelDialog != null && videoModelDialog.isShowing()) {
            videoModelDialog.dismiss();
        }
    }

    /**
     * String form of getRoomMode(), passed as the id arguments of the analytics calls.
     */
    private String getRoomIdString() {
        return String.valueOf(getRoomMode());
    }

    /**
     * With no host entity the answer is false; a logged-in user reads the flag on the host entity,
     * while a logged-out user falls back to FollowManager's cached follow state for the host's
     * user_id.
     */
    private boolean isFollowed() {
        UserEntity hostEntity = getUserEntity();
        if (hostEntity == null) {
            return false;
        }
        if (UserSession.isLoggedIn()) {
            return hostEntity.isFollowed();
        }
        FollowManager manager = FollowManager.getInstance();
        return manager.isFollowCached(hostEntity.user_id);
    }

    /**
     * Event 8215 is posted before the guard, so it goes out even when the follow request is
     * skipped because the animation is already playing or there is no host.
     */
    private void followHost() {
        postEventId(8215);

        UserEntity hostEntity = getUserEntity();
        if (followHintShowing || hostEntity == null) {
            return;
        }
        // The session id is null when there is no room state; the follow request, log event and
        // push-permission prompt still run.
        String session = getRoomState() != null ? getRoomState().getSessionId() : null;
        FollowManager.getInstance().followUser(getActivity(), hostEntity, "liveroom", session);
        AppLogger.logEvent(getActivity(), getRoomIdString(), "liveroom", "follow", "redheart", null, getRoomIdString());
        PushPermissionChecker.getInstance().showPushPermissionDialog(getActivity());
    }

    private void showVideoModelDialog() {
        if (multiGuestLive) {
            return;
        }
        // The whole body runs only when no dialog is on screen; the 8228 event and the resolution
        // log below fire even if the manager is missing or offers no modes.
        if (videoModelDialog == null || !videoModelDialog.isShowing()) {
            AutoCmodeManager manager = getSmoothStreamingConfig();
            if (manager != null) {
                List<UserEntity.CMode> cModeList = manager.getSelectableCmodes();
                UserEntity.CMode bestCMode = manager.getDisplayedCmode();
                UserEntity.CMode currentCmode = manager.getCurrentCmode();
                if (cModeList.size() > 0) {
                    // getDialog() is also checked because the fragment object can exist without a
                    // showing Dialog; in that case a fresh fragment replaces it.
                    if (videoModelDialog == null || videoModelDialog.getDialog() == null || !videoModelDialog.getDialog().isShowing()) {
                        // A new dialog is configured each time with the night-mode flag as turbo,
                        // the current orientation, the selectable, displayed and current modes,
                        // the line count and a callback holding this delegate and the manager.
                        videoModelDialog = new VideoModelDialogV2();
                        videoModelDialog.setTurboEnabled(NightModeManager.getInstance().isNightMode());
                        videoModelDialog.setLandscape(isLandscape());
                        videoModelDialog.setCModes(cModeList, bestCMode, currentCmode);
                        videoModelDialog.setLineCount(LiveUrlFetcher.getLineCount());
                        videoModelDialog.setListener(new VideoModelCallback(this, manager));
                        if (!videoModelDialog.isAdded()) {
                            videoModelDialog.show(getActivity().getSupportFragmentManager(), "VideoModelDialog");
                        } else {
                            videoModelDialog.dismissAllowingStateLoss();
                        }
                    }
                }
            }

            postEventId(8228);

            // live_type and live_subtype stay null when there is no host entity; otherwise they
            // are the host's values converted to strings.
            String live_type = null;
            String live_subtype = null;
            UserEntity hostEntity = getUserEntity();
            if (hostEntity != null) {
                live_type = String.valueOf(hostEntity.live_type);
                live_subtype = String.valueOf(hostEntity.live_subtype);
            }
            AppLogger.logEvent2(getActivity(), getRoomIdString(), "liveroom", "resolution", null, null, null, live_type, live_subtype);
        }
    }

    /**
     * Any open card is closed first so at most one host card exists; the new controller gets the
     * host flag, a fixed false, the room mode, the host's user_id and the session id, which may be
     * null.
     */
    private void showUserInfo() {
        UserEntity hostEntity = getUserEntity();
        if (hostEntity != null) {
            if (userInfoDialog != null) userInfoDialog.dismissAll();
            String sessionId = getRoomState() != null ? getRoomState().getSessionId() : null;
            userInfoDialog = new UserCardController(
                    getActivity(),
                    isRoomHost(),
                    false,
                    getRoomMode(),
                    hostEntity.user_id,
                    sessionId);
            userInfoDialog.showCard();
        }
    }

    /**
     * Counts the host card and the video-mode dialog as popups; the unfollow confirmation is not
     * considered.
     */
    public boolean isPopupShowing() {
        if (userInfoDialog != null && userInfoDialog.isCardShowing()) {
            return true;
        }

        return videoModelDialog != null
                && videoModelDialog.getDialog() != null
                && videoModelDialog.isShowing();
    }

    /**
     * Returns the bar to its empty state: topRevenue goes to 0 so the next value is accepted, the
     * revenue button and viewer count become invisible, the hour rank is hidden, and
     * videoModelReady is cleared so the mode button stays hidden until event 8198.
     */
    public void resetViews() {
        topRevenue = 0;
        if (topBtn != null) {
            topBtn.setText(CommonUtils.formatNumberShort(topRevenue, false));
        }
        if (topBtn != null) {
            topBtn.setVisibility(View.INVISIBLE);
        }

        if (videoModelBtn != null) {
            videoModelBtn.setVisibility(View.GONE);
        }

        if (viewerCount != null) {
            viewerCount.setText("0");
            viewerCount.setVisibility(View.INVISIBLE);
        }

        if (hourRankText != null) {
            hourRankText.setText("");
            hourRankText.setVisibility(View.GONE);
        }

        videoModelReady = false;
    }

    /**
     * hostNickname being null is used as the sign that views are not bound, so nothing is touched
     * in that case.
     */
    public void refreshHostInfo(boolean isVideoModelReady) {
        if (hostNickname == null) return;

        updateFansGroupButton();

        UserEntity hostEntity = getUserEntity();
        if (hostEntity == null) {
            hostNickname.setText("");
            // With no host, updateTopRevenue(0, false) passes its checks while topRevenue is 0, so
            // the revenue button shows a formatted 0 in portrait.
            updateViewerCount(0, false);
            updateTopRevenue(0, false);
            hostHeadImage.setAvatar("", 38);
            officialImage.setVisibility(View.GONE);
            updateHourRank(null);
        } else {
            hostNickname.setText(hostEntity.loginname);
            // When isVideoModelReady is true (the enter-studio path), the host's viewers value is
            // written only if the current text parses to 0 or less; for example a displayed "35"
            // from a socket message is kept, while "0" after resetViews is replaced.
            if (!isVideoModelReady || CommonUtils.parseIntSafe(viewerCount.getText().toString()) <= 0) {
                updateViewerCount(hostEntity.viewers, false);
            }
            // fromMessage is false, so a zero value still reaches the monotonic check instead of
            // being dropped.
            updateTopRevenue(hostEntity.gift_revenue_history, false);

            // The avatar URL is requested at 200 by 200 and drawn at size 38.
            String avatar = DispatcherUrls.appendImageSize(hostEntity.avatar, 200, 200);
            int avatarDecorationId = hostEntity.avatar_decoration_id;
            hostHeadImage.setAvatar(avatar, 38);
            // The official badge takes precedence over the show-candidate badge; a host with
            // neither gets no badge.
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
            // my_id is shown when useMyID() is true, otherwise user_id; Locale.US keeps the digits
            // ASCII, for example "ID:12345".
            if(hostEntity.useMyID()) {
                hostIdText.resetTextSize();
                hostIdText.setText(String.format(Locale.US, "ID:%d", hostEntity.my_id));
            } else {
                hostIdText.resetTextSize();
                hostIdText.setText(String.format(Locale.US, "ID:%d", hostEntity.user_id));
            }

            updateHourRank(hostEntity.hour_rank);
        }

        // Refreshed without animation, so an already followed host simply has the heart hidden.
        updateFollowState(isFollowed(), false);
    }

    /**
     * Popups and dialogs close first, pending hide tasks are dropped, the push prompt is
     * dismissed, and the mode listener is cleared before super.unbindView so the manager stops
     * calling into views being released.
     */
    @Override
    public void unbindView() {
        dismissPopups();

        dismissConfirmDialog();
        handler.removeCallbacksAndMessages(null);
        PushPermissionChecker.getInstance().dismissDialog();

        AutoCmodeManager manager = getSmoothStreamingConfig();
        if (manager != null) {
            manager.setListener(null);
        }

        super.unbindView();
    }

    @OnClick({R.id.top_btn, R.id.follow_state,
            R.id.mm_info_layout,
            R.id.videomodel_btn,
            R.id.hour_rank_text,
            R.id.iv_fansgroup_buy
    })
    public void onClick(View v) {
        // 避免点击速度过快
        long tempTime = System.currentTimeMillis();
        // The throttle is shared by all six buttons and dropped clicks do not move lastClickTime:
        // clicks at 10,000, 11,200 and 11,600 ms give 10,000 accepted, 11,200 dropped (1,200 <
        // 1,500) and 11,600 accepted (1,600 since the last accepted one).
        if ((tempTime - lastClickTime) < 1500) {
            return;
        }
        lastClickTime = tempTime;

        UserEntity hostEntity = getUserEntity();

        switch (v.getId()) {
            case R.id.follow_state:
                followHost();
                break;
            case R.id.top_btn:
                // The gift rank screen opens only when the host has a non-empty login name, which
                // is passed to it.
                if (hostEntity != null && !TextUtils.isEmpty(hostEntity.loginname)) {
                    LiveGiftRankActivity.start(getActivity(), getRoomMode(), hostEntity.loginname);
                    AppLogger.logEvent(getActivity(), getRoomIdString(), "liveroom", "top", null, null, getRoomIdString());
                    postEvent(new EventWrapper(8256, false));
                }
                break;

            case R.id.mm_info_layout:
                showUserInfo();
                postEvent(new EventWrapper(8256, false));
                break;

            case R.id.videomodel_btn:
                showVideoModelDialog();
                break;

            case R.id.iv_fansgroup_buy:
                // When the room mode equals the logged-in user's id, the own fans-group list
                // opens; otherwise the login-and-subscribe flow starts for this room.
                if (getRoomMode() == UserSession.getUserId()) {
                    FansGroupListActivity.start(getActivity());
                } else {
                    LoginSubscribeHelper.loginAndSubscribe(getActivity(), getRoomMode());
                }
                break;

            case R.id.hour_rank_text:
                TotalRankActivity.start(getActivity(), getRoomMode(), getCountry());
                break;
        }
    }

    @Override
    public void onBecomeVisible() {
        dismissPopups();
    }

    /**
     * Followed with animation and no hint playing shows the followed icon and hides it after 500
     * ms; followed otherwise just hides the icon; not followed clears the hint flag, shows the
     * unfollowed icon and cancels any pending hide.
     */
    private void updateFollowState(boolean isFollowed, boolean showAnim) {
        if (isFollowed) {
            if (followHintShowing || !showAnim) {
                followState.setVisibility(View.GONE);
            } else {
                followHintShowing = true;
                followState.setVisibility(View.VISIBLE);
                followState.setImageResource(R.drawable.nn_room_followed);

                // Removing before posting restarts the 500 ms timer rather than stacking two hide
                // tasks.
                handler.removeCallbacks(hideFollowStateTask);
                handler.postDelayed(hideFollowStateTask, 500);
            }
        } else {
            followHintShowing = false;
            followState.setVisibility(View.VISIBLE);
            followState.setImageResource(R.drawable.nn_room_unfollowed);
            handler.removeCallbacks(hideFollowStateTask);
        }
    }

    /**
     * Each code expects a specific payload type from getData(), which is cast directly, so a
     * payload of another type would throw ClassCastException.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }

        int code = event.getEventCode();
        if (code == 45101) {
            showToast(getActivity().getStringById(R.string.cmm_reported));
        } else if (code == 45102) {
            showFailMessage((FailEntity) event.getData(),
                    getActivity().getStringById(R.string.liveroom_failed_to_report));
        } else if (code == 45316) {
            LiveEnterStudioEntity liveEntity = (LiveEnterStudioEntity) event.getData();
            // Entities for any user other than this room's getRoomMode() are ignored; a matching
            // one sets the room id from channel_key and is stored on the room state.
            if (liveEntity == null || liveEntity.user_id != getRoomMode()) {
                return;
            }

            getRoomState().setRoomId(liveEntity.channel_key);
            getRoomState().setEnterStudioEntity(liveEntity);

            this.multiGuestLive = liveEntity.is6SeatMultiGuestLive();
            if (multiGuestLive && videoModelBtn != null) {
                videoModelBtn.setVisibility(View.GONE);
            }

            postEventId(8243);
            // Passing true keeps a viewer count already received from socket messages instead of
            // overwriting it with the host entity's value.
            refreshHostInfo(true);

        } else if (code == 45075) {
            FollowEntity followEntity = (FollowEntity) event.getData();
            // Only a result for this room's host updates the stored follow_status and animates the
            // heart, but the toast below sits outside that check and shows for any follow result
            // while the activity is visible.
            if (followEntity != null && followEntity._targetUserId == getRoomMode()) {
                RoomState state = getRoomState();
                if (state != null && state.getEnterStudioEntity() != null){
                    state.getEnterStudioEntity().follow_status = 1;
                }
                updateFollowState(true, true);
            }
            if (isActivityVisible()) {
                ToastUtils.showToast(getActivity(), R.string.cmm_followed, Toast.LENGTH_SHORT);
            }
        } else if (code == 45077) {
            // The unfollowed icon is shown with the same host check, and the stored follow_status
            // becomes 0.
            FollowEntity followEntity = (FollowEntity) event.getData();
            if (followEntity != null && followEntity._targetUserId == getRoomMode()) {
                RoomState state = getRoomState();
                if (state != null && state.getEnterStudioEntity() != null){
                    state.getEnterStudioEntity().follow_status = 0;
                }
                updateFollowState(false, true);
            }
        } else if (code == 8213) {
            // Opens the unfollow confirmation with "profile" as the logged source.
            showUnfollowConfirm("profile");
        } else if (code == 45076) {
            if (isActivityActive() && isActivityVisible()) {
                FailEntity entity = (FailEntity) event.getData();
                if (entity != null && !TextUtils.isEmpty(entity.message)) {
                    showToast(entity.message);
                }
            }
        } else if (code == 49153) {
            JSONObject data = (JSONObject) event.getData();
            // optString yields an empty string when "cmd" is missing, so none of the branches
            // below match; commands are compared ignoring case.
            String cmd = data.optString("cmd");

            if ("onAdd".equalsIgnoreCase(cmd)) {
                EnterRoomMessage message = EnterRoomMessage.fromJson(data);
                if (message != null) {
                    // onAdd carries both a user count and a coin value, each still subject to the
                    // positive and monotonic checks in the update methods.
                    updateViewerCount(message.userCount, true);
                    updateTopRevenue(message.getGiftCoinValue(), true);
                }
            } else if ("onUserCount".equalsIgnoreCase(cmd)) {
                RoomUserCountEntity message = RoomUserCountEntity.fromJson(data);
                if (message != null) {
                    updateViewerCount(message.userCount, true);
                }
            } else if ("onGift".equalsIgnoreCase(cmd)) {
                GiftEntity message = GiftEntity.fromJson(data);
                if (message != null) {
                    updateTopRevenue(message.getGiftCoinValue(), true);
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                PayChatEntity message = PayChatEntity.fromJson(data);
                if (message != null) {
                    updateTopRevenue(message.giftCoinV2, true);
                }
            } else if ("onGiftCoin".equalsIgnoreCase(cmd)) {
                GiftCoinEntity message = GiftCoinEntity.fromJson(data);
                if (message != null) {
                    updateTopRevenue(message.getGiftCoinValue(), true);
                }
            } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                // optInt defaults to 0 when "type" is missing; only runCmd "onHourRankUpdate"
                // (exact case) with type 3 and a runBody object updates the hour rank.
                String runCmd = data.optString("runCmd");
                int runType = data.optInt("type");

                JSONObject runBody = data.optJSONObject("runBody");
                if (runBody != null && "onHourRankUpdate".equals(runCmd) && runType == 3) {
                    updateHourRankFromMessage(runBody);
                }
            }
        } else if (code == 8207 || code == 8223) {
            // Both codes close the host card and the video-mode dialog.
            dismissPopups();
        } else if (code == 8267) {
            // Only recomputes the button, which does nothing until videoModelReady is set by event
            // 8198.
            updateVideoModelButton();
        } else if (code == 8198) {
            videoModelReady = true;
            updateVideoModelButton();
        } else if (code == 8195) {
            // In landscape the bar and revenue button become INVISIBLE, keeping their layout
            // space, while the ID text is removed with GONE; portrait restores all three, and any
            // open dialogs are closed.
            boolean landscape = isLandscape();
            if (topBarLayout != null)
                topBarLayout.setVisibility(landscape ? View.INVISIBLE : View.VISIBLE);
            if (topBtn != null) {
                topBtn.setVisibility(landscape ? View.INVISIBLE : View.VISIBLE);
            }
            if (hostIdText != null) {
                hostIdText.setVisibility(landscape ? View.GONE : View.VISIBLE);
            }
            dismissPopups();
            dismissConfirmDialog();
        } else if (code == 8269) {
            // Refreshes the open dialog's mode list from the manager; an empty list leaves the
            // dialog as it is.
            if (videoModelDialog != null && videoModelDialog.isShowing()) {
                AutoCmodeManager manager = getSmoothStreamingConfig();
                if (manager != null) {
                    List<UserEntity.CMode> cModeList = manager.getSelectableCmodes();
                    UserEntity.CMode bestCMode = manager.getDisplayedCmode();
                    UserEntity.CMode currentCMode = manager.getCurrentCmode();
                    if (cModeList.size() > 0) {
                        videoModelDialog.setCModes(cModeList, bestCMode, currentCMode);
                    }
                }
            }
        } else if (code == 49154) {
            // Count and coin value come from the RoomStats returned by getFloatWindowHolder() and
            // pass through the same positive and monotonic rules as socket messages.
            RoomStats stats = getFloatWindowHolder();
            updateViewerCount(stats.userCount, true);
            updateTopRevenue(stats.getGiftCoinValue(), true);
        } else if (code == 45097) {
            if (isActivityActive()) {
                // Requests the relation between the logged-in user and getRoomMode() with no
                // callback passed.
                new UserProtocol().fetchUserRelation(UserSession.getUserId(), getRoomMode(), null);
            }
        } else if (code == 45133) {
            FollowRelationEntity relationEntity = (FollowRelationEntity) event.getData();
            if (isActivityActive() && relationEntity != null && relationEntity._targetUserId == getRoomMode()) {
                // A status of 1 counts as followed and anything else as not; the heart is updated
                // without animation.
                updateFollowState(relationEntity.status == 1, false);
            }
        } else if (code == 8387) {
            if (videoModelBtn != null) {
                videoModelBtn.setShowPoint(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * super.bindView runs first so the bound views exist; resetViews then zeroes the counters
     * before refreshHostInfo(false) fills them, and the listener set here is the one cleared in
     * unbindView.
     */
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);

        resetViews();
        refreshHostInfo(false);

        AutoCmodeManager manager = getSmoothStreamingConfig();
        if (manager != null) {
            manager.setListener(videoModelListener);
        }
    }

    /**
     * Ranks 1 to 99 are shown as the number, while 0, negative and 100 or more all show "99+"; for
     * example rank 7 gives "7" and rank 100 gives "99+". A null entity hides the text.
     */
    private void updateHourRank(HourRankEntity entity) {
        if (entity != null) {
            String hourRankStr;
            if (entity.rank > 0 && entity.rank < 100) {
                hourRankStr = getActivity().getString(R.string.liveroom_hour_rank_no, String.valueOf(entity.rank));
            } else {
                hourRankStr = getActivity().getString(R.string.liveroom_hour_rank_no, "99+");
            }
            hourRankText.setText(hourRankStr);
            hourRankText.setVisibility(View.VISIBLE);
        } else {
            hourRankText.setText("");
            hourRankText.setVisibility(View.GONE);
        }
    }

    /**
     * The button is visible only when not multi-guest, ready, and the manager has a displayed
     * mode, a non-empty selectable list and is not locked; its label is the displayed mode's name.
     * The tip point is decided separately, so it can be set while the button is hidden.
     */
    private void updateVideoModelButton() {
        if (multiGuestLive) return;
        if (!videoModelReady || videoModelBtn == null) {
            return;
        }

        UserEntity.CMode bestCMode = null;
        List<UserEntity.CMode> cModeList = null;
        AutoCmodeManager manager = getSmoothStreamingConfig();
        if (manager != null) {
            bestCMode = manager.getDisplayedCmode();
            cModeList = manager.getSelectableCmodes();
        }

        // manager is non-null here because bestCMode can only be non-null when the manager was
        // found.
        if (bestCMode != null && cModeList != null && cModeList.size() > 0 && !manager.locked) {
            videoModelBtn.setVisibility(View.VISIBLE);
            videoModelBtn.setIcon(R.drawable.nn_room_videomodel_btn, bestCMode.name);
        } else {
            videoModelBtn.setVisibility(View.GONE);
        }

        if (showTipsForVideoEnhance()) {
            videoModelBtn.setShowPoint(true);
        } else {
            videoModelBtn.setShowPoint(false);
        }
    }

    /**
     * The tip point needs all three: the helper allowing the tip, the float window player
     * supporting enhancement, and the off-screen player reporting off-screen.
     */
    private boolean showTipsForVideoEnhance(){
        if (!VideoEnhanceHelper.getInstance().shouldShowVideoEnhanceTips()) {
            return false;
        }

        if (FloatWindowManager.getInstance().getPlayer().supportsVideoEnhance()
                && OffScreenPlayerWrapper.getInstance().isOffScreen()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The fans-group button is visible only when the host entity has an ext with a fans_group;
     * every other case hides it.
     */
    private void updateFansGroupButton() {
        UserEntity entity = getUserEntity();
        if (entity != null) {
            UserEntity.Ext ext = entity.ext;
            if (ext != null && ext.fans_group != null) {
                mFansgroupImageView.setVisibility(View.VISIBLE);
                return;
            }
        }
        mFansgroupImageView.setVisibility(View.GONE);
    }

    /**
     * A null manager or mode skips straight to the button update, but a missing displayed mode
     * returns without updating the button.
     */
    void switchVideoMode(UserEntity.CMode mode) {
        AutoCmodeManager manager = getSmoothStreamingConfig();
        if (manager != null && mode != null) {
            UserEntity.CMode oldMode = manager.getDisplayedCmode();
            if (oldMode == null) {
                return;
            }

            String live_type = null;
            String live_subtype = null;
            String game_key = null;
            UserEntity hostEntity = getUserEntity();
            if (hostEntity != null) {
                live_type = String.valueOf(hostEntity.live_type);
                live_subtype = String.valueOf(hostEntity.live_subtype);
                game_key = String.valueOf(hostEntity.game_key);
            }

            // The user mode is recorded before the equality check, so picking the current mode
            // again still sets it, then returns without the event, log or button refresh.
            manager.setUserCmode(mode);

            if (oldMode.equals(mode)) {
                return;
            }

            // The event posted depends on whether the manager now reports a user-chosen
            // resolution, and the log records the previous mode's name as "past".
            if (manager.hasUserResolution()) {
                postEventId(8222);
            } else {
                postEventId(8268);
            }

            String past = oldMode.name;
            AppLogger.logEvent(getActivity(), getRoomIdString(), "liveroom", "resolution_click", past, null, null, live_type, live_subtype, game_key);
        }

        updateVideoModelButton();
    }

    /**
     * A zero or negative count never changes the display, whatever its source; positive values are
     * shown with formatCompact.
     */
    private void updateViewerCount(int viewer, boolean fromMessage) {
        if (fromMessage && viewer <= 0) {
            return;
        }
        if (viewerCount != null && viewer > 0) {
            viewerCount.setVisibility(View.VISIBLE);
            viewerCount.setText(CommonUtils.formatCompact(viewer));
        }
    }

    /**
     * A negative gift history counts as 0, and a value must be at least both topRevenue and that
     * history to be shown; with topRevenue 500 and history 800, 600 is rejected (below 800) and
     * 900 is accepted, becoming the new topRevenue.
     */
    private void updateTopRevenue(double revenue, boolean fromMessage) {
        if (fromMessage && revenue <= 0) {
            return;
        }
        UserEntity hostEntity = getUserEntity();
        double gift_revenue_history = 0;
        if (hostEntity != null) {
            gift_revenue_history = hostEntity.gift_revenue_history < 0 ? 0 : hostEntity.gift_revenue_history;
        }

        if (revenue < topRevenue || revenue < gift_revenue_history) {
            return;
        }

        topRevenue = revenue;
        if (topBtn != null) {
            topBtn.setText(CommonUtils.formatNumberShort(topRevenue, false));
        }

        // The text updates in any orientation, but the button is made visible only in portrait.
        if (topBtn != null && !isLandscape()) {
            topBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On every mode change the button is recomputed and an open dialog receives the full list with
     * oldCmode and newCmode in the displayed and current positions.
     */
    private AutoCmodeManager.Listener videoModelListener = new AutoCmodeManager.Listener() {
        @Override
        public void onModeChanged(int index, UserEntity.CMode oldCmode, UserEntity.CMode newCmode, List<UserEntity.CMode> allCmode) {
            updateVideoModelButton();

            if (videoModelDialog != null && videoModelDialog.isShowing()) {
                videoModelDialog.setCModes(allCmode, oldCmode, newCmode);
            }
        }
    };

    /**
     * The host name is trimmed into the message; confirming unfollows by getRoomMode() and logs
     * the given source, cancel has no listener, and the previous confirmation is closed before
     * this one is kept in confirmDialog.
     */
    private void showUnfollowConfirm(final String source) {
        final UserEntity hostEntity = getUserEntity();
        if (hostEntity == null) return;

        String contentStr = getActivity().getString(R.string.me_unfollow_confirm,
                CommonUtils.trimTextSafe(hostEntity.loginname));
        String confirmStr = getActivity().getString(R.string.cmm_unfollow);
        ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                FollowManager.getInstance().unfollowUserById(getRoomMode(), "liveroom");
                AppLogger.logEvent(getActivity(), getRoomIdString(), "liveroom", "unfollow", source, null, getRoomIdString());
            }
        };

        dismissConfirmDialog();
        ConfirmDialog dialog = ConfirmDialog.create(getActivity());
        dialog.setContent(contentStr);
        dialog.setCancelButton(getActivity().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
        dialog.setConfirmButton(confirmStr, confirmListener);
        dialog.showDialog();
        confirmDialog = dialog;
    }

    private void updateHourRankFromMessage(JSONObject body) {
        HostRankEntity entity = HostRankEntity.fromJson(body);
        // Rank updates for any other host are ignored; the matching one uses the same 1 to 99 and
        // "99+" rule as updateHourRank but never hides the text.
        if (entity.hostId != getRoomMode()) {
            return;
        }

        if (hourRankText != null) {
            String hourRankStr;
            if (entity.rank > 0 && entity.rank < 100) {
                hourRankStr = getActivity().getString(R.string.liveroom_hour_rank_no, String.valueOf(entity.rank));
            } else {
                hourRankStr = getActivity().getString(R.string.liveroom_hour_rank_no, "99+");
            }
            hourRankText.setText(hourRankStr);
            hourRankText.setVisibility(View.VISIBLE);
        }
    }
}
