/*
 * Bottom dialog that shows one host-link partner's name, avatar and link state. The caller sets
 * linkFriend before the view exists, and onViewCreated reads it once. From localLinkState it picks
 * one of four looks: inviting with a spinning background, broken with a Back action, value 1 with
 * a Disconnect action, or blank through resetViews. The action's click is handed to
 * CancelClickListener or ConfirmClickListener, and each is given this dialog.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.entity.LinkFriendEntity;

public class ConnectDialog extends BaseBottomDialogFragment {

	@BindView(R.id.tv_user_name)
	TextView tvUserName;
	@BindView(R.id.tv_state)
	TextView tvState;
	@BindView(R.id.img_rotate_bg)
	ImageView imgRotateBg;
	@BindView(R.id.tv_host_link_back)
	TextView tvAction;
	@BindView(R.id.img_user_head)
	ImageView imgUserHead;

	/**
	 * Read only in onViewCreated, so it must be assigned before the dialog's view is created;
	 * changing it afterwards does not redraw anything. Null gives the blank look.
	 */
	LinkFriendEntity linkFriend;

	/**
	 * Blank state for a null partner and for any unrecognised localLinkState. The action text is
	 * made INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	private void resetViews() {
		tvUserName.setText("");
		imgUserHead.setImageDrawable(null);
		tvState.setVisibility(View.GONE);
		imgRotateBg.clearAnimation();
		imgRotateBg.setVisibility(View.GONE);
		tvAction.setVisibility(View.INVISIBLE);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.nn_livepusher_connect_dialog;
	}

	@Override
	public void onDestroyView() {
		// Stops the rotation started in the inviting state before the base class tears the view
		// down, so the animation does not keep running.
		imgRotateBg.clearAnimation();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (linkFriend == null) {
			resetViews();
		} else {
			tvUserName.setText(linkFriend.loginname);
			AppInitHelper.getImageLoader().loadImage(linkFriend.avatar, imgUserHead, R.drawable.nn_icon_me_userhead_default);

			int localLinkState = linkFriend.localLinkState;
			if (localLinkState == LinkFriendEntity.LOCAL_LINK_STATE_INVITING) {
				tvState.setText(getString(R.string.push_hostlink_lining));
				tvState.setTextColor(Color.parseColor("#4dc247"));
				tvState.setVisibility(View.VISIBLE);
				Drawable loadingPicture = getResources().getDrawable(R.drawable.nn_icon_hostlink_link);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set
				// first: a 15dp square, converted to pixels for the screen density.
				loadingPicture.setBounds(0, 0, ScreenUtils.dp2px(getContext(), 15.0F), ScreenUtils.dp2px(getContext(), 15.0F));
				tvState.setCompoundDrawables(loadingPicture, null, null, null);
				Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.nn_rotate_anim);
				rotate.setInterpolator(new AccelerateDecelerateInterpolator());
				imgRotateBg.startAnimation(rotate);
				imgRotateBg.setVisibility(View.VISIBLE);
				tvAction.setVisibility(View.INVISIBLE);
			} else if (localLinkState == LinkFriendEntity.LOCAL_LINK_STATE_BROKEN) {
				tvState.setText(getString(R.string.push_hostlink_be_refused));
				tvState.setTextColor(Color.parseColor("#898888"));
				tvState.setVisibility(View.VISIBLE);
				Drawable loadingPicture = getResources().getDrawable(R.drawable.nn_icon_hostlink_break);
				// The broken icon is 25dp wide by 17dp high, so it is not square.
				loadingPicture.setBounds(0, 0, ScreenUtils.dp2px(getContext(), 25.0F), ScreenUtils.dp2px(getContext(), 17.0F));
				tvState.setCompoundDrawables(loadingPicture, null, null, null);
				imgRotateBg.clearAnimation();
				imgRotateBg.setVisibility(View.GONE);
				tvAction.setText(getString(R.string.cmm_back));
				tvAction.setVisibility(View.VISIBLE);
				// A new listener holding this dialog is set on each pass, so the Back action is
				// handled by CancelClickListener.
				tvAction.setOnClickListener(new CancelClickListener(this));
			} else if (localLinkState == 1) {
				// The state label is hidden here but still receives the broken icon below, so that
				// icon is not seen in this state.
				tvState.setVisibility(View.GONE);
				Drawable loadingPicture = getResources().getDrawable(R.drawable.nn_icon_hostlink_break);
				loadingPicture.setBounds(0, 0, ScreenUtils.dp2px(getContext(), 25.0F), ScreenUtils.dp2px(getContext(), 17.0F));
				tvState.setCompoundDrawables(loadingPicture, null, null, null);
				imgRotateBg.clearAnimation();
				imgRotateBg.setVisibility(View.GONE);
				tvAction.setText(getString(R.string.cmm_disconnect));
				tvAction.setVisibility(View.VISIBLE);
				// Disconnect goes to ConfirmClickListener, not to the cancel path used by the
				// broken state.
				tvAction.setOnClickListener(new ConfirmClickListener(this));
			} else {
				resetViews();
			}
		}

	}
}
