/*
 * Shows the host's profile panel inside a game live-room tab and keeps it current while the room
 * runs. bindUserInfo copies the host entity into the views, and onEvent handles bus and socket
 * messages that refresh the follow button, the coin total, the live notice and the channel label.
 * onEvent also starts or stops a trailer countdown. A host-data event fetches posts and playbacks
 * together, and onHostInfoLoaded rebuilds the child list fragments from the result. The cached
 * userEntity, the growing hostCoin and the single trailerTimer are shared state. The view must
 * exist before binding, and the list-switching methods only act once onHostInfoLoaded has built
 * their fragments.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.LocalText;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.userinfo.UserInfoImageHelper;
import com.ixvivel.android.modules.liveroom_game.room_tab.RoomTabBase;
import com.ixvivel.android.modules.liveroom_game.trailer.TrailerManager;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.modules.profile.PlayBackListFragment;
import com.ixvivel.android.modules.profile.SocialPostFragment;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.protocols.PlaybackProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;
import com.ixvivel.android.protocols.entity.GameHostInfoEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftCoinEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;

import app.session.UserSession;
import app.analytics.AppLogger;
import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Tab fragment that implements View.OnClickListener itself, so the avatar and follow-button clicks
 * bound through OnClick (and set again in bindUserInfo) all arrive in onClick.
 */
@ViewPagerAware
public class GameRoomHostInfoFragment extends RoomTabBase implements View.OnClickListener {
    @BindView(R.id.rl_host_tab)
    RelativeLayout mHostTab;

    @BindView(R.id.rl_fansgroup)
    RelativeLayout mFansgroupLayout;

    @BindView(R.id.rl_host_follow)
    RelativeLayout followContainer;

    @BindView(R.id.host_fans_badge)
    ImageView mBadgeView;

    @BindView(R.id.tv_host_follow)
    TextView mFollowBtn;

    @BindView(R.id.iv_follow_add)
    ImageView mAddImageView;

    @BindView(R.id.ll_trailer)
    LinearLayout mTrailerLayout;

    @BindView(R.id.iv_head)
    ImageView mHeadIv;

    @BindView(R.id.tv_name)
    TextView mNameTv;

    @BindView(R.id.iv_level)
    ImageView mLevelIv;

    @BindView(R.id.tv_id)
    PreciousIDTextView mIdTv;

    @BindView(R.id.tv_coin)
    TextView mHostCoin;

    @BindView(R.id.tv_fans)
    TextView mFansTv;

    @BindView(R.id.tv_type)
    TextView mTypeTv;

    @BindView(R.id.iv_live_notice_pick)
    ImageView mIvLiveNoticePick;

    @BindView(R.id.ll_trailer_subscribe)
    LinearLayout mSubscribeBtn;

    @BindView(R.id.iv_id_icon)
    ImageView ivIdIcon;

    @BindView(R.id.tv_playback)
    TextView mPlaybackBtn;

    @BindView(R.id.tv_social_post)
    TextView mSocialBtn;

    @BindView(R.id.rl_list_content)
    FrameLayout mListContainerLayout;

    @BindView(R.id.iv_subscribe_icon)
    ImageView mSuscribeIcon;

    @BindView(R.id.tv_subscribe)
    TextView mSuscribeTextView;

    /**
     * Cached result of refreshFollowState; onClick reads it to choose between the unfollow
     * confirmation and a direct follow.
     */
    private boolean isFollowed = false;
    /**
     * Runs the delayed hideTrailerRunnable; its pending callbacks are cleared in onDestroyView and
     * before each re-post.
     */
    private WeakHandler handler = new WeakHandler();

    @BindView(R.id.tv_live_notice)
    LinkBrowserTextView mTvLiveNotice;

    @BindView(R.id.tv_live_title)
    TextView mTvLiveTitle;

    @BindView(R.id.tv_announcement_day)
    TextView mTvAnnounceDay;

    @BindView(R.id.tv_announcement_hour)
    TextView mTvAnnounceHour;

    @BindView(R.id.tv_announcement_minute)
    TextView mTvAnnounceMinute;

    @BindView(R.id.tv_announcement_second)
    TextView mTvAnnounceSecond;

    /**
     * At most one countdown runs at a time; startTrailerCountdown cancels any previous one, and
     * cancelTrailerTimer nulls the field so repeated cancels are no-ops.
     */
    private TrailerCountDownTimer trailerTimer;

    // official authentication to display
    @BindView(R.id.ly_official_ahtuentication)
    LinearLayout officialAuthenticationLy;
    @BindView(R.id.iv_authentication_icon)
    ImageView officialAuthenticationIcon;
    @BindView(R.id.tv_authentication_detail)
    TextView officialAuthenticationTV;


    /**
     * Highest coin total shown so far; updateHostCoin only ever raises it, and resetHostInfo is
     * the only place that sets it back to 0.
     */
    private double hostCoin = 0;

    private SocialPostProtocol socialPostProtocol = new SocialPostProtocol();
    private PlaybackProtocol playbackProtocol = new PlaybackProtocol();
    private UserProtocol userProtocol = new UserProtocol();
    /**
     * Child list fragments created in onHostInfoLoaded and attached under the tags "social" and
     * "playback"; the show methods do nothing while they are null.
     */
    SocialPostFragment socialPostFragment;
    PlayBackListFragment playBackListFragment;
    @BindView(R.id.tv_fans_text)
    TextView mTvText;

    /**
     * Host entity captured by bindUserInfo; socket commands in onEvent write live_intro,
     * anchor_intro and game fields into it, and refreshLiveNotice reads it back.
     */
    private UserEntity userEntity;

    /**
     * Placeholder added to the list container when the host has neither playbacks nor posts;
     * onHostInfoLoaded removes it before rebuilding.
     */
    private View emptyView;

    /**
     * Zeroing hostCoin lets the next updateHostCoin accept any value at or above the revenue
     * history, even if it is lower than the previous host's total; the trailer row and its timer
     * are cleared as well.
     */
    public void resetHostInfo() {
        hostCoin = 0;
        if (mHostCoin != null) mHostCoin.setText(CommonUtils.formatNumberShort(hostCoin, false));

        if (mTrailerLayout != null) mTrailerLayout.setVisibility(View.GONE);
        cancelTrailerTimer();
    }

    /**
     * The avatar posts event 8221 with arg1 8 and logs two analytics events. The follow area
     * either asks before unfollowing or follows at once. The button is not redrawn here;
     * refreshFollowState runs when the follow events reach onEvent.
     */
    @Override
    @OnClick({R.id.iv_head, R.id.rl_host_follow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                EventWrapper eventWrapper = new EventWrapper(8221, getLiveRoomStatus());
                eventWrapper.arg1 = 8;
                EventBus.getDefault().post(eventWrapper);
                AppLogger.logEvent(getContext(), "liveroom", "hostinfo", "hostpic", (Map) null);
                AppLogger.logEvent(getContext(), "liveroom", "hostinfo", "card", (Map) null);
                break;
            case R.id.rl_host_follow: {
                // follow/unfollow
                postEventId(8215);
                UserEntity anchor = getUser();

                // getLiveRoomStatus() is passed as the target id for unfollowing, the same value
                // onEvent compares against target user ids.
                if (isFollowed) {
                    final UserEntity hostInfo = getUser();
                    if (hostInfo != null) {
                        final String content = getBaseActivity().getString(R.string.me_unfollow_confirm, StringUtils.trimTextSafe(hostInfo.loginname));

                        final String btnUnfollow = getBaseActivity().getString(R.string.cmm_unfollow);

                        final ConfirmDialog unfollowAlertDialog = ConfirmDialog.create(getBaseActivity());
                        unfollowAlertDialog.setMessage(content);
                        // btn No.1 - Cancel
                        unfollowAlertDialog.setCancelButton(getBaseActivity().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                        // btn No.2 - Unfollow
                        unfollowAlertDialog.setConfirmButton(btnUnfollow, () -> {
                            FollowManager.getInstance().unfollowUserById(getLiveRoomStatus(), "liveroom");
                            AppLogger.logEvent(getBaseActivity(), String.valueOf(getLiveRoomStatus()),
                                    "liveroom", "unfollow", "liveroom", null
                                    , String.valueOf(getLiveRoomStatus()));

                        });

                        unfollowAlertDialog.showSafely();
                    }
                } else {
                    // Following also passes the room's session id when a room is present, and then
                    // asks for push permission.
                    if (anchor != null) {
                        String fromSessionId = null;
                        if (getLiveRoom() != null) fromSessionId = getLiveRoom().getSessionId();
                        FollowManager.getInstance().followUser(getBaseActivity(), anchor, "liveroom", fromSessionId);
                        AppLogger.logEvent(getBaseActivity(), String.valueOf(getLiveRoomStatus())
                                , "liveroom", "follow", "redheart", null, String.valueOf(getLiveRoomStatus()));

                        PushPermissionChecker.getInstance().showPushPermissionDialog(getBaseActivity());
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Stops the countdown and drops the pending hide callback, so neither touches the views after
     * they are released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTrailerTimer();
        //remove all handler callback
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_game_liveroom_host_info;
    }

    /**
     * bindUserInfo runs before the listeners are attached. The subscribe, playback, social and
     * notice-arrow listeners are each built around this fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindUserInfo();
        // subscribe trailer
        mSubscribeBtn.setOnClickListener(new LoginRequiredClickListener(this));
        mPlaybackBtn.setOnClickListener(new CollapseClickListener(this));
        mSocialBtn.setOnClickListener(new ExpandClickListener(this));

        // set listener in all pick point
        mIvLiveNoticePick.setOnClickListener(new LiveNoticePickClickListener(this));
    }

    /**
     * Packs the post list and the host entity into the arguments of a new SocialPostFragment. The
     * fragment is created but not attached; the caller commits it.
     */
    private void initSocialPostFragment(SocialPostList socialPostList) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_profile_social_post", socialPostList);
        bundle.putParcelable("user_entity", getUser());
        socialPostFragment = new SocialPostFragment();
        socialPostFragment.setArguments(bundle);
    }


    /**
     * Returns early until the view exists, because onEvent can call this before that. A null host
     * leaves every view unchanged, including the live notice.
     */
    private void bindUserInfo() {
        if (!isViewCreated()) {
            return;
        }
        userEntity = getUser();
        if (userEntity != null) {
            mTvText.setText(getStringOrEmpty(R.string.cmm_fans) + ":");
            mHeadIv.setOnClickListener(this);
            AppInitHelper.getImageLoader().loadImage(userEntity.avatar, mHeadIv, R.drawable.nn_icon_me_userhead_default);

            mNameTv.setText(userEntity.loginname);
            // Calling with the stored revenue history itself always passes the at-or-above-history
            // test, so the history total shows whenever it is not below hostCoin.
            updateHostCoin(userEntity.gift_revenue_history, false);


            //host official authentication badge
            if (TextUtils.isEmpty(userEntity.certification_color)) {
                //default
                userEntity.certification_color = "#FFF7AD19";
            }
            // The default colour was written into the entity just above, so the colour test cannot
            // fail here. The badge row therefore shows exactly when both the logo and the intro
            // are non-empty.
            if (TextUtils.isEmpty(userEntity.certification_logo) ||
                    TextUtils.isEmpty(userEntity.certification_intro) || TextUtils.isEmpty(userEntity.certification_color)) {
                officialAuthenticationLy.setVisibility(View.GONE);
            } else {
                officialAuthenticationLy.setVisibility(View.VISIBLE);
                UserInfoImageHelper.loadBadgeImage(DispatcherUrls.resolveFileUrl(userEntity.certification_logo), officialAuthenticationIcon);

                officialAuthenticationTV.setTextColor(Color.parseColor(userEntity.certification_color));
                officialAuthenticationTV.setText(StringUtils.truncate(userEntity.certification_intro, 12));
            }

            //host id badge
            if (TextUtils.isEmpty(userEntity.anchor_type_logo)) {
                ivIdIcon.setVisibility(View.GONE);
            } else {
                ivIdIcon.setVisibility(View.VISIBLE);
                UserInfoImageHelper.loadBadgeImage(DispatcherUrls.resolveFileUrl(userEntity.anchor_type_logo), ivIdIcon);
            }

            // The level badge is set in every case, but screens narrower than 540 pixels then hide
            // it. For example, a 480-pixel-wide screen never shows the level icon.
            mLevelIv.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(getContext(), userEntity.level));
            // hide level icon on narrow screens
            if (ScreenUtils.getScreenWidth(getBaseActivity()) < 540) {
                mLevelIv.setVisibility(View.GONE);
            }
            // Either my_id or user_id is displayed. Formatting with Locale.US keeps the digits
            // ASCII whatever the device locale.
            if (userEntity.useMyID()) {
                mIdTv.resetTextSize();
                mIdTv.setText(String.format(Locale.US, "%d", userEntity.my_id));
            } else {
                mIdTv.resetTextSize();
                mIdTv.setText(String.format(Locale.US, "%d", userEntity.user_id));
            }

            mFansTv.setText(userEntity.fans + "");

            // The label starts as game_key here; an enter-studio event in onEvent later replaces
            // it with the localized channel name.
            if (StringUtils.isEmpty((CharSequence) userEntity.game_key)) {
                mTypeTv.setVisibility(View.GONE);
            } else {
                mTypeTv.setVisibility(View.VISIBLE);
                mTypeTv.setText(StringUtils.truncate(userEntity.game_key, 12));
            }

            // The fans-group row appears only when ext, fans_group and fans_badge are all present;
            // otherwise it is hidden. The badge is drawn at 0.84 scale.
            boolean hasFansGroup = getUser() != null && getUser().ext != null && getUser().ext.fans_group != null;
            if (hasFansGroup) {
                if (getFansBadge() != null) {
                    BadgeBitmapUtils.loadBadgeInto(getBaseActivity(), 0.84f, mBadgeView, getFansBadge());
                    mFansgroupLayout.setVisibility(View.VISIBLE);
                } else {
                    mFansgroupLayout.setVisibility(View.GONE);
                }
            } else {
                mFansgroupLayout.setVisibility(View.GONE);
            }

            refreshLiveNotice();
        }
    }

    private FansGroupEntity.FansBadge getFansBadge() {

        UserEntity userEntity = getUser();
        if (userEntity != null && userEntity.ext != null && userEntity.ext.fans_group != null && userEntity.ext.fans_group.fans_badge != null) {
            return userEntity.ext.fans_group.fans_badge;
        }
        return null;
    }

    /**
     * An empty anchor_intro keeps whatever title was shown before. An empty live_intro shows the
     * placeholder string. Otherwise the notice reads "<title>:" followed by the intro text.
     */
    private void refreshLiveNotice() {
        if (mTvLiveNotice == null || mTvLiveTitle == null) return;

        if (!TextUtils.isEmpty(userEntity.anchor_intro)) {
            mTvLiveTitle.setText(userEntity.anchor_intro);
        }

        if (TextUtils.isEmpty(userEntity.live_intro)) {
            mTvLiveNotice.setLinkTextWithIcon(getStringOrEmpty(R.string.live_intro_empty),
                    R.drawable.nn_live_notice_icon);
        } else {
            mTvLiveNotice.setLinkTextWithIcon(getStringOrEmpty(R.string.live_intro_title) + ":"
                            + userEntity.live_intro,
                    R.drawable.nn_live_notice_icon);
        }
        //must untill the room info has initailized
        if (mTvLiveNotice != null && userEntity != null && mIvLiveNoticePick != null) {
            // Both texts are switched to full-width, wrap-content and multi-line with no ellipsis,
            // so they lay out at their full height before the check below.
            if (mTvLiveTitle != null) {
                ViewGroup.LayoutParams params = mTvLiveTitle.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTvLiveTitle.setLayoutParams(params);

                ViewGroup.LayoutParams params2 = mTvLiveNotice.getLayoutParams();
                params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTvLiveNotice.setLayoutParams(params2);

                mTvLiveTitle.setSingleLine(false);
                mTvLiveTitle.setEllipsize(null);

                mTvLiveNotice.setSingleLine(false);
                mTvLiveNotice.setEllipsize(null);
            }
            // Posting to the notice's message queue defers LiveNoticeLayoutChecker until after the
            // text set above has been handled.
            mTvLiveNotice.post(new LiveNoticeLayoutChecker(this));
        }

    }


    /**
     * The follow state comes from one of three sources. With no host it is false. When logged in
     * it is the entity's own isFollowed(). As a guest it is FollowManager's cache for the host's
     * user_id.
     */
    private void refreshFollowState() {
        if (!isViewCreated()) {
            return;
        }
        followContainer.setVisibility(View.VISIBLE);
        UserEntity hostInfo = getUser();
        if (hostInfo == null) {
            isFollowed = false;
        } else if (UserSession.isLoggedIn()) {
            isFollowed = hostInfo.isFollowed();
        } else {
            isFollowed = FollowManager.getInstance().isFollowCached(hostInfo.user_id);
        }

        // Followed shows "following" on the unfollow background with the plus icon hidden. Not
        // followed shows "follow" with the plus icon.
        if (isFollowed) {
            followContainer.setBackground(getResources().getDrawable(R.drawable.nn_host_info_unfollow_btn_bg));
            mAddImageView.setVisibility(View.GONE);
            mFollowBtn.setText(getStringOrEmpty(R.string.cmm_following));
            mFollowBtn.setTextColor(getColor(R.color.color_cccccc));

        } else {
            followContainer.setBackground(theme.support.content.res.ColorResolver.getDrawable(getBaseActivity(), R.drawable.nn_host_info_follow_btn_bg));
            mAddImageView.setVisibility(View.VISIBLE);
            mFollowBtn.setText(getStringOrEmpty(R.string.cmm_follow));
            mFollowBtn.setTextColor(getColor(R.color.color_theme_background_color));

        }
    }


    /**
     * Coin values from live messages are incremental, so a value of zero or less is ignored. A
     * value is shown only if it is at or above both hostCoin and the host's revenue history.
     * Example: hostCoin 500 and history 300; 450 is dropped, 600 becomes the new total. A negative
     * history counts as 0.
     */
    public void updateHostCoin(final double newCoinValue, boolean isIncrement) {

        if (isIncrement) {
            if (newCoinValue <= 0) {
                return;
            }
        }
        UserEntity user = getUser();
        double revenueHistory = 0;
        if (user != null) {
            revenueHistory = (user.gift_revenue_history > 0) ? user.gift_revenue_history : 0;
        }
        // filter the coin from message calculate
        if (newCoinValue >= hostCoin && newCoinValue >= revenueHistory) {
            hostCoin = newCoinValue;
            if (mHostCoin != null) {
                mHostCoin.setText(CommonUtils.formatNumberShort(hostCoin, false));
                mHostCoin.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onEvent(EventWrapper wrapper) {
        // Events only change this panel when they concern this room's host. Each of the follow
        // cases first checks that the target id equals getLiveRoomStatus().
        switch (wrapper.getEventCode()) {
            // refresh the profile user's post
            case 45316:
                LiveEnterStudioEntity entity = (LiveEnterStudioEntity) wrapper.getData();
                // Host data for any other user is ignored, which keeps a stale event from
                // overwriting this host's panel.
                if (entity == null || entity.user_id != getLiveRoomStatus()) return;

                // Fetches the first 10 posts and the first 20 playbacks on the io scheduler. zip
                // waits for both and combines them through HostInfoZipper. The result reaches
                // HostInfoConsumer on the main thread, and an error from either request goes to
                // HostInfoErrorConsumer instead.
                io.reactivex.Observable.zip(socialPostProtocol.getPostList(getLiveRoomStatus(), 1, 10),
                        playbackProtocol.getPlaybackListObservable(getLiveRoomStatus(), 1, 20),
                        new HostInfoZipper(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new HostInfoConsumer(this), new HostInfoErrorConsumer(this));

                bindUserInfo();

                // Chooses the channel name for the device region, compared case-insensitively,
                // with the "default" entry as fallback. Later matches overwrite earlier ones.
                // Example: region "TW" with entries default="Games" and tw="Play" shows "Play";
                // without the tw entry it shows "Games"; with neither the label is hidden.
                List<LocalText> list = entity.channel_lang;
                String region = DispatcherUrls.getRegionCountry();
                String localText = "";
                String defaultText = "";
                if (list != null) {
                    for (LocalText entry : list) {
                        if (entry != null && StringUtils.isNotEmpty((CharSequence) entry.location)) {
                            if (entry.location.toLowerCase().equals(region.toLowerCase())) {
                                localText = entry.text;
                            } else if (entry.location.toLowerCase().equals("default")) {
                                defaultText = entry.text;
                            }
                        }
                    }
                }

                if (mTypeTv != null) {
                    if (!TextUtils.isEmpty(localText)) {
                        mTypeTv.setText(StringUtils.truncate(localText, 12));
                    } else {
                        mTypeTv.setText(StringUtils.truncate(defaultText, 12));
                    }
                    if (TextUtils.isEmpty(mTypeTv.getText())) {
                        mTypeTv.setVisibility(View.GONE);
                    } else {
                        mTypeTv.setVisibility(View.VISIBLE);
                    }
                }

                // Runs last so the follow button reflects the freshly bound host.
                refreshFollowState();
                break;


            // Socket message routed by its "cmd" field. The four coin-bearing commands pass their
            // value as an increment to updateHostCoin, whose filter drops zero values and anything
            // lower than the current total.
            case 49153: {
                JSONObject data = (JSONObject) wrapper.getData();
                String tag = data.optString("cmd");
                if ("onAdd".equalsIgnoreCase(tag)) {   // 进入房间通知
                    EnterRoomMessage enterRoom = EnterRoomMessage.fromJson(data);
                    if (enterRoom != null) {
                        updateHostCoin(enterRoom.getGiftCoinValue(), true);
                    }
                } else if ("onGift".equalsIgnoreCase(tag)) {  // 送礼消息
                    GiftEntity message = GiftEntity.fromJson(data);
                    if (message != null) {
                        updateHostCoin(message.getGiftCoinValue(), true);
                    }
                } else if ("onPayMsg".equalsIgnoreCase(tag)) {  // 聊天消息（付费弹幕）
                    PayChatEntity payMsg = PayChatEntity.fromJson(data);
                    if (payMsg != null) {
                        updateHostCoin(payMsg.giftCoinV2, true);
                    }
                } else if ("onGiftCoin".equalsIgnoreCase(tag)) {
                    GiftCoinEntity giftCoinEntity = GiftCoinEntity.fromJson(data);
                    if (giftCoinEntity != null) {
                        updateHostCoin(giftCoinEntity.getGiftCoinValue(), true);
                    }
                } else if ("runCmdNotify".equalsIgnoreCase(tag)) {
                    // Only type-3 commands with a runBody are applied. optString returns "" for a
                    // missing key, so a missing live_intro resets the notice to its empty
                    // placeholder.
                    if (isViewCreated()) {
                        String runCmd = data.optString("runCmd");
                        int type = data.optInt("type");
                        JSONObject runBody = data.optJSONObject("runBody");
                        if (runBody != null) {
                            if ("on_live_intro_change".equals(runCmd) && type == 3) {
                                //直播公告修改
                                String live_intro = runBody.optString("live_intro");
                                if (userEntity != null) {
                                    userEntity.live_intro = live_intro;
                                    refreshLiveNotice();
                                }
                            } else if ("on_anchor_intro_change".equals(runCmd) && type == 3) {
                                //房间标题修改
                                String anchor_intro = runBody.optString("anchor_intro");
                                if (userEntity != null) {
                                    userEntity.anchor_intro = anchor_intro;
                                    refreshLiveNotice();
                                }
                            } else if ("on_game_change".equals(runCmd) && type == 3) {
                                //频道切换
                                String game_key = runBody.optString("game_key");
                                String game_type = runBody.optString("game_type");
                                String game_title = runBody.optString("game_title");
                                if (userEntity != null) {
                                    if (!TextUtils.isEmpty(game_key)) {
                                        userEntity.game_key = game_key;
                                    }
                                    if (!TextUtils.isEmpty(game_type)) {
                                        userEntity.game_type = game_type;
                                    }
                                    if (!TextUtils.isEmpty(game_title)) {
                                        userEntity.game_title = game_title;
                                    }
                                }
                            }
                        }

                    }
                }
                break;
            }

            case 8313: {
                if (isViewCreated()) {
                    startTrailerCountdown();
                }
                break;
            }
            // Hides the trailer row at once and cancels both the timer and the pending hide.
            // Unlike hideTrailerRunnable, it does not post event 8314.
            case 8198: {
                if (isViewCreated()) {
                    handler.removeCallbacks(hideTrailerRunnable);
                    if (mTrailerLayout != null) {
                        mTrailerLayout.setVisibility(View.GONE);
                    }
                    cancelTrailerTimer();
                }
                break;
            }

            // Code 45075 sets follow_status to 1, 45077 sets it to 0, and 45133 copies the status
            // from the relation entity. Each then redraws the follow button.
            case 45075: {
                FollowEntity requestEntity = (FollowEntity) wrapper.getData();
                if (requestEntity != null && requestEntity._targetUserId == getLiveRoomStatus()
                        && getUser() != null) {
                    getUser().follow_status = 1;
                    refreshFollowState();
                }
                break;
            }
            case 45077: {
                FollowEntity requestEntity = (FollowEntity) wrapper.getData();
                if (requestEntity != null && requestEntity._targetUserId == getLiveRoomStatus()
                        && getUser() != null) {
                    getUser().follow_status = 0;
                    refreshFollowState();
                }
                break;
            }
            case 45133: {
                FollowRelationEntity entity2 = (FollowRelationEntity) wrapper.getData();
                if (entity2 != null && entity2._targetUserId == getLiveRoomStatus()
                        && getUser() != null) {
                    getUser().follow_status = entity2.status;
                    refreshFollowState();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * count down timer
     * display trailer button only in waiting start time
     */
    private void startTrailerCountdown() {
        RoomState roomState = getLiveRoom();
        if (roomState == null) return;
        LiveEnterStudioEntity enterStudioEntity = roomState.getEnterStudioEntity();
        if (enterStudioEntity == null) return;

        LiveEnterStudioEntity.Trailers trailer = enterStudioEntity.trailer;
        if (trailer == null) return;

        // A disabled trailer returns without touching the row, so its current visibility stays as
        // it was.
        if (trailer.enable == 0) {
            return;
        }
        if (mTrailerLayout != null) {
            long trailerTime = trailer.trailer_time;
            // The difference is passed as millisInFuture, so trailer_time and the cloud time are
            // both treated as milliseconds. For example, a gap of 500 hides the row, while a gap
            // of 90061000 shows it and starts a countdown at 01 days 01:01:01.
            long interval = trailerTime - GuestInfoManager.getCloudTime();
            if (interval > 1000) {
                // The subscribe button is restored from TrailerManager before the row appears, so
                // it matches any earlier booking.
                updateTrailerButton(TrailerManager.containsTrailer(trailer));
                mTrailerLayout.setVisibility(View.VISIBLE);
                // cancel the previous countdown timer
                if (trailerTimer != null) {
                    cancelTrailerTimer();
                }
                trailerTimer = new TrailerCountDownTimer(interval, 1000l);
                trailerTimer.start();
            } else {
                mTrailerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from resetHostInfo, onDestroyView, the 8198 event and hideTrailerRunnable, so it has
     * to stay safe when no timer exists.
     */
    private void cancelTrailerTimer() {
        if (trailerTimer != null) {
            trailerTimer.cancel();
            trailerTimer = null;
        }
    }

    /**
     * Inflates the empty message without a parent and wraps it in a NestedScrollView with
     * fillViewport, so the message fills the container. The caller adds it with -1 for width and
     * height, which means MATCH_PARENT.
     */
    final View createEmptyView() {
        View inflate = getLayoutInflater().inflate(R.layout.nn_common_empty, null);
        if (inflate != null) {
            ((TextView) inflate.findViewById(R.id.empty_text)).setText(getStringOrEmpty(R.string.social_host_post_empty));
            NestedScrollView scrollView = new NestedScrollView(getContext());
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setFillViewport(true);
            scrollView.addView(inflate);
            return scrollView;
        }
        return inflate;
    }

    /**
     * True expands the notice and title, false collapses them; the work is done by
     * TextExpandHelper.
     */
    private void toggleLiveNotice(boolean expand) {
        TextExpandHelper.toggleExpand(getBaseActivity(), mTvLiveNotice, mTvLiveTitle, expand);
    }

    /**
     * Collapses the live notice when it is expanded, expands it otherwise
     */
    void toggleLiveNoticePick(boolean expanded) {
        // The arrow's tag is set to the new expanded state as a Boolean. The down arrow is shown
        // when collapsed, the up arrow when expanded.
        if (expanded) {
            toggleLiveNotice(false);
            mIvLiveNoticePick.setTag(Boolean.valueOf(false));
            mIvLiveNoticePick.setImageDrawable(theme.support.content.res.ColorResolver.getDrawable(mContext, R.drawable.nn_live_notice_down));
        } else {
            toggleLiveNotice(true);
            mIvLiveNoticePick.setTag(Boolean.valueOf(true));
            mIvLiveNoticePick.setImageDrawable(theme.support.content.res.ColorResolver.getDrawable(mContext, R.drawable.nn_live_notice_up));
        }
    }

    /**
     * Show the social post tab and hide the playback tab
     */
    final void showSocialPostList() {
        // Nothing happens unless the view exists, the tab is visible and the fragment has been
        // built. A social list built while the tab is hidden is therefore not attached by this
        // call.
        if (isViewCreated() && isFragmentVisible() && socialPostFragment != null) {
            if (mListContainerLayout != null) {
                // The social list gets a 14dp top padding; showPlayBackList sets it back to 0.
                mListContainerLayout.setPaddingRelative(0, ScreenUtils.dpToPx(mContext, 14.0f), 0, 0);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (playBackListFragment != null && playBackListFragment.isAdded() && playBackListFragment.isFragmentVisible()) {
                    transaction.hide(playBackListFragment);
                }
                // Adds the fragment once under the tag "social" and only shows it afterwards. The
                // tag lookup also keeps a second fragment from being added when isAdded is false
                // but one is still registered under that tag.
                if (!socialPostFragment.isAdded() && getChildFragmentManager().findFragmentByTag("social") == null) {
                    transaction.add(R.id.rl_list_content, socialPostFragment, "social");
                } else {
                    transaction.show(socialPostFragment);
                }
                // executePendingTransactions applies the commit at once, so the isAdded checks on
                // the next tab switch see the current state.
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Show the playback tab and hide the social post tab
     */
    void showPlayBackList() {
        // The mirror of showSocialPostList for the playback fragment, using the tag "playback" and
        // no top padding.
        if (isViewCreated() && isFragmentVisible() && playBackListFragment != null) {
            if (mListContainerLayout != null) {
                mListContainerLayout.setPaddingRelative(0, 0, 0, 0);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (socialPostFragment != null && socialPostFragment.isAdded() && socialPostFragment.isFragmentVisible()) {
                    transaction.hide(socialPostFragment);
                }
                if (!playBackListFragment.isAdded() && getChildFragmentManager().findFragmentByTag("playback") == null) {
                    transaction.add(R.id.rl_list_content, playBackListFragment, "playback");
                } else {
                    transaction.show(playBackListFragment);
                }
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Rebuild the playback and social post lists from the loaded host info
     */
    void onHostInfoLoaded(GameHostInfoEntity hostInfoEntity) {
        // Starts from a clean container. The empty view is removed and old child fragments are
        // dropped with commitNow, so the new fragments can reuse the same tags. A failure during
        // removal is logged and ignored.
        if (mHostTab == null || mListContainerLayout == null) return;
        if (emptyView != null) {
            mListContainerLayout.removeView(emptyView);
            emptyView = null;
        }
        try {
            if (socialPostFragment != null && (socialPostFragment.isAdded() || getChildFragmentManager().findFragmentByTag("social") != null)) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(socialPostFragment);
                transaction.commitNow();
            }
            if (playBackListFragment != null && (playBackListFragment.isAdded() || getChildFragmentManager().findFragmentByTag("playback") != null)) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(playBackListFragment);
                transaction.commitNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With at least one playback, the tab bar appears with the social tab selected. Both
        // fragments are built, and only the social one is shown now; the playback one is attached
        // when showPlayBackList first runs. The models are copied into an ArrayList because the
        // Bundle call requires one.
        if (hostInfoEntity.playBackList != null && hostInfoEntity.playBackList.models != null
                && hostInfoEntity.playBackList.models.size() > 0) {
            mHostTab.setVisibility(View.VISIBLE);
            switchTabHighlight(true);
            initSocialPostFragment(hostInfoEntity.socialPostList);
            List<PlayBackEntity> models = hostInfoEntity.playBackList.models;
            playBackListFragment = new PlayBackListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("user_profile_play_back_list", new ArrayList<>(models));
            playBackListFragment.setUserTag("liveroom_tab");
            playBackListFragment.setArguments(bundle);
            showSocialPostList();
            return;
        }
        // With no playbacks the tab bar is hidden. Posts alone are attached directly, without the
        // visibility checks of showSocialPostList. With neither, the empty view fills the
        // container.
        mHostTab.setVisibility(View.GONE);
        if (hostInfoEntity.socialPostList != null && hostInfoEntity.socialPostList.posts != null
                && hostInfoEntity.socialPostList.posts.size() > 0) {
            initSocialPostFragment(hostInfoEntity.socialPostList);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.rl_list_content, socialPostFragment, "social");
            transaction.commitAllowingStateLoss();
            return;
        }
        emptyView = createEmptyView();
        mListContainerLayout.addView(emptyView, -1, -1);
    }

    /**
     * Toggles the booking for the current trailer, using TrailerManager's record as the current
     * state. Nothing happens without the subscribe views or a trailer id. Every callback checks
     * isViewCreated, since the reply can arrive after the view is gone.
     */
    final void toggleTrailerSubscribe() {
        if (mSuscribeIcon == null || mSuscribeTextView == null || mSubscribeBtn == null) {
            return;
        }
        LiveEnterStudioEntity enterStudioEntity = getLiveRoom().getEnterStudioEntity();
        if (enterStudioEntity == null) return;
        if (enterStudioEntity.trailer == null
                || TextUtils.isEmpty(enterStudioEntity.trailer.trailer_id)) {
            return;
        }
        if (TrailerManager.containsTrailer(enterStudioEntity.trailer)) {
            userProtocol.cancelBook(enterStudioEntity.trailer.trailer_id, new RequestCallback() {
                @Override
                public void onResult(ResultEntity result) {
                    if (isViewCreated()) {
                        postEventId(8363);
                        updateTrailerButton(false);
                        showToast(getStringOrEmpty(R.string.game_room_trailer_cancel_toast));
                    }
                }

                @Override
                public void onFail(FailEntity entity1) {
                    if (isViewCreated()) {
                        // A failure with no message changes nothing. Code 1001 is handled like a
                        // successful cancel: event 8363 is posted and the button switches to
                        // unsubscribed.
                        if (entity1 != null && !TextUtils.isEmpty(entity1.message)) {
                            showToast(entity1.message);
                            if (entity1.code == 1001) {
                                postEventId(8363);
                                updateTrailerButton(false);
                            }
                        }
                    }
                }
            });
        } else {
            userProtocol.bookTrailer(enterStudioEntity.trailer.trailer_id, new RequestCallback() {
                @Override
                public void onResult(ResultEntity result) {
                    if (isViewCreated()) {
                        // A successful booking also follows the host with this room's session id.
                        // It then offers notification settings when notifications are off.
                        postEventId(8363);
                        updateTrailerButton(true);
                        showToast(getStringOrEmpty(R.string.game_room_trailer_reservation_toast));
                        UserEntity hostInfo = getUser();
                        if (hostInfo != null) {
                            FollowManager.getInstance()
                                    .followUser(
                                            getBaseActivity()
                                            , hostInfo
                                            , "liveroom"
                                            , getLiveRoom().getSessionId()
                                    );
                        }
                        showTrailerNotificationDialog();
                    }
                }

                @Override
                public void onFail(FailEntity entity1) {
                    if (isViewCreated()) {
                        if (entity1 != null && !TextUtils.isEmpty(entity1.message)) {
                            showToast(entity1.message);
                            // Code 35009 is handled like a successful booking: the button switches
                            // to subscribed, but no follow happens and no dialog is shown.
                            if (entity1.code == 35009) {
                                postEventId(8363);
                                updateTrailerButton(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The subscribed state also requests the user's relation to the host, passing a null callback,
     * so the result is not handled here.
     */
    private void updateTrailerButton(boolean subscribed) {
        if (subscribed) {
            mSuscribeIcon.setImageResource(R.drawable.nn_trailer_subscribe_press_icon);
            mSuscribeTextView.setTextColor(Color.parseColor("#5ED69D"));
            mSuscribeTextView.setText(getStringOrEmpty(R.string.game_room_trailer_already_reservation));
            mSubscribeBtn.setBackground(getResources().getDrawable(R.drawable.nn_trailer_subcribe_press));
            // fetch room user relation update
            new UserProtocol().fetchUserRelation(
                    UserSession.getUserId(), getLiveRoomStatus(), (UserProtocol.FollowRelationCallback) null);
        } else {
            mSuscribeIcon.setImageResource(R.drawable.nn_trailer_subscribe_normal_icon);
            mSuscribeTextView.setTextColor(Color.WHITE);
            mSuscribeTextView.setText(getStringOrEmpty(R.string.game_room_trailer_reservation));
            mSubscribeBtn.setBackground(getResources().getDrawable(R.drawable.nn_trailer_subcribe_normal));
        }
    }

    /**
     * The selected tab gets the themed rounded background and white text. The other tab gets a
     * transparent background and the muted theme colour.
     */
    final void switchTabHighlight(boolean socialSelected) {
        if (mSocialBtn == null || mPlaybackBtn == null) return;
        if (socialSelected) {
            mSocialBtn.setBackground(theme.support.content.res.ColorResolver.getDrawable(getContext(), R.drawable.nn_circle_rect_theme_bg_23dp));
            mSocialBtn.setTextColor(Color.WHITE);

            mPlaybackBtn.setBackgroundResource(R.color.transparent);
            mPlaybackBtn.setTextColor(getColor(R.color.theme_color_cccccc_30white));
        } else {
            mPlaybackBtn.setBackground(theme.support.content.res.ColorResolver.getDrawable(getContext(), R.drawable.nn_circle_rect_theme_bg_23dp));
            mPlaybackBtn.setTextColor(Color.WHITE);

            mSocialBtn.setBackgroundResource(R.color.transparent);
            mSocialBtn.setTextColor(getColor(R.color.theme_color_cccccc_30white));
        }
    }

    /**
     * Set up the display and count-down
     */
    class TrailerCountDownTimer extends CountDownTimer {

        public boolean active = false;

        /**
         * @param millisInFuture 离结束多少毫秒
         * @param countDownMsInterval 间隔多长时间更新一次
         */
        public TrailerCountDownTimer(long millisInFuture, long countDownMsInterval) {
            super(millisInFuture, countDownMsInterval);
        }

        /**
         * Splits the remaining time into days, hours, minutes and seconds, each printed with two
         * digits. Example: 90061000 ms gives 90061 s, which is 1 second, 1501 % 60 = 1 minute, 25
         * % 24 = 1 hour and 1 day, shown as 01 01 01 01. The view null check covers ticks that
         * arrive while the views are unbound.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // active becomes true on the first tick, not on start().
            active = true;
            if (mTvAnnounceDay != null && mTvAnnounceHour != null && mTvAnnounceMinute != null && mTvAnnounceSecond != null) {
                long intervalSecond = millisUntilFinished / 1000;
                long second = intervalSecond % 60; // 秒数
                long minute = (intervalSecond / 60) % 60; // 分钟数
                long hour = (intervalSecond / (60 * 60)) % 24; // 小时数
                long day = (intervalSecond / (60 * 60 * 24));
                mTvAnnounceDay.setText(String.format(Locale.US, "%02d", day));
                mTvAnnounceHour.setText(String.format(Locale.US, "%02d", hour));
                mTvAnnounceMinute.setText(String.format(Locale.US, "%02d", minute));
                mTvAnnounceSecond.setText(String.format(Locale.US, "%02d", second));
            }
        }

        /**
         * On finish the row is hidden and the hide callback is re-armed to run once, 60 seconds
         * later. Removing it first keeps two pending copies from queuing up.
         */
        @Override
        public void onFinish() {
            active = false;
            if (mTrailerLayout != null) mTrailerLayout.setVisibility(View.GONE);
            handler.removeCallbacks(hideTrailerRunnable);
            handler.postDelayed(hideTrailerRunnable, 60 * 1000l);
        }
    }

    /**
     * Runs 60 seconds after the countdown ends. It hides the row, clears the finished timer and
     * posts event 8314.
     */
    private Runnable hideTrailerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTrailerLayout != null) {
                mTrailerLayout.setVisibility(View.GONE);
            }
            cancelTrailerTimer();
            postEventId(8314);
        }
    };

    /**
     * Shown only when the app's notifications are disabled. The OK button only dismisses. The
     * settings button is given a null listener, and its action comes from the FragmentCallback set
     * just after. Any exception, for example from a detached activity, is logged and the dialog is
     * skipped.
     */
    private void showTrailerNotificationDialog() {
        try {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getBaseActivity());
            if (!managerCompat.areNotificationsEnabled()) {
                ConfirmDialog dialog = ConfirmDialog.create(getBaseActivity());

                dialog.setMessage(getStringOrEmpty(R.string.game_room_trailer_notification_setting));

                dialog.setCancelButton(getStringOrEmpty(R.string.cmm_ok), (DialogInterface.OnCancelListener) null);
                dialog.setConfirmButton(getStringOrEmpty(R.string.cmm_settings), (ConfirmDialog.ConfirmListener) null);

                dialog.setConfirmListener(new FragmentCallback(this));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open the system notification settings of this app, falling back to the app details page
     */
    void openNotificationSettings() {
        // On Android O and later this opens the app's notification settings, with the package name
        // passed in extras. Below O the intent has no action and no target, so startActivity
        // cannot resolve it; the catch block then opens the app's details page instead.
        String packageName = getBaseActivity().getPackageName();
        int uid = getBaseActivity().getApplicationInfo().uid;
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            }
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            startActivity(intent);
        }
    }

}
