/*
 * Decides when to show a fans group guide in a live room and places it in one of two bound
 * containers. The first event with code 8198 posts showGuideTask on a WeakHandler, to run 5
 * minutes later. Events 8212 and 8195 update isSubscribed or dismiss both presenters. When the
 * task runs, it checks the activity, the gift panel, the login and FansGroupStore state, records
 * getRoomMode() in lastShownId, and takes the landscape or the portrait path. Each path creates
 * its FansGroupGuidePresenter on first use, dismisses it, then shows it with a callback that calls
 * loginAndSubscribe on dismiss and hides the container when the animation ends.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

import app.session.UserSession;

public class FansgroupGuideDelegate extends LiveRoomDelegate {


    @BindView(R.id.fansgroup_guide_layout)
    RelativeLayout mContainer;
    @BindView(R.id.landcape_fansgroup_guide)
    RelativeLayout mLandcapeContainer;

    /**
     * Holds the delayed guide task; unbindView clears it so the task cannot run after the views
     * are released.
     */
    private WeakHandler handler = new WeakHandler();
    private GiftSendDelegate giftDelegate;
    private boolean isSubscribed = false;
    private FansGroupGuidePresenter containerGuide;
    private FansGroupGuidePresenter landscapeGuide;
    /**
     * Holds the getRoomMode() value from the last time the guide was shown. It starts at 0, so a
     * room mode of 0 counts as already shown and never gets the guide.
     */
    private int lastShownId = 0;
    private boolean forceShow = false;
    /**
     * Set on the first 8198 event and not cleared in this class, so the task is posted at most
     * once per delegate.
     */
    private boolean taskScheduled;


    public FansgroupGuideDelegate(BaseActivity activity, GiftSendDelegate giftDelegate, boolean forceShow) {
        super(activity);
        this.giftDelegate = giftDelegate;
        this.forceShow = forceShow;
    }

    /**
     * True only in a GameLiveRoomActivity whose room data reports mode type 2; it selects the 177
     * dp layout instead of 210 dp.
     */
    private boolean isModeTwoGameRoom() {
        return (getActivity() instanceof GameLiveRoomActivity)
                && ((GameLiveRoomActivity) getActivity()).getRoomData().getModeType() == 2;
    }

    // Shows the guide once for the current host, unless the viewer cannot or need not join its fans group.
    private Runnable showGuideTask = new Runnable() {
        @Override
        public void run() {
            // Any early return ends the chance for good: nothing reposts the task, and
            // taskScheduled stays true so later 8198 events do not post it again.
            if (!isActivityActive() || !isActivityVisible()) return;
            if (giftDelegate != null && giftDelegate.isGiftPanelShowing()) return;
            if (!UserSession.isLoggedIn()) return;
            if (!taskScheduled) return;
            if (isSubscribed) return;
            if (forceShow || !FansGroupStore.getInstance().isMember()
                    || FansGroupStore.getInstance().isSubscribed() || UserSession.getUserId() == getRoomMode())
                return;
            if (isPortraitDisplayed()) return;
            if (getRoomMode() == lastShownId) return;

            // Recorded before the show path runs, so a path that returns early on a null container
            // or user entity still marks this value as shown.
            lastShownId = getRoomMode();
            if (isLandscape()) {
                showLandscapeGuide();
            } else {
                showPortraitGuide();
            }
        }
    };

    private void showLandscapeGuide() {
        if (mLandcapeContainer == null || getUserEntity() == null) {
            return;
        }

        if (mLandcapeContainer.getVisibility() != View.VISIBLE) {
            mLandcapeContainer.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLandcapeContainer.getLayoutParams();
        // The end margin is the available width minus the guide width, floored at 0. With an
        // available width of 1000 px and a 630 px guide, the margin is 370. An available width of
        // 500 gives -130, which becomes 0.
        int screenWidth = ScreenUtils.getScreenWidth((Context) getActivity());
        int viewWidth;
        int marginEnd;
        if (isModeTwoGameRoom()) {
            viewWidth = ScreenUtils.dp2px(getActivity(), 177);
            marginEnd = ScreenUtils.getGameAvailableWidth(getActivity(), screenWidth) - viewWidth;
        } else {
            viewWidth = ScreenUtils.dp2px(getActivity(), 210);
            marginEnd = ScreenUtils.getAvailableWidth(getActivity(), screenWidth) - viewWidth;
        }
        params.setMarginEnd((marginEnd) >= 0 ? marginEnd : 0);
        mLandcapeContainer.setLayoutParams(params);
        if (null == landscapeGuide) {
            landscapeGuide = new FansGroupGuidePresenter(getActivity(), mLandcapeContainer);
        }
        landscapeGuide.dismiss();
        // The 177 and 210 dp widths above match the two end-aligned layout widths in
        // FansgroupGuideView.
        landscapeGuide.show(getRoomMode(), true, isModeTwoGameRoom(), getUserEntity().avatar,
                new FansGroupGuidePresenter.GuideCallback() {

                    @Override
                    public void onDismiss() {
                        // Hands the current getRoomMode() value to loginAndSubscribe when the
                        // presenter reports onDismiss.
                        LoginSubscribeHelper.loginAndSubscribe(getActivity(), getRoomMode());
                    }

                    @Override
                    public void onAnimationEnd() {
                        if (null != mLandcapeContainer) {
                            mLandcapeContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showPortraitGuide() {
        if (mContainer == null || getUserEntity() == null) {
            return;
        }

        if (mContainer.getVisibility() != View.VISIBLE) {
            mContainer.setVisibility(View.VISIBLE);
        }
        if (null == containerGuide) {
            containerGuide = new FansGroupGuidePresenter(getActivity(), mContainer);
        }
        containerGuide.dismiss();
        containerGuide.show(getRoomMode(), false, false, getUserEntity().avatar,
                new FansGroupGuidePresenter.GuideCallback() {

                    @Override
                    public void onDismiss() {
                        LoginSubscribeHelper.loginAndSubscribe(getActivity(), getRoomMode());
                    }

                    @Override
                    public void onAnimationEnd() {
                        if (null != mContainer) {
                            mContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Removes the pending showGuideTask and anything else on the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {
            case 8198:
                // The guard makes repeated 8198 events harmless; the task runs once, 300 * 1000 ms
                // (5 minutes) after the first one.
                if (!taskScheduled) {
                    taskScheduled = true;
                    handler.postDelayed(showGuideTask, 300 * 1000);
                }
                break;
            case 8212:
                // Expects the event data to be a Boolean; a true value makes showGuideTask return
                // without showing.
                isSubscribed = (boolean) event.getData();
                break;
            case 8195:
                // Either presenter may still be null if its orientation has never been shown.
                if (null != containerGuide) {
                    containerGuide.dismiss();
                }
                if (null != landscapeGuide) {
                    landscapeGuide.dismiss();
                }
                break;
        }
    }
}
