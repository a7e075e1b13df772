/*
 * Plays a trailer's label as a banner that slides from right to left across the screen.
 * playAnimation takes the shared trailer view from QuickFollowViews and wires its click. showLabel
 * then sizes the view from the label text, parks it just past the container's end edge and starts
 * a ten-second linear slide. TrailerAnimatorListener reports the end of the run by reading this
 * object's package-level fields, and release cancels the run and empties the container. The early
 * exits still call onAnimationEnd, so the caller learns the play is over.
 */
package com.ixvivel.android.modules.liveroom_game.trailer.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.guide.quickfollow.QuickFollowViews;

import app.util.common.AppUtils;

public class TrailerAnimator {

	Context context;

	RelativeLayout container;
    /**
     * Read by TrailerAnimatorListener and by the click handler; replaced on each play.
     */
    TrailerPlayer.TrailerCallback callback;
	private ObjectAnimator animator;

    /**
     * 横屏、竖屏需要的x、y
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private int labelWidth;
    private int labelHeight;

	View trailerView;
    private boolean isPortrait;

	public TrailerAnimator(Context context, RelativeLayout container) {
		this.context = context;
		this.container = container;

        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // Screen size and label height are taken once here, so a later rotation does not change
        // them.
        labelHeight = ScreenUtils.dp2px(context, 30);
	}

	/**
	 * 播放预告动效
	 */
	public void playAnimation(final LiveEnterStudioEntity.Trailers trailer, boolean isPortrait, TrailerPlayer.TrailerCallback callback) {
		if (trailer == null || container == null) {
			return;
		}
		Log.e("Trailer", "playAnimation");

		try {
            this.isPortrait = isPortrait;
			this.callback = callback;

			// The view comes from the QuickFollowViews singleton and is placed into this container
			// again on each play.
			trailerView = QuickFollowViews.getInstance().getTrailerAnimation();
			if (trailerView == null) {
				if (callback != null) {
					callback.onAnimationEnd();
				}
				return;
			}

			trailerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TrailerAnimator.this.callback != null) {
						TrailerAnimator.this.callback.onTrailerClick(trailer);
					}
					// A click reports the trailer first, then stops the animation and removes the
					// view.
					release();
				}
			});
			showLabel(trailer.trailer_label);
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onAnimationEnd();
			}
		}
	}

    /**
     * 显示label,计算所有的动画参数
     */
    private void showLabel(String text) {
        if (trailerView == null || TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.onAnimationEnd();
            }
            return;
        }

        TextView label = trailerView.findViewById(R.id.tv_trailer_label);
        label.setText(text);
        // Passing 0 for both specs asks for the unconstrained size; if that still gives 0, the
        // paint's text width is used.
        label.measure(0, 0);
        int realWidth = label.getMeasuredWidth();
        if(realWidth == 0) {
            realWidth = (int) label.getPaint().measureText(text);
        }
        int startX = 0;
        // Width is the text plus 30dp and 33dp: a 200px text at density 3 gives 200 + 90 + 99 =
        // 389px.
        labelWidth = startX + realWidth;
        labelWidth += ScreenUtils.dp2px(AppInitHelper.getContext(), 30);
        labelWidth += ScreenUtils.dp2px(AppInitHelper.getContext(), 33);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        // A negative end margin equal to the width places the view wholly past the container's end
        // edge, so it starts unseen.
        params.setMarginEnd(-labelWidth);

        if (container != null) {
            container.removeAllViews();
            container.addView(trailerView, params);
        }

        // Travel is the screen extent plus the label width so the banner leaves fully, for example
        // 1920 + 389 = 2309px in portrait.
        int maxDistance =  isPortrait? screenHeight : screenWidth;
        maxDistance += labelWidth;
        CommonHelper.enableHardwareLayer(context, trailerView);
        animator = ObjectAnimator.ofFloat(trailerView,View.TRANSLATION_X,0, -maxDistance);
        animator.setDuration(10 * 1000);
        AppUtils.setLinearAnimatorInterpolator(animator);
        animator.addListener(new TrailerAnimatorListener(this));
        animator.start();

    }


    public void release() {
		if (animator != null) {
			CommonHelper.cancelAnimator(animator);
		}
		if(context != null && trailerView != null) {
			CommonHelper.disableHardwareLayer(context, trailerView);
		}
		if(container != null) {
			container.removeAllViews();
		}
	}
}
