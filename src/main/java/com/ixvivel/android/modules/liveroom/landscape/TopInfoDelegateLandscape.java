/*
 * Drives the landscape live-room top bar: the host's avatar, name, badge, viewer count, coin total
 * and follow icon. bindView clears these views with resetViews and then fills them from the
 * UserEntity through refreshHostInfo. After that, onEventBusMainThread keeps them current from
 * event-bus codes and room socket JSON messages, routing the numbers through setViewerCount and
 * setCoinsNum, whose update flag turns zero or negative pushes into no-ops. Follow state lives in
 * the followed field, which follow events matching getRoomMode flip; clicks either follow, ask to
 * unfollow through a confirm dialog, or open the gift rank dialog.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.treasure_box.hostrank.TreasureBoxGiftRankDialog;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftCoinEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserCountEntity;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.chat.protocol.RoomStats;

import org.json.JSONObject;

/**
 * Relies on LiveRoomDelegate for getUserEntity, getRoomMode, rootView and the bind/unbind
 * lifecycle.
 */
@Deprecated
public class TopInfoDelegateLandscape extends LiveRoomDelegate {

    @BindView(R.id.host_head_image)             VipAvatarView hostHeadImage;
    @BindView(R.id.iv_official_image)            ImageView officialImage;
    @BindView(R.id.tv_host_name)                 TextView hostNickname;
    @BindView(R.id.tv_viewer_count)              TextView viewerCount;
    @BindView(R.id.iv_follow_state)              ImageView followState;
    @BindView(R.id.tv_coins_num)                 TextView tvCoinsNum;
    @BindView(R.id.wrap_live_top_info_layout)    View wrap_live_top_info_layout;//整个顶部layout
    @BindView(R.id.top_btn_layout_gold)          View ivGoldRank;

    private Context appContext;
    /**
     * Runs hideFollowStateTask after a delay; unbindView removes all of its callbacks.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Hides the follow icon only while views are still bound, so a late run after unbind does
     * nothing.
     */
    private Runnable hideFollowStateTask = new Runnable() {
        @Override
        public void run() {
            if (!isViewBound()) {
                return;
            }
            if (followState != null) {
                followState.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Holds at most one unfollow confirm dialog, because showUnfollowDialog dismisses the previous
     * one before creating another.
     */
    private ConfirmDialog dialog;
    /**
     * Decides whether a click on the follow icon follows the host or asks to unfollow.
     */
    private boolean followed;
    /**
     * Time of the last accepted click, shared by both buttons for the 1500 ms throttle.
     */
    private long lastClickTime = 0;
    /**
     * Highest coin total shown so far. resetViews clears the label and this value together, so
     * totals after a reset are accepted again.
     */
    private double coinsTotal = 0.0;
    private ObjectAnimator coinsAnimator = null;

    public TopInfoDelegateLandscape(BaseActivity activity) {
        super(activity);
    }

    /**
     * Cancels the coin animation and detaches its listeners, then drops it; does nothing when no
     * animation is held.
     */
    private void cancelCoinsAnimation() {
        if(coinsAnimator != null){
            coinsAnimator.cancel();
            coinsAnimator.removeAllListeners();
            coinsAnimator = null;
        }
    }

    /**
     * The decimal text of getRoomMode(), passed as both id arguments to the log calls.
     */
    private String userIdString() {
        return String.valueOf(getRoomMode());
    }

    /**
     * Switching to followed happens only on a real transition: the followed icon shows, then hides
     * after 500 ms, so repeated follow events don't flash it again. Unfollowed always shows its
     * icon and cancels any pending hide.
     */
    private void setFollowState(boolean followed) {
        if (followed) {
            if (!this.followed) {
                this.followed = true;
                followState.setVisibility(View.VISIBLE);
                followState.setImageResource(R.drawable.nn_room_followed);
                handler.removeCallbacks(hideFollowStateTask);
                handler.postDelayed(hideFollowStateTask, 500L);
            }
        } else {
            this.followed = false;
            followState.setVisibility(View.VISIBLE);
            followState.setImageResource(R.drawable.nn_room_unfollowed);
            handler.removeCallbacks(hideFollowStateTask);
        }
    }

    /**
     * Returns the bar to a blank state: the top layout is hidden, the viewer count reads "0" but
     * is invisible, and the coins read "0" with coinsTotal reset.
     */
    public void resetViews() {
        if (wrap_live_top_info_layout != null) {
            wrap_live_top_info_layout.setVisibility(View.GONE);
        }
        if (viewerCount != null) {
            viewerCount.setText("0");
            viewerCount.setVisibility(View.INVISIBLE);
        }
        if (tvCoinsNum != null) {
            tvCoinsNum.setText("0");
            tvCoinsNum.setVisibility(View.VISIBLE);
        }
        coinsTotal = 0.0;
        if(coinsAnimator != null){
            coinsAnimator.cancel();
            coinsAnimator = null;
        }
    }

    public void refreshHostInfo() {
        UserEntity hostEntity;
        // A null hostNickname is taken to mean the views are unbound; with bound views but no
        // entity, every field is blanked instead.
        if (hostNickname == null || (hostEntity = getUserEntity()) == null) {
            if (hostNickname != null) {
                hostNickname.setText("");
                setViewerCount(0, false);
                setCoinsNum(0, false);
                hostHeadImage.setAvatar("", 38);
                officialImage.setVisibility(View.GONE);
                setFollowState(false);
            }
            return;
        }

        hostNickname.setText(hostEntity.loginname);
        setViewerCount(hostEntity.viewers, false);
        // Passing update false lets a zero revenue through, but setCoinsNum still refuses a value
        // below coinsTotal.
        setCoinsNum(hostEntity.gift_revenue_history, false);

        // The avatar URL is requested at 200x200.
        String avatarUrl = DispatcherUrls.appendImageSize(hostEntity.avatar, 200, 200);
        hostHeadImage.setAvatar(avatarUrl, 38);

        if (officialImage != null) {
            // The official badge takes precedence over the show-candidate badge.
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
        setFollowState(hostEntity.isFollowed());
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        appContext = getActivity().getApplicationContext();
        ScreenUtils.dp2px(getActivity(), 60.0F);
        // resetViews runs before refreshHostInfo so coinsTotal is back at 0 and the entity's
        // revenue is accepted as the first total.
        resetViews();
        refreshHostInfo();
    }

    @Override
    public void unbindView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Removing every callback keeps a pending hideFollowStateTask from running after unbind.
        handler.removeCallbacksAndMessages(null);
        PushPermissionChecker.getInstance().dismissDialog();
        super.unbindView();
    }

    @OnClick({R.id.iv_follow_state, R.id.top_btn_layout_gold})
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // Clicks at 0 ms and 1000 ms: the second is ignored; one at 1600 ms is accepted.
        if (now - lastClickTime < 1500) {
            return;
        }
        lastClickTime = now;
        // In portrait display the landscape buttons do nothing, yet the click still counts toward
        // the throttle.
        if (isPortraitDisplayed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_follow_state:
                onFollowClicked();
                break;
            case R.id.top_btn_layout_gold:
                UserEntity userEntity = getUserEntity();
                // The gift rank dialog needs a non-empty loginname; otherwise the click is
                // dropped.
                if (userEntity != null && !TextUtils.isEmpty(userEntity.loginname)) {
                    TreasureBoxGiftRankDialog.showDialog(getActivity().getSupportFragmentManager(), getRoomMode(), userEntity.loginname);
                    AppLogger.logEvent(getActivity(), userIdString(), "liveroom", "top", null, null, userIdString());
                }
                break;
        }
    }

    private void onFollowClicked() {
        postEventId(8215);
        // The followed field picks the branch: confirm an unfollow, or follow right away.
        if (followed) {
            showUnfollowDialog("redheart");
        } else {
            UserEntity hostEntity = getUserEntity();
            if (hostEntity != null) {
                // The room source is null when there is no room state.
                String roomSource = (getRoomState() != null) ? getRoomState().getEventLocation() : null;
                FollowManager.getInstance().followUser(getActivity(), hostEntity, "liveroom", roomSource);
                AppLogger.logEvent(getActivity(), userIdString(), "liveroom", "follow", "redheart", null, userIdString());

                PushPermissionChecker.getInstance().showPushPermissionDialog(getActivity());
            }
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        // Each case touches only this delegate's views or state; unknown codes are ignored.
        switch (event.getEventCode()) {
            case 8243:
                refreshHostInfo();
                break;
            case 45075:
                // The payload is cast to FollowEntity, and only events whose target id equals
                // getRoomMode change the icon.
                FollowEntity entity = (FollowEntity) event.getData();
                if (entity != null && entity._targetUserId == getRoomMode()) {
                    setFollowState(true);
                }
                break;
            case 45077:
                FollowEntity entity2 = (FollowEntity) event.getData();
                if (entity2 != null && entity2._targetUserId == getRoomMode()) {
                    setFollowState(false);
                }
                break;
            case 8213:
                showUnfollowDialog("profile");
                break;
            case 49153:
                // Room messages are dispatched on their cmd field, compared case-insensitively;
                // unknown commands and null parse results are ignored.
                JSONObject msgEntity = (JSONObject)event.getData();
                String cmd = msgEntity.optString("cmd");
                if ("onAdd".equalsIgnoreCase(cmd)) {
                    EnterRoomMessage enter = EnterRoomMessage.fromJson(msgEntity);
                    if (enter != null) {
                        // Passing update true means a zero or negative count in the message leaves
                        // the shown numbers as they are.
                        setViewerCount(enter.userCount, true);
                        setCoinsNum(enter.getGiftCoinValue(), true);
                    }
                } else if ("onUserCount".equalsIgnoreCase(cmd)) {
                    RoomUserCountEntity userCount = RoomUserCountEntity.fromJson(msgEntity);
                    if (userCount != null) {
                        setViewerCount(userCount.userCount, true);
                    }
                } else if ("onGift".equalsIgnoreCase(cmd)) {
                    GiftEntity gift = GiftEntity.fromJson(msgEntity);
                    if (gift != null) {
                        setCoinsNum(gift.getGiftCoinValue(), true);
                    }
                } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                    PayChatEntity chat = PayChatEntity.fromJson(msgEntity);
                    if (chat != null) {
                        setCoinsNum(chat.giftCoinV2, true);
                    }
                } else if ("onGiftCoin".equalsIgnoreCase(cmd)) {
                    GiftCoinEntity giftCoin = GiftCoinEntity.fromJson(msgEntity);
                    if (giftCoin != null) {
                        setCoinsNum(giftCoin.getGiftCoinValue(), true);
                    }
                }
                break;

            case 8207:
                wrap_live_top_info_layout.setVisibility(View.GONE);
                break;
            case 8195:
                // The bar is shown only when isLandscape() holds and is hidden otherwise.
                boolean jumpToFull = isLandscape();
                wrap_live_top_info_layout.setVisibility(jumpToFull ? View.VISIBLE : View.GONE);
                break;
            case 8240:
                cancelCoinsAnimation();
                coinsAnimator = null;
                break;
            case 8241:
                // The payload must be a Boolean: true stops the coin animation, while false hides
                // the top bar.
                boolean hide = (Boolean) event.getData();
                if (hide) {
                    cancelCoinsAnimation();
                    coinsAnimator = null;
                } else {
                    wrap_live_top_info_layout.setVisibility(View.GONE);
                }
                break;
            case 8242:
                if (wrap_live_top_info_layout != null) {
                    wrap_live_top_info_layout.setVisibility(View.GONE);
                }
                break;
            case 49154:
                // Viewer count and coins are refreshed from the stats returned by
                // getFloatWindowHolder.
                RoomStats state = getFloatWindowHolder();
                setViewerCount(state.userCount, true);
                setCoinsNum(state.getGiftCoinValue(), true);
                break;
            default:
                break;
        }
    }

    private boolean isViewBound() {
        return rootView != null;
    }

    private void setViewerCount(int count, boolean update) {
        // Pushed updates of zero or less are dropped. A direct call with update false still shows
        // "0", though a negative count is never shown.
        if (update && count <= 0) {
            return;
        }
        if (viewerCount != null && count >= 0) {
            viewerCount.setText(CommonUtils.formatCompact(count));
            viewerCount.setVisibility(View.VISIBLE);
        }
    }

    // only ever moves the displayed total upwards
    private void setCoinsNum(double coins, boolean update) {
        // As in setViewerCount, a pushed value of zero or less is dropped.
        if (update && coins <= 0) {
            return;
        }
        UserEntity userEntity = getUserEntity();
        long giftRevenueHistory = 0;
        if (userEntity != null) {
            long giftRevenueFromEntity = userEntity.gift_revenue_history;
            if (giftRevenueFromEntity > 0) {
                giftRevenueHistory = giftRevenueFromEntity;
            }
        }
        // The floor is the larger of coinsTotal and a positive gift_revenue_history. With
        // coinsTotal 500 and a history of 800, 600 is rejected, while 900 is shown and becomes
        // coinsTotal.
        if (coins < coinsTotal || coins < giftRevenueHistory) {
            return;
        }
        coinsTotal = coins;
        if (tvCoinsNum != null) {
            tvCoinsNum.setText(app.util.CommonUtils.formatNumberShort(coinsTotal, false));
            tvCoinsNum.setVisibility(View.VISIBLE);
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a confirm dialog naming the host; confirming unfollows the user id from getRoomMode
     * and logs the given source.
     */
    private void showUnfollowDialog(final String source) {
        final UserEntity hostEntity = getUserEntity();
        if (hostEntity == null) {
            return;
        }
        String message = getActivity().getString(R.string.me_unfollow_confirm,
                CommonUtils.trimTextSafe(hostEntity.loginname));
        String unfollow = getActivity().getString(R.string.cmm_unfollow);
        ConfirmDialog.ConfirmListener listener = () -> {
            FollowManager.getInstance().unfollowUserById(getRoomMode(), "liveroom");
            AppLogger.logEvent(getActivity(), userIdString(), "liveroom", "unfollow", source, null, userIdString());
        };

        // Any dialog already showing is dismissed before the field is overwritten, so none is left
        // orphaned.
        dismissDialog();
        dialog = ConfirmDialog.create(getActivity());
        dialog.setMessage(message);
        // Cancel gets no listener, so it only closes the dialog.
        dialog.setNegativeButton(getActivity().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
        dialog.setPositiveButton(unfollow, listener);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
