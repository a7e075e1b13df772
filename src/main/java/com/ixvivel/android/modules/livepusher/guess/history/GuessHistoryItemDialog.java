/*
 * Detail dialog for one hosted guess. It reads the entity passed under guess_item_key and shows
 * its title, winner, total bet, join count and creation time, and it dismisses itself when that
 * entity is absent. onStart sizes the window: in landscape it is docked to the end side, and in
 * portrait it fills the screen centred. Taps outside the content card or on the close button
 * dismiss it.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.app.Dialog;
import android.os.Bundle;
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
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.view.RoundAngleFrameLayout;

import app.util.common.AppUtils;

public class GuessHistoryItemDialog extends BaseDialogFragment {
    @BindView(R.id.rl_outside)
    RelativeLayout mOutSideLayout;
    @BindView(R.id.rl_content)
    RoundAngleFrameLayout mContentLayout;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_winner_option)
    TextView tvWinnerOption;
    @BindView(R.id.tv_coin_amount)
    TextView tvCoinAmount;
    @BindView(R.id.tv_join_cnt)
    TextView tvJoinCnt;
    @BindView(R.id.tv_guess_time)
    TextView tvGuessTime;

    /**
     * Set only from the arguments in onViewCreated; when it stays null the dialog closes before
     * any view is filled.
     */
    private GuessHistoryResult.GuessHistoryEntity historyEntity;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_guess_history_item_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The helper sets the window background and returns the window's attributes. The
                // edits below take effect only once they are written back with setAttributes.
                WindowManager.LayoutParams layoutParams = AppUtils.setBackgroundAndGetAttributes(0, window);
                if (isLandscape()) {
                    layoutParams.width = ScreenUtils.getScreenSize(getContext());
                    layoutParams.height = ScreenUtils.getScreenSize(getContext());
                    layoutParams.gravity = Gravity.END;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.CENTER;
                }
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Missing arguments dismiss the dialog, and the null check below then returns before any
        // view is touched.
        if (bundle != null && bundle.containsKey("guess_item_key")) {
            historyEntity = bundle.getParcelable("guess_item_key");
        } else {
            dismissAllowingStateLoss();
        }

        getContext();
        if (historyEntity == null) {
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        // Views are filled only while a Dialog exists, so the text views stay empty if the
        // fragment is shown without one.
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                AppUtils.setWindowBackgroundColor(0, window);
            }

            mOutSideLayout.setOnClickListener(v -> dismissAllowingStateLoss());
            ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
            // The empty listener makes the content card consume its own taps, so taps inside it
            // never reach the outside layout's dismiss listener.
            mContentLayout.setOnClickListener(v -> {

            });
            tvTitle.setText(historyEntity.title);
            tvWinnerOption.setText(historyEntity.winner);
            // Here the total bet is shown as a plain number, unlike the compact format used in the
            // list row.
            tvCoinAmount.setText(String.valueOf(historyEntity.total_bet));
            tvJoinCnt.setText(String.valueOf(historyEntity.join_cnt));
            // create_time is shown down to the minute, while the list groups rows by day with
            // formatDayString.
            tvGuessTime.setText(CommonUtil.formatDateMinutes(historyEntity.create_time));
        }
    }
}
