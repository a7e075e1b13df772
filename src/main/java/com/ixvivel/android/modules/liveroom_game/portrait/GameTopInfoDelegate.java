/*
 * Drives the top info bar of a game live room: viewer count, hourly rank, announcement title, the
 * fans-group subscribe button and the close buttons. bindView resets the stored gift revenue and
 * fills every view from the current UserEntity. Later the event bus keeps the bar current: socket
 * messages under event 49153 are dispatched by their "cmd" field, and other codes handle follow
 * state, room entry and orientation changes. The subscribed flag and giftRevenue are shared by the
 * refresh path and the event handlers. unbindView tears down dialogs, pending handler work and the
 * smooth-streaming listener before the base class unbinds the views.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupJoinEntity;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.profile.list.FansGroupListActivity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom.userinfo.UserCardController;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftCoinEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.HostRankEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserCountEntity;

import app.analytics.AppLogger;
import app.session.UserSession;
import theme.support.content.res.ColorResolver;
import app.util.CommonUtils;
import app.util.text.span.SpanTextBuilder;

import org.json.JSONObject;

public class GameTopInfoDelegate extends LiveRoomDelegate {

    /**
     * refreshRoomInfo(true) reads this view's text back through parseIntSafe to decide whether a
     * count is already on screen.
     */
    @BindView(R.id.viewer_count)
    TextView viewerCount;
    @BindView(R.id.hour_rank_text)
    TextView hourRankText;
    @BindView(R.id.tv_announce_viewer_count)
    TextView announceViewerCount;
    @BindView(R.id.rl_subscribe)
    RelativeLayout subscribeContainer;
    @BindView(R.id.iv_add)
    ImageView mAddImageView;
    @BindView(R.id.tv_subscribe_pay)
    TextView mtvSubscribe;
    @BindView(R.id.iv_close_room)
    ImageView closeRoomBtn;
    @BindView(R.id.tv_game_room_announce_title)
    TextView mGameAnnounceRoomTitle;
    @BindView(R.id.game_menus_container)
    public View videoMenusContainer;

    private UserCardController userInfoPanel;
    private ConfirmDialog unfollowDialog;
    /**
     * Written by updateSubscribeView and by event 8332, and only ever read inside those two
     * places.
     */
    private boolean subscribed;//粉丝团  是否已经订阅
    /**
     * Only used in unbindView, where every pending callback and message is cleared.
     */
    private WeakHandler handler;
    /**
     * Time of the last accepted click. It starts at 0, so the first click is always accepted.
     */
    private long lastClickTime = 0;

    /**
     * Largest revenue accepted since the last resetGiftRevenue. updateGiftRevenue only ever raises
     * it.
     */
    private double giftRevenue = 0;

    public GameTopInfoDelegate(BaseActivity activity) {
        super(activity);
        new UserProtocol();
        handler = new WeakHandler();
    }

    private void dismissUnfollowDialog() {
        // The dialog is read into a local and null-checked because showUnfollowDialog replaces the
        // field.
        Dialog dialog = unfollowDialog;
        if (dialog != null && dialog.isShowing()) {
            unfollowDialog.dismiss();
        }
    }

    private void dismissUserInfoPanel() {
        if (userInfoPanel != null) {
            userInfoPanel.dismissAll();
        }
    }

    /**
     * 判断是否有粉丝团
     */
    private boolean hasFansGroup() {
        UserEntity userEntity = getUserEntity();
        // True whenever the entity carries a fans_group object, whether or not the current user is
        // a member.
        if (userEntity != null && userEntity.ext != null && userEntity.ext.fans_group != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否订阅过粉丝团
     */
    private boolean isFansGroupMember() {
        UserEntity userEntity = getUserEntity();
        // Needs the same non-null chain as hasFansGroup plus membership. A null anywhere gives
        // false.
        if (userEntity != null && userEntity.ext != null && userEntity.ext.fans_group != null
                && userEntity.ext.fans_group.isFansGroupMember())
            return true;
        return false;
    }

    /**
     * 订阅状态变化
     */
    private void updateSubscribeView(boolean subscribe) {
        // The bound views are null before bindView and after unbind, so the method does nothing
        // then.
        if (subscribeContainer == null || mAddImageView == null || mtvSubscribe == null) {
            return;
        }
        // Returns before the subscribed flag is touched, so the flag keeps its old value while the
        // container is hidden.
        if (!hasFansGroup()) {//主播没有粉丝团
            subscribeContainer.setVisibility(View.GONE);
            return;
        }
        subscribeContainer.setVisibility(View.VISIBLE);

        subscribed = subscribe;
        if (subscribed) {
            mAddImageView.setVisibility(View.VISIBLE);
            mAddImageView.setImageResource(R.drawable.nn_fansgorup_has_subcribe);
            mtvSubscribe.setText(getString(R.string.fansgroup_subscription));
            mtvSubscribe.setTextColor(getColor(R.color.color_theme_background_color));
            subscribeContainer.setBackgroundColor(getColor(R.color.color_alpha_10_blue));
        } else {
            mAddImageView.setVisibility(View.VISIBLE);
            mAddImageView.setImageResource(R.drawable.nn_home_fansgroup_subcribe);
            mtvSubscribe.setText(getString(R.string.fansgroup_game_room_subscribe_title));
            mtvSubscribe.setTextColor(Color.WHITE);
            subscribeContainer.setBackgroundColor(getColor(R.color.color_theme_background_color));
        }
    }

    /**
     * 点击订阅按钮
     */
    private void onSubscribeClick() {
        if (hasFansGroup()) {
            // If the session user equals getRoomMode(), it opens the fans group list. Otherwise it
            // runs the login-and-subscribe flow. With no fans group nothing happens, not even the
            // log event.
            if (UserSession.getUserId() == getRoomMode()) {
                FansGroupListActivity.start(getActivity());
            } else {
                LoginSubscribeHelper.loginAndSubscribe(getActivity(), getRoomMode());
            }
            AppLogger.logEvent(getActivity(), "liveroom", "fansgroup", null, null);
        }
    }


    /**
     * With refreshViewer true, the entity's viewer count is applied only when the shown text
     * parses to 0 or less. This keeps a live count from socket messages. Example: "1200" on screen
     * parses to 1200, so it is kept.
     */
    private void refreshRoomInfo(boolean refreshViewer) {
        // A null viewerCount means the views are not bound. Returning here also protects
        // hourRankText, which is used below without a null check.
        if (viewerCount == null) {
            return;
        }

        UserEntity userEntity = getUserEntity();
        if (userEntity != null) {

            // An empty anchor_intro leaves the previous title in place.
            if (mGameAnnounceRoomTitle != null && !TextUtils.isEmpty(userEntity.anchor_intro)) {
                mGameAnnounceRoomTitle.setText(userEntity.anchor_intro);
            }

            // updateViewerCount only writes positive values, so a zero from the entity leaves the
            // shown count unchanged.
            if (!refreshViewer || CommonUtils.parseIntSafe(viewerCount.getText().toString()) <= 0) {
                updateViewerCount(userEntity.viewers, false);
            }

            updateGiftRevenue(userEntity.gift_revenue_history, false);
            updateSubscribeView(isFansGroupMember());
            if (userEntity.hour_rank != null) {
                updateHourRank(userEntity.hour_rank.rank);
            } else {
                // Clears the rank text so a rank from an earlier room is not left showing.
                hourRankText.setText("");
            }
        } else {
            // Both calls are no-ops on the screen, because updateViewerCount skips non-positive
            // counts.
            updateViewerCount(0, false);
            updateGiftRevenue(0, false);
            // With no entity, isFansGroupMember is false and hasFansGroup is false, so this hides
            // the subscribe container.
            updateSubscribeView(isFansGroupMember());
            hourRankText.setText("");
        }
    }

    public void refreshTopInfo() {
        refreshRoomInfo(false);
    }

    public void resetGiftRevenue() {
        giftRevenue = 0;
    }

    @Override
    public void bindView(View view) {
        // super.bindView runs first so the bound fields are set before refreshRoomInfo reads them.
        // The revenue maximum then restarts from 0 for the newly bound views.
        super.bindView(view);
        resetGiftRevenue();
        refreshRoomInfo(false);
    }

    @Override
    public void unbindView() {
        dismissUserInfoPanel();
        dismissUnfollowDialog();
        // A null token removes every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
        PushPermissionChecker.getInstance().dismissDialog();
        AutoCmodeManager cmodeConfig = getSmoothStreamingConfig();
        // The listener is detached before super.unbindView so it no longer calls back into this
        // delegate.
        if (cmodeConfig != null) {
            cmodeConfig.setListener(null);
        }
        super.unbindView();
    }

    @OnClick({R.id.iv_close_room, R.id.hour_rank_text, R.id.rl_subscribe, R.id.iv_announce_close_room})
    public void onClick(View view) {
        // Debounce shared by all four buttons, since only accepted clicks move lastClickTime.
        // Example: an accepted click at t=1000, then a click at t=2200 is ignored (1200 < 1500),
        // and one at t=2600 is accepted (1600).
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1500) {
            return;
        }
        lastClickTime = now;

        switch (view.getId()) {
            case R.id.iv_close_room:
            case R.id.iv_announce_close_room:
                AppLogger.logEvent(getActivity(), "liveroom", "close", "click", null);
                BaseActivity activity = getActivity();
                // Only these two activity types can close. Any other host just logs the click.
                if (activity instanceof LiveRoomActivity) {
                    ((LiveRoomActivity) activity).closeRoom();
                } else if (activity instanceof GameLiveRoomActivity) {
                    ((GameLiveRoomActivity) activity).closeRoom();
                }
                break;
            case R.id.hour_rank_text:
                // In portrait display the click is dropped, but lastClickTime has already been
                // updated, so the debounce still applies.
                if (isPortraitDisplayed()) {
                    return;
                }
                TotalRankActivity.start(getActivity(), getRoomMode(), getCountry());
                break;
            case R.id.rl_subscribe:
                // onSubscribeClick runs only from the login callback.
                LoginActivity.startLoginWithCallback(getActivity(), "", () -> {
                        onSubscribeClick();
                });
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {
            case 45101:
                showLoading(getActivity().getStringById(R.string.cmm_reported));
                break;
            case 45102:
                FailEntity report_failEntity = (FailEntity) event.getData();
                showFailMessage(report_failEntity, getActivity().getStringById(R.string.liveroom_failed_to_report));
                break;
            case 45316:
                dismissUserInfoPanel();
                LiveEnterStudioEntity studioEntity = (LiveEnterStudioEntity) event.getData();
                // The user card panel was already dismissed above, even for events about other
                // users.
                if (studioEntity == null || studioEntity.user_id != getRoomMode()) {
                    return;
                }
                // The room id is set before the entity is stored and event 8243 fires.
                // refreshRoomInfo(true) keeps a viewer count already shown.
                getRoomState().setRoomId(studioEntity.channel_key);
                getRoomState().setEnterStudioEntity(studioEntity);
                postEventId(8243);
                refreshRoomInfo(true);
                break;
            case 45075:
                FollowEntity success = (FollowEntity) event.getData();
                // follow_status is updated only when the follow targets getRoomMode(). The toast
                // below needs only visibility and isTrailer == 0, whatever the target.
                if (success != null && success._targetUserId == getRoomMode()) {

                    RoomState roomState = getRoomState();
                    if (roomState != null && roomState.getEnterStudioEntity() != null) {
                        roomState.getEnterStudioEntity().follow_status = 1;
                    }
                }
                if (isActivityVisible()
                        && success != null && success.isTrailer == 0) {
                    ToastUtils.show(getActivity(), R.string.cmm_followed, Toast.LENGTH_SHORT);
                }
                break;
            case 45076:
                // The failure message is shown through showLoading, and only when it is non-empty.
                if (isActivityActive() && isActivityVisible()) {
                    FailEntity follow_fail = (FailEntity) event.getData();
                    if (follow_fail != null && !TextUtils.isEmpty(follow_fail.message)) {
                        showLoading(follow_fail.message);
                    }
                }
                break;
            case 45077:
                FollowEntity unfollow_success = (FollowEntity) event.getData();
                // Mirror of 45075: follow_status goes back to 0 for the matching target.
                if (unfollow_success != null && unfollow_success._targetUserId == getRoomMode()) {

                    RoomState roomState = getRoomState();
                    if (roomState != null && roomState.getEnterStudioEntity() != null) {
                        roomState.getEnterStudioEntity().follow_status = 0;
                    }
                }
                break;
            case 45097:
            case 45388:
                if (isActivityActive()) {
                    // Refetches the relation between the session user and getRoomMode(), passing a
                    // null callback.
                    new UserProtocol().fetchUserRelation(UserSession.getUserId(), getRoomMode(), null);
                }
                break;
            case 8213:
                // The "profile" position string is passed through to the unfollow log event.
                showUnfollowDialog("profile");
                break;
            case 8305:
                ((Integer) event.getData()).intValue();
                break;
            case 8207:
            case 8223:
                dismissUserInfoPanel();
                break;

            // The "cmd" values are matched ignoring case, but "runCmd" below is compared
            // case-sensitively.
            case 49153:
                JSONObject data = (JSONObject) event.getData();
                String cmd = data.optString("cmd");
                if ("onAdd".equalsIgnoreCase(cmd)) {
                    EnterRoomMessage message = EnterRoomMessage.fromJson(data);
                    if (message != null) {
                        // ignoreZero is true, so a non-positive userCount in a message is skipped.
                        updateViewerCount(message.userCount, true);
                        // The revenue is accepted only if it is at least the current maximum and
                        // the entity's history value.
                        updateGiftRevenue(message.getGiftCoinValue(), true);
                    }
                } else if ("onUserCount".equalsIgnoreCase(cmd)) {
                    RoomUserCountEntity userCount = RoomUserCountEntity.fromJson(data);
                    if (userCount != null) {
                        updateViewerCount(userCount.userCount, true);
                    }
                } else if ("onGift".equalsIgnoreCase(cmd)) {
                    GiftEntity giftEntity = GiftEntity.fromJson(data);
                    if (giftEntity != null) {
                        updateGiftRevenue(giftEntity.getGiftCoinValue(), true);
                    }
                } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                    PayChatEntity paychatEntity = PayChatEntity.fromJson(data);
                    if (paychatEntity != null) {
                        updateGiftRevenue(paychatEntity.giftCoinV2, true);
                    }
                } else if ("onGiftCoin".equalsIgnoreCase(cmd)) {
                    GiftCoinEntity giftCoinEntity = GiftCoinEntity.fromJson(data);
                    if (giftCoinEntity != null) {
                        updateGiftRevenue(giftCoinEntity.getGiftCoinValue(), true);
                    }
                } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                    String runCmd = data.optString("runCmd");
                    int runType = data.optInt("type");
                    JSONObject runBody = data.optJSONObject("runBody");
                    if (runBody != null) {
                        // Only type 3 rank updates are used, and only when hostId equals
                        // getRoomMode().
                        if ("onHourRankUpdate".equals(runCmd) && runType == 3) {
                            HostRankEntity rankEntity = HostRankEntity.fromJson(runBody);
                            if (rankEntity.hostId == getRoomMode() && hourRankText != null) {
                                updateHourRank(rankEntity.rank);
                            }
                        }
                    }
                }
                break;
            case 8332:
                FansGroupJoinEntity joinEntity = (FansGroupJoinEntity) event.getData();
                // Styling matches updateSubscribeView, except the unsubscribed background comes
                // from ColorResolver. This branch never changes the container's visibility.
                if (isActivityActive() && hasFansGroup() && mAddImageView != null && mtvSubscribe != null && subscribeContainer != null && joinEntity != null) {//如果进入的房间的主播订阅了粉丝团--同时自己也已订阅粉丝团--那么显示角标和订阅状态
                    // A fans_group_type of 0 or less means not subscribed, and any positive value
                    // means subscribed. Example: 0 gives false, 2 gives true.
                    subscribed = joinEntity.getFans_group_type() <= 0 ? false : true;
                    if (subscribed) {
                        mAddImageView.setVisibility(View.VISIBLE);
                        mAddImageView.setImageResource(R.drawable.nn_fansgorup_has_subcribe);
                        mtvSubscribe.setText(getString(R.string.fansgroup_subscription));
                        mtvSubscribe.setTextColor(getColor(R.color.color_theme_background_color));
                        subscribeContainer.setBackgroundColor(getColor(R.color.color_alpha_10_blue));
                    } else {
                        mAddImageView.setVisibility(View.VISIBLE);
                        mAddImageView.setImageResource(R.drawable.nn_home_fansgroup_subcribe);
                        mtvSubscribe.setText(getString(R.string.fansgroup_game_room_subscribe_title));
                        mtvSubscribe.setTextColor(Color.WHITE);
                        subscribeContainer.setBackgroundColor(ColorResolver.getColor(getActivity(), R.color.theme_color_38cce3_e638cce3));
                    }
                }
                break;
            case 49154:
                // Takes the count kept by the float window holder. Non-positive counts are
                // skipped.
                updateViewerCount(this.getFloatWindowHolder().userCount, true);
                break;
            case 8195:
                // In landscape the close button is hidden. The panel and dialog are dismissed on
                // every orientation event.
                boolean isLandscape = isLandscape();
                if (closeRoomBtn != null) {
                    closeRoomBtn.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
                }
                dismissUserInfoPanel();
                dismissUnfollowDialog();
                break;
        }
    }

    @Override
    public void onBecomeVisible() {
        // Panels left open from before are dismissed when the delegate becomes visible again.
        dismissUserInfoPanel();
    }

    /**
     * Writes the compact-formatted count into both the top bar and the announcement view. Neither
     * view is touched for a count of 0 or less, whatever ignoreZero says.
     */
    private void updateViewerCount(int viewers, boolean ignoreZero) {
        if (ignoreZero && viewers <= 0) {
            return;
        }

        if (viewerCount != null && viewers > 0) {
            viewerCount.setVisibility(View.VISIBLE);
            viewerCount.setText(CommonUtils.formatCompact(viewers));
        }

        if (announceViewerCount != null && viewers > 0) {
            announceViewerCount.setVisibility(View.VISIBLE);
            announceViewerCount.setText(CommonUtils.formatCompact(viewers));
        }
    }

    /**
     * Keeps a running maximum. The entity's history is only counted when it is positive. Example:
     * with history 500 and giftRevenue 0, 300 is rejected, 600 is accepted, and then 550 is
     * rejected.
     */
    private void updateGiftRevenue(double revenue, boolean ignoreZero) {
        if (ignoreZero && revenue <= 0) {
            return;
        }

        UserEntity userEntity = getUserEntity();
        long giftRevenueHistory = 0;
        if (userEntity != null && userEntity.gift_revenue_history > 0) {
            giftRevenueHistory = userEntity.gift_revenue_history;
        }

        if (revenue >= giftRevenue && revenue >= giftRevenueHistory) {
            giftRevenue = revenue;
        }
    }

    private void updateHourRank(int rank) {
        String hourRank = null;
        // Ranks 1 to 99 are shown as numbers. 0, negatives and 100 or more are shown as "99+".
        if (rank > 0 && rank < 100) {
            hourRank = getActivity().getString(R.string.liveroom_hour_rank_no, String.valueOf(rank));
        } else {
            hourRank = getActivity().getString(R.string.liveroom_hour_rank_no, "99+");
        }
        SpanTextBuilder hour_rank = new SpanTextBuilder(hourRank);
        // The liveroom_hour_rank string is handed to SpanTextBuilder with a white
        // ForegroundColorSpan.
        hour_rank.addSpan(getActivity().getString(R.string.liveroom_hour_rank),
                new ForegroundColorSpan(Color.WHITE));
        hourRankText.setText(hour_rank);
    }

    /**
     * Needs a UserEntity for the name in the message. Without one, no dialog is shown.
     */
    private void showUnfollowDialog(final String position) {
        final UserEntity userEntity = getUserEntity();
        if (userEntity == null) {
            return;
        }

        String message = getActivity().getString(R.string.me_unfollow_confirm, CommonUtils.trimTextSafe(userEntity.loginname));
        String text_unfollow = getActivity().getString(R.string.cmm_unfollow);
        ConfirmDialog.ConfirmListener listener = () -> {
                // Unfollows getRoomMode() and logs the click together with the position that
                // opened the dialog.
                FollowManager.getInstance().unfollowUserById(getRoomMode(), "liveroom");
                AppLogger.logEvent(getActivity(), String.valueOf(getRoomMode()), "liveroom", "unfollow", position,
                null, String.valueOf(getRoomMode()));
        };
        // Any dialog already showing is dismissed before the field is replaced, so it is not left
        // open without a reference.
        dismissUnfollowDialog();
        unfollowDialog = ConfirmDialog.create(getActivity());
        unfollowDialog.setMessage(message);
        unfollowDialog.setNegativeButton(getActivity().getString(R.string.cmm_cancel), null);
        unfollowDialog.setPositiveButton(text_unfollow, listener);
        unfollowDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
