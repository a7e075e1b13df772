/*
 * Connects the four share icons in a ShareDialog layout to the dialog's onClick handler, and later
 * disconnects them. The constructor finds each icon by id in the source view, keeps it in a field,
 * and installs a ButterKnife debouncing listener that passes the clicked view to target.onClick,
 * so the dialog tells the icons apart by view id. unbind can run only once; after it, no field
 * holds the dialog or a view.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;
    private View facebookImageView;
    private View lineImageView;
    private View twitterImageView;
    private View copyLinkImageView;

    /**
     * findRequiredView throws if the id is absent from source, so all four ids must exist in the
     * layout; the string only names the binding in that error.
     */
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;
        View facebookImage = Utils.findRequiredView(source, R.id.facebook_image, "method 'onClick'");
        this.facebookImageView = facebookImage;
        facebookImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View lineImage = Utils.findRequiredView(source, R.id.line_image, "method 'onClick'");
        this.lineImageView = lineImage;
        lineImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View twitterImage = Utils.findRequiredView(source, R.id.twitter_image, "method 'onClick'");
        this.twitterImageView = twitterImage;
        twitterImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View copyLinkImage = Utils.findRequiredView(source, R.id.copy_link_image, "method 'onClick'");
        this.copyLinkImageView = copyLinkImage;
        copyLinkImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws before it touches the view fields,
        // which the first call cleared.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing each listener drops the anonymous class's reference to the dialog, so a view
        // that outlives the dialog does not keep it reachable.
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
