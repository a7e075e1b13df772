package com.ixvivel.android.modules.livepusher.hostlink;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseCenterDialogFragment;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.LinkFriendEntity;

/**
 * Centred dialog for an incoming invitation. The inviter comes from the "inviter" argument, and an
 * unanswered invitation is refused automatically after 20 seconds.
 */
public class InvitationDialog extends BaseCenterDialogFragment {

	@BindView(R.id.tv_user_name)
	TextView tvUserName;
	@BindView(R.id.tv_accept)
	TextView tvAccept;
	@BindView(R.id.tv_refuse)
	TextView tvRefuse;
	@BindView(R.id.tv_refuse_all)
	TextView tvRefuseAll;
	@BindView(R.id.img_user_head)
	ImageView imgUserHead;

	private LinkFriendEntity inviter;
	private InvitationCountDown countDownTimer;

	class InvitationCountDown extends CountDownTimer {

		public InvitationCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			refuse();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated, e.g. 19999 ms shows 19.
			tvRefuse.setText(getString(R.string.push_hostlink_refuse_countdown, new StringBuilder("").append(millisUntilFinished/1000).toString()));
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.nn_livepusher_invitation_dialog;
	}

	@Override
	public void onDestroyView() {
		// Cancel so onTick and onFinish cannot touch released views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}

	@Override
	public boolean isCancelOnTouchOutside() {
		// An outside touch cannot dismiss the dialog; the user must choose an option or wait for
		// the timeout.
		return false;
	}

	@OnClick(R.id.tv_accept)
	public void accept() {
		// Without an inviter there is nothing to answer, so the dialog just closes.
		if (inviter == null) {
			dismissAllowingStateLoss();
			return;
		}
		postEvent(new EventWrapper(16405, inviter));
		dismissAllowingStateLoss();
	}

	@OnClick({R.id.tv_refuse})
	public void refuse() {
		if (inviter == null) {
			dismissAllowingStateLoss();
			return;
		}
		LiveRoomProtocol livePrt = new LiveRoomProtocol();
		livePrt.confirmHostLink(inviter.user_id, 0, inviter.host_link_id, null);
		postEventId(16408);
	}

	@OnClick({R.id.tv_refuse_all})
	public void refuseAll() {
		if (inviter == null) {
			dismissAllowingStateLoss();
			return;
		}
		// Turns on reject-all first, then declines this particular invitation with the same call
		// refuse uses.
		new LiveRoomProtocol().setRejectHostLinkInvite(true, null);
		LiveRoomProtocol livePrt = new LiveRoomProtocol();
		livePrt.confirmHostLink(inviter.user_id, 0, inviter.host_link_id, null);
		postEventId(16407);
		dismissAllowingStateLoss();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			inviter = (LinkFriendEntity) arguments.getSerializable("inviter");
		}

		if (inviter != null) {
			tvUserName.setText(inviter.loginname);
			AppInitHelper.getImageLoader().loadImage(inviter.avatar, imgUserHead, R.drawable.nn_icon_me_userhead_default);
		}

		// Replaces any earlier timer so two countdowns never run at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// 20 seconds in total, ticking once per second.
		countDownTimer = new InvitationCountDown(20*1000, 1000);
		countDownTimer.start();
	}
}
