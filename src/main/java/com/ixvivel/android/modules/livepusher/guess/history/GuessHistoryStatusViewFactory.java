/*
 * Supplies the loading, empty and retry views that the shared loading-and-retry manager shows over
 * the guess history list, all inflated through the owning fragment's inflater. The retry and empty
 * views push their inner container down by a top margin that ScreenUtils.dpToPx computes with the
 * fragment's activity. onRetry wires the retry button back to the fragment, so a tap hides the
 * status view and reloads from the first page.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.common.utils.ScreenUtils;

class GuessHistoryStatusViewFactory extends LoadingAndRetryConfig {
    final GuessHistoryCreateFragment fragment;

    @Override // com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
    public void onViewAttached(View view) {
    }

    GuessHistoryStatusViewFactory(GuessHistoryCreateFragment guessHistoryCreateFragment) {
        this.fragment = guessHistoryCreateFragment;
    }

    @Override // com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
    public View getRetryView() {
        View inflate = this.fragment.getLayoutInflater().inflate(R.layout.nn_gameroom_rank_retry, (ViewGroup) null);
        View emptyContainer = inflate.findViewById(R.id.ll_empty_container);
        // The cast needs ll_empty_container to be a direct child of a RelativeLayout in that
        // layout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyContainer.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx(this.fragment.activity, 90.0f);
        emptyContainer.setLayoutParams(layoutParams);
        return inflate;
    }

    @Override // com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
    public void onRetry(View view) {
        View findViewById;
        // No listener is set when the given view is null or has no id_btn_retry button, so the
        // retry screen is then left without a click action.
        if (!(view == null || (findViewById = view.findViewById(R.id.id_btn_retry)) == null)) {
            findViewById.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    GuessHistoryStatusViewFactory.this.fragment.hideLoading();
                    GuessHistoryCreateFragment guessHistoryCreateFragment = GuessHistoryStatusViewFactory.this.fragment;
                    guessHistoryCreateFragment.reloadFirstPage();
                }
            });
        }
    }

    @Override // com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
    public View getEmptyView() {
        View inflate = this.fragment.getLayoutInflater().inflate(R.layout.nn_game_rank_retry, (ViewGroup) null);
        View retryLayout = inflate.findViewById(R.id.retry_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) retryLayout.getLayoutParams();
        Activity activity;
        float topMarginDp;
        // Landscape passes 55 instead of 90 to dpToPx. Both branches use the same activity.
        if (this.fragment.isLandscape()) {
            activity = this.fragment.activity;
            topMarginDp = 55.0f;
        } else {
            activity = this.fragment.activity;
            topMarginDp = 90.0f;
        }
        layoutParams.topMargin = ScreenUtils.dpToPx(activity, topMarginDp);
        retryLayout.setLayoutParams(layoutParams);
        return inflate;
    }

    @Override // com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
    public View getLoadingView() {
        return this.fragment.getLayoutInflater().inflate(R.layout.nn_game_rank_loading, (ViewGroup) null);
    }
}
