/*
 * FrameLayout that inflates a layout holding a center ImageView and a CircleView. It reads ring
 * size, colors, center-image size and max progress from styled XML attributes, and hands them to
 * the CircleView once inflation finishes. The attrs constructor reads and derives the values.
 * onFinishInflate then finds the children, starts the alpha animation on the center image,
 * configures the ring, sets progress to 1 and sizes the center image. The Context-only constructor
 * inflates nothing and reads no attributes.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribevel.android.R;
import app.res.attrs.StyleableAttrs;

public class ProgressView extends FrameLayout {

    private float radius;
    private float strokeWidth = 10;
    private float borderWidth;
    private float innerRadius;
    private float progressRadius;
    private int maxProgress = 100;

    private ImageView centerImage;
    private CircleView circleView;

    private int trackColor;
    private int progressColor;
    private int indicatorColor;
    private float centerHeight = 12, centerWidth = 12;

    public ProgressView(Context context) {
        super(context);
    }

    public void playCenterAnimation() {
        Animation alphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.nn_anim_alpha);
        if (centerImage != null) {
            centerImage.setAnimation(alphaAnim);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        centerImage = (ImageView) findViewById(R.id.iv_center);
        circleView = (CircleView) findViewById(R.id.circle_progress_view);
        playCenterAnimation();
        circleView.setRadius(radius);
        circleView.setStrokeWidth(strokeWidth);
        // The names cross over: trackColor fills the disc, progressColor goes to the marker and
        // main progress arc, and indicatorColor colors the track ring.
        circleView.setFillColor(trackColor);
        circleView.setStrokeColor(progressColor);
        circleView.setTrackColor(indicatorColor);
        circleView.setBorderWidth(borderWidth);
        // Must follow setStrokeWidth, which recomputes the arc radius and would discard
        // progressRadius.
        circleView.setArcRadius(progressRadius);
        circleView.setIndicatorSize(innerRadius);
        circleView.setMaxProgress(maxProgress);
        circleView.refresh();
        // Progress 1 makes the head and a first step of the arc visible right away (3.6° with max
        // 100).
        circleView.setProgress(1);

        // The cast holds only while iv_center's parent in the inflated layout is a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) centerImage.getLayoutParams();
        lp.width = (int) centerWidth;
        lp.height = (int) centerHeight;
        centerImage.setLayoutParams(lp);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated children to this view, which is what lets
        // onFinishInflate find them with findViewById.
        inflater.inflate(R.layout.nn_circle_progress_view, this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.circle_progress_view, 0, 0);

        // getDimension returns the fallback unscaled, so these defaults are raw pixels, not dp.
        radius = a.getDimension(R.styleable.circle_progress_view_rp_radius, 15);
        strokeWidth = a.getDimension(R.styleable.circle_progress_view_rp_strokeWidth, 4);

        trackColor = a.getColor(R.styleable.circle_progress_view_rp_trackColor, getResources().getColor(R.color.alpha_60_black));
        progressColor = a.getColor(R.styleable.circle_progress_view_rp_progressColor, getResources().getColor(R.color.default_theme_red_002));
        indicatorColor = a.getColor(R.styleable.circle_progress_view_rp_indicatorColor, getResources().getColor(R.color.default_theme_text_004));

        borderWidth = a.getDimension(R.styleable.circle_progress_view_rp_borderWidth, 2);
        // Same formula as CircleView's updateRadius: defaults 15, 4 and 2 give 15 + 2 + 1 = 18.
        progressRadius = radius + strokeWidth / 2 + (borderWidth / 2);
        innerRadius = radius + borderWidth / 2;

        centerHeight = a.getDimension(R.styleable.circle_progress_view_rp_centerHeight, 15);
        centerWidth = a.getDimension(R.styleable.circle_progress_view_rp_centerWidth, 15);

        maxProgress = a.getInteger(R.styleable.circle_progress_view_rp_maxProgress, 100);

        // Recycled only after the last read, since the TypedArray cannot be used once recycled.
        a.recycle();
    }
}
