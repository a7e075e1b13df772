/*
 * Centered dialog that shows an incoming PK invitation read from its arguments and lets the host
 * accept or refuse it. onViewCreated fills in the inviter's name, the time limit in whole minutes
 * and, when present, the PK title, then starts a 15 second countdown. Accepting or refusing posts
 * an event carrying the invitation and then dismisses the dialog. Each countdown tick rewrites the
 * accept button text with the seconds left, and when the countdown ends it calls accept, as a tap
 * would. onDestroyView cancels the timer, so it cannot fire after the views are gone.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseCenterDialogFragment;
import com.ixvivel.android.websocket.pk.entity.HostPKInvitation;

import app.util.text.span.SpannableBuilder;

public class PKInvitationDialog extends BaseCenterDialogFragment {
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pk_time_litmit)
    TextView tvTimeLitmit;
    @BindView(R.id.tv_pk_title)
    TextView tvPKTitle;
    @BindView(R.id.tv_pk_accept)
    TextView tvPKAccept;

    /**
     * Set only from the arguments; it stays null when they lack the invitation, and the events are
     * then posted with null.
     */
    private HostPKInvitation invitation;
    /**
     * Holds at most one running timer; it is cancelled and cleared whenever the view is created or
     * destroyed.
     */
    private InvitationCountdownTimer countDownTimer = null;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_livepusher_pk_invitation_dialog;
    }

    @Override
    public boolean isCancelOnTouchOutside() {
        // Taps outside are ignored, so only the two buttons or the countdown can close the dialog.
        return false;
    }

    @OnClick(R.id.tv_pk_accept)
    public void accept() {
        // Event code 16412 marks acceptance and 16413 refusal; both carry the same invitation
        // object.
        postEvent(new EventWrapper<>(16412, invitation));
        // Allows state loss because accept can also run from the timer callback, which may fire
        // after the fragment's state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super tears down the view, so no tick or finish can touch views that
        // have been unbound.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            invitation = (HostPKInvitation) args.getSerializable("ARG_KEY_PK_INVITATION");
        }
        if (invitation != null) {
            tvUserName.setText(invitation.login_name);

            SpannableBuilder spannable = new SpannableBuilder();
            spannable.append(getResString(R.string.push_hostlink_pk_time), new ForegroundColorSpan(Color.parseColor("#ff898888")));
            // Integer division drops leftover seconds: pk_seconds 300 gives "5", and 90 gives "1".
            String timeLitmit = new StringBuilder("").append(invitation.pk_seconds / 60)
                    .append(getResString(R.string.cmm_min)).toString();
            spannable.append(timeLitmit, new ForegroundColorSpan(Color.parseColor("#ff4c4b4b")));
            tvTimeLitmit.setText(spannable);

            // The title row is shown only for a non-empty title; the time line is left-aligned to
            // line up with it, and centered when it is alone.
            if (!TextUtils.isEmpty(invitation.pk_title)) {
                SpannableBuilder spannable1 = new SpannableBuilder();
                spannable1.append(getResString(R.string.push_hostlink_pk_content), new ForegroundColorSpan(Color.parseColor("#ff898888")));
                spannable1.append(invitation.pk_title, new ForegroundColorSpan(Color.parseColor("#ff4c4b4b")));
                tvPKTitle.setText(spannable1);
                tvPKTitle.setVisibility(View.VISIBLE);
                tvTimeLitmit.setGravity(Gravity.LEFT);
            } else {
                tvPKTitle.setVisibility(View.GONE);
                tvTimeLitmit.setGravity(Gravity.CENTER);
            }
        }
        // Clears any timer from an earlier view, so recreating the view never leaves two
        // countdowns running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Accept automatically once the countdown runs out
        countDownTimer = new InvitationCountdownTimer(15000, 1000);
        countDownTimer.start();
    }

    @OnClick(R.id.tv_pk_refuse)
    public void refuse() {
        postEvent(new EventWrapper<>(16413, invitation));
        dismissAllowingStateLoss();
    }

    class InvitationCountdownTimer extends CountDownTimer {

        public InvitationCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Truncating division means 14600 ms left shows as 14.
            tvPKAccept.setText(getString(R.string.push_hostlink_accept_countdown,
                    new StringBuilder("").append(millisUntilFinished / 1000).toString()));
        }

        @Override
        public void onFinish() {
            accept();
        }
    }
}
