/*
 * Draws one row per requirement of a locked feature: its name, a status text and a progress bar
 * filled by the share of the target already reached.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;

import app.util.text.span.SpannableBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

class ConditionAdapter extends BaseQuickAdapter<AuthorityCondition, BaseViewHolder> {
    final UnAvailableFeatureFragment fragment;

    ConditionAdapter(UnAvailableFeatureFragment fragment, int layoutResId) {
        super(layoutResId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorityCondition item) {
        helper.setText(R.id.anchor_unavailable_authority_title_tv, item.getConditionName());
        // Stores the absolute values back into the item, so the comparison and texts below never
        // see a negative count and a later rebind finds them already positive.
        item.setCompletedValue(Math.abs(item.getCompletedValue()));
        item.setConditionTarget(Math.abs(item.getConditionTarget()));
        // A target of zero therefore always counts as finished.
        if (item.getCompletedValue() >= item.getConditionTarget()) {
            final SpannableBuilder span = new SpannableBuilder();
            span.append(mContext.getResources().getString(R.string.anchor_authority_condition_finished), new ForegroundColorSpan(this.fragment.getContext().getResources().getColor(R.color.color_theme_background_color)));
            helper.setText(R.id.anchor_unavailable_authority_status_tv, span);
        } else {
            final SpannableBuilder span = new SpannableBuilder();
            // Builds text such as 3  /  10 followed by the unit, with only the slash part in the
            // theme color.
            span.append(String.valueOf(item.getCompletedValue()));
            span.append( "  /  " , new ForegroundColorSpan(this.fragment.getContext().getResources().getColor(R.color.color_theme_background_color)));
            span.append(String.valueOf(item.getConditionTarget()));
            span.append("  " + item.getConditionUnit());
            helper.setText(R.id.anchor_unavailable_authority_status_tv, span);
        }
        ProgressBar progressBar = helper.getView(R.id.anchor_unavailable_authority_progress);
        // Scales the share done to the bar maximum; with 3 done of 10 and a maximum of 100 the bar
        // shows 30.
        int progress = (int) ((Math.abs(item.getCompletedValue()) / (float) Math.abs(item.getConditionTarget())) * progressBar.getMax());
        progressBar.setProgress(progress);
    }
}
