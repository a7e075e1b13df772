/*
 * Entry point that shows one trailer at a time in a container. It keeps one TrailerAnimator,
 * created on the first play and released before each later one. It also keeps a playing flag,
 * which play sets and which stop or the end of an animation clears.
 */
package com.ixvivel.android.modules.liveroom_game.trailer.anim;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;

public class TrailerPlayer {

	private Context context;
	private RelativeLayout container;

	private boolean playing = false;
	private TrailerAnimator animator;

	public TrailerPlayer(Context context, RelativeLayout container) {
		this.context = context;
		this.container = container;
		playing = false;
	}

	public void stop() {
		playing = false;
		if (animator != null) {
			animator.release();
		}
	}

    public boolean isPlaying() {
        return playing;
    }



    public void play(LiveEnterStudioEntity.Trailers trailer, boolean isPortrait, final TrailerCallback callback) {
        if (trailer == null) {
            return;
        }
        Log.e("Trailer", "play");

        // Trailers with a negative user_id or no id are ignored, and playing keeps its value.
        if (trailer.user_id < 0 || TextUtils.isEmpty(trailer.trailer_id)) {
            return;
        }

        if (animator == null) {
            animator = new TrailerAnimator(context, container);
        } else {
            animator.release();
        }
        playing = true;
        // The wrapper clears playing before forwarding to the given callback, which must not be
        // null because both methods call it unchecked.
        animator.playAnimation(trailer, isPortrait, new TrailerCallback() {
            @Override
            public void onTrailerClick(LiveEnterStudioEntity.Trailers trailer) {
                callback.onTrailerClick(trailer);
            }

            @Override
            public void onAnimationEnd() {
                playing = false;
                callback.onAnimationEnd();
            }
        });
    }

	public interface TrailerCallback {
		void onTrailerClick(LiveEnterStudioEntity.Trailers trailer);
		void onAnimationEnd();
	}
}
