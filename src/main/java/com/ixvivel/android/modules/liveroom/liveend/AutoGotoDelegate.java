/*
 * Arms an automatic jump to a randomly picked live user, shows a five-second countdown, and then
 * hands that user to the subclass. Event code 8198 sets the armed flag. onUserListReceived uses up
 * the flag, picks a user, swaps the title and subtitle for the countdown views, and starts
 * AutoGotoTimer. The timer repaints the label each second and calls closeAutoGoto when it ends. A
 * tap on the countdown, becoming visible, a live-start message for this room, or unbinding stops
 * it. Subclasses supply showUser and setupView, which must fill the four view fields before
 * bindView uses countdownView.
 */
package com.ixvivel.android.modules.liveroom.liveend;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom_game.trailer.TrailerManager;

import app.analytics.AppLogger;
import app.util.text.span.SpannableBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 定时自动跳转
 */
public abstract class AutoGotoDelegate extends LiveRoomDelegate {
    /**
     * Set by event 8198. Cleared when a user list is used, on unbind, when a new intent names
     * another room, or when a list arrives while the activity is hidden. A list starts a countdown
     * only while this is true.
     */
    private boolean autoGotoArmed = false;
    /**
     * Cleared at the start of each pick and on unbind. It is kept through the countdown so
     * closeAutoGoto can pass it to showUser.
     */
    private UserEntity targetUser;

    /**
     * Null when no countdown runs. onUserListReceived starts a timer only while this is null, and
     * cancelCountdown sets it back to null.
     */
    private AutoGotoTimer countdownTimer;
    protected View countdownView;
    protected TextView countdownText;
    protected TextView subtitleText;
    protected TextView titleText;
    protected RecyclerView recommendList;

    public AutoGotoDelegate(BaseActivity baseActivity) {
        super(baseActivity);
    }

    protected abstract void setupView(View rootView);

    protected abstract void showUser(UserEntity userEntity);

    /**
     * Runs when the timer finishes. With a network it shows the picked user and hides the
     * recommend list, subtitle and title; without one it only shows a toast. In both cases the
     * countdown views are hidden, the timer field is cleared and a close event is logged with
     * live_type 2.
     */
    private void closeAutoGoto() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (targetUser != null) {
                showUser(targetUser);
            }
            if (recommendList != null) {
                recommendList.setVisibility(View.GONE);
            }
            if (subtitleText != null) {
                subtitleText.setVisibility(View.GONE);
            }
            if (titleText != null) {
                titleText.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(getActivity(), R.string.cmm_no_network, Toast.LENGTH_SHORT);
        }
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        if (countdownView != null) {
            countdownView.setVisibility(View.GONE);
        }
        // The timer has already finished here; clearing the field lets a later user list start a
        // fresh timer.
        cancelCountdown();
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("auto_close", "close");
        logInfo.put("live_type", "2");
        AppLogger.logEvent(getActivity(), "liveroom", null, null, logInfo);
    }

    /**
     * Nulls the field after cancelling so the null checks elsewhere see no countdown. A second
     * call does nothing.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Puts the layout back as it was before a countdown. There are no null checks, so setupView
     * must have set all four views.
     */
    private void resetViews() {
        subtitleText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Stops the timer so it cannot repaint views after they are unbound. The picked user and
        // the flag are then dropped.
        cancelCountdown();

        targetUser = null;
        autoGotoArmed = false;
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        switch (eventWrapper.getEventCode()) {
            // Only arms the jump; the countdown itself starts with the next user list.
            case 8198:
                autoGotoArmed = true;
                break;
            // The payload is cast to JSONObject. Only an onLiveStart command whose roomId equals
            // getRoomMode stops the timer, and the views are left as they are.
            case 49153:
                // 当前房间开播，取消自动跳转
                JSONObject data = (JSONObject) eventWrapper.getData();
                if (data != null && "onLiveStart".equalsIgnoreCase(data.optString("cmd"))) {
                    int roomId = data.optInt("roomId");
                    if (roomId == getRoomMode()) {
                        cancelCountdown();
                    }
                }
                break;
        }
    }

    @Override
    public void onBecomeVisible() {
        // Each time the screen becomes visible, any countdown is dropped and the title and
        // subtitle come back.
        cancelCountdown();
        resetViews();
    }

    @Override
    public void bindView(View contentView) {
        super.bindView(contentView);
        // Must run before the listener is attached, because it is what assigns countdownView.
        setupView(contentView);
        countdownView.setOnClickListener(v -> {
            if (countdownTimer != null) {
                // Logs the seconds left from the last tick, truncated. For example, 3400 ms left
                // is logged as "3".
                long millisInFuture = countdownTimer.getRemainingMillis();
                long countdown_click = millisInFuture / 1000;
                Map<String, String> logInfo = new HashMap<>();
                logInfo.put("countdown_click", String.valueOf(countdown_click));
                logInfo.put("live_type", "2");
                AppLogger.logEvent(getActivity(), "liveroom", null, null, logInfo);
            }
            cancelCountdown();
            resetViews();
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A missing or negative roomId ends up as -1. Any id other than getRoomMode disarms the
        // jump, but a running countdown is not cancelled here.
        int roomId = -1;
        if (intent != null) {
            if (intent.hasExtra("roomId")) {
                roomId = intent.getIntExtra("roomId", -1);
            }
            if (roomId <= -1) {
                roomId = -1;
            }
        }
        if (roomId != getRoomMode()) {
            autoGotoArmed = false;
        }
    }

    public void onUserListReceived(List<UserEntity> users) {
        // The checks run in this order. A hidden activity disarms and returns. An active trailer
        // returns but leaves the flag set, so a later list can still start the countdown. An
        // unarmed state returns.
        if (!isActivityVisible()) {
            autoGotoArmed = false;
            return;
        }
        LiveEnterStudioEntity liveRoomInfo = getRoomState().getEnterStudioEntity();
        boolean enable = liveRoomInfo != null && TrailerManager.isActive(liveRoomInfo.trailer);
        if (enable) {
            return;
        }
        if (!autoGotoArmed) {
            return;
        }
        // The flag is used up before the pick, so one arming gives at most one try, even when the
        // list is empty.
        autoGotoArmed = false;
        targetUser = null;
        if (users != null && users.size() > 0) {
            Random random = new Random();
            // nextInt(size) returns 0 to size-1; for three users the index is 0, 1 or 2, so the
            // range check below always passes.
            int index = random.nextInt(users.size());
            if (index >= 0 && index < users.size()) {
                targetUser = users.get(index);
            }
        }
        if (targetUser == null) {
            return;
        }
        // 显示UI
        subtitleText.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.VISIBLE);

        // Paints the label before the first tick arrives.
        updateCountdownText(5000);

        // If a timer is already running it is kept, not restarted; only the label is reset.
        if (countdownTimer == null) {
            countdownTimer = new AutoGotoTimer(this);
            countdownTimer.start();
        }
    }

    private void updateCountdownText(long millisUntilFinished) {
        if (countdownText != null) {
            // Adding 1000 before the integer division rounds partial seconds up: 4200 ms shows 5,
            // and the 0 from onFinish shows 1. The same number is appended as a coloured "Ns"
            // span.
            String format = getActivity().getString(R.string.liveroom_auto_goto_tips, ((millisUntilFinished + 1000) / 1000));
            String timeDesc = ((millisUntilFinished + 1000) / 1000) + "s";
            SpannableBuilder builder = new SpannableBuilder(format);
            builder.appendSpan(timeDesc, () -> new ForegroundColorSpan(Color.parseColor("#38CCE3")));
            countdownText.setText(builder);
        }
    }

    /**
     * Counts 5000 ms in 1000 ms ticks. It is static and holds the delegate only weakly, so a
     * pending timer does not keep the delegate reachable; once the delegate is collected, the
     * callbacks do nothing.
     */
    private static class AutoGotoTimer extends CountDownTimer {

        private WeakReference<AutoGotoDelegate> ownerRef;
        /**
         * Last value passed to onTick; the countdown tap handler reads it for logging.
         */
        private long remainingMillis;

        public AutoGotoTimer(AutoGotoDelegate delegate) {
            super(5000L, 1000);
            ownerRef = new WeakReference<AutoGotoDelegate>(delegate);
        }

        public AutoGotoDelegate getOwner() {
            if (ownerRef != null) {
                return ownerRef.get();
            } else {
                return null;
            }
        }

        public long getRemainingMillis() {
            return remainingMillis;
        }

        @Override
        public void onFinish() {
            AutoGotoDelegate owner = getOwner();
            if (owner == null) {
                return;
            }
            // Paints the final label with 0 before closeAutoGoto hides the countdown views and
            // clears the timer field.
            owner.updateCountdownText(0);

            owner.closeAutoGoto();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stored before the owner check so getRemainingMillis stays current even when the
            // owner is gone.
            remainingMillis = millisUntilFinished;
            if (getOwner() != null) {
                getOwner().updateCountdownText(millisUntilFinished);
            }
        }
    }
}
