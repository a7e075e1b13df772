/*
 * Butter Knife binding for PreviewVideoDelegate. The constructor finds five views in the source
 * view, writes them into the delegate's package-visible fields, and attaches debounced click
 * listeners that forward to the delegate's three click methods. unbind reverses this by clearing
 * the fields and removing the listeners. The target reference is cleared first, so a second unbind
 * throws IllegalStateException.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

import tv.danmaku.ijk.media.nono.widget.VideoSurfaceRenderView;

public class PreviewVideoDelegate_ViewBinding implements Unbinder {
	private PreviewVideoDelegate target;

	/**
	 * These are the three views that received click listeners, kept so unbind can remove them.
	 */
	private View previewBtnView;
	private View closeBtnView;
	private View wrapView;

	public PreviewVideoDelegate_ViewBinding(final PreviewVideoDelegate target, View source) {
		this.target = target;

		// A required lookup throws if the id is missing or the view has another type, so the
		// layout must contain every bound id.
		target.videoViewMain = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoViewMain'", VideoSurfaceRenderView.class);
		target.previewLoadingStub = Utils.findRequiredViewAsType(source, R.id.preview_loading_stub, "field 'previewLoadingStub'", ViewStub.class);

		View view;
		view = Utils.findRequiredView(source, R.id.preview_video_btn, "field 'preview_video_btn' and method 'onPreviewBtnClicked'");
		target.preview_video_btn = Utils.castView(view, R.id.preview_video_btn, "field 'preview_video_btn'", TextView.class);
		previewBtnView = view;
		// The debouncing listener suppresses rapid repeat clicks, so a double tap starts the
		// preview only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onPreviewBtnClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_close_video, "field 'iv_close_video' and method 'closeVideo'");
		target.iv_close_video = Utils.castView(view, R.id.iv_close_video, "field 'iv_close_video'", ImageView.class);
		closeBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.closeVideo();
			}
		});
		view = Utils.findRequiredView(source, R.id.videoViewWrap, "field 'videoViewWrap' and method 'clickPreviewVideoWrap'");
		target.videoViewWrap = Utils.castView(view, R.id.videoViewWrap, "field 'videoViewWrap'", RelativeLayout.class);
		wrapView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.clickPreviewVideoWrap();
			}
		});
	}

	@Override
	public void unbind() {
		PreviewVideoDelegate target = this.target;
		// This guard makes unbind usable only once per binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.videoViewMain = null;
		target.previewLoadingStub = null;
		target.preview_video_btn = null;
		target.iv_close_video = null;
		target.videoViewWrap = null;

		// Removing the listeners stops clicks from reaching a delegate whose view fields are now
		// null.
		previewBtnView.setOnClickListener(null);
		previewBtnView = null;
		closeBtnView.setOnClickListener(null);
		closeBtnView = null;
		wrapView.setOnClickListener(null);
		wrapView = null;
	}
}
