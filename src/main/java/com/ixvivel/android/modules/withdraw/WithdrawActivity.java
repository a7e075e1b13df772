/*
 * Runs the withdrawal screen, where the user picks a payout channel, enters an amount and submits
 * it with a password. The selected channel drives the fee text, the account row, the amount limits
 * and whether the button is enabled. onCreate restores that channel from a saved name, and the
 * chooser's result replaces it. The available balance is read from and written to the
 * WithdrawAccountHolder singleton. Requests go through WithdrawProtocol, and their outcomes arrive
 * as event codes in onLifecycleEvent, which either switches to the success layout or shows a
 * dialog for each failure code.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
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
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.protocols.WithdrawProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity;
import com.ixvivel.android.protocols.entity.WithdrawResultEntity;

import app.session.UserSession;
import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.analytics.AppLogger;

import java.util.List;

public class WithdrawActivity extends BaseActivity {
    // views
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.withdraw_amount_edit)
    EditText withdrawAmountEdit;
    @BindView(R.id.balance_text)
    TextView balanceText;
    @BindView(R.id.service_fee_text)
    TextView serviceFeeText;
    @BindView(R.id.withdraw_amount_hint_text)
    TextView withdrawAmountHintText;
    @BindView(R.id.withdraw_btn)
    FButton withdrawBtn;
    @BindView(R.id.result_receiving_account_text)
    TextView resultReceivingAccountText;
    @BindView(R.id.result_payment_method_text)
    TextView resultPaymentMethodText;
    @BindView(R.id.result_cash_out_amount_text)
    TextView resultCashOutAmountText;
    @BindView(R.id.result_service_fee_text)
    TextView resultServiceFeeText;
    @BindView(R.id.withdraw_sucess_layout)
    View withdrawSucessLayout;
    @BindView(R.id.layout_withdraw)
    View withdrawLayout;
    @BindView(R.id.iv_payment_img)
    ImageView mPayMentPicIV;
    @BindView(R.id.tv_bind_tip)
    TextView mBindTipsTV;
    @BindView(R.id.tv_payment_account)
    TextView mPaymentAccountTV;
    @BindView(R.id.iv_withdraw_not_activity)
    ImageView mNotActiveIV;
    @BindView(R.id.space_withdraw_placeholder)
    Space mPlaceHolder;

    /**
     * Prevents overlapping account fetches. It is set when a fetch starts or after a lock failure,
     * and only events 45343 or 45344 clear it. Until then requestWithdrawInfo returns early, even
     * when force is true.
     */
    private boolean requesting = false;
    /**
     * Set when the withdraw button's checks run. The password dialog's text and the withdraw
     * request both read it, so a retry from the password-error dialog submits the same amount.
     */
    private double withdrawAmount;
    private PasswordErrorDialog passwordErrorDialog;
    private WithdrawPassInputDialog passInputDialog;
    /**
     * Holds only the most recently shown ConfirmDialog so onDestroy can dismiss it. Each new
     * dialog replaces the reference.
     */
    private ConfirmDialog alertDialog;

    /**
     * Null until onCreate restores it from preferences or the chooser returns one. Every fee and
     * limit read falls back to 0 while it is null.
     */
    private WithdrawAccountEntity.ChannelInfoBean selectedChannel;

    /**
     * Runs checkAmountHint for messages whose what is 10010. It returns true for every message, so
     * all of them count as handled.
     */
    WeakHandler handler = new WeakHandler(msg -> {
        if (msg.what == 10010) {
            checkAmountHint();
        }
        return true;
    });

    /**
     * Fetches the current user's account unless a bound account exists and force is false, or a
     * fetch is already in flight. For example, onResume with a channel whose bank_code is set does
     * nothing, while event 20481 passes force=true and fetches if requesting is false. The outcome
     * is not read here; only events 45343 or 45344 reset the flag.
     */
    private void requestWithdrawInfo(boolean force) {
        if (hasBankAccount() && !force) {
            return;
        }

        if (requesting) {
            return;
        }
        requesting = true;

        WithdrawProtocol protocol = new WithdrawProtocol();
        protocol.getAccount(UserSession.getUserId());
    }

    public void showToast(String message) {
        ToastUtils.show(getCurrentActivity(), message);
    }

    /**
     * A channel counts as bound when it is non-null and its bank_code is non-empty. Whether it is
     * active is checked separately by isChannelActive.
     */
    private boolean hasBankAccount() {
        return selectedChannel != null && TextUtils.isEmpty(selectedChannel.bank_code) == false;
    }

    /**
     * Only status 1 counts as active. A null channel is inactive.
     */
    private boolean isChannelActive() {
        return selectedChannel != null && selectedChannel.status == 1 ;
    }

    /**
     * Builds a new dialog on every call, including retries from the password-error dialog. The
     * amount text is filled after show().
     */
    private void showPassInputDialog() {
        passInputDialog = new WithdrawPassInputDialog(getCurrentActivity());
        passInputDialog.show();
        TextView amountText = passInputDialog.amountText;
        if (amountText != null) {
            amountText.setText(AmountFormatter.formatAmount(withdrawAmount));
        }
        passInputDialog.setListener(new WithdrawPassInputDialog.PasswordSubmitListener() {
            @Override
            public void onPasswordSubmit(String password) {
                // The submit listener ignores an empty password, so no request is sent and no
                // progress dialog appears.
                if (CommonUtils.isNotEmpty(password)) {
                    // The password is hashed twice with CommonUtils.md5, and that digest is sent
                    // with the amount and the channel name. selectedChannel must be non-null here;
                    // the button path ensures this through isChannelActive.
                    String encrypt = CommonUtils.md5(CommonUtils.md5(password));
                    WithdrawProtocol protocol = new WithdrawProtocol();
                    protocol.withdraw(UserSession.getUserId(), withdrawAmount, encrypt, selectedChannel.channel_name);
                    // The progress dialog is closed in onLifecycleEvent when event 45349 or 45350
                    // arrives.
                    showProgress(getStringById(R.string.cmm_loading));
                }
            }
        });
    }

    private void updateBalance() {
        if (balanceText != null) {
            // The text comes from the shared holder, so it shows whatever balance was last stored
            // there.
            balanceText.setText(WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalanceText());
        }
    }

    private void updateAccountView(){
        // Shows the channel's poundage as the fee, or 0 when no channel is selected.
        this.serviceFeeText.setText(AmountFormatter.formatAmount(null != selectedChannel ? selectedChannel.poundage : 0));
        // With a bound account, the logo and account number are shown and the placeholder and bind
        // tip are hidden. The not-active badge appears when the status is not 1. Without a bound
        // account, the placeholder and bind tip are shown instead.
        if (hasBankAccount()) {
            mPlaceHolder.setVisibility(View.GONE);
            mPayMentPicIV.setVisibility(View.VISIBLE);
            mPaymentAccountTV.setVisibility(View.VISIBLE);
            mPaymentAccountTV.setText(selectedChannel.bank_code);
            // DispatcherUrls.resolveImgUrl turns the logo path into a URL before the image loader
            // fills mPayMentPicIV.
            AppInitHelper.getImageLoader().displayImage(DispatcherUrls.resolveImgUrl(selectedChannel.channel_logo), mPayMentPicIV,0);
            mNotActiveIV.setVisibility(isChannelActive() ? View.GONE : View.VISIBLE);
            mBindTipsTV.setVisibility(View.GONE);
        } else {
            mPlaceHolder.setVisibility(View.VISIBLE);
            mPayMentPicIV.setVisibility(View.GONE);
            mPaymentAccountTV.setVisibility(View.GONE);
            mBindTipsTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the hint first, so an empty field leaves no hint. Text that fails to parse counts as
     * 0. The checks run in the order balance, minimum, maximum, and only the first that fails is
     * shown. For example, with balance 100, min 10 and max 50: 120 gives the balance message, 5
     * the minimum one, 60 the quota one and 30 none. With no channel both limits are 0, so any
     * positive amount within the balance gets the quota message.
     */
    private void checkAmountHint() {
        String amountString = AppUtils.trimmedEditText(withdrawAmountEdit);
        withdrawAmountHintText.setText("");
        if (CommonUtils.isEmpty(amountString))
            return;

        double amount = 0;
        try {
            amount = Double.valueOf(amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (amount > WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalance()) {
            withdrawAmountHintText.setText(getString(R.string.withdraw_more_than_max_balance));
        } else if (amount < (null != selectedChannel ? selectedChannel.min_withdraw : 0d)) {
            withdrawAmountHintText.setText(getString(R.string.withdraw_less_than_min_withdraw, AmountFormatter.formatAmount(null != selectedChannel ? selectedChannel.min_withdraw : 0d)));
        } else if (amount > (null != selectedChannel ? selectedChannel.max_withdraw : 0d)) {
            withdrawAmountHintText.setText(getString(R.string.withdraw_quotas_not_enough, AmountFormatter.formatAmount(null != selectedChannel ? selectedChannel.max_withdraw : 0d)));
        }
    }

    /**
     * Enables the button only for non-empty text, a bound and active channel, and an amount within
     * the balance and the channel's min and max. The early disable does not return, so the final
     * setButtonEnabled call sets the state. Unparsable text counts as 0, which fails whenever the
     * minimum is above 0.
     */
    final void updateWithdrawButton() {
        String amountString = AppUtils.trimmedEditText(withdrawAmountEdit);
        boolean enabled = CommonUtils.isNotEmpty(amountString) && hasBankAccount() && isChannelActive();
        if (!enabled) {
            AmountFormatter.setButtonEnabled(withdrawBtn, false);
        }

        double amount = 0;
        try {
            amount = Double.valueOf(amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        enabled = enabled && !(amount > WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalance())
                && !(amount < (null != selectedChannel ? selectedChannel.min_withdraw : 0))
                && !(amount > (null != selectedChannel ? selectedChannel.max_withdraw : 0));

        AmountFormatter.setButtonEnabled(withdrawBtn, enabled);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36866 is the request code onViewClicked uses to start ChoosePaymentActivity. Only result
        // code 36865 with extras is handled, and a result without the selected_channel extra
        // clears the selection.
        if (requestCode == 36866 && resultCode == 36865) {
            if (data != null && data.getExtras() != null){
                if (data.hasExtra("selected_channel")){
                    selectedChannel = (WithdrawAccountEntity.ChannelInfoBean) data.getExtras().getSerializable("selected_channel");
                } else{
                    selectedChannel = null;
                }
                // Saves the name so the next onCreate can restore this channel from the holder's
                // list.
                if (selectedChannel != null && selectedChannel.channel_name != null)
                    CommonUtils.putPreference(this, "withdraw_channel_name", selectedChannel.channel_name);
                // Refreshes in this order from the new selection: account row, then button state,
                // then hint.
                updateAccountView();
                updateWithdrawButton();
                checkAmountHint();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get cache
        String preChannel = (String) CommonUtils.getPreference(this, "withdraw_channel_name", "");
        // Restores the last chosen channel by a case-insensitive name match against the holder's
        // cached list. The loop has no break, so if several names match, the last one wins. A name
        // not in the list leaves selectedChannel null.
        List<WithdrawAccountEntity.ChannelInfoBean> list =  WithdrawAccountHolder.Holder.INSTANCE.getChannelInfoList();
        if (!TextUtils.isEmpty(preChannel) && list != null && list.size() > 0){
            for (WithdrawAccountEntity.ChannelInfoBean channel : list){
                if (preChannel.equalsIgnoreCase(channel.channel_name)){
                    selectedChannel = channel;
                }
            }
        }
        //end cache

        //show withdraw layout
        withdrawLayout.setVisibility(View.VISIBLE);
        // Starts on the input layout. The success layout is shown only after event 45349.
        withdrawSucessLayout.setVisibility(View.GONE);
        updateAccountView();
        //end show
        AmountFormatter.setButtonEnabled(withdrawBtn, false);
        // Input passes through DecimalDigitsKeyListener and is capped at 20 characters before the
        // watcher sees it.
        withdrawAmountEdit.setFilters(new InputFilter[]{
                new DecimalDigitsKeyListener(), new InputFilter.LengthFilter(20)
        });
        withdrawAmountEdit.addTextChangedListener(new AmountTextWatcher(this));
        updateBalance();
        this.serviceFeeText.setText(AmountFormatter.formatAmount(null != selectedChannel ? selectedChannel.poundage : 0));
        //title bar handler
        mTitleBar.setLeftActionImageClickListener(v -> {
            (new WithdrawProtocol()).getAccount(UserSession.getUserId());
            // The back arrow starts an account refresh before closing, as the success confirm
            // button does.
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses open dialogs before super.onDestroy so none outlives the activity's window.
        // Only the latest alertDialog is reachable here.
        if (passInputDialog != null && passInputDialog.isShowing()) {
            passInputDialog.dismiss();
        }
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing()) {
            passwordErrorDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume unless a bound account is already selected.
        requestWithdrawInfo(false);
    }

    @OnClick({R.id.withdraw_btn, R.id.withdraw_success_confirm_btn, R.id.cl_payment_account_info, R.id.iv_withdraw_not_activity})
    public void onViewClicked(View view) {
        // Hides the keyboard for every handled click before dispatching by view id.
        ScreenUtils.hideSoftInput(getCurrentActivity());
        switch (view.getId()) {
            case R.id.withdraw_success_confirm_btn:
                (new WithdrawProtocol()).getAccount(UserSession.getUserId());
                finish();
                break;
            case R.id.withdraw_btn:
                String amountString = AppUtils.trimmedEditText(withdrawAmountEdit);
                // Empty input opens nothing, but the event log below still runs.
                if (!CommonUtils.isEmpty(amountString)) {
                    // An inactive or missing channel shows a notice instead of validating the
                    // amount.
                    if (!isChannelActive()){
                        ConfirmDialog alertDialog = ConfirmDialog.create(getCurrentActivity());
                        alertDialog.setMessage(getStringById(R.string.withdraw_payoneer_not_active));
                        alertDialog.setPositiveButton(getStringById(R.string.cmm_confirm), null);
                        alertDialog.setNegativeButton(getStringById(R.string.cmm_cancel), null);
                        alertDialog.showDialog();
                        this.alertDialog = alertDialog;
                    }else{
                        try {
                            // Unparsable input becomes 0. That amount fails the minimum check or
                            // the final positive test, so no password dialog opens.
                            withdrawAmount = Double.valueOf(amountString);
                        } catch (Exception e) {
                            withdrawAmount = 0;
                            e.printStackTrace();
                        }

                        double minWithdrawAmount = null != selectedChannel ? selectedChannel.min_withdraw : 0d;
                        double maxWithdrawAmount = null != selectedChannel ? selectedChannel.max_withdraw : 0d;
                        // Same order as checkAmountHint, but reported as a toast. The last branch
                        // repeats the range and also requires a positive amount. For example, with
                        // min 0 and max 50, an amount of 0 passes the three checks yet opens no
                        // dialog.
                        if (withdrawAmount > WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalance()) {
                            showToast(getString(R.string.withdraw_more_than_max_balance));
                        } else if (withdrawAmount < minWithdrawAmount) {
                            showToast(getString(R.string.withdraw_less_than_min_withdraw, AmountFormatter.formatAmount(minWithdrawAmount)));
                        } else if (withdrawAmount > maxWithdrawAmount) {
                            showToast(getString(R.string.withdraw_quotas_not_enough, AmountFormatter.formatAmount(maxWithdrawAmount)));
                        } else if (withdrawAmount > 0 && withdrawAmount >= minWithdrawAmount && withdrawAmount <= maxWithdrawAmount) {
                            showPassInputDialog();
                        }
                    }
                }
                // Logged on every press of the button, whether or not validation passed.
                AppLogger.logEvent(getCurrentActivity(), null, "withdrawal", "apply", null, null, null);
                break;
            case R.id.cl_payment_account_info:
                // The chooser's result comes back through onActivityResult with this request code.
                startActivityForResult(new Intent(this, ChoosePaymentActivity.class), 36866);
                break;
            case R.id.iv_withdraw_not_activity:
                // The badge responds only when an account is bound but its channel is not active.
                if (hasBankAccount() && !isChannelActive()) {
                    ConfirmDialog alertDialog = ConfirmDialog.create(WithdrawActivity.this);
                    alertDialog.setMessage(getString(R.string.withdraw_account_unactive));
                    alertDialog.setPositiveButton(getStringById(R.string.cmm_ok), null);
                    alertDialog.showDialog();
                    this.alertDialog = alertDialog;
                }
                break;
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // Events are ignored until the activity reports it is created.
        if (null == eventWrapper || !isCreated()) {
            return;
        }

        int eventCode = eventWrapper.getEventCode();
        // 20481 forces an account fetch even when a bound account is already selected.
        if (eventCode == 20481) {
            requestWithdrawInfo(true);
        }else if(eventCode == 45349){
            // On success, stores the new balance in the holder, posts 20482, refreshes the balance
            // text, fills the result fields and switches to the success layout. A null result only
            // closes the progress dialog and leaves the input layout in place.
            dismissProgressDialog();
            WithdrawResultEntity result = (WithdrawResultEntity)eventWrapper.getData();
            if (result != null) {
                WithdrawAccountHolder.Holder.INSTANCE.setAvailableBalance(result.available_balance);
                postEventCode(20482);
                if (this.balanceText != null){
                    this.balanceText.setText(WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalanceText());
                }
            }
            if (result != null){
                resultReceivingAccountText.setText(result.bank_code);
                resultPaymentMethodText.setText(result.provider);
                resultCashOutAmountText.setText(AmountFormatter.formatAmount(result.amount));
                resultServiceFeeText.setText(AmountFormatter.formatAmount(result.poundage));
                withdrawLayout.setVisibility(View.GONE);
                withdrawSucessLayout.setVisibility(View.VISIBLE);
            }
        }else if(eventCode == 45350){
            // Failure code 1 offers retry or reset, 5 asks for device verification and 6 locks and
            // closes the screen. Any other code shows a generic or server message.
            dismissProgressDialog();
            FailEntity entity = (FailEntity) eventWrapper.getData();
            if (entity != null && entity.code == 1) {
                String message = getStringById(R.string.withdraw_wrong_password);
                passwordErrorDialog = PasswordErrorDialog.create(getCurrentActivity());
                passwordErrorDialog.setMessage(message);
                // Try again reopens the password dialog with the same withdrawAmount, and reset
                // opens WithdrawResetPwdActivity.
                passwordErrorDialog.setTryAgainButton(getStringById(R.string.withdraw_try_again), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showPassInputDialog();
                    }
                });
                passwordErrorDialog.setResetButton(getStringById(R.string.cmm_reset), new PasswordErrorDialog.ResetListener() {
                    @Override
                    public void onReset() {
                        startActivity(new Intent(getCurrentActivity(), WithdrawResetPwdActivity.class));
                    }
                });
                passwordErrorDialog.show();

            } else if (entity != null && entity.code == 5) {
                String message = getStringById(R.string.withdraw_device_verify_msg);
                ConfirmDialog alertDialog = ConfirmDialog.create(getCurrentActivity());
                alertDialog.setTitle(getStringById(R.string.withdraw_device_verify_title));
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton(getStringById(R.string.cmm_confirm), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(getCurrentActivity(), ValidateMobileActivity.class));
                    }
                });
                alertDialog.setNegativeButton(getStringById(R.string.cmm_cancel), null);
                alertDialog.showDialog();
                this.alertDialog = alertDialog;

            } else if (entity != null && entity.code == 6) {
                String message = getStringById(R.string.withdraw_account_lock_msg);
                ConfirmDialog alertDialog = ConfirmDialog.create(getCurrentActivity());
                alertDialog.setTitle(getStringById(R.string.withdraw_account_lock_title));
                alertDialog.setMessage(message);
                // The confirm, cancel and dismiss listeners set here each finish the activity.
                alertDialog.setPositiveButton(getStringById(R.string.cmm_confirm), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getCurrentActivity().finish();
                    }
                });
                alertDialog.setNegativeButton(getStringById(R.string.cmm_cancel), null);
                alertDialog.showDialog();
                this.alertDialog = alertDialog;
                this.alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getCurrentActivity().finish();
                    }
                });
                this.alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                // The flag is set before this fetch so requestWithdrawInfo starts no other fetch
                // until 45343 or 45344 arrives.
                requesting = true;
                (new WithdrawProtocol()).getAccount(UserSession.getUserId());

            } else {
                // The server message replaces the generic one only when code is above 0 and the
                // message is non-empty. A null entity or code 0 keeps the generic text.
                String message = getStringById(R.string.cmm_fail);
                if (entity != null && entity.code > 0) {
                    if (CommonUtils.isNotEmpty(entity.message)) {
                        message = entity.message;
                    }
                }

                ConfirmDialog alertDialog = ConfirmDialog.create(getCurrentActivity());
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton(getStringById(R.string.cmm_confirm), null);
                alertDialog.setNegativeButton(getStringById(R.string.cmm_cancel), null);
                alertDialog.showDialog();
                this.alertDialog = alertDialog;
            }
        }else if(eventCode == 45343 || eventCode == 45344){
            // Either code ends an account fetch, so requestWithdrawInfo can run again.
            requesting = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_activity;
    }
}
