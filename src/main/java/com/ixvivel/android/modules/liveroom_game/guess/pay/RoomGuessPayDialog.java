/*
 * Lets a viewer stake an amount on one of a guess's two options, as a bottom sheet in portrait or
 * a full-screen panel in landscape. onViewCreated reads the item, the preselected option and the
 * min/max amounts from the arguments, wires the click, touch and text handlers, and fills in
 * titles, odds, bet counts and balance. State lives in package-private fields (selectedOption,
 * payAmount, quickPicked, minAmount, maxAmount) that AmountTextWatcher and PaySubmitClickListener
 * read and write, and updateButtonStyles and updatePayPreview redraw from it. A
 * GuessRoomController given through setListener supplies countdown ticks and takes the final
 * confirmation.
 */
package com.ixvivel.android.modules.liveroom_game.guess.pay;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.view.panel.keyboard.KeyboardHelper;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;
import com.ixvivel.android.modules.livepusher.vote.VoteTickListener;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.guessroom.GuessRoomController;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.modules.wallet.WalletActivity;

import app.util.common.AppUtils;
import app.session.UserSession;
import theme.support.content.res.ColorResolver;

public class RoomGuessPayDialog extends BaseDialogFragment implements VoteTickListener {

    @BindView(R.id.tv_back)
    ImageView mBackBtn;

    @BindView(R.id.iv_close)
    ImageView mCloseTipBtn;

    @BindView(R.id.cv_tips)
    CardView mTipsCardView;

    @BindView(R.id.tv_guess_title)
    TextView tvGuessTitle;
    @BindView(R.id.tv_time_limit)
    TextView tvTimeLimit;

    @BindView(R.id.tv_left_option)
    TextView tvLeftOption;
    @BindView(R.id.tv_left_radio)
    TextView tvLeftRadio;

    @BindView(R.id.tv_right_option)
    TextView tvRightOption;
    @BindView(R.id.tv_right_radio)
    TextView tvRightRadio;

    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_left_join_people)
    TextView tvLeftPeople;
    @BindView(R.id.tv_right_join_people)
    TextView tvRightPeople;

    @BindView(R.id.tv_account_amount)
    TextView tvAccountAmount;
    @BindView(R.id.tv_top_up)
    TextView tvTopup;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.tv_pay_10)
    TextView tvPay10;
    @BindView(R.id.tv_pay_30)
    TextView tvPay30;
    @BindView(R.id.tv_pay_50)
    TextView tvPay50;
    @BindView(R.id.tv_pay_100)
    TextView tvPay100;
    @BindView(R.id.et_pay_amount)
    EditText etPayAmount;

    @BindView(R.id.iv_left_bg)
    FixScaleImageView ivLeftBg;
    @BindView(R.id.iv_right_bg)
    FixScaleImageView ivRightBg;

    @BindView(R.id.tv_amount_tips)
    TextView tvPayTips;
    @BindView(R.id.tv_guess_amount)
    TextView tvPayAmount;

    @BindView(R.id.ll_container)
    LinearLayout mContainer;

    /**
     * Set by setListener; it must be set before onViewCreated for the countdown registration there
     * to happen, and while it is null submit does nothing.
     */
    GuessRoomController listener;
    GuessDataResult.GuessData.GuessItem guessItem;
    /**
     * -1 means no option chosen, 0 the left (first) option and 1 the right (second); setup resets
     * it to -1 when the preselected option is sealed.
     */
    int selectedOption = -1;

    /**
     * Last remaining time from onTick, used only to render tvTimeLimit.
     */
    private long timeLimit = 0;
    private GuessDataResult.GuessData.GuessItem.Option leftOption;
    private GuessDataResult.GuessData.GuessItem.Option rightOption;

    /**
     * Amount staked so far, from typing or a quick-amount button; 0 means none. minAmount and
     * maxAmount come from the arguments and default to 0.
     */
    int payAmount = 0;
    int maxAmount = 0;
    int minAmount = 0;
    /**
     * True right after a quick-amount tap, so the field clearing that follows keeps payAmount;
     * typing sets it back to false.
     */
    boolean quickPicked = false;

    @Override
    public int getLayoutResId() {
        return isLandscape() ? R.layout.nn_guess_pay_dialog_night : R.layout.nn_guess_pay_dialog;
    }

    /**
     * Full content height inside GameLiveRoomActivity, otherwise 78% of the screen height
     * truncated to int; for example, a 2000 px screen gives 1560.
     */
    public int getDialogHeight() {
        if (getBaseActivity() instanceof GameLiveRoomActivity) {
            return ScreenUtils.getContentHeight(activity);
        }
        return (int) (ScreenUtils.getScreenHeight(getContext()) * 0.78);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            // Unregisters from the countdown so ticks stop reaching a dialog whose views are gone.
            listener.removeTimerListener(this);
        }
        // Any dialog of this class that receives this event while its view exists reapplies
        // immersive mode in landscape.
        postEventId(8341);
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        super.onEventBusMainThread(eventWrapper);
        // Events can arrive while no view is bound; this check keeps the handlers below from
        // touching views.
        if (eventWrapper == null || !isViewCreated()) {
            return;
        }
        switch (eventWrapper.getEventCode()) {
            case 8341:
                if (isLandscape()) {
                    setImmersive();
                }
                break;
            case 8202:
                // Refreshes the shown balance from the current user's session.
                if (tvAccountAmount != null) {
                    tvAccountAmount.setText(String.valueOf(UserSession.currentUser.available_account));
                }
                break;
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
                WindowManager.LayoutParams layoutParams = window.getAttributes();

                // Landscape fills the whole screen, aligned to the end edge; portrait takes full
                // width and getDialogHeight, anchored to the bottom.
                if (isLandscape()) {
                    layoutParams.width = ScreenUtils.getScreenWidth(getContext());
                    layoutParams.height = ScreenUtils.getScreenHeight(getContext());
                    layoutParams.gravity = Gravity.END;
                } else {
                    layoutParams.width = ScreenUtils.getScreenWidth(getContext());
                    layoutParams.height = getDialogHeight();
                    layoutParams.gravity = Gravity.BOTTOM;
                }
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Window window = getDialog().getWindow();
                window.setDimAmount(0.6f);
                // Landscape slides in with the right-to-left animation, portrait uses the default
                // dialog animation.
                if (isLandscape()) {
                    window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
                } else {
                    window.getAttributes().windowAnimations = R.style.dialogAnim;
                }
                AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, window);
            }
        }
        Bundle bundle = getArguments();
        // The item key must be present and hold a non-null item, or the dialog dismisses; missing
        // option or amount keys fall back to -1 and 0.
        if (bundle != null && bundle.containsKey("guess_content_key")) {
            guessItem = bundle.getParcelable("guess_content_key");
            selectedOption = bundle.getInt("guess_option_key", -1);
            maxAmount = bundle.getInt("guess_pay_max_key", 0);
            minAmount = bundle.getInt("guess_pay_min_key", 0);
            if (guessItem == null) {
                dismissAllowingStateLoss();
            }
        } else {
            // dismissAllowingStateLoss does not return from this method, so the wiring below still
            // runs; the content setup further down has its own guard.
            dismissAllowingStateLoss();
        }
        getContext();
        // Registration only happens if setListener was called before the view was created.
        if (listener != null) {
            listener.addTimerListener(this);
        }

        mBackBtn.setOnClickListener(v -> dismissAllowingStateLoss());

        mCloseTipBtn.setOnClickListener(v -> {
            mTipsCardView.setVisibility(View.GONE);
        });
        tvTopup.setOnClickListener(v ->
                startActivity(WalletActivity.createIntent(getActivity())));

        tvSubmit.setOnClickListener(new PaySubmitClickListener(this));

        // Each quick button stakes its fixed amount through selectQuickAmount.
        tvPay10.setOnClickListener(v -> selectQuickAmount(10));

        tvPay30.setOnClickListener(v -> selectQuickAmount(30));

        tvPay50.setOnClickListener(v -> selectQuickAmount(50));

        tvPay100.setOnClickListener(v -> selectQuickAmount(100));

        // Any editor action, such as Done, hides the cursor and reapplies immersive mode in
        // landscape; returning false keeps the default action handling.
        etPayAmount.setOnEditorActionListener((v, actionId, event) -> {
            if (isLandscape()) {
                setImmersive();
            }
            etPayAmount.setCursorVisible(false);
            return false;
        });
        // Shows the cursor on touch down; returning false lets the EditText still handle the touch
        // itself.
        etPayAmount.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                etPayAmount.setCursorVisible(true);
            }
            return false;
        });
        etPayAmount.addTextChangedListener(new AmountTextWatcher(this));

        // Only an option whose seal_flag is 0 can be picked; picking it deselects the other side
        // and refreshes the expected-win preview.
        ivLeftBg.setOnClickListener(v -> {
            if (leftOption.seal_flag == 0) {
                selectedOption = 0;
                ivLeftBg.setSelected(true);
                ivRightBg.setSelected(false);
                updatePayPreview();
            } else {
                showToast(getStringFromActivity(R.string.quiz_option_has_close));
            }
        });

        ivRightBg.setOnClickListener(v -> {
            if (rightOption.seal_flag == 0) {
                selectedOption = 1;
                ivRightBg.setSelected(true);
                ivLeftBg.setSelected(false);
                updatePayPreview();
            } else {
                showToast(getStringFromActivity(R.string.quiz_option_has_close));
            }
        });

        // Tapping the background hides the keyboard and the cursor.
        mContainer.setOnClickListener(v -> {
            if (etPayAmount != null) {
                KeyboardHelper.hideKeyboard(etPayAmount);
                etPayAmount.setCursorVisible(false);
            }
        });

        // The layout has exactly two option slots, so any other option count dismisses instead of
        // filling them.
        if (guessItem == null || guessItem.option == null || guessItem.option.size() != 2) {
            dismissAllowingStateLoss();
        } else {
            leftOption = guessItem.option.get(0);
            rightOption = guessItem.option.get(1);

            tvGuessTitle.setText(guessItem.title);
            tvLeftOption.setText(leftOption.option);
            // Odds are shown with two decimals inside the ratio string; for example, 1.5 becomes
            // "1.50".
            tvLeftRadio.setText(String.format(activity.getResources().getString(R.string.quiz_option_radio1),
                    String.format("%.2f", leftOption.times)));
            tvRightOption.setText(rightOption.option);
            tvRightRadio.setText(String.format(activity.getResources().getString(R.string.quiz_option_radio1),
                    String.format("%.2f", rightOption.times)));
            // Applies the preselected option. A sealed option is marked activated and shows the
            // closed text instead of its odds, and if the preselected one is sealed,
            // selectedOption falls back to -1 so that submit asks for a choice.
            if(selectedOption == -1){
                if(leftOption.seal_flag == 0) {
                    ivLeftBg.setSelected(false);
                }else {
                    ivLeftBg.setActivated(true);
                    tvLeftRadio.setText(getStringFromActivity(R.string.quiz_result_has_close));
                }
                if(rightOption.seal_flag == 0){
                    ivRightBg.setSelected(false);
                }else {
                    ivRightBg.setActivated(true);
                    tvRightRadio.setText(getStringFromActivity(R.string.quiz_result_has_close));
                }
            }else if(selectedOption == 0){
                if(leftOption.seal_flag != 0){
                    ivLeftBg.setActivated(true);
                    tvLeftRadio.setText(getStringFromActivity(R.string.quiz_result_has_close));
                    selectedOption = -1;
                }else {
                    ivLeftBg.setSelected(true);
                }
                if(rightOption.seal_flag == 0){
                    ivRightBg.setSelected(false);
                }else {
                    ivRightBg.setActivated(true);
                    tvRightRadio.setText(getStringFromActivity(R.string.quiz_result_has_close));
                }
            }else {
                if(leftOption.seal_flag != 0){
                    ivLeftBg.setActivated(true);
                    tvLeftRadio.setText(getStringFromActivity(R.string.quiz_result_has_close));
                }else {
                    ivLeftBg.setSelected(false);
                }
                if(rightOption.seal_flag != 0){
                    ivRightBg.setActivated(true);
                    tvRightRadio.setText(getStringFromActivity(R.string.quiz_result_has_close));
                    selectedOption = -1;
                }else {
                    ivRightBg.setSelected(true);
                }
            }
            mProgressBar.setMax(100);
            // Secondary progress at 100 fills the rest of the bar, so the primary part shows the
            // left share against the right.
            mProgressBar.setSecondaryProgress(100);
            int leftCount = guessItem.option.get(0).total_bet;
            int rightCount = guessItem.option.get(1).total_bet;
            tvLeftPeople.setText(String.valueOf(leftCount));
            tvRightPeople.setText(String.valueOf(rightCount));
            int total = leftCount + rightCount;
            // With no bets yet, the bar sits at the midpoint instead of dividing by zero.
            if (total == 0) {
                mProgressBar.setProgress(50);
            } else {
                // Left share of all bets as a truncated percentage; for example, 30 and 10 give 30
                // / 40 * 100 = 75.
                mProgressBar.setProgress((int) (leftCount * 1.0f / total * 100));
            }
            updateButtonStyles();
            updatePayPreview();
            // The hint shows the allowed range, for example "10 - 1000".
            etPayAmount.setHint(String.format("%d - %d", minAmount, maxAmount));
            etPayAmount.setBackgroundDrawable(isLandscape() ? getBaseActivity().getResources().getDrawable(R.drawable.night_nn_luckydraw_textview_normal_shape) :
                    ColorResolver.getDrawable(getBaseActivity(), R.drawable.nn_luckydraw_textview_normal_shape));
            // Initial balance; later refreshes come through the event handler above.
            tvAccountAmount.setText(String.valueOf(UserSession.currentUser.available_account));
        }
    }

    /**
     * Hides the keyboard, stores the fixed amount, clears the typed text, resets all four buttons,
     * then highlights the one matching the amount. quickPicked and payAmount are set before
     * setText("") so that AmountTextWatcher, run by that clearing, keeps the amount instead of
     * zeroing it.
     */
    private void selectQuickAmount(int amount) {
        quickPicked = true;
        ScreenUtils.hideSoftInput(getBaseActivity(), etPayAmount);
        etPayAmount.setCursorVisible(false);
        payAmount = amount;
        etPayAmount.setText("");
        updateButtonStyles();
        etPayAmount.clearFocus();
        // The highlight is applied after updateButtonStyles, which would otherwise reset it.
        if (payAmount == 50) {
            tvPay50.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
            tvPay50.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        } else if (payAmount == 100) {
            tvPay100.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
            tvPay100.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        } else if (payAmount == 10) {
            tvPay10.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
            tvPay10.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        } else if (payAmount == 30) {
            tvPay30.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
            tvPay30.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        }
    }

    /**
     * Puts all four quick-amount buttons back to their unselected background and text colour:
     * night resources in landscape, themed ones otherwise. Callers that want a button highlighted
     * set it afterwards.
     */
    final void updateButtonStyles() {
        tvPay10.setBackground(isLandscape() ? activity.getResources().getDrawable(R.drawable.night_nn_luckydraw_textview_normal_shape) :
                ColorResolver.getDrawable(activity, R.drawable.nn_luckydraw_textview_normal_shape));
        tvPay30.setBackground(isLandscape() ? activity.getResources().getDrawable(R.drawable.night_nn_luckydraw_textview_normal_shape) :
                ColorResolver.getDrawable(activity, R.drawable.nn_luckydraw_textview_normal_shape));
        tvPay50.setBackground(isLandscape() ? activity.getResources().getDrawable(R.drawable.night_nn_luckydraw_textview_normal_shape) :
                ColorResolver.getDrawable(activity, R.drawable.nn_luckydraw_textview_normal_shape));
        tvPay100.setBackground(isLandscape() ? activity.getResources().getDrawable(R.drawable.night_nn_luckydraw_textview_normal_shape) :
                ColorResolver.getDrawable(activity, R.drawable.nn_luckydraw_textview_normal_shape));

        tvPay10.setTextColor(isLandscape() ? activity.getResources().getColor(R.color.alpha_95_white) :
                ColorResolver.getColor(activity, R.color.theme_color_333333_90white));
        tvPay30.setTextColor(isLandscape() ? activity.getResources().getColor(R.color.alpha_95_white) :
                ColorResolver.getColor(activity, R.color.theme_color_333333_90white));
        tvPay50.setTextColor(isLandscape() ? activity.getResources().getColor(R.color.alpha_95_white) :
                ColorResolver.getColor(activity, R.color.theme_color_333333_90white));
        tvPay100.setTextColor(isLandscape() ? activity.getResources().getColor(R.color.alpha_95_white) :
                ColorResolver.getColor(activity, R.color.theme_color_333333_90white));
    }

    /**
     * Shows the minimum stake when no option is chosen or no amount is set. Otherwise it shows the
     * expected win: payAmount times the chosen option's odds, truncated to int; for example, 25 at
     * odds 1.5 gives 37.
     */
    final void updatePayPreview() {
        if (selectedOption == -1) {
            tvPayTips.setText(getStringFromActivity(R.string.quiz_join_min_amount));
            tvPayAmount.setText(String.valueOf(minAmount));
        } else if (payAmount > 0) {
            tvPayTips.setText(getStringFromActivity(R.string.quiz_win_expect_amount));
            int expectWin = selectedOption == 0 ?
                    (int) (payAmount * guessItem.option.get(0).times) :
                    (int) (payAmount * guessItem.option.get(1).times);
            tvPayAmount.setText(String.valueOf(expectWin));
        } else {
            tvPayTips.setText(getStringFromActivity(R.string.quiz_join_min_amount));
            tvPayAmount.setText(String.valueOf(minAmount));
        }
    }

    public void setListener(GuessRoomController listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long timeLimit) {
        this.timeLimit = timeLimit;
        if (tvTimeLimit != null) {
            tvTimeLimit.setText(PlaybackUtils.formatDurationShort(this.timeLimit));
        }
    }
}
