/*
 * Counts down once per second for the gap between two timestamps and writes the remaining time,
 * formatted short, into a TextView. The view is held through a weak reference, so the timer does
 * not keep it alive. If the view is gone or no longer visible when a tick arrives, the timer
 * cancels itself. When time runs out it shows the ended string.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;

import app.util.text.span.SpannableBuilder;

import java.lang.ref.WeakReference;

public class EntranceCountDownTimer extends CountDownTimer {

    private WeakReference<TextView> viewRef;

    public EntranceCountDownTimer(long currentTime, long endTime, TextView countdownText) {
        // The total length is whatever CommonUtils.diffOrZero returns for the two times; ticks
        // come every 1000 ms.
        super(CommonUtils.diffOrZero(currentTime, endTime), 1000);
        viewRef = new WeakReference<>(countdownText);
    }

    private boolean isViewVisible() {
        // True only while the view is still reachable and VISIBLE; hidden, invisible and collected
        // views all count as not visible.
        return viewRef.get() != null && viewRef.get().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A view that was hidden or collected stops the timer at its next tick instead of letting
        // it run to the end.
        if (isViewVisible()) {
            if (millisUntilFinished <= 0) {
                if (viewRef.get() != null) {
                    viewRef.get().setText(AppInitHelper.getContext().getResources().getString(R.string.luckydraw_end));
                }
            } else {
                SpannableBuilder tickBuilder = new SpannableBuilder();
                String time = PlaybackUtils.formatDurationShort(millisUntilFinished);
                tickBuilder.append(time);
                if (viewRef.get() != null) {
                    viewRef.get().setText(tickBuilder);
                }
            }
        } else {
            cancel();
        }
    }

    @Override
    public void onFinish() {
        // The ended text is written only if the view is still visible at the finish.
        if (isViewVisible()) {
            viewRef.get().setText(AppInitHelper.getContext().getResources().getString(R.string.luckydraw_end));
        }
    }
}
