/*
 * Binds the activity's view fields to views found by id in the inflated layout and clears them
 * again on unbind. The constructor assigns every field in one pass, and unbind nulls the same
 * fields and drops the activity reference.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class BalanceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private BalanceDetailActivity activity;

    public BalanceDetailActivity_ViewBinding(BalanceDetailActivity activity, View source) {
        this.activity = activity;
        // Each lookup requires a view with that id and type; the quoted field name goes into the
        // error raised when it is missing, so layout ids must stay in step with these fields.
        activity.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
        activity.incomeText = Utils.findRequiredViewAsType(source, R.id.income_text, "field 'incomeText'", TextView.class);
        activity.expenseText = Utils.findRequiredViewAsType(source, R.id.expense_text, "field 'expenseText'", TextView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        activity.mInAndOutLayout = Utils.findRequiredViewAsType(source, R.id.layout_balance_in_and_out, "field 'mInAndOutLayout'", RelativeLayout.class);
        activity.mBalanceCategoryLayout = Utils.findRequiredViewAsType(source, R.id.layout_balance_category, "field 'mBalanceCategoryLayout'", RelativeLayout.class);
        activity.mCategoryTV = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryTV'", TextView.class);
        activity.mBalanceTV = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalanceTV'", TextView.class);
        activity.mCategoryDateTV = Utils.findRequiredViewAsType(source, R.id.category_date_text, "field 'mCategoryDateTV'", TextView.class);
    }

    @Override
    public void unbind() {
        BalanceDetailActivity activity = this.activity;
        // A second unbind throws instead of silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the binding no longer holds the activity, then each view field is
        // nulled so the activity stops referencing its views.
        this.activity = null;
        activity.dateText = null;
        activity.incomeText = null;
        activity.expenseText = null;
        activity.recyclerView = null;
        activity.swipeRefreshLayout = null;
        activity.titleBar = null;
        activity.mInAndOutLayout = null;
        activity.mBalanceCategoryLayout = null;
        activity.mCategoryTV = null;
        activity.mBalanceTV = null;
        activity.mCategoryDateTV = null;
    }
}
