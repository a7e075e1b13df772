/*
 * Drives the transfer banners of a live room from server command events and local events, keeping
 * the transfer info in RoomState. It shows one of three layouts (prepared, pending or playing) and
 * publishes that layout's pixel height through PayChatViewModel. Prepare, start, cancel and stop
 * commands either move the seat override to the target host, open the target host's room, or
 * restore this room. A WeakHandler runs pollTransferStatus transferDelay ms after the transfer's
 * create_at, to compare the server's status with the local one. bindView must run before events
 * touch the views, and unbindView cancels the countdown and every queued handler callback.
 */
package com.ixvivel.android.modules.liveroom_game.transferroom;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.chat_input.pay.PayChatViewModel;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.liveroom_game.transferroom.cmd.OnTransferLiveEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import org.json.JSONObject;

/**
 * Layout fields are injected by TransferRoomDelegate_ViewBinding and set to null on unbind, which
 * is why the view methods null-check the layouts first.
 */
public class TransferRoomDelegate extends LiveRoomDelegate {

    @BindView(R.id.ll_transfer_room_prepared)
    LinearLayout preparedTransferLayout;
    @BindView(R.id.ll_transfer_room_playing)
    LinearLayout playingTransferLayout;
    @BindView(R.id.ll_transfer_room_pending)
    LinearLayout pendingTransferLayout;

    // playing layout view
    @BindView(R.id.user_head_transfer_host_playing)
    ImageView transferHostImageView;
    @BindView(R.id.tv_move_transfer_room)
    TextView tvMoveTransferRoom;
    @BindView(R.id.tv_transfer_host_name_playing)
    TextView tvTransferNamePlaying;

    // pending layout view
    @BindView(R.id.user_head_host_pending)
    ImageView currentHostPendingImageView;
    @BindView(R.id.user_head_transfer_host_pending)
    ImageView transferHostPendingImageView;
    @BindView(R.id.iv_transfer_arrow_pending)
    ImageView arrowPendingImageView;
    @BindView(R.id.tv_pending_desc)
    TextView tvPendingDesc;

    // prepared layout view;
    @BindView(R.id.user_head_host_prepared)
    ImageView preparedHostImageView;
    @BindView(R.id.user_head_transfer_host_prepared)
    ImageView preparedOtherImageView;
    @BindView(R.id.tv_prepared_desc)
    TextView tvPreparedDesc;
    @BindView(R.id.cb_prepared)
    CheckBox preparedCheckBox;

    /**
     * Runs pollTransferStatus and DelayedStartRunnable; unbindView removes all of its callbacks.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Whether the viewer follows the transfer. PreparedCheckedListener writes it, a prepare
     * command forces it true, and the start command reads it to choose between leaving and
     * staying.
     */
    boolean preparedChecked = false;
    private long transferDelay = 75000; // delay after create_at before the status is polled
    private boolean isPrepareState = false;  // true while the prepared countdown is shown
    /**
     * Non-null only from a prepare command until cancelCountDown; a new timer is created only
     * after the old one is cancelled.
     */
    private PreparedCountDownTimer countDownTimer = null;
    /**
     * Set by event 8305; any value other than VISIBLE keeps every layout hidden, because all show
     * conditions require VISIBLE.
     */
    private int transferVisibility = View.VISIBLE; // double host visible state
    private LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();

    /**
     * Its status LiveData carries the pixel height of the visible transfer layout, or 0 when none
     * is shown.
     */
    private PayChatViewModel transferViewModel;

    public TransferRoomDelegate(BaseActivity activity) {
        super(activity);
        // Scoped to the activity, so every component of the same activity that asks for
        // PayChatViewModel gets this same instance.
        transferViewModel = ViewModelProviders.of(getActivity()).get(PayChatViewModel.class);
    }

    /**
     * Reloads the stream after the seat override changed. The call depends on the activity type,
     * and an activity of neither type is left alone.
     */
    private void notifyRoomRefresh() {
        BaseActivity activity = getActivity();
        if (activity instanceof LiveRoomActivity) {
            ((LiveRoomActivity) activity).playStream();
        }

        if (activity instanceof GameLiveRoomActivity) {
            ((GameLiveRoomActivity) activity).enterLiveRoom();
        }
    }

    /**
     * The null checks cover calls made before bindView or after unbind; the height reset runs in
     * both cases.
     */
    private void hideAllLayouts() {
        if (preparedTransferLayout != null) {
            preparedTransferLayout.setVisibility(View.GONE);
        }
        if (pendingTransferLayout != null) {
            pendingTransferLayout.setVisibility(View.GONE);
        }
        if (playingTransferLayout != null) {
            playingTransferLayout.setVisibility(View.GONE);
        }
        // no transfer layout is shown, so its height is 0
        transferViewModel.getStatusLiveData().setValue(0);
    }

    /**
     * Cancelling suppresses onFinish, so isPrepareState is not cleared here and no follow or
     * unfollow event is logged.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // target host of the transfer, or null if there is none or it is this room's host
    private UserEntity.TransferHostInfo getTransferHostInfo() {
        RoomState roomState = getRoomState();
        if (roomState == null) {
            return null;
        }
        UserEntity.TransferLiveInfo transferLiveInfo = roomState.getTransferLiveInfo();
        if (transferLiveInfo == null) {
            return null;
        }
        if (transferLiveInfo.to_host_info == null) {
            return null;
        }
        // A target equal to this room's getRoomMode() value counts as no transfer, so every layout
        // condition fails for it.
        if (transferLiveInfo.to_host_info.user_id == getRoomMode()) {
            return null;
        }
        return transferLiveInfo.to_host_info;
    }

    /**
     * Returns 0 without room state. That value matches no layout condition (1 or 2) and is not the
     * 4 that the poller checks.
     */
    private int getTransferLiveStatus() {
        RoomState roomState = getRoomState();
        if (roomState == null) {
            return 0;
        }
        return roomState.getTransferStatus();
    }

    /**
     * Package-visible so that DelayedStartRunnable can call it. It opens the target host's room,
     * or shows a toast when that account is canceled, and does nothing without a valid target.
     */
    final void enterTransferHostRoom() {
        UserEntity.TransferHostInfo transferHostInfo = getTransferHostInfo();
        if (transferHostInfo == null) {
            return;
        }
        // Ids of 0 or below are treated as no target.
        if (transferHostInfo.user_id <= 0) {
            return;
        }
        if (transferHostInfo.isAccountCanceled()) {
            ToastUtils.showToast(getActivity(), R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
        } else {

            CommonHelper.openLiveRoom(getActivity(), transferHostInfo.user_id, 2, transferHostInfo.screen_type);
        }
    }

    /**
     * Rebuilds the room after the seat or transfer status changed: LiveRoomActivity re-enters the
     * room, while GameLiveRoomActivity refreshes it.
     */
    private void updateRoomAfterTransfer() {
        BaseActivity activity = getActivity();
        if (activity instanceof LiveRoomActivity) {
            ((LiveRoomActivity) activity).reEnterRoom(true);
        }

        if (activity instanceof GameLiveRoomActivity) {
            ((GameLiveRoomActivity) activity).refreshRoom();
        }
    }

    /**
     * The pending layout is shown at status 2 once the countdown is over (isPrepareState false).
     * It also needs portrait, a target host and no external hide.
     */
    private void updatePendingLayout() {
        boolean canShow = pendingTransferLayout != null
                && transferVisibility == View.VISIBLE
                && !isLandscape()
                && getTransferHostInfo() != null
                && getTransferLiveStatus() == 2
                && !isPrepareState;

        if (!isActivityActive() || !canShow) {
            return;
        }

        hideAllLayouts();
        // When the box is checked, both avatars, the arrow and the follow text are shown. When it
        // is unchecked, only the target host and the pending text appear.
        if (preparedChecked) {
            if (getUserEntity() != null) {
                currentHostPendingImageView.setVisibility(View.VISIBLE);
                arrowPendingImageView.setVisibility(View.VISIBLE);
                loadAvatar(currentHostPendingImageView, getUserEntity().avatar);
                tvPendingDesc.setText(String.format(getString(R.string.transfer_perpared_desc),
                        CommonUtils.truncate(getUserEntity().loginname, 8),
                        CommonUtils.truncate(getTransferHostInfo().loginname, 8)));
            }
        } else {
            currentHostPendingImageView.setVisibility(View.GONE);
            arrowPendingImageView.setVisibility(View.GONE);
            tvPendingDesc.setText(String.format(getString(R.string.transfer_pending_desc),
                    CommonUtils.truncateDefault(getTransferHostInfo().loginname), 8));
        }

        // Loaded in both branches; loadAvatar skips an empty avatar, which leaves the previous
        // image in place.
        loadAvatar(transferHostPendingImageView, getTransferHostInfo().avatar);
        pendingTransferLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The isPrepareState counterpart of the pending layout, with the same conditions. It is shown
     * during the countdown that a prepare command starts.
     */
    private void updatePreparedLayout() {
        boolean canShow = preparedTransferLayout != null
                && transferVisibility == View.VISIBLE
                && !isLandscape()
                && getTransferHostInfo() != null
                && getTransferLiveStatus() == 2
                && isPrepareState;

        if (!isActivityActive() || !canShow) {
            return;
        }

        hideAllLayouts();
        // The layout is made visible even when getUserEntity() is null; only the avatars and text
        // depend on the user entity.
        preparedTransferLayout.setVisibility(View.VISIBLE);
        if (getUserEntity() != null) {
            loadAvatar(preparedHostImageView, getUserEntity().avatar);
            loadAvatar(preparedOtherImageView, getTransferHostInfo().avatar);
            tvPreparedDesc.setText(String.format(getString(R.string.transfer_perpared_desc),
                    CommonUtils.truncate(getUserEntity().loginname, 8),
                    CommonUtils.truncate(getTransferHostInfo().loginname, 8)));
        }
    }

    /**
     * Recomputes the banners from the current state. Prepared and pending each show only under
     * their own condition, and playing is shown at status 1. The bottom margin is republished on
     * both exit paths.
     */
    private void refreshTransferViews() {
        updatePreparedLayout();
        updatePendingLayout();
        // 更新playing layout
        boolean canShow = playingTransferLayout != null
                && transferVisibility == View.VISIBLE
                && !isLandscape()
                && getTransferHostInfo() != null
                && getTransferLiveStatus() == 1;

        // Returning here keeps whichever prepared or pending layout was just shown; only the
        // height is republished.
        if (!isActivityActive() || !canShow) {
            updateBottomMargin();
            return;
        }

        hideAllLayouts();

        // 加载host图片, 用户名称
        loadAvatar(transferHostImageView, getTransferHostInfo().avatar);
        tvTransferNamePlaying.setText(String.format(getString(R.string.transfer_playing_desc),
                CommonUtils.truncate(getTransferHostInfo().loginname, 8)));

        // 显示layout
        playingTransferLayout.setVisibility(View.VISIBLE);

        updateBottomMargin();
    }

    /**
     * Checks the layouts in the order prepared, playing, pending and publishes 55 dp for prepared
     * or pending, 40 dp for playing, and 0 when none is visible. The layouts are read without null
     * checks, so this must run only while views are bound.
     */
    private void updateBottomMargin() {
        int pageSize = 0;
        if (preparedTransferLayout.getVisibility() == View.VISIBLE) {
            pageSize = ScreenUtils.dpToPx(getActivity(), 55.0F);
        } else if (playingTransferLayout.getVisibility() == View.VISIBLE) {
            pageSize = ScreenUtils.dpToPx(getActivity(), 40.0F);
        } else if (pendingTransferLayout.getVisibility() == View.VISIBLE) {
            pageSize = ScreenUtils.dpToPx(getActivity(), 55.0F);
        }
        transferViewModel.getStatusLiveData().setValue(pageSize);
    }

    /**
     * Re-evaluates the stored transfer info. A valid transfer has a target id above 0, a target
     * other than this room, and status 1 or 2. For a valid transfer, the seat moves to the target
     * host when RoomState reports a transfer live; otherwise a poll is scheduled. Without a valid
     * transfer, the seat is reset to this room.
     */
    public void checkTransferState() {
        RoomState roomState = getRoomState();
        if (roomState == null) {
            return;
        }

        boolean hasTransfer = false;
        UserEntity.TransferLiveInfo transferLiveInfo = roomState.getTransferLiveInfo();
        if (transferLiveInfo != null
                && transferLiveInfo.to_host_info != null
                && transferLiveInfo.to_host_info.user_id > 0
                && transferLiveInfo.to_host_info.user_id != getRoomMode()
                && (transferLiveInfo.transfer_live_status == 1
                || transferLiveInfo.transfer_live_status == 2)) {

            hasTransfer = true;
        }

        if (hasTransfer) {
            // Only this branch moves the seat right away; the other branch waits for the poll
            // result.
            if (roomState.isTransferLive()) {
                roomState.setSeatOverride(transferLiveInfo.to_host_info.user_id);
                notifyRoomRefresh();
            }
            else {
                // schedule a status check relative to the transfer's create time
                scheduleTransferCheck(transferLiveInfo.create_at);
            }
            refreshTransferViews();
        } else {
            // The reset happens only when the display differs from getRoomMode(), so repeated
            // calls without a transfer do not reload the stream each time.
            if (roomState.getDisplayCount() != getRoomMode()) {
                roomState.setSeatOverride(getRoomMode());
                notifyRoomRefresh();
            }
        }
    }

    /**
     * Clears the local flags, layouts and countdown, but leaves RoomState's transfer info and any
     * queued poll untouched.
     */
    public void resetState() {
        preparedChecked = false;
        isPrepareState = false;
        hideAllLayouts();
        cancelCountDown();
    }

    /**
     * Removing every handler callback stops both a queued poll and a queued DelayedStartRunnable
     * from starting after the views are gone.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        cancelCountDown();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The pending layout is bound here but has no case, so its clicks do nothing. Tapping the
     * prepared layout toggles the box, and PreparedCheckedListener then updates preparedChecked.
     */
    @OnClick({R.id.ll_transfer_room_prepared, R.id.ll_transfer_room_playing, R.id.ll_transfer_room_pending})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_transfer_room_playing:
                enterTransferHostRoom();
                AppLogger.logEvent5(getActivity(), String.valueOf(getRoomMode()), "user", "jump", "click");
                break;
            case R.id.ll_transfer_room_prepared:
                if (preparedCheckBox.isChecked()) {
                    preparedCheckBox.setChecked(false);
                }
                else {
                    preparedCheckBox.setChecked(true);
                }
                break;
        }
    }

    /**
     * Dispatches on the event code; codes other than the four cases below are ignored.
     */
    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null || !isActivityActive())
            return;

        int eventCode = wrapper.getEventCode();
        switch (eventCode) {
            case 49153:
                // server command notification
                JSONObject data = (JSONObject) wrapper.getData();
                // Only runCmdNotify messages of type 3 with a runBody are handled, and runCmd
                // selects prepare, cancel, start or stop.
                if (data != null && "runCmdNotify".equalsIgnoreCase(data.optString("cmd"))) {
                    String runCmd = data.optString("runCmd");
                    int type = data.optInt("type");
                    JSONObject runBody = data.optJSONObject("runBody");
                    if (runBody != null && type == 3) {
                        if ("on_transfer_live_prepare".equals(runCmd)) {
                            OnTransferLiveEntity entity = CommonUtils.fromJsonWithAppGson(runBody.toString(), OnTransferLiveEntity.class);
                            if (entity == null || !isActivityActive()) {
                                return;
                            }
                            // Commands are acted on only when host_id equals this room's
                            // getRoomMode() value; cancel and stop apply the same check below.
                            if (entity.host_id == getRoomMode()
                                    && entity.transfer_live_info != null
                                    && entity.transfer_live_info.to_host_info != null
                            ) {
                                // In the foreground, a prepare command pre-checks the box and
                                // starts a 10 s countdown with 1 s ticks. In the background, it
                                // only stores the info, schedules the poll and refreshes.
                                if (isActivityVisible()) {
                                    RoomState roomState = getRoomState();
                                    // Without an enter-studio entity the command is dropped and
                                    // nothing is stored.
                                    if (roomState == null || roomState.getEnterStudioEntity() == null) {
                                        return;
                                    }
                                    roomState.setTransferLiveInfo(entity.transfer_live_info);
                                    // 设置更新轮询
                                    scheduleTransferCheck(entity.transfer_live_info.create_at);
                                    // 更新界面
                                    isPrepareState = true;
                                    preparedChecked = true;
                                    cancelCountDown();
                                    countDownTimer = new PreparedCountDownTimer(10000L, 1000L);
                                    countDownTimer.start();
                                    refreshTransferViews();
                                } else {
                                    RoomState roomState = getRoomState();
                                    if (roomState == null || roomState.getEnterStudioEntity() == null) {
                                        return;
                                    }
                                    roomState.setTransferLiveInfo(entity.transfer_live_info);
                                    scheduleTransferCheck(entity.transfer_live_info.create_at);
                                    refreshTransferViews();
                                }
                                AppLogger.logEvent5(getActivity(), String.valueOf(getRoomMode()), "host", "preride", "click");
                            }

                        } else if ("on_transfer_live_cancel".equals(runCmd)) {
                            // Cancel and stop share the same reset: clear the transfer info, hide
                            // the banners, stop the countdown and the poll, and point the seat
                            // back at this room.
                            int hostId = runBody.optInt("host_id");
                            if (hostId != getRoomMode()) {
                                return;
                            }
                            RoomState roomState = getRoomState();
                            if (roomState == null) {
                                return;
                            }
                            //host取消transfer
                            roomState.clearTransferLiveInfo();
                            hideAllLayouts();
                            cancelCountDown();
                            roomState.setSeatOverride(getRoomMode());
                            // While playback is active, only the seat override changes; status 4,
                            // the float window release and the room rebuild are skipped.
                            if (!PlaybackController.getInstance().isActive()) {
                                roomState.setTransferStatus(4);
                                FloatWindowManager.getInstance().setReleased(true);
                                updateRoomAfterTransfer();
                            }

                            handler.removeCallbacks(pollTransferStatus);
                            if (isActivityVisible()) {
                                showLoading(getString(R.string.transfer_host_cancel));
                            }
                        } else if ("on_transfer_live_start".equals(runCmd)) {
                            // intercept and enter room
                            OnTransferLiveEntity entity = CommonUtils.fromJsonWithAppGson(runBody.toString(), OnTransferLiveEntity.class);
                            if (entity == null || !isActivityActive()) {
                                return;
                            }
                            if (entity.host_id == getRoomMode()
                                    && entity.transfer_live_info != null
                                    && entity.transfer_live_info.to_host_info != null) {

                                RoomState roomState = getRoomState();
                                if (roomState == null) {
                                    return;
                                }

                                // The queued poll is dropped because this command already carries
                                // the transfer info.
                                handler.removeCallbacks(pollTransferStatus);
                                roomState.setTransferLiveInfo(entity.transfer_live_info);
                                // Viewers who kept the box checked and are in the foreground
                                // follow the host to the new room. Everyone else stays, and this
                                // room's seat is pointed at the target host.
                                if (preparedChecked && isActivityVisible()) {
                                    // In landscape, an 8238 event with arg1 = 1 is posted first.
                                    // Entry is then attempted by DelayedStartRunnable 500 ms
                                    // later, and only if the device is portrait by then.
                                    if (isLandscape()) {
                                        EventWrapper eventWrapper = new EventWrapper(8238);
                                        eventWrapper.arg1 = 1;
                                        postEvent(eventWrapper);
                                        handler.postDelayed(new DelayedStartRunnable(this), 500);
                                    } else {
                                        enterTransferHostRoom();
                                        AppLogger.logEvent5(getActivity(), String.valueOf(getRoomMode()), "host", "startride", "true");
                                        roomState.clearTransferLiveInfo();
                                    }
                                } else {
                                    // 设置到client 更新直播状态, 刷新直播间
                                    roomState.setSeatOverride(entity.transfer_live_info.to_host_info.user_id);
                                    // Outside playback, event 8384 is posted before the stream
                                    // reload and 8349 after it.
                                    if (!PlaybackController.getInstance().isActive()) {
                                        postEventId(8384);
                                        notifyRoomRefresh();
                                        postEventId(8349);
                                    }
                                    refreshTransferViews();
                                    AppLogger.logEvent5(getActivity(), String.valueOf(getRoomMode()), "host", "startride", "false");
                                }
                            }
                        } else if ("on_transfer_live_stop".equals(runCmd)) {
                            // Follows the same reset as cancel, but shows the stop message
                            // instead.
                            int hostId = runBody.optInt("host_id");
                            if (hostId != getRoomMode()) {
                                return;
                            }
                            RoomState roomState = getRoomState();
                            if (roomState == null) {
                                return;
                            }

                            roomState.clearTransferLiveInfo();
                            hideAllLayouts();
                            cancelCountDown();
                            handler.removeCallbacks(pollTransferStatus);
                            roomState.setSeatOverride(getRoomMode());
                            if (!PlaybackController.getInstance().isActive()) {
                                roomState.setTransferStatus(4);
                                FloatWindowManager.getInstance().setReleased(true);
                                updateRoomAfterTransfer();
                            }
                            if (isActivityVisible()) {
                                showLoading(getString(R.string.transfer_host_stop));
                            }
                        }
                    }
                }
                break;
            // Every layout condition requires portrait, so in landscape the banners are simply
            // hidden.
            case 8195:
                if (isLandscape()) {
                    hideAllLayouts();
                } else {
                    refreshTransferViews();
                }
                break;
            // Triggers an immediate poll, but only when the entered studio's user_id equals this
            // room's getRoomMode(). The prior removal keeps a single poll queued.
            case 49154:
                //查询最新的double 轮询
                {
                    RoomState roomState = getRoomState();
                    if (roomState == null || roomState.getEnterStudioEntity() == null || roomState.getEnterStudioEntity().user_id != getRoomMode()) {
                        return;
                    }
                    handler.removeCallbacks(pollTransferStatus);
                    handler.post(pollTransferStatus);
                }
                break;
            // The data is unboxed as an Integer holding a View visibility value.
            case 8305:
                // visibility of the transfer layouts set from elsewhere
                transferVisibility = (Integer) wrapper.getData();
                if (transferVisibility == View.VISIBLE) {
                    refreshTransferViews();
                } else {
                    hideAllLayouts();
                }
                break;
        }
    }

    /**
     * Hides the layouts as soon as super.bindView injects them and installs the check box
     * listener; both must happen before any event touches the views.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        hideAllLayouts();
        preparedCheckBox.setOnCheckedChangeListener(new PreparedCheckedListener(this));
    }

    /**
     * Requests a 200x200 variant of the avatar URL and falls back to the default head drawable.
     * Null views and empty avatars are skipped.
     */
    private void loadAvatar(ImageView imageView, String avatar) {
        if (imageView == null || TextUtils.isEmpty(avatar)) {
            return;
        }
        String url = DispatcherUrls.appendImageSize(avatar, 200, 200);
        AppInitHelper.getImageLoader().loadImage(getActivity(), url, imageView, R.drawable.nn_icon_me_userhead_default);
    }

    /**
     * Example: with create_at 1,000,000 and server time 1,050,000, checkTime is 1,075,000 and the
     * delay is 25,000 ms. Once server time passes 1,075,000, the delay is 0 and the poll runs at
     * once. Only one poll is queued at a time.
     */
    private void scheduleTransferCheck(long createAt) {
        long checkTime = createAt + transferDelay;
        long delay = checkTime > GuestInfoManager.getServerTime() ? (checkTime - GuestInfoManager.getServerTime()) : 0;
        handler.removeCallbacks(pollTransferStatus);
        handler.postDelayed(pollTransferStatus, delay);
    }

    /**
     * Inner class so that it can update the enclosing delegate's box and flags. The constructor
     * pre-checks the box, which also sets preparedChecked through the listener when views are
     * bound, and always shows 10 as the starting count.
     */
    class PreparedCountDownTimer extends CountDownTimer {

        public PreparedCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (preparedCheckBox != null) {
                preparedCheckBox.setChecked(true);
                preparedCheckBox.setText(String.format(getString(R.string.transfer_timer_follow),
                        10));
            }
        }

        /**
         * Ends the prepared phase so that refreshTransferViews can switch to the pending layout.
         * It then logs follow/receive if the box stayed checked, or unfollow/click otherwise.
         */
        @Override
        public void onFinish() {
            isPrepareState = false;
            refreshTransferViews();

            String activeAction = preparedChecked ? "follow" : "unfollow";
            String category = preparedChecked ? "receive" : "click";
            AppLogger.logEvent5(getActivity(), String.valueOf(getRoomMode()), "user",
                    activeAction, category);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left through integer division; for example, 9,400 ms remaining
            // displays 9.
            if (preparedCheckBox != null) {
                preparedCheckBox.setText(String.format(getString(R.string.transfer_timer_follow),
                        millisUntilFinished / 1000));
            }
        }
    }

    /**
     * Fetches this room's transfer status and reconciles it with the local state. It is skipped
     * while playback is active or the activity is inactive.
     */
    private Runnable pollTransferStatus = new Runnable() {
        @Override
        public void run() {
            if (!isActivityActive()
                    || PlaybackController.getInstance().isActive()) {
                return;
            }

            liveRoomProtocol.loadTransferLiveStatus(getRoomMode(), new RequestCallback() {
                @Override
                public void onResult(ResultEntity result) {
                    // Checked again because the response can arrive after the activity is gone.
                    if (!isActivityActive()) {
                        return;
                    }
                    OnTransferLiveEntity entity = CommonUtils.fromJsonWithAppGson(result.getBody(), OnTransferLiveEntity.class);
                    RoomState roomState = getRoomState();
                    if (entity == null || roomState == null) {
                        return;
                    }

                    UserEntity.TransferLiveInfo transferLiveInfo = entity.transfer_live_info;
                    // The server reports no transfer while a status-1 or status-2 transfer is
                    // stored locally, so this room is restored with status 4.
                    if (transferLiveInfo == null
                            && getTransferHostInfo() != null
                            && (getTransferLiveStatus() == 2
                            || getTransferLiveStatus() == 1)
                    ) {
                        // Only when the seat is not already on this room, so repeated empty
                        // results do not rebuild the room again.
                        if (roomState.getDisplayCount() != getRoomMode()) {
                            roomState.setSeatOverride(getRoomMode());
                            roomState.setTransferStatus(4);
                            FloatWindowManager.getInstance().setReleased(true);
                            updateRoomAfterTransfer();
                        }

                    } else {

                        // Any status change (unless the local status is 4) rebuilds the room, but
                        // only status 1 moves the seat to the target host and stores the new
                        // status.
                        if (transferLiveInfo != null
                                && transferLiveInfo.to_host_info != null
                                && transferLiveInfo.transfer_live_status != getTransferLiveStatus()
                                && getTransferLiveStatus() != 4 ) {
                            if (transferLiveInfo.transfer_live_status == 1) {
                                roomState.setSeatOverride(transferLiveInfo.to_host_info.user_id);
                                roomState.setTransferStatus(1);
                                FloatWindowManager.getInstance().setReleased(true);
                            }

                            updateRoomAfterTransfer();
                        }
                    }
                }

                // Failures are ignored and nothing is rescheduled; another poll needs a new
                // scheduleTransferCheck call or a 49154 event.
                @Override
                public void onFail(FailEntity result) {

                }
            });
        }
    };
}
