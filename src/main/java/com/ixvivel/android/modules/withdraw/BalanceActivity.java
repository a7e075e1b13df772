/*
 * Displays the user's withdrawable balance and yesterday's income, and gates entry to the withdraw
 * flow. onCreate draws cached values, then requests the account. The result arrives through
 * onLifecycleEvent, is stored in the shared WithdrawAccountHolder and redrawn by refreshBalance.
 * While the account is frozen, refreshBalance disables the withdraw row and runs a one-second
 * Timer for the countdown task. A tap on the withdraw row checks minimum balance, lock, bound
 * mobile and withdraw password, in that order, before opening WithdrawActivity. Leaving by the
 * back key or the title bar clears the holder's account entity.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.setting.feedback.FeedbackActivityV2;
import com.ixvivel.android.modules.setting.feedback.FeedbackDetailActivity;
import com.ixvivel.android.modules.withdraw.balancedetail.BalanceDetailActivity;
import com.ixvivel.android.protocols.WithdrawProtocol;
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity;

import app.session.UserSession;
import app.analytics.AppLogger;

import java.util.Timer;

@Deprecated
public class BalanceActivity extends BaseActivity {

    @BindView(R.id.balance_text)
    TextView balanceText;
    @BindView(R.id.yesterday_income_text)
    TextView yesterdayIncomeText;
    @BindView(R.id.lock_account_text)
    TextView lockAccountText;
    @BindView(R.id.lock_account_countdown_text)
    TextView lockAccountCountdownText;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_withdraw)
    LinearLayout mWithdrawLayout;

    @BindView(R.id.balance_layout)
    View balanceLayout;
    @BindView(R.id.revenue_text)
    TextView instructionText;

    @BindView(R.id.iv_withdraw_more_icon)
    ImageView mWithdrawIcon;

    /**
     * Non-null only while a countdown is scheduled; refreshBalance relies on this to avoid
     * starting a second timer.
     */
    private Timer refreshTimer;
    /**
     * Holds the last confirm dialog shown so onDestroy can dismiss it along with the activity.
     */
    private ConfirmDialog dialog;

    // Shows the loading indicator and requests the withdraw account again
    static void queryAccount(BalanceActivity activity) {
        activity.showProgress(activity.getStringById(R.string.cmm_loading));
        // The response is handled by onLifecycleEvent, the same path as the request made in
        // onCreate.
        new WithdrawProtocol().getAccount(UserSession.getUserId());
    }

    /**
     * Only the layout is null-checked; the icon is bound in the same pass, so it is assumed
     * present whenever the layout is. Enabled shows the dark arrow with the selector background;
     * disabled shows the white arrow on a flat grey fill, and the click handler checks isEnabled
     * to ignore taps.
     */
    private void setWithdrawEnabled(boolean en) {
        if (mWithdrawLayout != null) {
            mWithdrawLayout.setEnabled(en);
            if (en) {
                mWithdrawIcon.setImageResource(R.drawable.nn_me_icon_more_black);
                mWithdrawLayout.setBackgroundResource(R.drawable.nn_me_item_bg_selector);
            } else {
                mWithdrawIcon.setImageResource(R.drawable.nn_me_icon_more_white);
                mWithdrawLayout.setBackgroundColor(Color.parseColor("#E1E1E1"));
            }
        }
    }

    /**
     * Cancelling and nulling the field lets refreshBalance start a fresh timer if the account is
     * frozen again later.
     */
    final void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void refreshBalance() {
        if (null != balanceText) {
            balanceText.setText(WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalanceText());
        }
        if (null != yesterdayIncomeText) {
            yesterdayIncomeText.setText(WithdrawAccountHolder.Holder.INSTANCE.getLastDayIncomeText());
        }
        // Enabled by default here and switched off again below if the account is frozen, so the
        // later call wins.
        setWithdrawEnabled(true);
        // Checked apart from the balance views, so the balance can still be drawn when the lock
        // labels are absent.
        if (null == lockAccountText || null == lockAccountCountdownText) {
            return;
        }
        if (WithdrawAccountHolder.Holder.INSTANCE.isFrozen()) {
            lockAccountText.setVisibility(View.VISIBLE);
            lockAccountCountdownText.setVisibility(View.VISIBLE);
            setWithdrawEnabled(false);
            // Starts only when no timer exists and lock time remains; a frozen account with 0
            // remaining time shows the labels but gets no countdown. The task first runs after one
            // second and then every second, on the Timer's own thread rather than the UI thread.
            if (refreshTimer == null && WithdrawAccountHolder.Holder.INSTANCE.getRemainingLockTime() > 0) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new CountdownTask(this), 1000, 1000);
            }
        } else {
            lockAccountText.setVisibility(View.INVISIBLE);
            lockAccountCountdownText.setVisibility(View.INVISIBLE);
            // Unfreezing stops any running countdown.
            cancelTimer();
        }

    }

    public void showToast(String txt) {
        ToastUtils.showShort(getCurrentActivity(), txt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_balance_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the cached account before closing, matching the back-key path in onKeyEvent.
        mTitleBar.setLeftActionImageClickListener(v -> {
            WithdrawAccountHolder.Holder.INSTANCE.clearAccountEntity();
            finish();
        });
        // The row starts disabled; refreshBalance then re-enables it unless the cached account is
        // frozen.
        setWithdrawEnabled(false);
        refreshBalance();
        ViewGroup.LayoutParams layoutParams = balanceLayout.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(getBaseContext());
        // Keeps the header at a 750:388 ratio of the screen width; on a 1080-pixel screen, 1080 *
        // 388 / 750 = 558 after integer division.
        int height = width * 388 / 750;
        layoutParams.width = width;
        layoutParams.height = height;
        balanceLayout.setLayoutParams(layoutParams);
        showProgress(getStringById(R.string.cmm_loading));
        // The spinner shown above is hidden by the success or failure branch of onLifecycleEvent.
        new WithdrawProtocol().getAccount(UserSession.getUserId());
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer first so no further countdown ticks are scheduled against a destroyed
        // activity.
        cancelTimer();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_detail, R.id.ll_feedback, R.id.ll_withdraw, R.id.revenue_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_withdraw:
                // A disabled row still delivers its click through the binding, so this check is
                // what makes a disabled row ignore taps.
                if (mWithdrawLayout != null && !mWithdrawLayout.isEnabled()) {
                    return;
                }

                // The order of checks matters: balance, then lock, then mobile, then password.
                // With a minimum of 10 and a balance of 5 the user sees only the minimum toast,
                // even if the account is also frozen.
                double minVal = WithdrawAccountHolder.Holder.INSTANCE.getCommonMinWithdraw();
                if (WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalance() < minVal) {
                    // if available balance is less than min withdrawal, not open
                    showToast(getString(R.string.withdraw_less_than_min_withdraw, AmountFormatter.formatAmount(minVal)));
                    return;
                }
                if (WithdrawAccountHolder.Holder.INSTANCE.isFrozen()) {
                    // if account was locked, not open
                    showToast(getString(R.string.withdraw_account_locked_toast));
                    return;
                }

                if (!WithdrawAccountHolder.Holder.INSTANCE.hasBoundMobile()) {
                    // go to bind mobile
                    if (!AgreementActivity.hasReadAgreement(getCurrentActivity())) {
                        AgreementActivity.start(getCurrentActivity(), 1);
                        return;
                    }
                    ConfirmDialog confirmDialog = ConfirmDialog.create(getCurrentActivity());
                    dialog = confirmDialog;
                    confirmDialog.setMessage(getString(R.string.withdraw_bind_mobile_dialog_msg));
                    // Unlike the agreement screen, confirming here keeps this activity open
                    // beneath the bind screen.
                    confirmDialog.setConfirmButton(getString(R.string.cmm_ok), () -> {
                        startActivity(new Intent(getCurrentActivity(), BindMobileActivity.class));
                    });
                    confirmDialog.setCancelButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                    confirmDialog.showDialog();

                } else if (!WithdrawAccountHolder.Holder.INSTANCE.hasWithdrawPass()) {
                    // go to set passkey
                    ConfirmDialog confirmDialog = ConfirmDialog.create(getCurrentActivity());
                    dialog = confirmDialog;
                    confirmDialog.setMessage(getString(R.string.withdraw_set_pass_dialog_msg));
                    confirmDialog.setConfirmButton(getString(R.string.cmm_ok), () -> {
                        startActivity(new Intent(getCurrentActivity(), WithdrawSetPwdActivity.class));
                    });
                    confirmDialog.setCancelButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                    confirmDialog.showDialog();

                } else {
                    // go to withdraw
                    startActivity(new Intent(getCurrentActivity(), WithdrawActivity.class));
                }
                break;

            case R.id.ll_feedback:
                Intent intent = new Intent(this, FeedbackDetailActivity.class);
                FeedbackActivityV2.Companion.getCATEGORY();
                // Opens the feedback detail screen with the withdraw category preset.
                intent.putExtra("CATEGORY", "About_withdraw");
                startActivity(intent);
                break;

            case R.id.ll_detail:
                startActivity(new Intent(context, BalanceDetailActivity.class));
                AppLogger.logBalance(this, "detail", null);
                break;

            case R.id.revenue_text:
                // Source 0 makes the agreement screen a view that simply closes after agreeing.
                AgreementActivity.start(getCurrentActivity(), 0);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onLifecycleEvent(EventWrapper ew) {
        // Events arriving after the activity is gone are dropped, so no views are touched.
        if (ew == null || !isActivityAlive()) {
            return;
        }

        int code = ew.getEventCode();
        if (code == 45343) {
            // withdraw account query succeeded
            hideProgress();
            WithdrawAccountEntity data = (WithdrawAccountEntity) ew.getData();
            // Stores the entity before redrawing, since refreshBalance reads only from the shared
            // holder.
            WithdrawAccountHolder.Holder.INSTANCE.setAccountEntity(data);
            refreshBalance();

        } else if (code == 45344) {
            // withdraw account query failed
            hideProgress();
            FailEntity failEntity = (FailEntity) ew.getData();
            showFailToast(failEntity, getStringById(R.string.cmm_fail));
            // A failed query leaves the row disabled, so no withdraw can start until a query
            // succeeds.
            setWithdrawEnabled(false);

        } else if (code == 20482) {
            // balance updated
            if (balanceText != null) {
                // Only the balance text is redrawn for this event; lock state and yesterday's
                // income stay as they were.
                balanceText.setText(WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalanceText());
            }
        }
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Handles only the key-down of back and returns true to consume it, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            WithdrawAccountHolder.Holder.INSTANCE.clearAccountEntity();
            finish();
            return true;
        } else {
            return false;
        }
    }
}
