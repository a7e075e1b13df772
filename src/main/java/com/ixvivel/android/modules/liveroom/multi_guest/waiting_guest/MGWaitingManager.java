package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestLinkController;
import com.ixvivel.android.modules.liveroom.userinfo.UserCardController;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.util.common.AppUtils;

import java.util.List;

/**
 * Drives the waiting-guest strip: shows the waiting count and pulses a background when the count
 * grows. It also opens the waiting dialog and runs the link invite with a 25-second auto-refuse.
 */
public class MGWaitingManager {
	@BindView(R.id.tv_room_waiting_guest_num) TextView tvGuestNum;
	@BindView(R.id.tv_multi_waiting_title) TextView tv_multi_waiting_title;
	@BindView(R.id.waiting_bg) View waiting_bg;
	@BindView(R.id.waiting_bg_for_host) View waiting_bg_for_host;

	private int lastCount = 0;  // 上次等待列表人数
	private View anchorView;  // bindView
	private List<MsgOnLiveData.WaitingUser> waitingList;  // 等待用户列表
	private int waitingCount;
	private MGWaitingDialog guestDialog; // 房间等待列表框
	private ConfirmDialog inviteDialog;   // 邀请上麦的确认选择对话框
	private RoomState roomState;  // 当前的房间状态
	private UserCardController linkPanel;
	private RefuseCountDownTimer refuseTimer;    // 未拒绝邀请的超时自动拒绝
	private ObjectAnimator fadeAnimator;  // 渐显效果
	private ObjectAnimator pulseAnimator; // 脉冲效果
	private WeakHandler handler = new WeakHandler();
	private String waitingText = "";
	int roomType;
	BasePermissionActivity activity;
	GuestLinkController guestListener;
	boolean pendingJoin = false;
	private boolean inviteAccepted = false;

	public MGWaitingManager(int roomMode, BasePermissionActivity activity,
							GuestLinkController guestListener) {
		this.roomType = roomMode;
		this.activity = activity;
		this.guestListener = guestListener;
	}

	/**
	 * Counts down the invite. Each tick rewrites the negative button with whole seconds left, e.g.
	 * 24999 ms shows 24. On finish it refuses with confirmGuestInvite(0) and closes the dialog if
	 * it is still shown.
	 */
	class RefuseCountDownTimer extends CountDownTimer {

		public RefuseCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (null != guestListener) {
				guestListener.confirmGuestInvite(0);
			}

			Dialog dialog = inviteDialog;
			if (null != dialog && dialog.isShowing()) {
				inviteDialog.dismiss();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			ConfirmDialog dialog = inviteDialog;
			if (null != dialog) {
				String refuse = activity.getResources().getString(R.string.push_hostlink_refuse_countdown,
						AppUtils.newBuilderString("").append(millisUntilFinished / 1000).toString());
				dialog.setNegativeButton(refuse, (DialogInterface.OnCancelListener) null);
			}
		}
	}

	/**
	 * Makes the view visible, then fades alpha from 0.15 to 0.3 over 350 ms. After a 100 ms gap a
	 * second animator goes back from 0.3 to 0.15; WaitingBgAnimListener handles its end.
	 */
	private void showWaitingBackground() {
		if (null != waiting_bg) {
			waiting_bg.setVisibility(View.VISIBLE);
			waiting_bg.setAlpha(1f);
			CommonHelper.enableHardwareLayer(activity, waiting_bg);
			PropertyValuesHolder bgHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.15f, 0.3f);
			fadeAnimator = ObjectAnimator.ofPropertyValuesHolder(waiting_bg, bgHolder);
			fadeAnimator.setDuration(350);
			fadeAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Posted through handler so cancelAnimations can drop it before it runs. The
					// null check covers views unbound during the gap.
					handler.postDelayed(() -> {
						if (null != waiting_bg) {
							PropertyValuesHolder bgHolderFade = PropertyValuesHolder.ofFloat(View.ALPHA, 0.3f, 0.15f);
							pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(waiting_bg, bgHolderFade);
							pulseAnimator.setDuration(350);
							pulseAnimator.addListener(new WaitingBgAnimListener(MGWaitingManager.this));
							pulseAnimator.start();
						}
					}, 100);
				}
			});
			fadeAnimator.start();
		}
	}

	private void dismissInviteDialog() {
		if (null != inviteDialog && inviteDialog.isShowing()) {
			inviteDialog.dismiss();
		}
	}

	/**
	 * Stops both animators and drops every pending delayed step, including the second pulse posted
	 * by onGuestListChanged.
	 */
	void cancelAnimations() {
		if (null != fadeAnimator) {
			fadeAnimator.cancel();
			fadeAnimator = null;
		}
		if (null != pulseAnimator) {
			pulseAnimator.cancel();
			pulseAnimator = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	public void setVisibility(int visibility) {
		if (null != anchorView) {
			anchorView.setVisibility(visibility);
		}
	}

	/**
	 * Opens a new dialog only when none is showing, so taps on the three targets do not stack
	 * dialogs. The new dialog gets the current list, and fetchInteractiveData is then requested.
	 */
	@OnClick(value = {R.id.tv_room_waiting_guest_num, R.id.tv_multi_waiting_title, R.id.include_multi_guest_waiting_layout})
	public void showGuestList() {
		List<MsgOnLiveData.WaitingUser> waitingUserList = waitingList;
		if (!activity.canShowDialog()) {
			return;
		}

		Dialog dialog = guestDialog;
		if (null == dialog || !dialog.isShowing()) {
			guestDialog = new MGWaitingDialog(activity, roomType, waitingUserList, guestListener);
			guestDialog.setJoinActionListener(new WaitingDialogListener(this));
			guestDialog.show();

			if (null != guestListener) {
				guestListener.fetchInteractiveData();
			}
		}
	}

	/**
	 * Mode 10 sets isHost and defaults isMini to true. When roomState is known, isMini comes from
	 * the float window state instead, overriding that default.
	 */
	public void openLinkPanel(int roomId) {
		boolean isMini = false;
		boolean isHost = false;
		String selectMode = "";
		if (10 == roomType) {
			isHost = true;
			isMini = true;
		}

		if (null != roomState) {
			isMini = roomState.isFloatWindowActive() || roomState.isFloatWindowShown();
		}

		linkPanel = new UserCardController(activity, isMini, isHost, waitingCount, roomId, selectMode);
		linkPanel.showCard();
	}

	public void refreshGuestDialog() {
		Dialog dialog = guestDialog;
		if (null != dialog && dialog.isShowing()) {
			guestDialog.setupWindow();
		}
	}

	/**
	 * Never shown in mode 10, nor while an invite is showing or the activity cannot show dialogs.
	 * Accept does not reply at once: it sets inviteAccepted and asks for permissions, and
	 * flushPendingActions sends the acceptance. Refuse replies 0 at once. Both stop the timer.
	 */
	public void showInviteDialog() {
		if (10 == roomType) {
			return;
		}
		Dialog dialog = inviteDialog;
		if (null != dialog && dialog.isShowing()) {
			return;
		}

		if (!activity.canShowDialog()) {
			return;
		}

		ConfirmDialog confirmDlg = ConfirmDialog.newInstance(activity);
		confirmDlg.setMessage(getText(R.string.multi_guest_invite_link_dialog_msg));
		confirmDlg.setNegativeButton(getText(R.string.cmm_refuse), (DialogInterface.OnCancelListener) null);
		confirmDlg.setPositiveButton(getText(R.string.cmm_accept), (ConfirmDialog.OnButtonClickListener) null);
		confirmDlg.setOnAcceptListener(() -> {
			inviteAccepted = true;
			activity.requestGuestPermissions();
			cancelRefuseTimer();
		});
		confirmDlg.setOnRefuseListener(dialog1 -> {
			if (null != guestListener) {
				guestListener.confirmGuestInvite(0);
			}
			cancelRefuseTimer();

		});
		confirmDlg.showDialog();
		// Assigned before the timer starts, so its first tick and onFinish find this dialog.
		inviteDialog = confirmDlg;
		// 25 s in all, ticking once a second.
		refuseTimer = new RefuseCountDownTimer(25000, 1000);
		refuseTimer.start();
	}

	public void cancelRefuseTimer() {
		if (null != refuseTimer) {
			refuseTimer.cancel();
			refuseTimer = null;
		}
	}

	public void bindView(View view) {
		this.anchorView = view;
		setVisibility(View.GONE);
		if (null != activity) {
			waitingText = activity.getResources().getString(R.string.cmm_waiting) + "...";
		}
		ButterKnife.bind(this, view);

		if (null != tv_multi_waiting_title) {
			tv_multi_waiting_title.setText(waitingText);
		}
	}

	/**
	 * Sends what waited on permissions: a queued join as setWaitQueue(true), an accepted invite as
	 * confirmGuestInvite(1). This happens only for a LiveRoomActivity. pendingJoin clears even
	 * with no controller; inviteAccepted stays set until a controller takes it.
	 */
	public void flushPendingActions() {
		if (activity instanceof LiveRoomActivity) {
			if (pendingJoin) {
				if (null != guestListener) {
					guestListener.setWaitQueue(true);
				}
				pendingJoin = false;
			}
			if (inviteAccepted) {
				if (null != guestListener) {
					guestListener.confirmGuestInvite(1);
					inviteAccepted = false;
				}
			}
		}
	}

	/**
	 * Stores the value openLinkPanel passes to UserCardController and caches the room info.
	 */
	public void setRoomState(int maxWaitingNum) {
		this.waitingCount = maxWaitingNum;
		if (activity instanceof LiveRoomActivity) {
			this.roomState = ((LiveRoomActivity) activity).getRoomInfo();
		}
	}

	/**
	 * Plays a 600 ms flash of alpha 0.1 to 1 to 0.1. Round 0 starts it, its end runs round 1, and
	 * that end calls round 2, which returns at once but starts one more pulse ended by
	 * HostBackgroundAnimListener. Each round replaces fadeAnimator, so cancelAnimations stops only
	 * the latest.
	 */
	private void animateHostBg(int round) {
		if (round > 1) {
			return;
		}
		if (null != waiting_bg_for_host) {
			waiting_bg.setVisibility(View.VISIBLE);
			waiting_bg_for_host.setVisibility(View.VISIBLE);
			CommonHelper.enableHardwareLayer(activity, waiting_bg_for_host);
			PropertyValuesHolder bgHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.1f, 1f, 0.1f);
			fadeAnimator = ObjectAnimator.ofPropertyValuesHolder(waiting_bg_for_host, bgHolder);
			fadeAnimator.setDuration(600);
			fadeAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator fadeAnimator) {
					int currentRound = round + 1;
					animateHostBg(currentRound);

					if (2 == currentRound && null != waiting_bg_for_host ) {
						waiting_bg_for_host.setVisibility(View.VISIBLE);
						CommonHelper.enableHardwareLayer(activity, waiting_bg_for_host);
						PropertyValuesHolder bgHolderFade = PropertyValuesHolder.ofFloat(View.ALPHA, 0.1f, 1f, 0.1f);
						pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(waiting_bg_for_host, bgHolderFade);
						pulseAnimator.setDuration(600);
						pulseAnimator.addListener(new HostBackgroundAnimListener(MGWaitingManager.this));
						pulseAnimator.start();
					}
				}
			});
			fadeAnimator.start();
		}
	}

	/**
	 * Clears both pending actions so a later flush sends neither.
	 */
	public void showPermissionFail() {
		ToastUtils.showToast(activity, R.string.multi_guest_ask_permission_fail, Toast.LENGTH_SHORT);
		pendingJoin = false;
		inviteAccepted = false;
	}

	/**
	 * Marks a join as pending; flushPendingActions sends it.
	 */
	public void requestPermission() {
		if (null == activity) {
			return;
		}

		pendingJoin = true;
		activity.requestGuestPermissions();
	}

	/**
	 * Updates the count label. While the dialog is open, the new lists go to it and nothing
	 * animates. Otherwise a rise over lastCount plays the highlight: the host flash in mode 10,
	 * else the pulse twice, 800 ms apart. lastCount updates either way, so a rise seen with the
	 * dialog open never animates later.
	 */
	public synchronized void onGuestListChanged(List<MsgOnLiveData.WaitingUser> waitingUsers,
												List<MsgOnLiveData.LinkedUser> linkedUsers) {
		waitingList = waitingUsers;
		int currentCount = waitingUsers != null ? waitingUsers.size() : 0;
		if (null != tvGuestNum) {
			tvGuestNum.setText(String.valueOf(currentCount));
		}
		Dialog guestDlg = guestDialog;
		if (null != guestDlg && guestDlg.isShowing()) {
			guestDialog.onDataChanged(waitingUsers, linkedUsers);
		} else if (currentCount > lastCount) {
			if (10 == roomType) {
				cancelAnimations();
				animateHostBg(0);
			} else {
				cancelAnimations();
				showWaitingBackground();
				handler.postDelayed(() -> {
					showWaitingBackground();
				}, 800);
			}
		}
		lastCount = currentCount;
	}

	/**
	 * Stops the timer, closes both dialogs and the panel, and drops delayed steps and pending
	 * actions. lastCount is kept, so the next list must exceed the old count to animate.
	 */
	public void reset() {
		cancelRefuseTimer();
		if (null != tvGuestNum) {
			tvGuestNum.setText("0");
		}
		dismissInviteDialog();
		if (null != guestDialog && guestDialog.isShowing()) {
			guestDialog.dismiss();
		}
		if (null != linkPanel) {
			linkPanel.dismissAll();
		}
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		pendingJoin = false;
		inviteAccepted = false;
	}

	/**
	 * Returns an empty string when there is no activity.
	 */
	public String getText(int resid) {
		return activity != null ? activity.getStringById(resid) : "";
	}
}
