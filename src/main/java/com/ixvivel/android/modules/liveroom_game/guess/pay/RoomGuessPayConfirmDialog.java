/*
 * Confirms a guess payment by showing a title, the picked option, its times multiplier, the amount
 * paid and the expected return. Confirm calls the listener and closes the dialog, while cancel
 * only closes it. Inputs come from the arguments bundle under three keys, and the dialog dismisses
 * itself when any of them is missing or invalid. isLandscape picks the night layout, a square
 * end-aligned window and immersive mode; otherwise the window fills the screen and is centered.
 */
package com.ixvivel.android.modules.liveroom_game.guess.pay;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;

import app.util.common.AppUtils;

public class RoomGuessPayConfirmDialog extends BaseDialogFragment {

    /**
     * These three are filled from the arguments in onViewCreated; amount must be positive for the
     * dialog to stay open.
     */
    private GuessDataResult.GuessData.GuessItem.Option selectedOption;
    private String title;
    private int amount;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_winner)
    TextView tvWinner;
    @BindView(R.id.tv_winner_radio)
    TextView tvWinnerRadio;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_expect_amount)
    TextView tvExpectAmount;
    /**
     * Optional; when it is null, confirm only dismisses.
     */
    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public int getLayoutResId() {
        return isLandscape() ? R.layout.nn_guess_pay_confirm_dialog_night : R.layout.nn_guess_pay_confirm_dialog;
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_confirm:
                if (confirmListener != null) {
                    // The listener is called before dismissing, and confirm closes the dialog
                    // whether or not a listener is set.
                    confirmListener.onConfirm();
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts event code 8341 as the view is torn down; onEventBusMainThread reacts to this same
        // code in any instance whose view still exists.
        postEventId(8341);
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        super.onEventBusMainThread(eventWrapper);
        // Skips events that arrive before the view is created or after it is gone.
        if (eventWrapper == null || !isViewCreated()) {
            return;
        }

        // In landscape, immersive mode is reapplied when code 8341 arrives, matching what onStart
        // does at start.
        if (eventWrapper.getEventCode() == 8341 && isLandscape()) {
            setImmersive();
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
                WindowManager.LayoutParams params = window.getAttributes();
                if (isLandscape()) {
                    // Both width and height use the screen height, which gives a square panel. For
                    // example, on a screen 1080 pixels high the window is 1080×1080 and pinned to
                    // the end edge.
                    params.width = ScreenUtils.getScreenHeight(getContext());
                    params.height = ScreenUtils.getScreenHeight(getContext());
                    params.gravity = Gravity.END;
                } else {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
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

        if(getDialog() != null && getDialog().getWindow() != null) {
            //window属性
            Window window = getDialog().getWindow();
            // Sets the window's enter and exit animation and makes its background transparent, so
            // only the layout's own drawing shows.
            window.getAttributes().windowAnimations = R.style.dialogCenterAnim;
            AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, window);
        }

        Bundle bundle = getArguments();
        // All three keys must be present; otherwise the dialog dismisses.
        if (bundle != null && bundle.containsKey("KEY_PAY_CONFIRM_OPTION") && bundle.containsKey("KEY_PAY_CONFIRM_AMOUNT") && bundle.containsKey("KEY_PAY_CONFIRM_TITLE")) {
            selectedOption = bundle.getParcelable("KEY_PAY_CONFIRM_OPTION");
            title = bundle.getString("KEY_PAY_CONFIRM_TITLE");
            amount = bundle.getInt("KEY_PAY_CONFIRM_AMOUNT");

            // Values that are present but unusable also dismiss: a null option, an empty title, or
            // an amount of zero or less.
            if (selectedOption == null || TextUtils.isEmpty(title) || amount <= 0) {
                dismissAllowingStateLoss();
            }
        } else {
            dismissAllowingStateLoss();
        }
        getContext();

        tvTitle.setText(title);
        if (!TextUtils.isEmpty(selectedOption.option)) {
            tvWinner.setText(selectedOption.option);
        }
        tvWinnerRadio.setText(String.valueOf(selectedOption.times));
        tvPayAmount.setText(String.valueOf(amount));
        // The expected return is amount × times cast to int. For example, amount 10 with times 2
        // shows 20, and if the product has a fraction it is dropped toward zero, so 10 × 1.25
        // shows 12.
        int expect = (int) (amount * selectedOption.times);
        tvExpectAmount.setText(String.valueOf(expect));
    }

    /**
     * Callback invoked when the confirm button is tapped.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
