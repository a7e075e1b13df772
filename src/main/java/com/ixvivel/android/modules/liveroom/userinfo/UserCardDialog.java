/*
 * Shows a bottom-sheet card for one user in a live room and fills it in asynchronously.
 * loadAndShow shows the dialog with a loading layout, then requests the profile and the follow
 * relation. When the viewer is not looking at their own card, it also sends room-socket requests
 * for the block list (block mode) or the admin list (room owner). The profile callback fills the
 * views, and event-bus follow and unfollow events later adjust the follow button and fan count.
 * Clicks route to other screens or to follow, mention, block, report and admin actions, several
 * behind confirm dialogs held in activeDialog. The event-bus subscription is made in onCreate and
 * removed on dismiss or detach.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.listener.OnItemClickListener;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.LiveGiftRankActivity;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.profile.fans.UserFansActivity;
import com.ixvivel.android.modules.profile.following.UserFollowActivity;
import com.ixvivel.android.protocols.SettingProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import app.session.UserSession;
import app.settings.RemoteConfig;
import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;
import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;
import app.analytics.AppLogger;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserCardDialog extends BaseBottomDialog {

    @BindView(R.id.dialog_layout)
    View dialogLayout;

    @BindView(R.id.loading_layout)
    View loadingLayout;

    @BindView(R.id.host_bg_circle_image)
    ImageView hostBgCircleImg;

    @BindView(R.id.host_image)
    VipAvatarView hostImage;

    @BindView(R.id.host_name)
    TextView hostName;

    @BindView(R.id.host_introduce)
    TextView hostIntroduce;

    @BindView(R.id.vip_effect_image)
    FixScaleImageView vipEffectImg;

    @BindView(R.id.host_userid_text)
    PreciousIDTextView hostUseridText;

    @BindView(R.id.iv_id_icon)
    ImageView ivIdIcon;

    @BindView(R.id.host_level_img)
    ImageView hostLevelImg;

    @BindView(R.id.fans_layout)
    LinearLayout mFansLayout;

    @BindView(R.id.follow_layout)
    LinearLayout mFollowLayout;

    @BindView(R.id.receive_coin_text)
    TextView receiveCoinText;

    @BindView(R.id.follow_count_text)
    TextView followCountText;

    @BindView(R.id.fans_count_text)
    TextView fansCountText;

    @BindView(R.id.top_fan_first)
    ImageView topFanFirst;

    @BindView(R.id.top_fan_second)
    ImageView topFanSecond;

    @BindView(R.id.top_fan_third)
    ImageView topFanThird;

    @BindView(R.id.fansbadge_layout)
    LinearLayout fansbadgeLayout;

    @BindView(R.id.iv_fans_badge)
    ImageView mFansBadgeView;

    @BindView(R.id.ly_official_ahtuentication)
    LinearLayout officialAuthenticationLy;

    @BindView(R.id.iv_authentication_icon)
    ImageView officialAuthenticationIcon;

    @BindView(R.id.tv_authentication_detail)
    TextView officialAuthenticationTV;
    /**
     * 房间所属用户ID
     */
    int roomUserId;
    /**
     * 名片所展示的用户ID
     */
    int targetUserId;
    /**
     * 是否为屏蔽模式
     */
    private boolean isBlockMode = false;
    /**
     * 目标用户是否已被屏蔽
     */
    boolean isBlocked;
    /**
     * 目标用户是否为管理员
     */
    boolean isAdmin;
    /**
     * 当前登录用户是否为房间所属用户
     */
    boolean isSelf = false;

    /**
     * Read only in onCreate, so setShowAtUser has an effect only when called before the dialog is
     * first shown.
     */
    private boolean showAtUser = true;

    /**
     * Null until the profile callback runs; most click branches return or break early while it or
     * its user_info is null.
     */
    UserProfileEntity profileEntity;

    @BindView(R.id.follow_unfollow_btn)
    TextView followUnfollowBtn;

    @BindView(R.id.at_user_btn)
    TextView atUserBtn;

    @BindView(R.id.at_user_btn_divider)
    View atUserBtnDivider;

    @BindView(R.id.ban_btn_divider)
    View banBtnDivider;

    @BindView(R.id.ban_btn)
    TextView banBtn;

    @BindView(R.id.add_admin_btn)
    TextView addAdminTv;

    @BindView(R.id.delete_admin_btn)
    TextView deleteAdminTv;

    @BindView(R.id.btn_layout)
    View btnLayout;

    @BindView(R.id.report_btn)
    TextView reportTv;

    @BindView(R.id.btn_layout_divider)
    View btnLayoutDivider;

    @BindView(R.id.bio_layout)
    View bioLayout;

    /**
     * Report-reason menu created by showSettingMenu; closed and cleared in dismiss so it cannot
     * outlive the card.
     */
    private ListDialog menuDialog;

    private BanChatConfirmDialog subDialog;

    private OnUserActionListener userActionListener;

    /**
     * Holds only the most recently opened confirm or error dialog, which onDetachedFromWindow
     * dismisses; an earlier dialog is no longer referenced once a newer one replaces it.
     */
    private ConfirmDialog activeDialog;

    private Context context;

    /**
     * Starts false and changes only through a relation response, the follow cache when logged out,
     * or updateFollowState.
     */
    private boolean isFollowed;

    private FansGroupEntity fansGroup;
    /**
     * Passed to FollowManager as the pay value, but only when the card's user is the room owner.
     */
    private String sourceTag = null;

    public interface OnUserActionListener {
        /**
         * 屏蔽模式下点击ban按钮时回调
         */
        void onUserAction(UserEntity userEntity);
    }

    /**
     * isSelf is computed once here from the session, so it reflects the user logged in when the
     * card was built, not any later login.
     */
    public UserCardDialog(Context context, boolean isBlockMode, int roomUserId, int targetUserId, String sourceTag) {
        super(context, R.style.NonoShadowDialog);
        this.isBlockMode = isBlockMode;
        this.roomUserId = roomUserId;
        this.targetUserId = targetUserId;
        this.isSelf = roomUserId == UserSession.getUserId();
        this.context = context;
        this.sourceTag = sourceTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering an already-registered subscriber makes EventBus throw, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Clears the text views to neutral placeholders so nothing stale shows while the profile
        // request is pending.
        hostName.setText("");
        hostIntroduce.setText(R.string.me_no_bio_yet);
        hostUseridText.setText("");
        fansCountText.setText("");
        receiveCoinText.setText("");
        // Report is offered only to a viewer who is not the room owner, and only on the room
        // owner's own card (a positive targetUserId equal to roomUserId).
        reportTv.setVisibility((!isSelf && targetUserId > 0 && targetUserId == roomUserId) ? View.VISIBLE : View.GONE);
        // The mention button and its divider share one rule: hidden for the room owner, when
        // disabled by setShowAtUser, or while playback is active.
        atUserBtn.setVisibility(!isSelf && showAtUser && !PlaybackController.getInstance().isActive() ? View.VISIBLE : View.GONE);
        atUserBtnDivider.setVisibility(!isSelf && showAtUser && !PlaybackController.getInstance().isActive() ? View.VISIBLE : View.GONE);

        // An empty URL shows the default avatar at size 106 until onProfile supplies the real
        // picture.
        hostImage.setVipAvatar("", 106);
        refreshFollowButton();
        refreshBanButton();

    }

    @Override
    public void onDetachedFromWindow() {
        // Child dialogs are dismissed here so they are not left attached to a window that is going
        // away.
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
            activeDialog = null;
        }
        if (subDialog != null && subDialog.isShowing()) {
            subDialog.dismiss();
            subDialog = null;
        }
        PushPermissionChecker.getInstance().dismissDialog();
        // dismiss may already have unregistered, so the check avoids a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        switch (event.getEventCode()) {
            // Event 45075 carries a FollowEntity and is applied as a follow of that entity's
            // target user.
            case 45075: {
                FollowEntity entity = (FollowEntity) event.getData();
                if (entity != null) {
                    updateFollowState(entity, true);
                }
                break;
            }
            // Event 45077 carries a FollowEntity and is applied as an unfollow.
            case 45077: {
                FollowEntity entity = (FollowEntity) event.getData();
                if (entity != null) {
                    updateFollowState(entity, false);
                }
                break;
            }
            // Event 45076 carries a FailEntity; its message is toasted only while the card is
            // showing and only for the room owner. The break and the return both just end
            // handling.
            case 45076: {
                if (!isShowing()) {
                    break;
                }

                if (!isSelf)
                    return;

                FailEntity entity = (FailEntity) event.getData();

                if (entity != null && !TextUtils.isEmpty(entity.message)) {
                    showToast(entity.message);
                }
            }
        }
    }

    /**
     * Ignores events for other users and events arriving while the card is hidden, so another
     * card's follow cannot change this one.
     */
    private void updateFollowState(FollowEntity entity, boolean isFollow) {
        if (entity == null) return;
        if (entity._targetUserId != targetUserId || !isShowing()) return;
        isFollowed = isFollow;
        refreshFollowButton();
        if (profileEntity != null && profileEntity.user_info != null) {
            // For a cached result the local count is shifted by one; otherwise the server's count
            // is used. For example, 10 fans plus a cached follow gives 11, and a cached unfollow
            // from 0 gives -1, which the next line clamps to 0.
            int fans = entity.isFromCache == 1 ? (profileEntity.user_info.fans + (isFollow ? 1 : -1)) : entity.fans;
            profileEntity.user_info.fans = Math.max(0, fans);
            fansCountText.setText(CommonUtils.formatCompact(profileEntity.user_info.fans));
        }
    }

    @OnClick({R.id.profile_btn, R.id.follow_layout, R.id.fans_layout,
            R.id.follow_unfollow_btn, R.id.report_btn, R.id.at_user_btn,
            R.id.ban_btn, R.id.top_fan_first, R.id.top_fan_second,
            R.id.top_fan_third, R.id.host_image, R.id.vip_card_effect_layout, R.id.add_admin_btn,
            R.id.delete_admin_btn})
    public void onClick(View view) {
        // Stays empty unless this is a follow of the room owner, in which case sourceTag is used.
        String payValue = "";
        switch (view.getId()) {
            case R.id.profile_btn:
                // Returns before dismiss, so tapping the profile button before the profile loads
                // leaves the card open.
                if (profileEntity == null || profileEntity.user_info == null) return;
                dismiss();
                if (profileEntity != null && profileEntity.user_info.user_id > 0) {
                    UserProfileActivity.start(getContext(), profileEntity.user_info);
                    AppLogger.logEvent(getContext(), "liveroom", "card", "profile", (Map) null);
                }
                break;
            case R.id.fans_layout:
                // The fans and following lists open only once the profile has loaded, but the card
                // is dismissed either way.
                if (profileEntity != null && profileEntity.user_info != null) {
                    UserFansActivity.start(getContext(), targetUserId, profileEntity.user_info.loginname);
                    AppLogger.logEvent(getContext(), "liveroom", "card", "fans", (Map) null);
                }
                dismiss();
                break;
            case R.id.add_admin_btn:
                showAddAdminDialog();
                break;
            case R.id.follow_layout:
                if (profileEntity != null && profileEntity.user_info != null) {
                    UserFollowActivity.start(getContext(), targetUserId, profileEntity.user_info.loginname);
                    AppLogger.logEvent(getContext(), "liveroom", "card", "following", (Map) null);
                }
                dismiss();
                break;
            case R.id.delete_admin_btn: {
                if (profileEntity == null || profileEntity.user_info == null) return;
                // The label uses the trimmed name plus user_id, replaced by the untrimmed name
                // plus my_id when useMyID holds and my_id is positive. For example, name Ann,
                // user_id 42 and my_id 7 give Ann(ID:7).
                String name = CommonUtils.trimTextSafe(profileEntity.user_info.loginname);
                String nameAndId = name + "(ID:" + profileEntity.user_info.user_id + ")";

                String myIdAndId = profileEntity.user_info.loginname + "(ID:" + profileEntity.user_info.my_id + ")";
                nameAndId = profileEntity.user_info.useMyID() && profileEntity.user_info.my_id > 0 ? myIdAndId : nameAndId;

                String message = getContext().getString(R.string.liveroom_confirm_to_remove_admin, nameAndId);
                ConfirmDialog dialog = ConfirmDialog.create(getContext());
                dialog.setNegativeButton(getContext().getString(R.string.cmm_cancel), null);
                dialog.setPositiveButton(getContext().getString(R.string.cmm_remove), null);
                dialog.setMessage(message);
                dialog.setOnConfirm(() -> {
                    deleteAdmin();
                });
                dialog.showDialog();
                activeDialog = dialog;

                break;
            }
            case R.id.follow_unfollow_btn: {
                if (profileEntity == null || profileEntity.user_info == null) return;
                // Unfollowing needs confirmation, but following runs at once. Neither branch sets
                // isFollowed, so the button changes only through updateFollowState or a relation
                // response.
                if (isFollowed) {
                    ConfirmDialog dialog = ConfirmDialog.create(getContext());
                    dialog.setNegativeButton(getContext().getString(R.string.cmm_cancel), null);
                    dialog.setPositiveButton(getContext().getString(R.string.cmm_unfollow), null);
                    dialog.setMessage(getContext().getString(R.string.me_unfollow_confirm, CommonUtils.trimTextSafe(profileEntity.user_info.loginname)));
                    dialog.setOnConfirm(() -> FollowManager.getInstance().unfollowUserById(profileEntity.user_info.user_id, "card"));
                    dialog.showDialog();
                    activeDialog = dialog;
                } else {
                    if (roomUserId == targetUserId) {
                        payValue = sourceTag;
                    }
                    FollowManager.getInstance().followUser(getContext(), profileEntity.user_info, "card", payValue);
                    // The push-permission prompt follows each follow tap; its dialog is closed by
                    // onDetachedFromWindow.
                    PushPermissionChecker.getInstance().showPushPermissionDialog(getContext());
                }
                break;
            }
            case R.id.at_user_btn:
                if (profileEntity != null && profileEntity.user_info != null) {
                    if (CommonUtils.isNotEmpty(profileEntity.user_info.loginname)) {
                        // Posts event 8270 with the login name for other subscribers; the card is
                        // dismissed even when the name is empty and nothing is posted.
                        EventWrapper eventWrapper = new EventWrapper<>(8270, profileEntity.user_info.loginname);
                        EventBus.getDefault().post(eventWrapper);
                    }
                }
                dismiss();
                break;
            case R.id.ban_btn:
                // Block actions need a room and a loaded profile; otherwise the tap does nothing.
                if (roomUserId <= 0 || profileEntity == null) break;

                // In block mode, an already blocked user is unblocked over the room socket with
                // UnblockUserCallback. Otherwise the decision is handed to userActionListener, and
                // markBlocked lets the caller flip the button afterwards.
                if (isBlockMode) {
                    if (isBlocked) {
                        if (profileEntity.user_info == null)
                            return;
                        int myUserId = UserSession.getUserId();
                        RoomSocketManager.getInstance().sendCancelForbidden(roomUserId, myUserId, profileEntity.user_info.user_id, profileEntity.user_info.loginname, new UnblockUserCallback(this));
                    } else {
                        if (userActionListener != null && profileEntity.user_info != null) {
                            userActionListener.onUserAction(profileEntity.user_info);
                        }
                    }
                } else {
                    // Outside block mode the button toggles the blacklist state in
                    // BlackListManager, and a logged-out viewer is sent to log in instead.
                    if (!UserSession.isLoggedIn()) {
                        dismiss();
                        LoginActivity.startLogin(context);
                    } else {
                        if (BlackListManager.Holder.INSTANCE.isBlocked(targetUserId)) {
                            BlackListManager.Holder.INSTANCE.removeBlackListUser(targetUserId, new BlackListRemoveListener(this));
                        } else {
                            BlackListManager.Holder.INSTANCE.addBlackListUser(targetUserId, new CardDialogListener(this));
                        }
                    }
                }
                break;
            case R.id.report_btn:
                // Report needs a logged-in user; the reason menu opens from the login callback.
                LoginActivity.startLoginWithCallback(context, "", () -> {
                    showSettingMenu();
                });
                break;
            case R.id.host_image:
                if (profileEntity != null && profileEntity.user_info != null) {
                    UserProfileActivity.start(getContext(), profileEntity.user_info);
                    dismiss();
                }
                break;
            // All three top-fan slots open the gift-rank screen for the card's user at index 0,
            // not a page for the tapped fan, and only when that user_id is positive.
            case R.id.top_fan_first:
            case R.id.top_fan_second:
            case R.id.top_fan_third: {
                UserEntity userEntity = profileEntity != null ? profileEntity.user_info : null;
                if (userEntity == null || userEntity.user_id <= 0) break;
                dismiss();
                LiveGiftRankActivity.startWithIndex(
                        getContext(), profileEntity.user_info.user_id, profileEntity.user_info.loginname, 0);
                break;
            }
            case R.id.vip_card_effect_layout:
                dismiss();
                break;
        }
    }

    /**
     * A null list or view leaves the image untouched. An index past the list's end, or a fan
     * without an avatar, gets the default head; otherwise a 200x200 image is loaded with that
     * default as placeholder.
     */
    private void setTopFanAvatar(List<UserProfileEntity.GiftRankBean> giftRank, int index, ImageView imageView) {
        if (giftRank == null || imageView == null) return;
        UserProfileEntity.GiftRankBean giftRankBean = giftRank.size() > index ? giftRank.get(index) : null;
        if (giftRankBean != null) {
            if (CommonUtils.isNotEmpty(giftRankBean.avatar)) {
                String url = DispatcherUrls.appendImageSize(giftRankBean.avatar, 200, 200);
                ImageLoader.getInstance().load(url, imageView, R.drawable.nn_icon_me_userhead_default);
            } else {
                imageView.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }
        } else {
            imageView.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }
    }

    /**
     * 刷新ban/解除ban按钮
     */
    final void refreshBanButton() {
        // Label text comes from isBlocked in block mode and from the BlackListManager state
        // otherwise; nothing changes while the card is hidden.
        if (!isShowing()) return;

        if (isBlockMode) {
            if (isBlocked) {
                banBtn.setText(R.string.user_card_bottom_un_block);
            } else {
                banBtn.setText(R.string.user_card_bottom_block);
            }
        } else {
            if (BlackListManager.Holder.INSTANCE.isBlocked(targetUserId)) {
                banBtn.setText(getStringRes(R.string.liveroom_remove_black_list));
            } else {
                banBtn.setText(getStringRes(R.string.liveroom_add_black_list));
            }
        }
        // In block mode the button is hidden on the room owner's own card; this method never sets
        // it visible again.
        if (roomUserId == targetUserId && isBlockMode) {
            banBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Followed state shows a gray 12dp check icon, a space and the followed text. If
     * createDrawableSpan returns null, only the text is shown; the unfollowed state uses the theme
     * color and the follow-plus text.
     */
    private void refreshFollowButton() {
        if (isFollowed) {
            int grayColor = Color.parseColor("#ff898888");
            ImageSpan followedSpan = CommonUtil.createDrawableSpan(getContext().getResources().getDrawable(R.drawable.nn_profile_icon_check_gray), ScreenUtils.dpToPx(getContext(), 12), ScreenUtils.dpToPx(getContext(), 12));
            SpannableBuilder spanBuilder = new SpannableBuilder();
            if (followedSpan != null) {
                spanBuilder.appendSpan("[CHECK]", followedSpan);
                spanBuilder.appendText(" ");
            }
            spanBuilder.appendText(getContext().getText(R.string.user_card_bottom_followed));
            followUnfollowBtn.setText(spanBuilder);
            followUnfollowBtn.setTextColor(grayColor);
        } else {
            followUnfollowBtn.setText(R.string.user_card_bottom_follow_plus);
            followUnfollowBtn.setTextColor(getContext().getResources().getColor(R.color.color_theme_background_color));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_liveroom_user_card_dialog;
    }

    /**
     * Besides closing the dialog, this closes the report menu and removes the event-bus
     * subscription, so no events reach a dismissed card.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets the owner of this card record a completed block so the button switches to its unblock
     * label.
     */
    public void markBlocked() {
        isBlocked = true;
        refreshBanButton();
    }

    /**
     * Builds the same name-and-ID label as the remove-admin branch, except the name is not trimmed
     * and my_id is appended through AppUtils. Confirming calls addAdmin.
     */
    public void showAddAdminDialog() {
        if (profileEntity == null || profileEntity.user_info == null) return;
        String nameAndId = profileEntity.user_info.loginname + "(ID:" + profileEntity.user_info.user_id + ")";
        if (profileEntity.user_info.useMyID() && profileEntity.user_info.my_id > 0) {
            nameAndId = AppUtils.appendIntString(new StringBuilder(profileEntity.user_info.loginname + "(ID:"), profileEntity.user_info.my_id, ")");
        }
        String message = getContext().getString(R.string.liveroom_confirm_to_add_admin, nameAndId);
        ConfirmDialog dialog = ConfirmDialog.create(getContext());
        dialog.setNegativeButton(getContext().getString(R.string.cmm_cancel), null);
        dialog.setPositiveButton(getContext().getString(R.string.cmm_add), null);
        dialog.setMessage(message);
        dialog.setOnConfirm(this::addAdmin);
        dialog.showDialog();
        activeDialog = dialog;
    }

    /**
     * Does nothing for a non-positive targetUserId. show() runs first, so the callbacks' isShowing
     * checks and view updates act on a shown dialog.
     */
    public void loadAndShow() {
        if (targetUserId > 0) {
            this.show();
            loadingLayout.setVisibility(View.VISIBLE);
            UserProtocol up = new UserProtocol();
            up.fetchUserProfile(targetUserId, profileCallback);
            // Relation, block-list and admin-list requests are skipped on the viewer's own card.
            if (targetUserId != UserSession.getUserId()) {
                if (UserSession.isLoggedIn()) {
                    // A logged-in viewer asks the server for the relation, while a logged-out
                    // viewer falls back to FollowManager's cached follow state.
                    up.fetchUserRelation(UserSession.getUserId(), targetUserId, followCallback);
                } else {
                    isFollowed = FollowManager.getInstance().isFollowCached(targetUserId);
                    refreshFollowButton();
                }
                if (isBlockMode)
                    RoomSocketManager.getInstance().sendWithDefaults(roomUserId, new BlackListLoadCallback(this));
                if (isSelf) {
                    // Only the room owner requests the admin list, handled by
                    // FollowStatusCallback.
                    RoomSocketManager.getInstance().sendAdminList(UserSession.getUserId(), new FollowStatusCallback(this));
                }
                if (!isBlockMode && !isSelf) {
                    // In blacklist mode the ban label depends only on BlackListManager, so it can
                    // be set now without waiting for a reply.
                    refreshBanButton();
                }
            }
            // The action-button row and its divider are shown for other users and hidden on the
            // viewer's own card.
            if (targetUserId != UserSession.getUserId()) {
                btnLayout.setVisibility(View.VISIBLE);
                btnLayoutDivider.setVisibility(View.VISIBLE);
            } else {
                btnLayout.setVisibility(View.GONE);
                btnLayoutDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the loading layout and stores the result even when null. The views are filled only
     * when user_info is present, and a missing fans_group clears fansGroup.
     */
    private UserProtocol.UserProfileCallback profileCallback = new UserProtocol.UserProfileCallback() {
        @Override
        public void onProfile(UserProfileEntity profileEntity) {
            loadingLayout.setVisibility(View.GONE);
            UserCardDialog.this.profileEntity = profileEntity;
            if (profileEntity != null && profileEntity.fans_group != null) {
                fansGroup = profileEntity.fans_group;
            } else {
                fansGroup = null;
            }
            if (UserCardDialog.this.profileEntity != null && UserCardDialog.this.profileEntity.user_info != null) {
                UserEntity userInfo = UserCardDialog.this.profileEntity.user_info;
                // A truncated name is set only when nonempty; otherwise the empty placeholder from
                // onCreate stays.
                String loginName = CommonUtils.truncateDefault(userInfo.loginname);
                if (!TextUtils.isEmpty(loginName)) {
                    SpannableBuilder builder = new SpannableBuilder(loginName, new CustomCharacterStyle());
                    hostName.setText(builder);
                }

                // The intro replaces the no-bio default only when nonempty.
                if (!CommonUtils.isEmpty(UserCardDialog.this.profileEntity.user_info.intro)) {
                    hostIntroduce.setVisibility(View.VISIBLE);
                    hostIntroduce.setText(UserCardDialog.this.profileEntity.user_info.intro);
                }

                fansCountText.setText(CommonUtils.formatCompact(UserCardDialog.this.profileEntity.user_info.fans));
                followCountText.setText(CommonUtils.formatCompact(UserCardDialog.this.profileEntity.user_info.following));
                receiveCoinText.setText(CommonUtils.formatCompact(UserCardDialog.this.profileEntity.user_info.gift_revenue_history));

                String pictureUrl = DispatcherUrls.appendImageSize(UserCardDialog.this.profileEntity.user_info.avatar, 320, 320);
                hostImage.setVipAvatar(pictureUrl, 106);
                // The background circle is hidden when the user has an avatar decoration.
                hostBgCircleImg.setVisibility(UserCardDialog.this.profileEntity.user_info.avatar_decoration_id > 0 ? View.GONE : View.VISIBLE);

                // A missing certification color is replaced by a default and written back into the
                // entity.
                if (TextUtils.isEmpty(profileEntity.user_info.certification_color)) {
                    profileEntity.user_info.certification_color = "#FFF7AD19";
                }
                // The certification row appears only when both a logo and an intro are present,
                // with the intro drawn in the certification color.
                if (!TextUtils.isEmpty(profileEntity.user_info.certification_logo) && !TextUtils.isEmpty(profileEntity.user_info.certification_intro) && !TextUtils.isEmpty(profileEntity.user_info.certification_color)) {
                    officialAuthenticationLy.setVisibility(View.VISIBLE);
                    String logoUrl = DispatcherUrls.resolveFileUrl(profileEntity.user_info.certification_logo);
                    UserInfoImageHelper.loadBadgeImage(logoUrl, officialAuthenticationIcon);
                    officialAuthenticationTV.setTextColor(Color.parseColor(profileEntity.user_info.certification_color));
                    officialAuthenticationTV.setText(profileEntity.user_info.certification_intro);
                } else {
                    officialAuthenticationLy.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(profileEntity.user_info.anchor_type_logo)) {
                    ivIdIcon.setVisibility(View.VISIBLE);
                    String logoUrl = DispatcherUrls.resolveFileUrl(profileEntity.user_info.anchor_type_logo);
                    UserInfoImageHelper.loadBadgeImage(logoUrl, ivIdIcon);
                } else {
                    ivIdIcon.setVisibility(View.GONE);
                }
                // The shown ID is my_id whenever useMyID holds, without the my_id > 0 check the
                // admin dialogs apply; otherwise it is user_id.
                if (profileEntity.user_info.useMyID()) {
                    hostUseridText.resetTextSize();
                    hostUseridText.setText(AppUtils.newBuilderString("ID: ").append(profileEntity.user_info.my_id).toString());
                } else {
                    hostUseridText.resetTextSize();
                    hostUseridText.setText(AppUtils.newBuilderString("ID: ").append(profileEntity.user_info.user_id).toString());
                }
                Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(getContext(), profileEntity.user_info.level);
                hostLevelImg.setImageBitmap(levelBitmap);

                // Slots 0 to 2 take the first three gift_rank entries, and any missing entry shows
                // the default head.
                setTopFanAvatar(profileEntity.gift_rank, 0, topFanFirst);
                setTopFanAvatar(profileEntity.gift_rank, 1, topFanSecond);
                setTopFanAvatar(profileEntity.gift_rank, 2, topFanThird);
                // The fans-badge row is shown only when the profile has a fans group with a badge.
                if (profileEntity.fans_group == null || profileEntity.fans_group.fans_badge == null) {
                    fansbadgeLayout.setVisibility(View.GONE);
                } else {
                    fansbadgeLayout.setVisibility(View.VISIBLE);
                    BadgeBitmapUtils.loadBadgeInto(getContext(), 1, mFansBadgeView, profileEntity.fans_group.fans_badge);
                }
            }
        }

        @Override
        public void onFail(FailEntity fail) {
            loadingLayout.setVisibility(View.GONE);
            String errorMsg = CommonUtils.buildErrorMessage(fail, getStringRes(R.string.liveroom_fail_get_user_profile));
            ToastUtils.showToast(getContext(), errorMsg);
        }
    };

    /**
     * The viewer counts as following only for status 1; a null entity or any other status means
     * not followed. A failed request leaves the current button state unchanged.
     */
    private UserProtocol.FollowRelationCallback followCallback = new UserProtocol.FollowRelationCallback() {
        @Override
        public void onRelation(FollowRelationEntity relationEntity) {
            if (!UserCardDialog.this.isShowing()) return;
            isFollowed = relationEntity != null && relationEntity.status == 1;
            refreshFollowButton();
        }

        @Override
        public void onFail(FailEntity fail) {
        }
    };

    /**
     * Report reasons come from remote config, and an empty or missing list opens no menu.
     */
    private void showSettingMenu() {
        String[] items = RemoteConfig.getInstance().getReportHostTypes();
        if (items == null || items.length == 0) return;

        menuDialog = new ListDialog(getContext(), items, null);
        // The menu cannot be cancelled by tapping outside; only the cancel button or choosing an
        // item closes it.
        menuDialog.setCancelableFlag(false);
        menuDialog.setCancelText(getStringRes(R.string.cmm_cancel));
        menuDialog.show();
        menuDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the position against the items array, then sends the chosen reason text
                // with the viewer's and target's IDs. The menu closes whether or not a report was
                // sent.
                if (position < items.length) {
                    SettingProtocol sp = new SettingProtocol();
                    sp.reportUser(UserSession.getUserId(), targetUserId, items[position]);
                }
                menuDialog.dismiss();
            }
        });
    }

    public void setUserActionListener(OnUserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    /**
     * Only an OK button is offered, and the dialog replaces activeDialog so detach still closes
     * it.
     */
    void showErrorDialog(Context context, String message) {
        ConfirmDialog dialog = ConfirmDialog.create(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(context.getString(R.string.cmm_ok), null);
        dialog.showDialog();
        activeDialog = dialog;
    }

    /**
     * On rst 0 the remove button is swapped for add and the removal is logged; on the viewer's own
     * card both buttons stay hidden.
     */
    private void deleteAdmin() {
        if (profileEntity == null || profileEntity.user_info == null) return;

        RoomSocketManager.getInstance().sendDelAdmin(UserSession.getUserId(), targetUserId, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Context context = getContext();
                int rst = response.optInt("rst");
                if (rst == 0) {
                    isAdmin = false;
                    if (isAdmin) {
                        deleteAdminTv.setVisibility(View.VISIBLE);
                        addAdminTv.setVisibility(View.GONE);
                    } else {
                        deleteAdminTv.setVisibility(View.GONE);
                        addAdminTv.setVisibility(View.VISIBLE);
                    }
                    if (targetUserId == UserSession.getUserId()) {
                        deleteAdminTv.setVisibility(View.GONE);
                        addAdminTv.setVisibility(View.GONE);
                    }
                    AppLogger.logDetailEvent(getContext(), String.valueOf(roomUserId), "golive", "card", "del_admin", null, String.valueOf(profileEntity.user_info.user_id));
                } else {
                    // Any other rst is appended in brackets to the failure text, so rst 3 shows
                    // the message followed by [3].
                    String message = getContext().getString(R.string.liveroom_failed_to_delete_admin) + "[" + rst + "]";
                    showErrorDialog(context, message);
                }
            }
        });
    }

    /**
     * Shows remove-admin for an admin and add-admin otherwise; neither for the logged-in user.
     */
    void refreshAdminButton() {
        deleteAdminTv.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        addAdminTv.setVisibility(isAdmin ? View.GONE : View.VISIBLE);
        if (targetUserId == UserSession.getUserId()) {
            deleteAdminTv.setVisibility(View.GONE);
            addAdminTv.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors deleteAdmin: on rst 0 the add button is swapped for remove, subject to the same
     * own-card rule.
     */
    public void addAdmin() {

        RoomSocketManager.getInstance().sendAddAdmin(UserSession.getUserId(), targetUserId, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Context context = getContext();
                int rst = response.optInt("rst");
                if (rst == 0) {
                    isAdmin = true;
                    if (isAdmin) {
                        deleteAdminTv.setVisibility(View.VISIBLE);
                        addAdminTv.setVisibility(View.GONE);
                    } else {
                        deleteAdminTv.setVisibility(View.GONE);
                        addAdminTv.setVisibility(View.VISIBLE);
                    }
                    if (targetUserId == UserSession.getUserId()) {
                        deleteAdminTv.setVisibility(View.GONE);
                        addAdminTv.setVisibility(View.GONE);
                    }
                    AppLogger.logDetailEvent(context, String.valueOf(roomUserId), "golive", "card", "add_admin", null, String.valueOf(profileEntity.user_info.user_id));
                } else if (rst == 1006) {
                    ConfirmDialog dialog = ConfirmDialog.create(context);
                    dialog.setMessage(getStringRes(R.string.liveroom_failed_to_add_admin_too_many));
                    dialog.setPositiveButton(context.getString(R.string.cmm_ok), null);
                    dialog.showDialog();
                    activeDialog = dialog;
                } else {
                    // Other failures show the server's desc, or the add-failed string when desc is
                    // empty, with rst appended in brackets.
                    String error = response.optString("desc");
                    String message = CommonUtils.isEmpty(error) ? context.getString(R.string.liveroom_add_admin_failed) : error;
                    message += "[" + rst + "]";
                    showErrorDialog(context, message);
                }
            }
        });
    }

    /**
     * Must be called before the dialog is first shown, because onCreate is the only place this
     * flag is read.
     */
    public void setShowAtUser(boolean showAtUser) {
        this.showAtUser = showAtUser;
    }
}
