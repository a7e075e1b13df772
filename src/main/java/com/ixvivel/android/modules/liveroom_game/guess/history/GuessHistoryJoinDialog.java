/*
 * Shows the details of one joined guess in a dialog. onViewCreated reads the entry from the
 * fragment arguments, wires the close paths and fills every text view. onStart sizes the window:
 * full screen and anchored to the end edge in landscape, matched to the parent and centered in
 * portrait. In landscape the dialog turns on immersive mode when it starts and again whenever
 * event 8341 arrives. It posts that same event when its view is destroyed, so another dialog of
 * this package still on screen can restore immersive mode after this one closes.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.view.RoundAngleFrameLayout;

import app.util.CommonUtils;
import app.util.common.AppUtils;

public class GuessHistoryJoinDialog extends BaseDialogFragment {
    @BindView(R.id.rl_outside)
    RelativeLayout mOutSideLayout;
    @BindView(R.id.rl_content)
    RoundAngleFrameLayout mContentLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_host_name)
    TextView tvHostName;
    @BindView(R.id.tv_my_option)
    TextView tvMyOption;
    @BindView(R.id.tv_winner_option)
    TextView tvWinnerOption;
    @BindView(R.id.tv_option_status)
    TextView tvOptionStatus;
    @BindView(R.id.tv_guess_radio)
    TextView tvGuessRadio;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.tv_guess_time)
    TextView tvGuessTime;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Entry shown by this dialog, read from the "guess_item_key" argument in onViewCreated; while
     * it is null the dialog dismisses itself and binds nothing.
     */
    private GuessHistoryJoinResult.GuessJoinEntity guessItem;

    /**
     * Landscape uses the night layout; both layouts must carry every ID bound above, because the
     * binding requires each one.
     */
    @Override
    public int getLayoutResId() {
        return isLandscape() ? R.layout.nn_guess_history_join_item_dialog_night : R.layout.nn_guess_history_join_item_dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        postEventId(8341);

    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        super.onEventBusMainThread(eventWrapper);
        if (eventWrapper != null && isViewCreated()) {
            if (eventWrapper.getEventCode() == 8341) {
                if (isLandscape()) {
                    setImmersive();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (isLandscape()) {
                    setImmersive();
                }
                // AppUtils sets the window background with 0 and returns the attributes; the size
                // and gravity set below take effect only through setAttributes at the end.
                WindowManager.LayoutParams params = AppUtils.setBackgroundAndGetAttributes(0, window);
                if (isLandscape()) {
                    params.width = ScreenUtils.getScreenWidth(getContext());
                    params.height = ScreenUtils.getScreenHeight(getContext());
                    params.gravity = Gravity.END;

                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.CENTER;
                }
                window.setAttributes(params);
            }

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.getAttributes().windowAnimations = R.style.dialogCenterAnim;
            AppUtils.setWindowBackgroundColor(0, window);
        }

        Bundle bundle = getArguments();

        // Without the key guessItem stays null, so the null check below also returns after this
        // dismiss.
        if (bundle != null && bundle.containsKey("guess_item_key")) {
            this.guessItem = bundle.getParcelable("guess_item_key");
        } else {
            dismissAllowingStateLoss();
        }
        getContext();
        if (guessItem == null) {
            dismissAllowingStateLoss();
            return;
        }

        if (getDialog() == null) {
            return;
        }

        mOutSideLayout.setOnClickListener(v -> dismissAllowingStateLoss());

        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());

        // The empty listener makes the card consume its own taps, so they do not reach the outside
        // layout that dismisses the dialog.
        mContentLayout.setOnClickListener(v -> {
        });

        tvTitle.setText(guessItem.title);
        // The host nickname is passed through CommonUtils.truncate with 12.
        tvHostName.setText(CommonUtils.truncate(guessItem.host_nick_name, 12));
        tvMyOption.setText(guessItem.option);
        tvWinnerOption.setText(guessItem.winner_option);
        // Odds are formatted to two decimals with the default locale, e.g. times 1.5 becomes
        // "1.50", and then inserted into the quiz_option_radio string.
        tvGuessRadio.setText(String.format(getStringFromActivity(R.string.quiz_option_radio), String.format("%.2f", guessItem.times)));
        // Amounts are plain ints with a fixed suffix, e.g. payment 100 reads "100 coins".
        tvPayment.setText(guessItem.payment + " " + "coins");
        tvProfit.setText(guessItem.profit + " " + "coins");
        tvGuessTime.setText(CommonUtil.formatDateMinutes(guessItem.create_time));

        // A winner_option_id of "-1" shows the seal result. Otherwise the guess counts as won only
        // when winner_option is non-empty and equal to option. For example, option "A" with
        // winner_option "A" is a win, and a null winner_option is a loss.
        if ("-1".equals(guessItem.winner_option_id)) {
            tvOptionStatus.setText(getStringFromActivity(R.string.quiz_result_seal));
        } else {
            if (!TextUtils.isEmpty(guessItem.winner_option) && guessItem.winner_option.equals(guessItem.option)) {
                tvOptionStatus.setText(getStringFromActivity(R.string.quiz_result_win));
            } else {
                tvOptionStatus.setText(getStringFromActivity(R.string.quiz_result_lost));
            }
        }
    }
}
