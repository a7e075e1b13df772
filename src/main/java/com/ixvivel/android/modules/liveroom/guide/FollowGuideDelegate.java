/*
 * Shows a follow guide in the live room. An event with code 8198 starts a single two-minute timer.
 * Other events update the followed, dismissed and follow-changed flags or hide the guides. When
 * the timer fires, showGuideTask checks activity, login, gift panel, flags and orientation. It may
 * then show a GuideView with the user's avatar in either the landscape or the portrait container.
 * The guide's onDismiss callback calls followUser, and its animation end hides the container and
 * logs a hide event.
 */
package com.ixvivel.android.modules.liveroom.guide;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate;
import com.ixvivel.android.modules.liveroom.guide.quickfollow.GuideView;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.analytics.AppLogger;
import app.session.UserSession;

/**
 * 关注引导代理类
 *
 */
public class FollowGuideDelegate extends LiveRoomDelegate {

    /**
     * Filled by FollowGuideDelegate_ViewBinding and cleared on unbind, so every use checks for
     * null.
     */
    @BindView(R.id.follow_guide_layout)
    RelativeLayout mFollowContainer;
    /**
     * Created on first portrait show and reused afterwards.
     */
    private GuideView followGuideView;

    @BindView(R.id.landcape_follow_guide)
    RelativeLayout mLandcapeContainer;
    private GuideView landscapeGuideView;


    private GiftSendDelegate giftSendDelegate;
    /**
     * Set once and never reset here, so the timer is posted at most once per delegate.
     */
    private boolean guideScheduled = false;
    private WeakHandler handler = new WeakHandler();
    private boolean guideDismissed = false;
    /**
     * getRoomMode() value at the last shown guide. While it stays 0, the task never shows a guide
     * when getRoomMode() is 0.
     */
    private int lastUserId = 0;
    private boolean followed;
    private boolean followChanged = false;
    /**
     * When true, showGuideTask returns without showing anything.
     */
    private boolean showGuide = false;

    /**
     * Set before showing, so the task shows at most one guide per delegate even if the show method
     * returns early.
     */
    private boolean guideShown = false;

    public FollowGuideDelegate(BaseActivity activity, GiftSendDelegate giftSendDelegate, boolean showGuide) {
        super(activity);
        this.giftSendDelegate = giftSendDelegate;
        this.showGuide = showGuide;
    }

    private void followUser() {
        // No-op without a user entity. The source id stays null when there is no room state.
        UserEntity user = getUserEntity();
        if (user != null) {
            String fromTSId = null;
            if (getRoomState() != null) {
                fromTSId = getRoomState().getEventLocation();
            }
            FollowManager.getInstance().followUser(getActivity(), user, "liveroom", fromTSId);
        }
    }

    /**
     * 是否为游戏直播间
     */
    private boolean isGameRoomMode() {
        BaseActivity activity = getActivity();
        // True only for a GameLiveRoomActivity whose room data reports mode type 2.
        return activity instanceof GameLiveRoomActivity && ((GameLiveRoomActivity) activity).getRoomData().getModeType() == 2;
    }

    /**
     * 横屏模式
     */
    private void showLandscapeGuide() {
        if (mLandcapeContainer == null || getUserEntity() == null) {
            return;
        }
        if (mLandcapeContainer.getVisibility() != View.VISIBLE) {
            mLandcapeContainer.setVisibility(View.VISIBLE);
        }

        RelativeLayout container = this.mLandcapeContainer;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth((Context) getActivity());
        int padding;
        if (isGameRoomMode()) {
            // End margin is the video width minus a fixed width, 171 dp in game rooms and 242 dp
            // otherwise. Example: a 1000 px video at density 2 gives 1000 - 484 = 516 px, and a
            // 400 px video gives -84, clamped to 0 below.
            padding = ScreenUtils.getGameVideoWidth(getActivity(), screenWidth) - ScreenUtils
                    .dp2px(getActivity(), 171.0F);
        } else {
            padding = ScreenUtils.getVideoWidth(getActivity(), screenWidth) - ScreenUtils
                    .dp2px(getActivity(), 242.0F);
        }
        lp.setMarginEnd(padding >= 0 ? padding : 0);
        container.setLayoutParams(lp);

        if (this.landscapeGuideView == null) {
            this.landscapeGuideView = new GuideView(getActivity(), this.mLandcapeContainer);
        }

        this.landscapeGuideView.dismiss();
        this.landscapeGuideView.show(getRoomMode(), true,
                isGameRoomMode(),
                getUserEntity().avatar,
                new GuideView.GuideCallback() {

                    @Override
                    public void onDismiss() {
                        followUser();
                    }

                    @Override
                    public void onAnimationEnd() {
                        // The view can be unbound before the animation ends, hence the null check.
                        if (mLandcapeContainer != null) {
                            mLandcapeContainer.setVisibility(View.GONE);
                        }
                        AppLogger.logEvent(FollowGuideDelegate.this.getActivity(), String.valueOf(getRoomMode()),
                                "liveroom", "quick_follow", "hide", null, null);
                    }
                });

    }

    /**
     * 竖屏模式
     */
    private void showPortraitGuide() {

        if (mFollowContainer == null || getUserEntity() == null) {
            return;
        }
        if (mFollowContainer.getVisibility() != View.VISIBLE) {
            mFollowContainer.setVisibility(View.VISIBLE);
        }

        if (this.followGuideView == null) {
            this.followGuideView = new GuideView(getActivity(), this.mFollowContainer);
        }

        this.followGuideView.dismiss();
        this.followGuideView.show(getRoomMode(), false, false,
                getUserEntity().avatar,
                new GuideView.GuideCallback() {

                    @Override
                    public void onDismiss() {
                        followUser();
                    }

                    @Override
                    public void onAnimationEnd() {
                        if (mFollowContainer != null) {
                            mFollowContainer.setVisibility(View.GONE);
                        }

                        AppLogger.logEvent(FollowGuideDelegate.this.getActivity(), String.valueOf(getRoomMode()),
                                "liveroom", "quick_follow", "hide", null, null);
                    }
                });
    }

    private void hideAllGuides() {
        if (this.followGuideView != null) {
            this.followGuideView.dismiss();
        }
        if (this.landscapeGuideView != null) {
            this.landscapeGuideView.dismiss();
        }
    }

    public void onGiftPanelClosed() {
        hideAllGuides();
    }


    @Override
    public void unbindView() {
        super.unbindView();
        // Drops a pending showGuideTask so it cannot run against unbound views. guideScheduled
        // stays true, so it is not scheduled again.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventBusMainThread(EventWrapper ev) {
        if (ev == null) {
            return;
        }

        int evCode = ev.getEventCode();

        if (evCode == 8198) {
            // 启动2分钟定时器
            if (!guideScheduled) {
                guideScheduled = true;
                handler.postDelayed(showGuideTask, 2 * 60 * 1000);
            }
        } else if (evCode == 45316) {
            LiveEnterStudioEntity enterStudioEntity = (LiveEnterStudioEntity) ev.getData();
            // Ignores entry data for any user other than getRoomMode().
            if (enterStudioEntity == null || enterStudioEntity.user_id != getRoomMode()) {
                return;
            }
            followed = enterStudioEntity.isFollowed();
        } else if (evCode == 8212) {
            // Unboxing the event data throws NullPointerException if it is null.
            guideDismissed = (Boolean) ev.getData();
        } else if (evCode == 8195) {
            hideAllGuides();

        } else if (evCode == 45075) {
            FollowEntity eventData = (FollowEntity) ev.getData();
            // Codes 45075 and 45077 are handled the same way: any follow change for this user
            // suppresses the guide and hides it.
            if (eventData != null && eventData._targetUserId == getRoomMode()) {
                this.followChanged = true;
                hideAllGuides();
            }

        } else if (evCode == 45077) {
            FollowEntity eventData = (FollowEntity) ev.getData();
            if (eventData != null && eventData._targetUserId == getRoomMode()) {
                this.followChanged = true;
                hideAllGuides();
            }
        }

    }

    private Runnable showGuideTask = new Runnable() {
        @Override
        public void run() {
            // Checks run in order, and the first failing one ends this run. The timer is not
            // reposted, so a skipped run means no guide.
            if (!FollowGuideDelegate.this.isActivityActive() || !FollowGuideDelegate.this.isActivityVisible()) {
                return;
            }

            boolean isGiftPanelShowing = giftSendDelegate != null && giftSendDelegate.isGiftPanelShowing();
            if (isGiftPanelShowing || !UserSession.isLoggedIn()) {
                return;
            }

            if (!FollowGuideDelegate.this.guideScheduled || FollowGuideDelegate.this.guideDismissed || FollowGuideDelegate.this.showGuide
                    || followed || followChanged || guideShown || UserSession.getUserId() == getRoomMode()) {
                return;
            }

            if (isPortraitDisplayed()) {
                return;
            }

            // Skips showing again for the same value recorded at the last show.
            if (getRoomMode() == lastUserId) {
                return;
            }

            guideShown = true;

            lastUserId = getRoomMode();
            if (isLandscape()) {
                showLandscapeGuide();
            } else {
                showPortraitGuide();
            }
        }
    };
}
