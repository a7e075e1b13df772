/*
 * Queues incoming room gifts and feeds them one at a time to three players: an SVGA player and a
 * BigGiftPlayer that share svgaQueue, and a SmallGiftAnimator fed from selfQueue and normalQueue.
 * Gifts arrive through onEventBusMainThread, either as IM JSON that handleGift or handleGuestGift
 * turns into ReceiveGiftInfo, or as ReceiveGiftInfo events that need no conversion. Each enqueue
 * tries to dispatch at once, and each player's finish callback dispatches the next item, so a
 * queue drains as animations end. Dispatch is skipped while the activity is inactive or the screen
 * is landscape. On a switch to landscape the queues go to the host, and restorePending later
 * refills them and dispatches after one second.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.notice.NoticeQueue;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftAnimator;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom.landscape.LandscapeBigAnimDelegate;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.session.UserSession;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class BigGiftAnimDelegate extends BasePresenter {
	@BindView(R.id.gift_svga_layout_stub)
	ViewStub svgaLayoutStub;
	@BindView(R.id.level_2_big_anim_layout_stub)
	ViewStub level2BigAnimStub;
	@BindView(R.id.rl_svga_notice)
	RelativeLayout mNoticeLayout;
	@BindView(R.id.new_gift_animation_layout_stub)
	ViewStub smallgiftStub;
	/**
	 * Small gifts from other senders; like the other two queues it holds at most 64 items, and
	 * offer drops anything beyond that without error.
	 */
	private LinkedBlockingQueue<ReceiveGiftInfo> normalQueue = new LinkedBlockingQueue<>(64);
	/**
	 * Small gifts sent by the current user; dispatchNextSmallGift drains this queue before
	 * normalQueue.
	 */
	private LinkedBlockingQueue<ReceiveGiftInfo> selfQueue = new LinkedBlockingQueue<>(64);
	/**
	 * Shared by SVGA gifts and level-2 gifts, so at most one of the two big players is started at
	 * a time (see isAnimating).
	 */
	private LinkedBlockingQueue<ReceiveGiftInfo> svgaQueue = new LinkedBlockingQueue<>(64);
	/**
	 * Created lazily by ensureLevel2Anim; it must exist before a level-2 gift is dispatched.
	 */
	private BigGiftPlayer level2Anim = null;
	/**
	 * Set only through setHost; on the landscape switch it is cast to LandscapeBigAnimDelegate, so
	 * any other implementation fails that cast.
	 */
	private BigGiftHost host;
	/**
	 * Created lazily by ensureSvgaAnim; it must exist before an SVGA gift is dispatched.
	 */
	private SvgaAnimPlayer svgaAnim = null;
	/**
	 * Built on the first SVGA frame callback once the notice layout is bound.
	 */
	private NoticeQueue noticeAnim;
	/**
	 * True from restorePending until dispatchTask runs; it blocks only the SVGA path, not small
	 * gifts.
	 */
	private boolean dispatchPending = false;
	private SmallGiftAnimator smallGiftAnim = null;
	private WeakHandler handler = new WeakHandler();

	/**
	 * Set by event 8306; while true, IM gifts from other users are ignored.
	 */
	private boolean shieldGiftEffect;

	/**
	 * Given to both big players, so start, frame and finish handling is the same for SVGA gifts
	 * and level-2 gifts.
	 */
	private BigGiftAnimCallback callback = new BigGiftAnimCallback() {
		@Override
		public void onGiftStart(ReceiveGiftInfo giftInfo) {
			// gift animation started
			postEventId(8296);
		}

		@Override
		public void finish() {
			// The end event is posted only when svgaQueue is empty and the small-gift animator is
			// idle, so overlapping animations produce a single end signal.
			if (svgaQueue != null && svgaQueue.isEmpty() && !(smallGiftAnim != null && smallGiftAnim.isAnimating())) {
				// gift animation ended
				postEventId(8297);
			}
			// Starts the next big gift; with an empty queue this does nothing.
			dispatchSvgaQueue();
		}

		@Override
		public void onGiftFrame(SVGAVideoEntity entity, ReceiveGiftInfo giftInfo) {
			// Frame timing applies only to SVGA gifts, and a zero FPS would divide by zero below.
			if (!isSvgaGift(giftInfo) || entity == null || entity.getFPS() == 0) {
				return;
			}
			// Integer math: at 24 FPS a frame counts as 41 ms, so 48 frames give a notice length
			// of 1968 ms, slightly under two seconds.
			int frameDur = 1000 / entity.getFPS();
			long length = entity.getFrames() * frameDur;
			if (isActivityActive()) {
				if (noticeAnim == null && mNoticeLayout != null) {
					noticeAnim = new NoticeQueue(getActivity(), mNoticeLayout);
				}
				// selected carries whether the screen is landscape at the moment the notice is
				// shown.
				giftInfo.selected = isLandscape();
				if (noticeAnim != null) {
					noticeAnim.show(giftInfo, length);
				}
			}
		}
	};




	/**
	 * Runs one second after restorePending; it creates the players the restored items need, then
	 * restarts both dispatch paths.
	 */
	private Runnable dispatchTask = new Runnable() {
		@Override public void run() {
			// Cleared first, because dispatchSvgaQueue returns early while this flag is set.
			dispatchPending = false;
			if (svgaQueue != null && !svgaQueue.isEmpty()) {
				// Restored items came through transferQueue rather than enqueueGift, so the
				// players may not exist yet; both are created before dispatch.
				ensureSvgaAnim();
				ensureLevel2Anim();
				dispatchSvgaQueue();
			}
			if (!normalQueue.isEmpty() || !selfQueue.isEmpty()) {
				ensureSmallGiftAnim();
				if (smallGiftAnim != null) {
					// dispatchNextSmallGift returns while the animator is busy, so any running
					// small animation is stopped first.
					smallGiftAnim.stopAnimation();
				}
				dispatchNextSmallGift();
			}
		}
	};

	public BigGiftAnimDelegate(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Empties all three queues and the notice queue, and stops every player that has been created.
	 */
	public void reset() {
		dispatchPending = false;
		svgaQueue.clear();
		selfQueue.clear();
		normalQueue.clear();
		if (noticeAnim != null) {
			noticeAnim.clearAll();
		}
		if (level2Anim != null) {
			level2Anim.cancel();
		}
		if (svgaAnim != null) {
			svgaAnim.stopAnim();
		}
		if (smallGiftAnim != null) {
			smallGiftAnim.stopAnimation();
		}
	}

	@Override
	public void bindView(View view) {
		super.bindView(view);
	}

	@Override
	public void unbindView() {
		// Clears the SVGA and normal queues and stops the players before the base class unbinds;
		// selfQueue and the notices are left as they are.
		svgaQueue.clear();
		normalQueue.clear();
		if (smallGiftAnim != null) {
			smallGiftAnim.stopAnimation();
		}
		if (level2Anim != null) {
			level2Anim.cancel();
		}
		if (svgaAnim != null) {
			svgaAnim.stopAnim();
		}
		super.unbindView();
	}

	private boolean isSvgaGift(ReceiveGiftInfo giftInfo) {
		// An SVGA gift needs hidden set and a non-empty remark; handleGift fills remark with the
		// effect resource URL.
		return giftInfo != null && giftInfo.hidden && !TextUtils.isEmpty(giftInfo.remark);
	}

	private boolean isNormalGift(ReceiveGiftInfo giftInfo) {
		// Only category 1 with more than one item in this send qualifies, so a single item
		// (thisCount 1) never reaches the small animator.
		return giftInfo != null && giftInfo.category == 1 && giftInfo.thisCount > 1;
	}

	private boolean isLevel2Gift(ReceiveGiftInfo giftInfo) {
		// Category 2 with any non-zero status.
		return giftInfo != null && giftInfo.category == 2 && giftInfo.status != 0;
	}

	/**
	 * Used for level-2 gifts from event 8230; the caller must create level2Anim first.
	 */
	private void enqueueSvgaGift(ReceiveGiftInfo info) {
		svgaQueue.offer(info);
		dispatchSvgaQueue();
	}

	@Override
	public void onEventBusMainThread(EventWrapper wrapper) {
		if (wrapper == null) {
			return;
		}
		// Events that arrive while the activity is inactive are dropped, not queued.
		if (!isActivityActive()) {
			return;
		}
		int eventId = wrapper.getEventCode();
		switch (eventId) {
			// room IM message
			case 49153: {
				// The payload is expected to be a JSONObject with a cmd field; IM gifts are
				// ignored in landscape.
				JSONObject data = (JSONObject) wrapper.getData();
				String cmd = data.optString("cmd");
				if ("onGift".equalsIgnoreCase(cmd) && !isLandscape()) {
					GiftEntity entity = GiftEntity.fromJson(data);
					if (entity == null){
						break;
					}
					// With the shield on, only the current user's own gifts pass.
					if (shieldGiftEffect && entity.userId != UserSession.getUserId()) {
						break;
					}
					handleGift(entity);
				} else if ("onGuestGift".equalsIgnoreCase(cmd) && !isLandscape()) {
					GuestGiftEntity entity = GuestGiftEntity.fromJson(data);
					if (entity == null){
						break;
					}
					if (shieldGiftEffect && entity.userId != UserSession.getUserId()) {
						break;
					}
					handleGuestGift(entity);
				}
				break;
			}

			// Takes a ReceiveGiftInfo directly and accepts only level-2 gifts; other gifts are
			// ignored.
			case 8230: {
				ReceiveGiftInfo giftInfo = (ReceiveGiftInfo) wrapper.getData();
				if (isLevel2Gift(giftInfo)) {
					ensureLevel2Anim();
					enqueueSvgaGift(giftInfo);
				}
				break;
			}
			// This case and the next take entities that are already parsed and skip the landscape
			// and shield checks of the IM case.
			case 49156: {
				GiftEntity giftEntity = (GiftEntity) wrapper.getData();
				handleGift(giftEntity);
				break;
			}
			case 49159: {
				GuestGiftEntity giftEntity = (GuestGiftEntity) wrapper.getData();
				handleGuestGift(giftEntity);
				break;
			}
			// Small gifts use the same filter as isNormalGift and are routed by sender into
			// selfQueue or normalQueue.
			case 8310: {
				if (isLandscape()) {
					return;
				}
				ReceiveGiftInfo giftEntity = (ReceiveGiftInfo) wrapper.getData();
				if (giftEntity != null && giftEntity.category == 1 && giftEntity.thisCount > 1) {
					if (selfQueue == null || normalQueue == null) {
						break;
					}
					// Created before queuing so that dispatchNextSmallGift can play the item.
					ensureSmallGiftAnim();
					if (giftEntity.sendUserId == UserSession.getUserId()) {
						selfQueue.offer(giftEntity);
					} else {
						normalQueue.offer(giftEntity);
					}
					dispatchNextSmallGift();
				}
				break;
			}
			// screen orientation changed: hand pending gifts over to the landscape delegate
			case 8195:
				// Stops all portrait playback and hands the queue objects themselves to the host;
				// the delayed dispatch is removed so it cannot replay them here.
				if (isLandscape()) {
					handler.removeCallbacks(dispatchTask);
					dispatchPending = false;
					if (noticeAnim != null) {
						noticeAnim.clearAll();
					}
					if (level2Anim != null) {
						level2Anim.cancel();
						// The end event is posted only if a level-2 player had been created.
						postEventId(8297);
					}
					if (svgaAnim != null) {
						svgaAnim.stopAnim();
					}
					if (smallGiftAnim != null) {
						smallGiftAnim.stopAnimation();
					}
					if (host != null) {
						((LandscapeBigAnimDelegate) host).restoreQueues(svgaQueue, normalQueue, selfQueue);
					}
				}
				break;
			case 8306:
				// A null payload turns the shield off; otherwise it is on only when
				// isShieldGiftEffect equals 1.
				ShieldRecordManager.ShieldRecordParam data = (ShieldRecordManager.ShieldRecordParam) wrapper.getData();
				if (data==null){
					shieldGiftEffect = false;
				}else shieldGiftEffect = data.isShieldGiftEffect == 1;
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a ReceiveGiftInfo from the entity and the gift resource found by giftId; unknown
	 * gifts and resources outside category 3 are dropped.
	 */
	private void handleGift(GiftEntity entity) {
		if (entity == null) {
			return;
		}
		GiftResEntity giftResEntity = GiftResCollector.getInstance().getGiftRes(entity.giftId);
		if (giftResEntity == null) {
			return;
		}
		if (giftResEntity.category != 3) {
			return;
		}
		ReceiveGiftInfo info = new ReceiveGiftInfo();
		info.sendUserId = entity.userId;
		info.sendUserName = entity.userName;
		info.sendUserImageUrl = entity.userImg;
		info.avatarDecoration = entity.avatarDecortaion;
		info.giftId = entity.giftId;
		info.giftName = giftResEntity.giftName;
		info.giftImageUrl = giftResEntity.picUrl;
		info.giftCount = entity.countSum;
		// Category is copied from the resource and only 3 gets this far, so enqueueGift can accept
		// these items only through its SVGA branch.
		info.category = giftResEntity.category;
		info.thisCount = entity.count;
		info.hidden = giftResEntity.isSvgaGift();
		info.remark = giftResEntity.effect_res_url;
		enqueueGift(info);
	}

	/**
	 * Same mapping as handleGift, except the resource comes from GiftResManager instead of
	 * GiftResCollector.
	 */
	private void handleGuestGift(GuestGiftEntity entity) {
		if (entity == null) {
			return;
		}
		GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(entity.giftId);
		if (giftResEntity == null) {
			return;
		}
		if (giftResEntity.category != 3) {
			return;
		}
		ReceiveGiftInfo info = new ReceiveGiftInfo();
		info.sendUserId = entity.userId;
		info.sendUserName = entity.userName;
		info.sendUserImageUrl = entity.userImg;
		info.avatarDecoration = entity.avatarDecortaion;
		info.giftId = entity.giftId;
		info.giftName = giftResEntity.giftName;
		info.giftImageUrl = giftResEntity.picUrl;
		info.giftCount = entity.countSum;
		info.category = giftResEntity.category;
		info.thisCount = entity.count;
		info.hidden = giftResEntity.isSvgaGift();
		info.remark = giftResEntity.effect_res_url;
		enqueueGift(info);
	}

	/**
	 * The SVGA check comes before the level-2 check, so an item matching both goes to the SVGA
	 * player; anything else is discarded.
	 */
	private void enqueueGift(ReceiveGiftInfo info) {
		if (isSvgaGift(info)) {
			ensureSvgaAnim();
			svgaQueue.offer(info);
			dispatchSvgaQueue();
		} else if (isLevel2Gift(info)) {
			ensureLevel2Anim();
			svgaQueue.offer(info);
			dispatchSvgaQueue();
		}
	}

	private void ensureSvgaAnim() {
		if (svgaAnim == null) {
			svgaAnim = new SvgaAnimPlayer(getActivity(), svgaLayoutStub);
			svgaAnim.setListener(callback);
		}
	}

	private void ensureLevel2Anim() {
		if (level2Anim == null) {
			level2Anim = new BigGiftPlayer(getActivity(), level2BigAnimStub);
			level2Anim.setListener(callback);
		}
	}

	/**
	 * The animator's finish posts the end event only when both small queues are empty and no big
	 * animation runs, then pulls the next small gift.
	 */
	private void ensureSmallGiftAnim() {
		if (smallGiftAnim == null) {
			smallGiftAnim = new SmallGiftAnimator(getActivity(), smallgiftStub);
			smallGiftAnim.setListener(new SmallGiftAnimator.GiftAnimCallback() {
				@Override
				public void finish() {
					if (normalQueue != null && normalQueue.isEmpty() && selfQueue != null && selfQueue.isEmpty() && !isAnimating()) {
						postEventId(8297);
					}
					dispatchNextSmallGift();
				}

				@Override
				public void start() {
					postEventId(8296);
				}
			});
		}
	}


	/**
	 * Covers only the two big players; the small-gift animator is checked separately.
	 */
	private boolean isAnimating() {
		return (level2Anim != null && level2Anim.isShowing()) || (svgaAnim != null && svgaAnim.isPlaying());
	}

	/**
	 * All guards run before poll, so a gift stays queued while a player is busy, a restore is
	 * pending, the activity is inactive or the screen is landscape.
	 */
	private void dispatchSvgaQueue() {
		if (isAnimating()) {
			return;
		}
		if (dispatchPending) {
			return;
		}
		if (!isActivityActive()){
			return;
		}
		if (isLandscape()) {
			return;
		}
		ReceiveGiftInfo giftInfo = svgaQueue.poll();
		if (giftInfo == null) {
			return;
		}
		// The matching player must already exist; enqueueGift and dispatchTask create it before
		// items get here.
		if (isSvgaGift(giftInfo)) {
			svgaAnim.playGift(giftInfo);
		} else if (isLevel2Gift(giftInfo)) {
			level2Anim.show(giftInfo);
		}
	}

	/**
	 * selfQueue is polled first, so the user's own gifts go ahead of others'. A polled item that
	 * fails isNormalGift is discarded.
	 */
	private void dispatchNextSmallGift() {
		if (smallGiftAnim != null && smallGiftAnim.isAnimating()) {
			return;
		}
		if (!isActivityActive()){
			return;
		}
		if (isLandscape() ) {
			return;
		}
		ReceiveGiftInfo giftInfo = selfQueue.poll();
		if (giftInfo == null) {
			giftInfo = normalQueue.poll();
		}
		if (giftInfo == null) {
			return;
		}
		if (isNormalGift(giftInfo)) {
			giftInfo.selected = false;
			smallGiftAnim.playGift(giftInfo);
		}
	}

	/**
	 * Refills the queues from those handed back by the landscape side. The SVGA and normal queues
	 * are emptied first, while selfQueue keeps its items and has the old ones appended.
	 * dispatchTask runs after one second, and dispatchPending holds the SVGA path until then.
	 */
	public void restorePending(LinkedBlockingQueue<ReceiveGiftInfo> oldSvgaQueue, LinkedBlockingQueue<ReceiveGiftInfo>
		oldNormalQueue, LinkedBlockingQueue<ReceiveGiftInfo> oldSelfQueue) {
		svgaQueue.clear();
		normalQueue.clear();
		transferQueue(svgaQueue, oldSvgaQueue, true);
		transferQueue(normalQueue, oldNormalQueue, false);
		transferQueue(selfQueue, oldSelfQueue, false);
		dispatchPending = true;
		handler.postDelayed(dispatchTask, 1000L);
	}

	/**
	 * Drains oldQueue completely, keeping only SVGA gifts when svga is true and only normal small
	 * gifts otherwise, so level-2 items are not carried over. Items beyond the 64-item capacity
	 * are dropped by offer.
	 */
	private void transferQueue(LinkedBlockingQueue<ReceiveGiftInfo> newQueue, LinkedBlockingQueue<ReceiveGiftInfo>
		oldQueue, boolean svga) {
		if (oldQueue == null) {
			return;
		}
		while (!oldQueue.isEmpty()) {
			ReceiveGiftInfo info = oldQueue.poll();
			if (info == null) {
				continue;
			}
			if (svga) {
				if (!isSvgaGift(info)) {
					continue;
				}
			} else {
				if (!isNormalGift(info)) {
					continue;
				}
			}
			newQueue.offer(info);
		}
	}

	/**
	 * A null host is ignored and the previous host is kept.
	 */
	public void setHost(BigGiftHost host) {
		if (host != null) {
			this.host = host;
		}
	}

	/**
	 * Has no methods; the delegate casts it to LandscapeBigAnimDelegate when handing over its
	 * queues.
	 */
	public interface BigGiftHost {
	}
}
