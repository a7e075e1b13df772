/*
 * Lazily inflates the check-in panel and fills it from two pieces of state that arrive separately
 * by event: the reward list (45241) and the week's sign-in info (45239). Every arrival refills the
 * cards, and fillCards returns early until the views and the rewards exist, so the order of the
 * replies does not matter. Showing the panel requests both, but requests the week info only for a
 * logged-in user. Until that info arrives, no day is faded and the button stays enabled.
 */
package com.ixvivel.android.modules.main.check_in;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.TaskProtocol;
import com.ixvivel.android.protocols.entity.SignRewardList;
import com.ixvivel.android.protocols.entity.WeekCheckInInfoEntity;

import app.session.UserSession;

/**
 * The week's check-in cards, inflated from the stub when the check-in button is tapped (event
 * 45245): one card a day with its coins, the days already signed faded. The card button signs in
 * for today; success (45243) closes the cards, a failure (45244) shows its message.
 */
public class CheckInInfoCardsDelegate extends BasePresenter {
    LinearLayout dayCards1;
    LinearLayout dayCards2;
    View containerBonus;
    TextView btnCheckIn;
    ImageView btnclose;
    View vOutTouchView;

    private SignRewardList rewardList;
    private WeekCheckInInfoEntity weekInfo;

    public CheckInInfoCardsDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 45245:
                show();
                break;
            case 45241:
                rewardList = (SignRewardList) wrapper.getData();
                fillCards();
                break;
            case 45239:
                weekInfo = (WeekCheckInInfoEntity) wrapper.getData();
                fillCards();
                break;
            case 45243:
                hide();
                break;
            case 45244:
                FailEntity fail = (FailEntity) wrapper.getData();
                // The failure dialog appears only while the panel is visible, so a failure after
                // the panel was closed shows nothing. A null payload passes a null message.
                if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                    new CheckInFailedDialog(getActivity(), fail != null ? fail.message : null, false).show();
                }
                break;
        }
    }

    /** Signs in for today; a guest is sent to log in first. */
    public void checkIn() {
        if (!UserSession.isLoggedIn()) {
            LoginActivity.startLogin(getActivity());
            return;
        }
        new TaskProtocol().signIn(UserSession.getUserId(), UserSession.getAccessToken());
    }

    private void show() {
        inflateView();
        if (rootView == null) {
            return;
        }
        // Views are looked up once, on the first show, and reused afterwards. A null dayCards1 is
        // also how fillCards tells that the panel was never shown.
        if (dayCards1 == null) {
            dayCards1 = rootView.findViewById(R.id.container_day_cards_1);
            dayCards2 = rootView.findViewById(R.id.container_day_cards_2);
            containerBonus = rootView.findViewById(R.id.container_bonus);
            btnCheckIn = rootView.findViewById(R.id.btn_check_in);
            btnclose = rootView.findViewById(R.id.iv_check_info_close);
            vOutTouchView = rootView.findViewById(R.id.v_out_touch);
        }
        // Listeners are set again on every show, and each call replaces the previous listener
        // rather than adding another.
        btnCheckIn.setOnClickListener(new CheckInInfoCardsClickListener(this));
        btnclose.setOnClickListener(v -> hide());
        vOutTouchView.setOnClickListener(v -> hide());
        rootView.setVisibility(View.VISIBLE);
        fillCards();
        // Each show re-requests the rewards. The cards are filled first from any list already held
        // and then again when the reply arrives.
        new TaskProtocol().getSignReward();
        if (UserSession.isLoggedIn()) {
            new TaskProtocol().getSignInInfo(UserSession.getUserId());
        }
    }

    private void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /** Days 1 to 4 go in the first row, the rest in the second; a signed day's card is faded. */
    private void fillCards() {
        // Does nothing until the panel has been shown and a reward list with rewards has arrived.
        // The week info may still be null at this point.
        if (dayCards1 == null || rewardList == null || rewardList.rewards == null) {
            return;
        }
        dayCards1.removeAllViews();
        dayCards2.removeAllViews();
        for (SignRewardList.SignReward reward : rewardList.rewards) {
            TextView card = new TextView(getActivity());
            card.setText(getActivity().getString(R.string.cmm_day) + " " + reward.day + "\n+" + reward.coins + " "
                    + getActivity().getString(R.string.cmm_coins));
            card.setPadding(12, 12, 12, 12);
            // For example, if sign_datas holds days 1 and 2, those cards get alpha 0.4 and the
            // others stay fully opaque.
            card.setAlpha(isSigned(reward.day) ? 0.4f : 1f);
            (reward.day <= 4 ? dayCards1 : dayCards2).addView(card,
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // The intro is written only when the bonus container is a LinearLayout and an intro
        // exists. Otherwise the container keeps whatever it showed before.
        if (containerBonus instanceof LinearLayout && rewardList.intro != null) {
            LinearLayout bonus = (LinearLayout) containerBonus;
            bonus.removeAllViews();
            TextView intro = new TextView(getActivity());
            intro.setText(rewardList.intro);
            bonus.addView(intro);
        }
        // A has_sign_today of 1 disables the button and shows the today text. Any other value, or
        // no week info yet, keeps the button enabled with the check-in text.
        boolean signedToday = weekInfo != null && weekInfo.has_sign_today == 1;
        btnCheckIn.setEnabled(!signedToday);
        btnCheckIn.setText(signedToday ? R.string.cmm_today : R.string.home_check_in);
    }

    /**
     * A day counts as signed when any sign_datas entry carries that day number. With no info,
     * every day counts as unsigned.
     */
    private boolean isSigned(int day) {
        if (weekInfo == null || weekInfo.sign_datas == null) {
            return false;
        }
        for (WeekCheckInInfoEntity.SignData data : weekInfo.sign_datas) {
            if (data.day == day) {
                return true;
            }
        }
        return false;
    }
}
