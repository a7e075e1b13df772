/*
 * Wires BalanceActivity to its layout. The constructor looks up every required view, failing if an
 * id is missing or has the wrong type, and stores each one in the activity's fields. It hooks the
 * withdraw row, revenue text, feedback row and detail row to the single onViewClicked(View), which
 * dispatches on the view id. Clickable views are also kept in this object's own fields, so unbind
 * can detach their listeners after clearing the activity's references; unbind may run only once.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class BalanceActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which also serves as the marker that bindings were cleared.
     */
    private BalanceActivity target;

    /**
     * Kept only so unbind can detach click listeners; the feedback and detail rows have no field
     * on the activity.
     */
    private View instructionTextView;
    private View detailView;
    private View feedbackView;
    private View withdrawLayoutView;

    @UiThread
    public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
        this.target = target;

        View view;
        target.balanceText = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'balanceText'", TextView.class);
        target.yesterdayIncomeText = Utils.findRequiredViewAsType(source, R.id.yesterday_income_text, "field 'yesterdayIncomeText'", TextView.class);
        target.lockAccountText = Utils.findRequiredViewAsType(source, R.id.lock_account_text, "field 'lockAccountText'", TextView.class);
        target.lockAccountCountdownText = Utils.findRequiredViewAsType(source, R.id.lock_account_countdown_text, "field 'lockAccountCountdownText'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        // Views that also need a listener are found with findRequiredView, then castView checks
        // their type for the field.
        view = Utils.findRequiredView(source, R.id.ll_withdraw, "field 'mWithdrawLayout' and method 'onViewClicked'");
        target.mWithdrawLayout = Utils.castView(view, R.id.ll_withdraw, "field 'mWithdrawLayout'", LinearLayout.class);
        withdrawLayoutView = view;
        // Debouncing drops extra clicks delivered in the same frame, so a quick double tap does
        // not run the withdraw checks or open screens twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View because the activity only resizes it.
        target.balanceLayout = Utils.findRequiredView(source, R.id.balance_layout, "field 'balanceLayout'");
        view = Utils.findRequiredView(source, R.id.revenue_text, "field 'instructionText' and method 'onViewClicked'");
        target.instructionText = Utils.castView(view, R.id.revenue_text, "field 'instructionText'", TextView.class);
        instructionTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mWithdrawIcon = Utils.findRequiredViewAsType(source, R.id.iv_withdraw_more_icon, "field 'mWithdrawIcon'", ImageView.class);
        // Bound only for its click; the activity keeps no field for this row.
        view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_detail, "method 'onViewClicked'");
        detailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BalanceActivity target = this.target;
        // Calling unbind twice fails here rather than touching views that were already released.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity fields are cleared first, then each listener is removed so the anonymous
        // handlers no longer reference the activity.
        target.balanceText = null;
        target.yesterdayIncomeText = null;
        target.lockAccountText = null;
        target.lockAccountCountdownText = null;
        target.mTitleBar = null;
        target.mWithdrawLayout = null;
        target.balanceLayout = null;
        target.instructionText = null;
        target.mWithdrawIcon = null;

        withdrawLayoutView.setOnClickListener(null);
        withdrawLayoutView = null;
        instructionTextView.setOnClickListener(null);
        instructionTextView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        detailView.setOnClickListener(null);
        detailView = null;
    }
}
