/*
 * Binds the ad delegate's layout views to its fields with ButterKnife and routes clicks on the
 * image, surface, SVGA and skip-layout views to one onClick handler. The constructor does every
 * lookup up front, so a missing or wrongly typed view fails at once with an exception that names
 * the field. unbind undoes the work by nulling the delegate's fields and removing each click
 * listener, and it may be called only once.
 */
package com.ixvivel.android.modules.main.ad;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;

public class AdvertiseDelegate_ViewBinding implements Unbinder {
    private AdvertiseDelegate target;

    /**
     * These views keep references so unbind can remove their click listeners. The skip layout has
     * no field on the delegate, so this is its only reference.
     */
    private View viewAdImage;
    private View viewAdSurface;
    private View viewAdSvga;
    private View viewAdSkipLayout;

    public AdvertiseDelegate_ViewBinding(final AdvertiseDelegate target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ad_image_view, "field 'adImageView' and method 'onClick'");
        target.adImageView = Utils.castView(view, R.id.ad_image_view, "field 'adImageView'", ImageView.class);
        viewAdImage = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ad_surface_view, "field 'adSurfaceView' and method 'onClick'");
        target.adSurfaceView = Utils.castView(view, R.id.ad_surface_view, "field 'adSurfaceView'", SurfaceView.class);
        viewAdSurface = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ad_svga_view, "field 'adSvgaView' and method 'onClick'");
        target.adSvgaView = Utils.castView(view, R.id.ad_svga_view, "field 'adSvgaView'", SVGAImageView.class);
        viewAdSvga = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The skip and countdown texts are bound as fields only, with no listener, so unbind just
        // nulls them.
        target.adSkipText = Utils.findRequiredViewAsType(source, R.id.ad_skip_text, "field 'adSkipText'", TextView.class);
        target.adCountdownText = Utils.findRequiredViewAsType(source, R.id.ad_countdown_text, "field 'adCountdownText'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ad_skip_layout, "method 'onClick'");
        viewAdSkipLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw IllegalStateException instead of
        // dereferencing the view fields it has already nulled.
        AdvertiseDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.adImageView = null;
        target.adSurfaceView = null;
        target.adSvgaView = null;
        target.adSkipText = null;
        target.adCountdownText = null;

        viewAdImage.setOnClickListener(null);
        viewAdImage = null;
        viewAdSurface.setOnClickListener(null);
        viewAdSurface = null;
        viewAdSvga.setOnClickListener(null);
        viewAdSvga = null;
        viewAdSkipLayout.setOnClickListener(null);
        viewAdSkipLayout = null;
    }
}
