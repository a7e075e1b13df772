/*
 * Shows a recommended-host invite in a live room after a countdown, unless a trailer is due soon.
 * bindView creates the invite view and the countdown timer, and unbindView releases them. onInit
 * reports room entry and starts the timer, while onBecomeVisible stops it, hides the view and
 * reports exit. Event-bus messages record the trailer time and stop the timer. When the timer
 * fires, fetchLiveRoomData requests one host and shows it only if the gates still pass.
 */
package com.ixvivel.android.modules.liveroom_game.invite_watch;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.main.invite_watch.InviteCountdownTimer;
import com.ixvivel.android.modules.main.invite_watch.InviteHostManager;
import com.ixvivel.android.modules.main.invite_watch.InviteWatchView;
import com.ixvivel.android.protocols.LiveHomeProtocol;

import app.log.Logger;
import app.settings.RemoteConfig;

public class InviteWatchDelegate extends LiveRoomDelegate {

	/**
	 * Filled by the generated binding before bindView hands the stub to InviteWatchView.
	 */
	@BindView(R.id.invite_watch_stub)
	ViewStub inviteWatchStub;

	private InviteCountdownTimer inviteTimer;
	private InviteWatchView inviteWatchView;

	/**
	 * Start time of an enabled trailer; 0 means none and turns off the trailer check in
	 * fetchLiveRoomData.
	 */
	private long trailerTime;

	public InviteWatchDelegate(BaseActivity activity) {
		super(activity);
		trailerTime = 0;
	}

	@Override
	public void bindView(View view) {
		super.bindView(view);

		inviteWatchView = new InviteWatchView(getActivity(), inviteWatchStub);
		// The timer's only action is fetchLiveRoomData, run when the countdown started in onInit
		// ends.
		inviteTimer = new InviteCountdownTimer("LiveRoom", () -> fetchLiveRoomData());

		trailerTime = 0;
	}

	@Override
	public void unbindView() {
		super.unbindView();

		// The null checks cover an unbind that comes before any bind.
		if (inviteTimer != null)
			inviteTimer.release();

		if (inviteWatchView != null)
			inviteWatchView.release();
	}

	@Override
	public void onEventBusMainThread(EventWrapper wrapper) {
		if (wrapper == null) return;

		int event = wrapper.getEventCode();
		if (event == 45316) {
			LiveEnterStudioEntity entity = (LiveEnterStudioEntity) wrapper.getData();
			if (entity != null) {
				LiveEnterStudioEntity.Trailers tra = entity.trailer;
				if (tra != null) {
					// Only an enabled trailer updates trailerTime; a disabled or absent one leaves
					// the previous value.
					if (tra.enable == 1) {
						trailerTime = tra.trailer_time;
					}
				}

				InviteHostManager.getInstance().setPageName(entity.user_id, entity.log_id);

				// A room that is already live stops the countdown, so no invite is fetched.
				if (entity.isLiving() && inviteTimer != null) {
					inviteTimer.stop();
                }
			}
		} else if (event == 8198) {
			if (inviteTimer != null) {
				inviteTimer.stop();
			}
		}
	}

	@Override
	public void onBecomeVisible() {
		if (inviteTimer != null) inviteTimer.stop();
		if (inviteWatchView != null) inviteWatchView.hide();

		InviteHostManager.getInstance().onLiveroomExit(getRoomMode());
	}

	@Override
	public void onInit() {
		InviteHostManager.getInstance().onLiveroomEnter(getRoomMode());

		if (inviteTimer != null) {
			// No countdown while the float window plays; the config value is scaled by 1000, so 30
			// becomes 30000.
			if (!FloatWindowManager.getInstance().isPlaying())
				inviteTimer.start(RemoteConfig.getInstance().getRoomStayTimeOff() * 1000);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Drops the previous room's trailer so it cannot suppress invites in the new one.
		trailerTime = 0;
	}

	private void fetchLiveRoomData() {
		if (!isActivityVisible()) return;
		if (!InviteHostManager.getInstance().shouldShowInviteDialog()) return;

		// skip while a trailer is due within the next ten minutes
		if (trailerTime > 0) {
			// With trailerTime 900000 ahead of cloud time the fetch goes on; 300000 ahead, or
			// already past (negative), it returns.
			if (trailerTime - GuestInfoManager.getCloudTime() < 600000L) {
				return;
			}
		}

		Logger.debug("InviteHost", "liveroom 获取数据...", null);

		UserEntity userEntity = getUserEntity();
		String logId = userEntity != null ? userEntity.log_id : null;
		new LiveHomeProtocol().fetchRecommendHosts(3, null, null, getRoomMode(), logId, new LiveHomeProtocol.RecommendCallback() {
			@Override
			public void onSuccess(UserEntity user) {
				if (user != null) {
					// The response arrives later, so visibility and the dialog gate are checked
					// again before showing.
					if (isActivityVisible()) {
						if (InviteHostManager.getInstance().shouldShowInviteDialog()) {
							if (inviteWatchView != null) {
								inviteWatchView.show(user, 2);
							}
						}
					}
				} else {
					Logger.debug("InviteHost", "liveroom 获取数据失败", null);
				}
			}

			@Override
			public void onFailure(FailEntity entity) {
				Logger.debug("InviteHost", "liveroom 获取数据失败F", null);
			}
		});
	}
}
