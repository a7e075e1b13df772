/*
 * onCreate fills the adapter from WithdrawAccountHolder, preselects the channel whose name matches
 * the saved withdraw_channel_name preference and hands each click to helper listener classes that
 * call back into this activity. The selection lives in two places, the selected field returned on
 * confirm and the adapter's highlight by channel name, and onItemSelected updates both.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.modules.withdraw.adapter.ChoosePaymentAdapter;
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity;

import app.util.CommonUtils;

/**
 * Lists the payout channels of the loaded withdraw account; the chosen one goes back to
 * WithdrawActivity as "selected_channel" with result 36865.
 */
public class ChoosePaymentActivity extends BaseActivity {

    private ChoosePaymentAdapter adapter;
    private WithdrawAccountEntity.ChannelInfoBean selected;

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_choose_payment_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty default means no saved channel, so nothing is preselected.
        String preChannel = (String) CommonUtils.getPreference(this, "withdraw_channel_name", "");
        adapter = new ChoosePaymentAdapter(preChannel);
        adapter.setNewData(WithdrawAccountHolder.Holder.INSTANCE.getChannelInfoList());
        if (adapter.getData() != null) {
            for (WithdrawAccountEntity.ChannelInfoBean bean : adapter.getData()) {
                // The loop does not stop at a match, so if names repeat the last match is
                // selected.
                if (!TextUtils.isEmpty(preChannel) && preChannel.equals(bean.channel_name)) {
                    selected = bean;
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.rv_payment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new ChoosePaymentItemClickListener(this));
        adapter.setOnItemChildClickListener(new ChoosePaymentChildClickListener(this));
        // One listener class serves both views, told apart by the first argument: 0 for confirm, 1
        // for the instructions.
        findViewById(R.id.btn_payment_confirm).setOnClickListener(new ChoosePaymentClickListener(0, this));
        findViewById(R.id.tv_withdraw_instruction).setOnClickListener(new ChoosePaymentClickListener(1, this));
    }

    public final ChoosePaymentAdapter getAdapterOf() {
        return adapter;
    }

    /**
     * position is unused; the bean alone sets the selection.
     */
    final void onItemSelected(int position, WithdrawAccountEntity.ChannelInfoBean bean) {
        selected = bean;
        adapter.setSelectedChannel(bean.channel_name);
    }

    /** A channel that is not active yet shows its bind tips. */
    final void onStatusClicked(WithdrawAccountEntity.ChannelInfoBean bean) {
        // A channel in status 0 with empty tips, or in any other status, shows nothing.
        if (bean.status == 0 && !TextUtils.isEmpty(bean.bind_tips)) {
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setMessage(bean.bind_tips);
            dialog.setPositiveButton(getString(R.string.cmm_confirm), NoOpConfirmListener.INSTANCE);
            dialog.showDialog();
        }
    }

    /** Binding or changing the account happens on the channel's registration page. */
    final void onEditClicked(WithdrawAccountEntity.ChannelInfoBean bean) {
        // Without a registration link the tap does nothing.
        if (CommonUtils.isNotEmpty(bean.registration_link)) {
            startActivity(BrowserActivity.createIntent(this, bean.registration_link));
        }
    }

    /**
     * Static so the listener can call it; the result code is 36865 even with nothing selected, and
     * then the intent carries no extra.
     */
    static void onConfirmClick(ChoosePaymentActivity activity) {
        Intent data = new Intent();
        if (activity.selected != null) {
            // putExtra accepts the bean, so ChannelInfoBean is Serializable or Parcelable.
            data.putExtra("selected_channel", activity.selected);
        }
        activity.setResult(36865, data);
        activity.finish();
    }
}
