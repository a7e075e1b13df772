/*
 * Binds lucky-draw, vote and guess activities to three row layouts, each with a countdown to the
 * activity's endTime. A row's running timer is kept in the tag of its countdown TextView, so
 * binding a recycled row first cancels the timer left there. An item counts as ended when it is
 * flagged finished or when cloud time from GuestInfoManager is past endTime; it then shows the end
 * text and starts no timer. Timers hold their TextView weakly and cancel themselves on any tick
 * that finds it gone or not visible.
 */
package com.ixvivel.android.modules.liveroom.interaction;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

public class InteractionActivityAdapterV2 extends BaseMultiItemQuickAdapter<InteractionActivityEntity, BaseViewHolder> {
    public InteractionActivityAdapterV2(List<InteractionActivityEntity> list) {
        super(list);
        // View types are the entity's interactionType values 1, 2 and 3, which getItemType
        // returns.
        addItemType(InteractionActivityEntity.TYPE_KEY_LUCKY_DRAW, R.layout.nn_liveroom_lucky_draw_layout);
        addItemType(InteractionActivityEntity.TYPE_KEY_VOTE, R.layout.nn_liveroom_vote_layout);
        addItemType(InteractionActivityEntity.TYPE_KEY_GUESS, R.layout.nn_liveroom_guess_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionActivityEntity item) {
        switch (item.getItemType()) {
            case InteractionActivityEntity.TYPE_KEY_LUCKY_DRAW:
                bindLuckyDrawCountdown(helper, item);
                return;
            case InteractionActivityEntity.TYPE_KEY_VOTE:
                bindVoteCountdown(helper, item);
                return;
            case InteractionActivityEntity.TYPE_KEY_GUESS:
                bindGuessCountdown(helper, item);
                return;
            default:
                return;
        }
    }

    /**
     * Matches on interaction type only, so any entry of the same type counts as the same activity
     * and the first match wins. Example: with data [vote (2), guess (3)], an entity of type 3
     * gives 1; null or a type not in the list gives -1.
     */
    int findPosition(InteractionActivityEntity interactionActivityEntity) {
        if (interactionActivityEntity == null) {
            return -1;
        }
        List<InteractionActivityEntity> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (interactionActivityEntity.getInteractionType() == list.get(i).getInteractionType()) {
                return i;
            }
        }
        return -1;
    }

    private void bindLuckyDrawCountdown(BaseViewHolder helper, InteractionActivityEntity item) {
        TextView tvLucky = (TextView) helper.getView(R.id.luckydraw_countdown_text);
        // Registers the row layout as a child-click target; those clicks reach the
        // OnItemChildClickListener that the delegate installs.
        helper.addOnClickListener(R.id.luckydraw_layout);
        // Cancelling first stops a timer bound to an earlier item from writing its countdown into
        // this reused view.
        if (tvLucky.getTag() != null) {
            ((InteractionCountDownTimer) tvLucky.getTag()).cancel();
            tvLucky.setTag(null);
        }
        // A closed lucky draw shows the end text.
        if (!item.isOpen()) {
            AppUtils.setTextResource(this.mContext, R.string.luckydraw_end, tvLucky);
        }
        if (item.isOpen()) {
            // Whether the activity has ended is judged against cloud time. The countdown length
            // runs from the later of the item's severNowTime and cloud time to endTime.
            if (item.isFinished() || GuestInfoManager.getCloudTime() > item.endTime) {
                AppUtils.setTextResource(this.mContext, R.string.luckydraw_end, tvLucky);
                return;
            }
            // The timer's constructor writes the end text at once, and its ticks then replace it
            // with the remaining time.
            CountDownTimer timer = new InteractionCountDownTimer(item.severNowTime, item.endTime, tvLucky);
            timer.start();
            // Kept in the tag so that the next bind of this view can find and cancel it.
            tvLucky.setTag(timer);
        }
    }

    private void bindVoteCountdown(BaseViewHolder helper, InteractionActivityEntity item) {
        TextView tvVote = (TextView) helper.getView(R.id.vote_countdown_text);
        helper.addOnClickListener(R.id.vote_layout);
        // Unlike the lucky-draw row, the tag is not cleared here and the open flag is not read, so
        // an ended item leaves the cancelled timer in the tag.
        if (tvVote.getTag() != null) {
            ((InteractionCountDownTimer) tvVote.getTag()).cancel();
        }
        if (item.isFinished() || GuestInfoManager.getCloudTime() > item.endTime) {
            AppUtils.setTextResource(this.mContext, R.string.luckydraw_end, tvVote);
            return;
        }
        CountDownTimer timer = new InteractionCountDownTimer(item.severNowTime, item.endTime, tvVote);
        timer.start();
        tvVote.setTag(timer);
    }

    private void bindGuessCountdown(BaseViewHolder helper, InteractionActivityEntity item) {
        TextView tvGuess = (TextView) helper.getView(R.id.guess_countdown_text);
        helper.addOnClickListener(R.id.guess_layout);
        if (tvGuess.getTag() != null) {
            ((InteractionCountDownTimer) tvGuess.getTag()).cancel();
        }
        if (item.isFinished() || GuestInfoManager.getCloudTime() > item.endTime) {
            // The guess and vote rows reuse the lucky-draw end string.
            AppUtils.setTextResource(this.mContext, R.string.luckydraw_end, tvGuess);
            return;
        }
        CountDownTimer timer = new InteractionCountDownTimer(item.severNowTime, item.endTime, tvGuess);
        timer.start();
        tvGuess.setTag(timer);
    }

    /**
     * Writes the remaining time into one TextView about once a second, and writes the end text
     * when the timer finishes.
     */
    private static class InteractionCountDownTimer extends CountDownTimer {
        /**
         * Held weakly so a pending timer does not keep a detached row's view alive.
         */
        private WeakReference<TextView> textRef;

        private boolean isTextVisible() {
            // The result is false once the view has been collected or is not VISIBLE.
            return (this.textRef.get() == null || this.textRef.get().getVisibility() != View.VISIBLE) ? false : true;
        }

        public InteractionCountDownTimer(long serverNowTime, long endTime, TextView textView) {
            // Ticks every 1000 ms. The duration runs from the later of serverNowTime and cloud
            // time to endTime.
            super(CommonUtils.diffOrZero(Math.max(serverNowTime, GuestInfoManager.getCloudTime()), endTime), 1000);
            this.textRef = new WeakReference(textView);
            textView.setText(AppInitHelper.getContext().getResources().getString(R.string.luckydraw_end));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A view that is gone or not visible cancels the timer for good; only a new bind
            // starts another one.
            if (isTextVisible()) {
                if (millisUntilFinished <= 0) {
                    if (this.textRef.get() != null) {
                        this.textRef.get().setText(AppInitHelper.getContext().getResources().getString(R.string.luckydraw_end));
                        return;
                    }
                    return;
                }
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                // The remaining time is formatted by PlaybackUtils and followed by one space.
                spannableBuilder.appendText(PlaybackUtils.formatDurationShort(millisUntilFinished) + " ");
                if (this.textRef.get() != null) {
                    this.textRef.get().setText(spannableBuilder);
                    return;
                }
                return;
            }
            cancel();
        }

        @Override
        public void onFinish() {
            // A view that is hidden at finish keeps whatever text it last showed.
            if (isTextVisible()) {
                this.textRef.get().setText(AppInitHelper.getContext().getResources().getString(R.string.luckydraw_end));
            }
        }
    }
}
