/*
 * Connects a PlaybackTheaterModeDelegate to its views through ButterKnife. The constructor looks
 * up each annotated id under source, checks its type, stores it in the delegate's field and routes
 * the four button ids to onClick. unbind reverses this by clearing the delegate's fields and the
 * click listeners. It works only once, because the target reference is nulled on the first call.
 */
package com.ixvivel.android.modules.playback.theater_mode;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.playback.player_v2.PlaybackVideoPlayerController;

public class PlaybackTheaterModeDelegate_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind call is detected.
	 */
	private PlaybackTheaterModeDelegate target;

	/**
	 * This binding's own references to the clickable views, kept so unbind can remove their
	 * listeners after the delegate's fields are already null.
	 */
	private View theaterModeBtnView;
	private View fullScreenBtnView;
	private View fullScreenTheaterModeBtnView;
	private View fullScreenFullScreenBtnView;

	public PlaybackTheaterModeDelegate_ViewBinding(final PlaybackTheaterModeDelegate target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException naming the field if the id is
		// missing under source or the view has the wrong type. Binding therefore fails at once
		// rather than leaving null fields.
		target.mLandscapeChat = Utils.findRequiredViewAsType(source, R.id.ly_landscape_chat_view, "field 'mLandscapeChat'", LinearLayout.class);
		target.swipePlaybackLayout = Utils.findRequiredViewAsType(source, R.id.ly_swipe_playback, "field 'swipePlaybackLayout'", MySwipeRefreshLayout.class);
		target.mLandscapeChatRV = Utils.findRequiredViewAsType(source, R.id.rv_landscape_chat_list, "field 'mLandscapeChatRV'", RecyclerView.class);
		target.ivMoreMsgDownLandscape = Utils.findRequiredView(source, R.id.iv_landscape_more_chat_msg_down, "field 'ivMoreMsgDownLandscape'");
		target.fullScreenTexture = Utils.findRequiredViewAsType(source, R.id.fullScreenTexture, "field 'fullScreenTexture'", FrameLayout.class);
		target.fullScreenController = Utils.findRequiredViewAsType(source, R.id.fullScreenController, "field 'fullScreenController'", FrameLayout.class);
		target.progress_bar_landscape = Utils.findRequiredViewAsType(source, R.id.progress_bar_landscape, "field 'progress_bar_landscape'", ProgressBar.class);
		// One local is reused for each button: find the view, store it in the delegate and in this
		// binding, then attach the listener.
		View view;
		view = Utils.findRequiredView(source, R.id.theater_mode_btn, "field 'theaterModeBtn' and method 'onClick'");
		target.theaterModeBtn = view;
		theaterModeBtnView = view;
		// DebouncingOnClickListener ignores clicks until a reset posted to the main thread has
		// run, so a rapid double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.full_screen_btn, "field 'fullScreenBtn' and method 'onClick'");
		target.fullScreenBtn = view;
		fullScreenBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.p_fullscreen_theater_mode_btn, "field 'fullScreenTheaterModeBtn' and method 'onClick'");
		target.fullScreenTheaterModeBtn = view;
		fullScreenTheaterModeBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.p_fullscreen_full_screen_btn, "field 'fullScreenFullScreenBtn' and method 'onClick'");
		target.fullScreenFullScreenBtn = view;
		fullScreenFullScreenBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mPlaybackVideoPlayerController = Utils.findRequiredViewAsType(source, R.id.playback_controller, "field 'mPlaybackVideoPlayerController'", PlaybackVideoPlayerController.class);
	}

	/**
	 * After this, the delegate's bound fields are null. Its methods that use them without checks,
	 * such as updateButtonIcons, must not run.
	 */
	@Override
	public void unbind() {
		PlaybackTheaterModeDelegate target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLandscapeChat = null;
		target.swipePlaybackLayout = null;
		target.mLandscapeChatRV = null;
		target.ivMoreMsgDownLandscape = null;
		target.fullScreenTexture = null;
		target.fullScreenController = null;
		target.progress_bar_landscape = null;
		target.theaterModeBtn = null;
		target.fullScreenBtn = null;
		target.fullScreenTheaterModeBtn = null;
		target.fullScreenFullScreenBtn = null;
		target.mPlaybackVideoPlayerController = null;

		theaterModeBtnView.setOnClickListener(null);
		theaterModeBtnView = null;
		fullScreenBtnView.setOnClickListener(null);
		fullScreenBtnView = null;
		fullScreenTheaterModeBtnView.setOnClickListener(null);
		fullScreenTheaterModeBtnView = null;
		fullScreenFullScreenBtnView.setOnClickListener(null);
		fullScreenFullScreenBtnView = null;
	}
}
