/*
 * Gives a BaseMusicPage's loading manager one layout for both its empty and retry states. Taps in
 * either state lead back to the page's refresh, through TipsClickListener and RetryClickListener.
 */
package com.ixvivel.android.modules.video.music;

import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;

class EmptyStateCallback extends LoadingAndRetryConfig {
    final BaseMusicPage page;

    EmptyStateCallback(BaseMusicPage page) {
        this.page = page;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.nn_music_empty_error_view;
    }

    @Override
    public int getRetryLayoutId() {
        return R.layout.nn_music_empty_error_view;
    }

    /**
     * Shows the tips block with text from the page's setEmptyText, which subclasses can override,
     * and makes the whole block a refresh target. Views that are missing are skipped.
     */
    @Override
    public void onViewAttached(View view) {
        if (view != null) {
            View tipsView = view.findViewById(R.id.ll_tips_wrap);
            if (tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
                TextView textView = view.findViewById(R.id.tv_empty_tips);
                if (textView != null) {
                    page.setEmptyText(textView);
                }
                tipsView.setOnClickListener(new TipsClickListener(this));
            }
        }
    }

    /**
     * Reveals the retry block and makes its button refresh the page. Views that are missing are
     * skipped.
     */
    @Override
    public void onRetry(View view) {
        if (view != null) {
            View retryView = view.findViewById(R.id.music_retry_layout);
            if (retryView != null) {
                retryView.setVisibility(View.VISIBLE);
            }
            View btnView = view.findViewById(R.id.id_btn_retry);
            if (btnView != null) {
                btnView.setOnClickListener(new RetryClickListener(this));
            }
        }
    }
}
