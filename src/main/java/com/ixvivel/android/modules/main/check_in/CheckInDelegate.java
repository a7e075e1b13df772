/*
 * Decides whether to show a looping check-in animation on the home screen and hides it otherwise.
 * Three flags feed refreshCheckInState: signDay set from outside, hasRewards from a reward-list
 * event, and signedToday from check-in and sign-info events; the animation runs only when signDay
 * is 0, rewards exist and today is not signed. onInit requests sign-in info or reward data
 * depending on login state, and onEventBusMainThread updates the flags from incoming events and
 * refreshes the view. Tapping the animation logs a click and posts an event for other code to act
 * on.
 */
package com.ixvivel.android.modules.main.check_in;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.protocols.TaskProtocol;
import com.ixvivel.android.protocols.entity.SignRewardList;
import com.ixvivel.android.protocols.entity.WeekCheckInInfoEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;

import app.analytics.AppLogger;
import app.session.UserSession;

public class CheckInDelegate extends BasePresenter {
    @BindView(R.id.iv_show_check_ui)
    SVGAImageView checkInSvgaImageView;
    private boolean hasRewards;
    /**
     * Server times of the last sign-info and reward events; onInit compares against them to skip
     * repeat requests, and starting at 0 lets the first onInit pass for any server time above
     * 1800000.
     */
    private long lastCheckInInfoTime = 0;
    private long lastRewardTime = 0;
    private boolean signedToday = false;
    /**
     * 0 is the only value that allows the animation; setSignDay re-evaluates visibility right
     * away.
     */
    private int signDay = 0;

    /**
     * Logs the homepage sign-in click and posts event 45245; the delegate does nothing else on
     * tap.
     */
    class CheckInClickListener implements View.OnClickListener {
        CheckInClickListener() {
        }

        @Override
        public void onClick(View view) {
            AppLogger.logEvent((Context) CheckInDelegate.this.getActivity(), "homepage", "signin", "click", (String) null);
            CheckInDelegate.this.postEventId(45245);
        }
    }

    /**
     * Set on the image view before each parse; no animation stage triggers any work.
     */
    class SvgaCallback implements SVGACallback {
        @Override
        public void onFinished() {
        }

        @Override
        public void onStep(int i, double d) {
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onPause() {
        }

        SvgaCallback() {
        }
    }

    class SvgaParseCompletion implements SVGAParser.ParseCompletion {
        @Override
        public void onError() {
        }

        SvgaParseCompletion() {
        }

        @Override
        public void onComplete(SVGAVideoEntity videoEntity) {
            // The flags or the bound view may have changed between the parse request and this
            // callback, so the same conditions as refreshCheckInState are checked again before the
            // animation is made visible and started.
            if (CheckInDelegate.this.checkInSvgaImageView != null && CheckInDelegate.this.signDay == 0
                    && CheckInDelegate.this.hasRewards && !CheckInDelegate.this.signedToday) {
                CheckInDelegate.this.checkInSvgaImageView.setVisibility(View.VISIBLE);
                CheckInDelegate.this.checkInSvgaImageView.setVideoItem(videoEntity);
                CheckInDelegate.this.checkInSvgaImageView.startAnimation();
            }
        }
    }

    public CheckInDelegate(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void setSignDay(int i) {
        this.signDay = i;
        refreshCheckInState();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Binding runs first so checkInSvgaImageView is set before the listener is attached; the
        // view starts hidden until the flags call for it.
        this.checkInSvgaImageView.setOnClickListener(new CheckInClickListener());
        hideCheckInView();
    }

    @Override
    public void unbindView() {
        // Stops and hides the animation before the bindings are cleared, while the view reference
        // is still set.
        hideCheckInView();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper != null) {
            int eventCode = eventWrapper.getEventCode();
            // 45243 marks today signed; 45244 does so only when the failure code is 101, and any
            // other failure leaves the state as it was.
            if (eventCode == 45243) {
                this.signedToday = true;
                hideCheckInView();
            } else if (eventCode == 45244) {
                FailEntity failEntity = (FailEntity) eventWrapper.getData();
                if (failEntity != null && failEntity.code == 101) {
                    this.signedToday = true;
                    hideCheckInView();
                }
            } else if (eventCode == 45239) {
                // The timestamp is recorded on every 45239 event, even with null data, so onInit
                // waits before asking again; null data counts as not signed.
                this.lastCheckInInfoTime = GuestInfoManager.getServerTime();
                WeekCheckInInfoEntity weekCheckInInfoEntity = (WeekCheckInInfoEntity) eventWrapper.getData();
                if (weekCheckInInfoEntity != null) {
                    if (weekCheckInInfoEntity.has_sign_today == 1) {
                        this.signedToday = true;
                    } else {
                        this.signedToday = false;
                    }
                } else {
                    this.signedToday = false;
                }
                if (this.signedToday) {
                    hideCheckInView();
                } else {
                    refreshCheckInState();
                }
            } else if (eventCode == 45097) {
                // 45097 requests sign-in info for the current user id.
                new TaskProtocol().getSignInInfo(UserSession.getUserId());
            } else if (eventCode == 45241) {
                this.lastRewardTime = GuestInfoManager.getServerTime();
                SignRewardList signRewardList = (SignRewardList) eventWrapper.getData();
                // A null list, null rewards or an empty rewards collection all mean no rewards,
                // which keeps the animation hidden.
                if (signRewardList == null || signRewardList.rewards == null || signRewardList.rewards.size() <= 0) {
                    this.hasRewards = false;
                } else {
                    this.hasRewards = true;
                }
                refreshCheckInState();
            }
        }
    }

    @Override
    public void onInit() {
        // Logged-in users fetch sign-in info and logged-out users fetch reward data, each skipped
        // while no more than 1800000 has passed since the matching event; with lastCheckInInfoTime
        // 1000000 and server time 2500000 the gap is 1500000, so nothing is sent.
        if (UserSession.isLoggedIn() && GuestInfoManager.getServerTime() - this.lastCheckInInfoTime > 1800000) {
            new TaskProtocol().getSignInInfo(UserSession.getUserId());
        }
        if (!UserSession.isLoggedIn() && GuestInfoManager.getServerTime() - this.lastRewardTime > 1800000) {
            new TaskProtocol().getSignReward();
        }
    }

    private void refreshCheckInState() {
        if (this.signDay == 0 && this.hasRewards && !this.signedToday) {
            showCheckInAnimation();
        } else {
            hideCheckInView();
        }
    }

    private void hideCheckInView() {
        if (this.checkInSvgaImageView != null) {
            SVGAImageView imageView = this.checkInSvgaImageView;
            if (imageView != null) {
                imageView.stopAnimation();
                this.checkInSvgaImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showCheckInAnimation() {
        // Skips while an animation is already playing, so repeated refreshes don't restart it or
        // start another parse; loop count and callback are set before the parse so they are in
        // place when the parsed animation plays.
        if (this.checkInSvgaImageView != null && !this.checkInSvgaImageView.isAnimating()) {
            SVGAParser parser = new SVGAParser(getActivity());
            this.checkInSvgaImageView.setLoops(-1);
            this.checkInSvgaImageView.setCallback(new SvgaCallback());
            parser.parse("nn_check_in.svga", new SvgaParseCompletion());
        }
    }
}
