package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

/**
 * Connects ShareDialog's four share icons to its onClick. Unbind undoes this and may be called
 * only once.
 */
public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;
    private View facebookImageView;
    private View lineImageView;
    private View twitterImageView;
    private View copyLinkImageView;

    public ShareDialog_ViewBinding(final ShareDialog view, View source) {
        this.target = view;
        // findRequiredView throws if the id is missing, so every ShareDialog layout must contain
        // all four icons.
        View view2 = Utils.findRequiredView(source, R.id.facebook_image, "method 'onClick'");
        this.facebookImageView = view2;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.line_image, "method 'onClick'");
        this.lineImageView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.twitter_image, "method 'onClick'");
        this.twitterImageView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.copy_link_image, "method 'onClick'");
        this.copyLinkImageView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of quietly doing nothing.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.facebookImageView.setOnClickListener(null);
        this.facebookImageView = null;
        this.lineImageView.setOnClickListener(null);
        this.lineImageView = null;
        this.twitterImageView.setOnClickListener(null);
        this.twitterImageView = null;
        this.copyLinkImageView.setOnClickListener(null);
        this.copyLinkImageView = null;
    }
}
