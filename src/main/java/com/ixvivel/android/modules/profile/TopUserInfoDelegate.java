/*
 * Fills the header of a user's profile page with the bound user's name, ID, sex, birthday, badges,
 * bio, follow and fan counts and the chat, follow and fans-group buttons, and fades the title bar
 * as the page scrolls. bindView must run first: it registers the click listeners, adjusts bars for
 * the status bar and resolves the title color. bindProfile then stores the profile in userProfile,
 * which refreshActionButtons, the listeners and the event handler all read. Follow and unfollow
 * events for targetUserId update isFollowing and the fan count, and onOffsetChanged is driven by
 * scroll offsets from the caller.
 */
package com.ixvivel.android.modules.profile;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.utils.StatusBarUtils;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom.userinfo.UserInfoImageHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.me.edit_profile.EditProfileActivity;
import com.ixvivel.android.modules.private_chat.ChatActivity;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.modules.profile.fans.UserFansActivity;
import com.ixvivel.android.modules.profile.following.UserFollowActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import app.log.Logger;
import app.session.UserSession;
import app.common.util.StringUtils;
import app.analytics.AppLogger;
import app.common.util.view.OnViewClickListener;
import app.util.text.span.SpannableBuilder;
import theme.support.content.res.ColorResolver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Listeners registered in bindView read the shared userProfile field when they fire, so they
 * always act on whichever profile was bound most recently.
 */
public class TopUserInfoDelegate extends BasePresenter {
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.chat_btn)
    View chatBtn;
    @BindView(R.id.edit_btn)
    ImageView editBtn;
    @BindView(R.id.fans_num_text)
    TextView fansNumText;
    @BindView(R.id.fansgroup_btn)
    TextView fansgroupBtn;
    @BindView(R.id.follow_unfollow_btn)
    TextView followBtn;
    @BindView(R.id.follow_num_text)
    TextView followNumText;
    @BindView(R.id.holder_follow_layout)
    LinearLayout holderFollowLayout;
    @BindView(R.id.holder_user_blue_v)
    LinearLayout holderUserBlueV;
    @BindView(R.id.holder_user_head)
    View holderUserHead;
    @BindView(R.id.holder_user_id)
    LinearLayout holderUserId;
    @BindView(R.id.holder_user_name)
    LinearLayout holderUserName;
    @BindView(R.id.iv_authentication_icon)
    ImageView ivAuthenticationIcon;
    @BindView(R.id.iv_birthday)
    ImageView ivBirthday;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_id_icon)
    ImageView ivIdIcon;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.layout_fansgroup_view)
    View layoutFansgroupView;
    @BindView(R.id.layout_follow_view)
    View layoutFollowView;
    @BindView(R.id.layout_title_bar)
    View layoutTitleBar;
    @BindView(R.id.line_birthday)
    View lineBirthday;
    @BindView(R.id.line_sex)
    View lineSex;
    @BindView(R.id.iv_recommend_follow_live_animaton)
    AnimationImageView liveAnimIconImg;
    @BindView(R.id.iv_recommend_follow_live_animaton_float)
    AnimationImageView liveAnimIconImgFloat;
    @BindView(R.id.rl_live)
    RelativeLayout liveAnimIconLayout;
    @BindView(R.id.rl_live_float)
    View liveAnimIconLayoutFloat;
    @BindView(R.id.ly_official_ahtuentication)
    LinearLayout lyOfficialAhtuentication;
    @BindView(R.id.sex_img)
    ImageView sexImg;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_empty_holder)
    Toolbar toolbarEmptyHolder;
    @BindView(R.id.tv_authentication_detail)
    TextView tvAuthenticationDetail;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_bottom_user_name)
    TextView tvBottomUserName;
    @BindView(R.id.tv_id)
    PreciousIDTextView tvId;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_show_more)
    ImageView tvShowMore;
    @BindView(R.id.user_des_text)
    LinkBrowserTextView userDesText;
    @BindView(R.id.v_head_border)
    View vHeadBorder;
    @BindView(R.id.tv_watch_live)
    View watchLiveFloat;

    /**
     * Kept only so unbindView can dismiss an unfollow confirmation that is still on screen.
     */
    private ConfirmDialog followDialog;
    /**
     * onOffsetChanged reads this before overwriting it, so the choice of fade branch follows the
     * previous call's offset, not the current one.
     */
    private int lastOffsetAbs = 0; // 上次偏移的绝对值
    /**
     * Set in bindProfile and by follow events; picks the follow button's look and whether a tap
     * opens the unfollow dialog or follows directly.
     */
    private boolean isFollowing;
    /**
     * When true, bindView skips the status-bar padding and onOffsetChanged leaves the status-bar
     * text color alone.
     */
    private boolean isNotchScreen;
    /**
     * Fade distance from onOffsetChanged, clamped to the range 0 to endFade, from which the title
     * alpha is computed.
     */
    private float titleScrollOffset = 0;
    /**
     * Resolved once in bindView; stays 0 until then.
     */
    private int whiteColor = 0;
    /**
     * Filters follow events and is passed to the fans and following lists and the cached follow
     * lookup.
     */
    private final int targetUserId;
    private UserProfileEntity userProfile;

    public TopUserInfoDelegate(BaseActivity activity, int targetUserId) {
        super(activity);
        this.targetUserId = targetUserId;
    }

    /**
     * All three buttons are hidden first, so with no profile or on the viewer's own profile they
     * stay INVISIBLE and still keep their space; only another user's profile reveals them.
     */
    private void refreshActionButtons() {
        chatBtn.setVisibility(View.INVISIBLE);
        layoutFollowView.setVisibility(View.INVISIBLE);
        layoutFansgroupView.setVisibility(View.INVISIBLE);
        if (userProfile != null && UserSession.getUserId() != userProfile.user_info.user_id) {
            chatBtn.setVisibility(View.VISIBLE);
            layoutFollowView.setVisibility(View.VISIBLE);

            // GONE rather than INVISIBLE, so a user without a fans badge frees the row space the
            // button would take.
            if (userProfile.fans_group == null || userProfile.fans_group.fans_badge == null) {
                layoutFansgroupView.setVisibility(View.GONE);
            } else {
                layoutFansgroupView.setVisibility(View.VISIBLE);
                Drawable drawable = null;
                // A type above 0 gets the subscribed label and icon with 15dp side padding; a type
                // of 0 or below gets the subscribe label with 5dp padding.
                if (userProfile.fans_group.fans_group_type > 0) {
                    fansgroupBtn.setPaddingRelative(ScreenUtils.dp2px(getActivity(), 15f), 0, ScreenUtils.dp2px(getActivity(), 15f), 0);
                    drawable = getActivity().getResources().getDrawable(R.drawable.nn_fansgorup_has_subcribe);
                    fansgroupBtn.setText(getString(R.string.fansgroup_subscription));
                } else {
                    fansgroupBtn.setPaddingRelative(ScreenUtils.dp2px(getActivity(), 5f), 0, ScreenUtils.dp2px(getActivity(), 5f), 0);
                    drawable = getActivity().getResources().getDrawable(R.drawable.nn_profile_fansgroup_icon);
                    fansgroupBtn.setText(getString(R.string.fansgroup_subscribe_btn));
                }
                if (drawable != null) {
                    // setCompoundDrawables draws using the drawable's own bounds, so a 16dp square
                    // is set first; without it the icon would not be sized.
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(getActivity(), 16f), ScreenUtils.dp2px(getActivity(), 16f));
                    fansgroupBtn.setCompoundDrawables(drawable, null, null, null);
                }
            }

            // The followed state is plain gray text with no icon, on a bordered background.
            if (isFollowing) {
                int grayColor = ColorResolver.getColor(getActivity(), R.color.theme_color_999999_50white);
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                spannableBuilder.appendText(getString(R.string.user_card_bottom_followed));
                followBtn.setText(spannableBuilder);
                followBtn.setTextColor(grayColor);
                layoutFollowView.setBackgroundResource(R.drawable.nn_circle_rect_acacac_only_border);
            } else {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.nn_profile_icon_add);
                // The span may be null, in which case the label is shown without the leading icon
                // and its trailing space.
                ImageSpan imageSpan = CommonUtil.createDrawableSpan(drawable, ScreenUtils.dp2px(getActivity(), 16f), ScreenUtils.dp2px(getActivity(), 16f));
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                if (imageSpan != null) {
                    // The image span covers the placeholder text, so the icon is drawn in its
                    // place ahead of the label.
                    spannableBuilder.appendSpan("[CHECK]", imageSpan);
                    spannableBuilder.appendText(" ");
                }
                spannableBuilder.appendText(getString(R.string.home_follow));
                followBtn.setText(spannableBuilder);
                followBtn.setTextColor(getActivity().getResources().getColor(R.color.color_theme_background_color));
                layoutFollowView.setBackgroundResource(R.drawable.nn_circle_rect_stroke_yellow_without_right_bg);
            }
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Dismissing here keeps the dialog from outliving the views it was opened from.
        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
        }
    }

    /**
     * Edit only opens when logged in and a profile is bound; otherwise the tap does nothing.
     */
    @OnClick({R.id.back_btn, R.id.edit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.edit_btn:
                if (UserSession.isLoggedIn() && userProfile != null) {
                    EditProfileActivity.start(getActivity(), userProfile.user_info);
                }
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        // Event codes are compared as raw numbers; only the five handled below change anything.
        int type = event.getEventCode();
        if (type == 45075) {
            // follow succeeded
            FollowEntity entity = (FollowEntity) event.getData();
            // Follow results for other users reach this handler too, so they are ignored unless
            // they name the profile being shown.
            if (entity != null && entity._targetUserId == targetUserId) {
                isFollowing = true;
                // Writes the new state and fan count into userProfile and the fans text before the
                // button is redrawn from isFollowing.
                updateFollowState(isFollowing, entity.fans);
                refreshActionButtons();
            }
        } else if (type == 45076) {
            // A failure only shows a message; isFollowing and the button stay as they were.
            showFailMessage((FailEntity) event.getData(), "failed to follow");
        } else if (type == 45077) {
            // unfollow succeeded
            FollowEntity entity = (FollowEntity) event.getData();
            if (entity != null && entity._targetUserId == targetUserId) {
                isFollowing = false;
                updateFollowState(isFollowing, entity.fans);
                refreshActionButtons();
            }
        } else if (type == 45078) {
            showFailMessage((FailEntity) event.getData(), "failed to cancel follow");
        } else if (type == 45111) {
            // the logged-in user's own profile changed
            if (UserSession.currentUser == null || userProfile == null || userProfile == null || userProfile.user_info == null) {
                return;
            }
            // Only applies when the page shows the logged-in user, since the values copied below
            // come from the session.
            if (userProfile.user_info.user_id != UserSession.getUserId()) {
                return;
            }
            // Session values overwrite the stored profile, then bindProfile redraws every field
            // from it; when logged in, isFollowing is read again from follow_status.
            userProfile.user_info.avatar = UserSession.getAvatar();
            userProfile.user_info.loginname = UserSession.getLoginName();
            userProfile.user_info.sex = UserSession.currentUser.sex;
            userProfile.user_info.intro = UserSession.currentUser.intro;
            userProfile.user_info.birth = UserSession.currentUser.birth;
            userProfile.user_info.birth_ts = UserSession.currentUser.birth_ts;
            bindProfile(userProfile);
        }
    }

    @Override
    public void bindView(View pageView) {
        // All bound views below are used only after super.bindView(pageView) has run.
        super.bindView(pageView);

        // On non-notch screens both toolbars and the title bar grow by the status-bar height so
        // their content sits below it.
        isNotchScreen = CommonUtil.hasNotch(getActivity());
        if (!isNotchScreen) {
            StatusBarUtils.adjustToolbar(getActivity(), toolbar);
            StatusBarUtils.adjustToolbar(getActivity(), toolbarEmptyHolder);

            final int sdk = Build.VERSION.SDK_INT;

            ViewGroup.LayoutParams layoutParams = layoutTitleBar.getLayoutParams();
            // Only a fixed positive height is increased; MATCH_PARENT and WRAP_CONTENT are
            // negative constants and are left alone. For example, a 150px bar with a 60px status
            // bar becomes 210px.
            if (layoutParams != null && layoutParams.height > 0) {
                layoutParams.height += StatusBarUtils.getStatusBarHeight(getActivity());
            }
            // The floating live badge is pushed down the same way, but only when it already has a
            // positive top margin; the cast relies on its parent being a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveAnimIconLayoutFloat.getLayoutParams();
            if (params != null && params.topMargin > 0) {
                params.topMargin = params.topMargin + StatusBarUtils.getStatusBarHeight(getActivity());
            }
        }

        whiteColor = ColorResolver.getColor(getActivity(), R.color.white);

        // Both count listeners check userProfile because a tap can arrive before bindProfile has
        // run.
        fansNumText.setOnClickListener(v -> {
            if (userProfile != null) {
                UserFansActivity.start(getActivity(), targetUserId, userProfile.user_info.loginname);
                AppLogger.logEvent3(getActivity(), "profile", "fans", null, null);
            }
        });

        followNumText.setOnClickListener(v -> {
            if (userProfile != null) {
                UserFollowActivity.start(getActivity(), targetUserId, userProfile.user_info.loginname);
                AppLogger.logEvent(getActivity(), "profile", "following", null, null);
            }
        });

        // The tap only sends a request; the button changes when the matching follow or unfollow
        // event reaches onEventBusMainThread.
        followBtn.setOnClickListener(v -> {
            UserEntity userInfo = userProfile.user_info;
            if (isFollowing) {
                // 弹出取消关注提示
                ConfirmDialog dialog = ConfirmDialog.create(getActivity());
                dialog.setCancelButton(getString(R.string.cmm_cancel), null);
                dialog.setConfirmButton(getString(R.string.cmm_unfollow), null);
                dialog.setMessage(String.format(getString(R.string.me_unfollow_confirm),
                        StringUtils.trimTextSafe(userInfo.loginname)));
                // Unfollow is sent only on confirm; cancel closes the dialog with no request.
                dialog.setOnConfirmListener(() -> FollowManager.getInstance().unfollowUserById(userInfo.user_id, "profile"));
                dialog.showDialog();
                followDialog = dialog;
            } else {
                FollowManager.getInstance().followUserWithSource(getActivity(), userInfo, "profile");
                // Following also asks for push permission right after the request is sent.
                PushPermissionChecker.getInstance().showPushPermissionDialog(getActivity());
            }
        });

        fansgroupBtn.setOnClickListener(v -> {
            // A missing fans group or user info makes the tap a no-op.
            if (userProfile == null || userProfile.fans_group == null || userProfile.user_info == null) {
                return;
            }
            LoginSubscribeHelper.loginAndSubscribe(getActivity(), userProfile.user_info.user_id);
            AppLogger.logEvent(getActivity(), "profile", "fansgroup", null, null);
        });

        // The chat screen opens from the login callback, so it is reached only after the login
        // step completes.
        chatBtn.setOnClickListener(v -> LoginActivity.startLoginWithCallback(getActivity(), "", () -> {
            ChatActivity.start(getActivity(), userProfile.user_info.user_id, 1);
            AppLogger.logDetailedEvent(getActivity(), null, "profile", "message", null, null, null);
        }));

        // Hidden until bindProfile knows whether this is the viewer's own profile.
        editBtn.setVisibility(View.INVISIBLE);

        // Both live entry points open the same user's room; they stay GONE until bindProfile finds
        // the user live.
        liveAnimIconLayout.setOnClickListener(v -> CommonHelper.openLiveRoomForUser(getActivity(), userProfile.user_info));
        watchLiveFloat.setOnClickListener(v -> CommonHelper.openLiveRoomForUser(getActivity(), userProfile.user_info));

        liveAnimIconLayout.setVisibility(View.GONE);
        liveAnimIconLayoutFloat.setVisibility(View.GONE);
    }

    /**
     * The tag holds what the next tap should do: true means the bio is collapsed and the next tap
     * expands it. show=true sets the tag to false with the up arrow, so the following tap
     * collapses again.
     */
    private void updateShowMoreIcon(boolean show) {
        if (show) {
            tvShowMore.setTag(Boolean.valueOf(false));
            tvShowMore.setImageDrawable(ColorResolver.getDrawable(getActivity(), R.drawable.nn_live_notice_up));
        } else {
            tvShowMore.setTag(Boolean.valueOf(true));
            tvShowMore.setImageDrawable(ColorResolver.getDrawable(getActivity(), R.drawable.nn_live_notice_down));
        }
    }

    /**
     * When logged in the server's follow_status decides isFollowing (1 means following); when
     * logged out it comes from FollowManager's cache for targetUserId.
     */
    public void bindProfile(UserProfileEntity profile) {
        this.userProfile = profile;
        if (UserSession.isLoggedIn()) {
            isFollowing = profile.follow_status == 1;
        } else {
            isFollowing = FollowManager.getInstance().isFollowCached(targetUserId);
        }
        if (profile != null && profile.user_info != null) {
            // Counts go through formatCompact before being placed into the localized templates.
            followNumText.setText(String.format(getString(R.string.profile_follow), StringUtils.formatCompact(userProfile.user_info.following)));
            fansNumText.setText(String.format(getString(R.string.profile_fans), StringUtils.formatCompact(userProfile.user_info.fans)));
            Bitmap rankBitmap = LevelBadgeHelper.getCachedLevelBadge(getActivity(), userProfile.user_info.level);
            ivLevel.setImageBitmap(rankBitmap);
            sexImg.setVisibility(View.VISIBLE);
            tvSex.setVisibility(View.VISIBLE);
            lineSex.setVisibility(View.VISIBLE);
            // 0 shows female, 1 shows male; any other value hides the icon, the text and the
            // divider together.
            if (profile.user_info.sex == 0) {
                sexImg.setImageResource(R.drawable.nn_ic_sex_female);
                tvSex.setText(getString(R.string.me_sex_female));
            } else if (profile.user_info.sex == 1) {
                sexImg.setImageResource(R.drawable.nn_ic_sex_male);
                tvSex.setText(getString(R.string.me_sex_male));
            } else {
                sexImg.setVisibility(View.GONE);
                tvSex.setVisibility(View.GONE);
                lineSex.setVisibility(View.GONE);
            }
            // A default color is filled in, so whether the certification row shows depends only on
            // the logo and intro being present.
            if (TextUtils.isEmpty(profile.user_info.certification_color)) {
                profile.user_info.certification_color = "#FFF7AD19";
            }
            if (TextUtils.isEmpty(profile.user_info.certification_logo) || TextUtils.isEmpty(profile.user_info.certification_intro) || TextUtils.isEmpty(profile.user_info.certification_color)) {
                lyOfficialAhtuentication.setVisibility(View.GONE);
                holderUserBlueV.setVisibility(View.GONE);
            } else {
                lyOfficialAhtuentication.setVisibility(View.VISIBLE);
                holderUserBlueV.setVisibility(View.VISIBLE);
                // The logo path is resolved to a full file URL before loading.
                String logo = DispatcherUrls.resolveFileUrl(profile.user_info.certification_logo);
                UserInfoImageHelper.loadBadgeImage(logo, ivAuthenticationIcon);
                int color = Color.parseColor(profile.user_info.certification_color);
                tvAuthenticationDetail.setTextColor(color);
                tvAuthenticationDetail.setText(profile.user_info.certification_intro);
            }

            // The anchor-type badge shows only when a logo path is set.
            if (TextUtils.isEmpty(profile.user_info.anchor_type_logo)) {
                ivIdIcon.setVisibility(View.GONE);
            } else {
                ivIdIcon.setVisibility(View.VISIBLE);
                UserInfoImageHelper.loadBadgeImage(DispatcherUrls.resolveFileUrl(profile.user_info.anchor_type_logo), ivIdIcon);
            }
        }

        // Runs after isFollowing is set above, so the follow button matches this profile.
        refreshActionButtons();

        // The same truncated name fills both the title bar and the name under the avatar.
        String userName = StringUtils.truncateDefault(profile.user_info.loginname);
        titleText.setText(userName);
        tvBottomUserName.setText(userName);
        // useMyID picks my_id over the numeric user_id for the shown ID.
        if (profile.user_info.useMyID()) {
            tvId.resetTextSize();
            tvId.setText("ID: " + profile.user_info.my_id);
        } else {
            tvId.resetTextSize();
            tvId.setText("ID: " + profile.user_info.user_id);
        }

        // An empty intro falls back to a localized placeholder, which then goes through the same
        // collapse logic.
        String desc = TextUtils.isEmpty(profile.user_info.intro) ? getString(R.string.me_no_bio_yet) : profile.user_info.intro;
        LinkBrowserTextView descView = userDesText;
        View showMore = tvShowMore;
        // Posted so the view has its laid-out width; StaticLayout then wraps desc with the view's
        // paint, that width and 1.2 line spacing to count lines as they will be drawn.
        descView.post(() -> {
            if (showMore == null || descView == null) {
                return;
            }
            int len = desc.length();
            showMore.setVisibility(View.INVISIBLE);
            StaticLayout layout = new StaticLayout(desc, descView.getPaint(), descView.getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true);
            // Text wrapping past three lines is cut inside the third line. If the third line runs
            // from index 80 to 120, its 40 characters exceed 10, so desc[0,90) plus "..." is
            // shown; if it ends at 86, desc[0,86) plus "..." is shown.
            if (layout.getLineCount() > 3) {
                showMore.setVisibility(View.VISIBLE);
                int three_line_pos = layout.getLineEnd(2);
                // A trailing newline on the third line is dropped so the ellipsis stays on that
                // line.
                if ('\n' == desc.charAt(three_line_pos - 1)) {
                    three_line_pos--;
                }
                int third_line_start = layout.getLineStart(2);
                if (three_line_pos - third_line_start > 10) {
                    descView.setLinkText(desc.substring(0, third_line_start + 10) + "...");
                } else {
                    descView.setLinkText(desc.substring(0, three_line_pos) + "...");
                }
            } else {
                descView.setLinkText(desc);
            }
        });

        // Each tap reads the tag and flips it through updateShowMoreIcon, then shows either the
        // full text or the recomputed collapsed text.
        tvShowMore.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (tvShowMore == null || tvShowMore.getTag() == null) {
                    return;
                }
                boolean isAllcontent = (boolean) tvShowMore.getTag();
                updateShowMoreIcon(isAllcontent);
                if (isAllcontent) {
                    userDesText.setLinkText(desc);
                } else {
                    updateDescription(desc, userDesText, tvShowMore);
                }
            }
        });
        // Every bind resets the toggle to collapsed with the down arrow, matching the collapsed
        // text posted above.
        tvShowMore.setTag(Boolean.valueOf(true));
        tvShowMore.setImageDrawable(ColorResolver.getDrawable(getActivity(), R.drawable.nn_live_notice_down));

        // Long.MAX_VALUE marks an unknown birthday; otherwise the millisecond timestamp is shown
        // as MM/dd, with Locale.US keeping the digits ASCII.
        tvBirthday.setText(profile.user_info.birth_ts == Long.MAX_VALUE ?
                getActivity().getResources().getString(R.string.cmm_unknown) :
                new SimpleDateFormat("MM/dd", Locale.US).format(new Date(profile.user_info.birth_ts)));

        // An empty avatar URL shows the default head image directly instead of calling the loader.
        if (!TextUtils.isEmpty(profile.user_info.avatar)) {
            AppInitHelper.getImageLoader().loadImage(profile.user_info.avatar, ivHead, R.drawable.nn_icon_me_userhead_default);
        } else {
            ivHead.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        // The avatar ring follows night mode at bind time only.
        if (NightModeManager.getInstance().isNightMode()) {
            vHeadBorder.setBackgroundResource(R.drawable.nn_circle_head_border_night_bg);
        } else {
            vHeadBorder.setBackgroundResource(R.drawable.nn_circle_head_border_day_bg);
        }

        // Edit is offered only when the shown profile is the logged-in user's own.
        if (UserSession.getUserId() == profile.user_info.user_id) {
            editBtn.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.INVISIBLE);
        }

        // Each live badge is hidden with its frame animation stopped on the viewer's own profile
        // or when the user is not live, and shown and animated otherwise.
        if (liveAnimIconLayout != null && liveAnimIconImg != null) {
            if (profile.user_info.user_id == UserSession.getUserId() || !profile.user_info.isLiving()) {
                liveAnimIconLayout.setVisibility(View.GONE);
                liveAnimIconImg.stopFrames();
            } else {
                liveAnimIconLayout.setVisibility(View.VISIBLE);
                liveAnimIconImg.startFrames();
            }
        }
        if (liveAnimIconLayoutFloat != null && liveAnimIconImgFloat != null) {
            if (profile.user_info.user_id == UserSession.getUserId() || !profile.user_info.isLiving()) {
                liveAnimIconLayoutFloat.setVisibility(View.GONE);
                liveAnimIconImgFloat.stopFrames();
            } else {
                liveAnimIconLayoutFloat.setVisibility(View.VISIBLE);
                liveAnimIconImgFloat.startFrames();
                // Only the floating badge gets a day or night background.
                if (NightModeManager.getInstance().isNightMode()) {
                    liveAnimIconLayoutFloat.setBackgroundResource(R.drawable.nn_circle_rect_cc2e3033_999_bg);
                } else {
                    liveAnimIconLayoutFloat.setBackgroundResource(R.drawable.nn_circle_rect_ffffffff_999_bg);
                }
            }
        }
    }

    /**
     * Only the size of the offset is used. The fade runs from 15% to 30% of maxOffset: with
     * maxOffset 600, startFade is 90 and endFade is 180.
     */
    public void onOffsetChanged(int offset, int maxOffset) {
        Logger.debug("ooo onOffsetChanged: Y " + offset + " total: " + maxOffset, new Object[0]);
        if (backBtn == null || editBtn == null || titleText == null) {
            return;
        }
        int scrollUsableY = Math.abs(offset);
        float startFade = maxOffset * 3 / 20f;
        float endFade = maxOffset * 3 / 10f;
        // The branch is chosen by the previous offset in lastOffsetAbs, while the fade amount uses
        // the current offset.
        if (lastOffsetAbs > startFade) {
            // The fade distance is |offset| minus startFade, clamped to 0..endFade. With |offset|
            // 200 that gives min(180, 110) = 110 and alpha 110 / 180 ≈ 0.61; full opacity needs
            // |offset| ≥ 270, which is 45% of maxOffset.
            float fadeOffset = Math.min(endFade, scrollUsableY - startFade);
            if (fadeOffset < 0) {
                fadeOffset = 0;
            } else if (fadeOffset > endFade) {
                fadeOffset = endFade;
            }
            titleScrollOffset = fadeOffset;
            titleText.setTextColor(whiteColor);
            float alpha = 1f * titleScrollOffset / endFade;
            titleText.setAlpha(alpha);
            layoutTitleBar.setAlpha(alpha);
            liveAnimIconLayoutFloat.setAlpha(alpha);
            backBtn.setImageResource(R.drawable.nn_icon_back_white);
            editBtn.setImageResource(R.drawable.nn_icon_me_edit);
            if (!isNotchScreen) {
                // Once the bar fades in, the status bar switches to light text, except on notch
                // screens.
                getActivity().disableStatusBarDarkText();
            }
        } else {
            titleText.setAlpha(0);
            layoutTitleBar.setAlpha(0);
            liveAnimIconLayoutFloat.setAlpha(0);
            backBtn.setImageResource(R.drawable.nn_icon_back_white);
            editBtn.setImageResource(R.drawable.nn_icon_me_edit);
            if (!isNotchScreen) {
                if (NightModeManager.getInstance().isNightMode()) {
                    getActivity().disableStatusBarDarkText();
                } else {
                    getActivity().enableStatusBarDarkText();
                }
            }
        }
        // Saved for the next call's branch choice.
        lastOffsetAbs = scrollUsableY;
    }

    /**
     * Writes the state and count into the stored profile so a later bindProfile keeps them;
     * isFollowing itself is left to the caller.
     */
    public void updateFollowState(boolean isfollowing, int fans) {
        if (this.userProfile != null) {
            this.userProfile.follow_status = isfollowing ? 1 : 0;
            this.userProfile.user_info.fans = fans;
            if (fansNumText != null) {
                fansNumText.setText(String.format(getString(R.string.profile_fans), StringUtils.formatCompact(fans)));
            }
        }
    }

    /**
     * Repeats the three-line truncation from bindProfile's posted block, used when the bio is
     * collapsed again after being expanded.
     */
    private void updateDescription(String desc, LinkBrowserTextView contextView, View showMore) {
        contextView.post(() -> {
            if (showMore == null || contextView == null) {
                return;
            }
            int len = desc.length();
            showMore.setVisibility(View.INVISIBLE);
            StaticLayout layout = new StaticLayout(desc, contextView.getPaint(), contextView.getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true);
            if (layout.getLineCount() > 3) {
                showMore.setVisibility(View.VISIBLE);
                int three_line_pos = layout.getLineEnd(2);
                if ('\n' == desc.charAt(three_line_pos - 1)) {
                    three_line_pos--;
                }
                int third_line_start = layout.getLineStart(2);
                if (three_line_pos - third_line_start > 10) {
                    contextView.setLinkText(desc.substring(0, third_line_start + 10) + "...");
                } else {
                    contextView.setLinkText(desc.substring(0, three_line_pos) + "...");
                }
            } else {
                contextView.setLinkText(desc);
            }
        });
    }
}
