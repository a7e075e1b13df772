/*
 * ButterKnife-style binding for PreLiveShareDelegate. The constructor looks up each of the five
 * share icons in source, casts it into the delegate's ImageView field and attaches a debouncing
 * click listener that calls onShareClick. The views are also kept in this object's own fields, so
 * unbind can detach the listeners after it has nulled the delegate's fields. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PreLiveShareDelegate_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private PreLiveShareDelegate target;

    /**
     * Held here as well as in the target, because unbind nulls the target's fields before it
     * removes these listeners.
     */
    private View twitterView;

    private View facebookView;

    private View instagramView;

    private View whatsappView;

    private View lineView;

    public PreLiveShareDelegate_ViewBinding(final PreLiveShareDelegate target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws when the id is absent from source, using the description
        // string in its message.
        view = Utils.findRequiredView(source, R.id.iv_share_twitter, "field 'mTwitterIv' and method 'onShareClick'");
        target.mTwitterIv = Utils.castView(view, R.id.iv_share_twitter, "field 'mTwitterIv'", ImageView.class);
        this.twitterView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap cannot select
        // and then deselect the icon at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same method, and onShareClick tells the icons apart
                // by view id.
                target.onShareClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_share_facebook, "field 'mFacebookIv' and method 'onShareClick'");
        target.mFacebookIv = Utils.castView(view, R.id.iv_share_facebook, "field 'mFacebookIv'", ImageView.class);
        this.facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_share_instagram, "field 'mInstagramIv' and method 'onShareClick'");
        target.mInstagramIv = Utils.castView(view, R.id.iv_share_instagram, "field 'mInstagramIv'", ImageView.class);
        this.instagramView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_share_whatsapp, "field 'mWhatsappIv' and method 'onShareClick'");
        target.mWhatsappIv = Utils.castView(view, R.id.iv_share_whatsapp, "field 'mWhatsappIv'", ImageView.class);
        this.whatsappView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_share_line, "field 'mLineIv' and method 'onShareClick'");
        target.mLineIv = Utils.castView(view, R.id.iv_share_line, "field 'mLineIv'", ImageView.class);
        this.lineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so that the field can be cleared first, marking the bindings as
        // released before any other work.
        PreLiveShareDelegate target = this.target;
        if (target != null) {
            this.target = null;
            target.mTwitterIv = null;
            target.mFacebookIv = null;
            target.mInstagramIv = null;
            target.mWhatsappIv = null;
            target.mLineIv = null;

            // Removing the listeners stops later taps from reaching a delegate whose icon fields
            // are now null.
            this.twitterView.setOnClickListener(null);
            this.twitterView = null;
            this.facebookView.setOnClickListener(null);
            this.facebookView = null;
            this.instagramView.setOnClickListener(null);
            this.instagramView = null;
            this.whatsappView.setOnClickListener(null);
            this.whatsappView = null;
            this.lineView.setOnClickListener(null);
            this.lineView = null;
            return;
        }
        // Reached only when target is already null, meaning unbind has already run.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
