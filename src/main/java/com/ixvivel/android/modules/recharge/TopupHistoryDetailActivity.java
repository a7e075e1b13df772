/*
 * Shows one top-up record passed in the "pay_record" extra: formatted coin amount, payment
 * platform label, creation time, order id and a coloured status. start() builds the intent.
 * onCreate closes the screen before filling any view if the intent or the record is missing.
 * Tapping the feedback row logs an analytics event, then opens the feedback screen with source
 * "TOPUP" and the record's order id.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.setting.feedback.FeedbackActivityV2;
import com.ixvivel.android.protocols.entity.PayRecordEntity;

import app.analytics.AppLogger;

import java.util.Map;

/**
 * 充值历史订单记录详情页
 */
public class TopupHistoryDetailActivity extends BaseActivity {
    @BindView(R.id.tv_coins_num)
    TextView mCoinsNumTv;
    @BindView(R.id.tv_order_status)
    TextView mOrderStatusTv;
    @BindView(R.id.tv_payment_method)
    TextView mPaymentMethodTv;
    @BindView(R.id.tv_create_time)
    TextView mCreateTimeTv;
    @BindView(R.id.tv_order_id)
    TextView mOrderIdTv;
    @BindView(R.id.ll_feedback)
    LinearLayout mFeedbackLayout;
    private PayRecordEntity payRecord;

    /**
     * A null record is ignored silently and nothing is started. The record travels as a
     * Serializable extra, which onCreate reads back under the same key.
     */
    public static void start(Context context, PayRecordEntity record) {
        if (null == record)
            return;
        Intent intent = new Intent(context, TopupHistoryDetailActivity.class);
        intent.putExtra("pay_record", record);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        // onFeedbackClick later reads payRecord.order_id, so it is kept in a field.
        payRecord = (PayRecordEntity) intent.getSerializableExtra("pay_record");
        if (null == payRecord) {
            finish();
            return;
        }
        String coins = payRecord.gold;
        // If gold cannot be parsed as an int, the raw string is shown instead.
        try {
            coins = CommonUtils.formatNumber((double) Integer.parseInt(coins));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCoinsNumTv.setText(coins);
        String paymentMethod = "";
        // An empty platform, as judged by CommonUtils.isEmpty, leaves the label blank. "paybro"
        // gets a fixed label. Any other value has only its first character upper-cased, so "card"
        // becomes "Card".
        if (!CommonUtils.isEmpty(payRecord.platform)) {
            if (payRecord.platform.equals("paybro")) {
                paymentMethod = "Paybros";
            } else {
                paymentMethod = payRecord.platform.charAt(0) + "";
                paymentMethod = paymentMethod.toUpperCase() + payRecord.platform.substring(1, payRecord.platform.length());
            }
        }
        mPaymentMethodTv.setText(paymentMethod);
        mCreateTimeTv.setText(CommonUtil.formatDateTimeSeconds(payRecord.create_at));
        mOrderIdTv.setText(payRecord.order_id);
        // Uses the same status codes as the list rows, but success and failure use the theme blue
        // and red colours here instead.
        switch (payRecord.status) {
            case 0:
                mOrderStatusTv.setText(getStringById(R.string.cmm_pending));
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.google_green));
                break;
            case 10:
                mOrderStatusTv.setText(getStringById(R.string.cmm_success));
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.default_theme_blue_007));
                break;
            case 20:
            case 21:
                mOrderStatusTv.setText(getStringById(R.string.cmm_failed));
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.default_theme_red_002));
                break;
            default:
                mOrderStatusTv.setText(getStringById(R.string.cmm_pending));
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.google_green));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_topup_history_detail_activity;
    }

    @OnClick(R.id.ll_feedback)
    public void onFeedbackClick(View view) {
        // The analytics event is logged before the feedback screen starts.
        AppLogger.logEvent((Context) this, "recharge", "history", "recharge_feedback", (Map) null);
        Intent intent = new Intent(this, FeedbackActivityV2.class);
        FeedbackActivityV2.Companion.getARGS_SROUCE();
        FeedbackActivityV2.Companion.getTOPUP();
        // The extras are put under literal keys. The return values of the Companion getter calls
        // are not used.
        intent.putExtra("ARGS_SROUCE", "TOPUP");
        FeedbackActivityV2.Companion.getORDER_ID();
        intent.putExtra("ORDER_ID", payRecord.order_id);
        startActivity(intent);
    }
}
