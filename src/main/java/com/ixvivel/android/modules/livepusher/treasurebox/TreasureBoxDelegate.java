/*
 * Shows a treasure-box widget in the live room, driven by room socket messages and app events. An
 * onGoldboxProcess message marks a box available, inflates the widget on first use and updates its
 * image and coin progress. A tap opens the donate-rank dialog, or, when boxes wait in
 * pendingBoxes, goes through login and sends a draw request for the first box.
 * DonateResultCallback turns the reply into a success or failure dialog and records it in
 * dialogStack; dismissDialogs closes these dialogs on unbind and on some events.
 */
package com.ixvivel.android.modules.livepusher.treasurebox;

import android.app.Dialog;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.SynchronizedList;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.landscape.HitTester;
import com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxDonateRankDialog;
import com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxGoldSuccessDialog;
import com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxOpenFailDialog;
import com.ixvivel.android.modules.liveroom.treasure_box.cache.TreasureBoxCache;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.OnGoldboxProcessEntity;

import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;
import app.session.UserSession;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreasureBoxDelegate extends LiveRoomDelegate implements HitTester {
	/**
	 * Every dialog created by DonateResultCallback is added here, so dismissDialogs can close them
	 * together.
	 */
	private SynchronizedList<Dialog> dialogStack = new SynchronizedList<>();
	/**
	 * Boxes waiting to be drawn. The queue size drives the count badge and forces the progress
	 * display to 100%, and each tap draws from the head.
	 */
	private ConcurrentLinkedQueue<GoldBoxEntity> pendingBoxes = new ConcurrentLinkedQueue<>();
	private ProgressBar progressBar;
	private TextView progressText;
	private ImageView treasureImg;
	private TextView countText;

	/**
	 * Taken from the latest onGoldboxProcess message; maxCoins comes from the type cache. Together
	 * they give the progress percentage.
	 */
	private int coinsCollected;
	private int maxCoins;
	/**
	 * Last openable value seen; event 8225 is posted only when a message brings a different value.
	 */
	private int lastOpenable = 0;
	/**
	 * Set to true by the first valid onGoldboxProcess message and not reset in this class; it
	 * controls whether the widget is visible.
	 */
	private boolean boxAvailable = false;
	private OnGoldboxProcessEntity goldboxEntity;
	/**
	 * Set to true by setViewStub; event 8283 is ignored until then.
	 */
	private boolean active = false;

	public TreasureBoxDelegate(BaseActivity activity) {
		super(activity);
	}

	/**
	 * The list is cleared after the loop, so a later call does not visit dialogs already closed.
	 */
	private void dismissDialogs() {
		if (dialogStack.size() > 0) {
			List<Dialog> dialogs = dialogStack.snapshot();
			for (Dialog dialog : dialogs) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			dialogStack.clear();
		}
	}

	/**
	 * The body runs only while rootView is null, so the view lookups and the click listener are
	 * set once. On that first inflation the widget is visible only when a box is available and the
	 * screen is not landscape.
	 */
	private void initTreasureBoxView() {
		if (this.rootView == null) {
			inflateView();
			if (rootView != null) {
				progressBar = rootView.findViewById(R.id.treasure_box_progress);
				progressText = rootView.findViewById(R.id.treasure_box_progress_text);
				treasureImg = rootView.findViewById(R.id.treasure_box_img);
				countText = rootView.findViewById(R.id.treasure_count_tv);
				rootView.setClickable(true);

				rootView.setOnClickListener(v -> {
					// With no box waiting, a tap shows the donate-rank dialog for the latest
					// process entity.
					if (pendingBoxes == null || pendingBoxes.isEmpty()) {
						TreasureBoxDonateRankDialog.show(getActivity().getSupportFragmentManager(), UserSession.getCurrentUser(), goldboxEntity, false, true, 0);
					} else {

						// With boxes waiting, the draw runs inside the login callback. The
						// isLoggedIn check means nothing is drawn if the user is still logged out.
						LoginActivity.startLoginWithCallback(getActivity(), "", () -> {
							if (UserSession.isLoggedIn()) {
								if (isLandscape()) {
									AppLogger.logEvent(getActivity(), null, "liveroom", "widescreen", "goldbox", null, null);
								}
								// poll removes the head box before the request is sent, so the
								// next tap draws the following box instead of repeating this one.
								GoldBoxEntity peek = pendingBoxes.poll();
								if (peek != null) {
									RoomSocketManager.getInstance().sendGoldboxDraw(getRoomMode(), peek
									.goldboxId, new DonateResultCallback());
								}
								// Once the queue is empty, the progress falls back to the coin
								// ratio.
								refreshCount();
							}
						});
					}
				});
			}
			if (rootView != null) {
				rootView.setVisibility(boxAvailable && !isLandscape() ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/**
	 * Same rule the first inflation uses for visibility: a box is available and the screen is not
	 * landscape.
	 */
	private boolean hasPendingBox() {
		return boxAvailable && !isLandscape();
	}

	private void setProgressFull() {
		if (progressText != null) {
			progressText.setText("100%");
		}
		if (progressBar != null) {
			progressBar.setProgress(100);
		}
	}

	/**
	 * With boxes queued, the badge shows their count and the bar shows full. Otherwise the badge
	 * hides and the bar returns to the coin ratio.
	 */
	private void refreshCount() {
		if (pendingBoxes != null && pendingBoxes.size() > 0) {
			if (countText != null) {
				countText.setVisibility(View.VISIBLE);
			}
			if (countText != null) {
				countText.setText(pendingBoxes.size() + "");
			}
			setProgressFull();
		} else {

			if (countText != null) {
				countText.setVisibility(View.INVISIBLE);
			}
			updateProgress();
		}
	}

	/**
	 * Integer division truncates: 37 of 120 coins gives 3700 / 120 = 30%. A maxCoins of zero or
	 * less leaves the bar unchanged and avoids dividing by zero.
	 */
	private void updateProgress() {
		if (progressBar == null || maxCoins <= 0) {
			return;
		}
		progressBar.setProgress(coinsCollected * 100 / maxCoins);
		String val = coinsCollected * 100 / maxCoins + "%";
		if (progressText != null) {
			progressText.setText(val);
		}
	}

	/**
	 * Both orientations use the same rule: visible when a box is available, otherwise INVISIBLE,
	 * which keeps the widget's layout space.
	 */
	private void updateVisibility() {
		if (rootView == null) {
			return;
		}
		if (isLandscape()) {
			rootView.setVisibility(boxAvailable ? View.VISIBLE : View.INVISIBLE);
		} else {
			rootView.setVisibility(boxAvailable ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void unbindView() {
		dismissDialogs();
		super.unbindView();
	}

	@Override
	public void onEventBusMainThread(EventWrapper event) {
		if (event == null) {
			return;
		}
		int code = event.getEventCode();
		// Event 49153 carries a room socket JSON message whose cmd field decides the handling;
		// only onGoldboxProcess changes state here.
		if (code == 49153) {
			JSONObject json = (JSONObject) event.getData();
			String cmd = json.optString("cmd");
			if ("onGoldboxProcess".equalsIgnoreCase(cmd)) {
				// The field is assigned before the checks below, so even a message for a missing
				// type replaces the entity that a later tap passes to the donate-rank dialog.
				goldboxEntity = OnGoldboxProcessEntity.fromJson(json);
				if (goldboxEntity == null) {
					return;
				}
				// A message whose box type the cache lacks is dropped before anything is shown.
				if (TreasureBoxCache.getInstance().isTypeMissing(goldboxEntity.goldboxTypeId)) {
					return;
				}
				OnGoldboxProcessEntity entity = goldboxEntity;
				if (entity == null) {
					return;
				}
				boxAvailable = true;
				// The first valid message inflates the widget; later messages only re-show it, and
				// only in portrait.
				if (rootView == null) {
					initTreasureBoxView();
					updateVisibility();
				} else if (hasPendingBox()) {
					rootView.setVisibility(View.VISIBLE);
				}

				coinsCollected = entity.coinsCollected;
				maxCoins = TreasureBoxCache.getInstance().getCoinsTarget(entity.goldboxTypeId);

				if (entity.goldboxTypeId > 0) {
					int count = pendingBoxes != null ? pendingBoxes.size() : 0;
					// pickPic picks an image from the queue size and the box type. An empty result
					// falls back to the unknown-box icon, which is also the loading placeholder.
					String pickUrl = TreasureBoxCache.getInstance().pickPic(count, entity.goldboxTypeId);
					if (CommonUtils.isNotEmpty(pickUrl)) {
						if (treasureImg != null) {
							AppInitHelper.getImageLoader().loadImage(getActivity(), pickUrl, treasureImg, R.drawable.nn_treasure_box_unknown_icon_small);
						}
						if (treasureImg != null) {
							AppInitHelper.getImageLoader().loadImage(getActivity(), pickUrl, treasureImg, R.drawable.nn_treasure_box_unknown_icon_small);
						}
					} else {
						if (treasureImg != null) {
							treasureImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
						}
						if (treasureImg != null) {
							treasureImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
						}
					}
				}

				updateProgress();

				// Event 8225 is posted only when the openable value changes. If every message
				// carries the same value, it fires at most once.
				int newer = entity.openable;
				if (lastOpenable != newer) {
					lastOpenable = newer;
					postEventId(8225);
				}
				// A queued box overrides the ratio just drawn with a full bar.
				if (pendingBoxes != null && pendingBoxes.size() > 0) {
					setProgressFull();
				}
			} else {
				if ("onOpenGoldbox".equalsIgnoreCase(cmd)) {
				}
			}
		} else {
			if (code == 8207) {
				// Event 8207 discards queued boxes, closes dialogs and hides the widget with GONE,
				// so it takes no layout space.
				pendingBoxes.clear();
				dismissDialogs();
				if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
					rootView.setVisibility(View.GONE);
				}
			} else {
				// Event 8195 re-applies the availability visibility and closes dialogs.
				if (code == 8195) {
					updateVisibility();
					dismissDialogs();
				} else if (code == 8283) {
					// Event 8283 is ignored in mode two or before setViewStub. Otherwise it makes
					// sure the widget exists, refreshes the badge and progress, and loads the head
					// box's image; peek leaves the queue unchanged.
					if (isModeTwo() || !active) {
						return;
					}
					initTreasureBoxView();
					refreshCount();
					GoldBoxEntity peek = pendingBoxes.peek();
					if (peek != null && peek.goldboxTypeId != 0 && treasureImg != null) {
						int count = pendingBoxes != null ? pendingBoxes.size() : 0;
						String url = TreasureBoxCache.getInstance().pickPic(count, peek.goldboxTypeId);
						if (CommonUtils.isNotEmpty(url)) {
							AppInitHelper.getImageLoader().loadImage(getActivity(), url, treasureImg, R.drawable.nn_treasure_box_unknown_icon_small);
						} else {
							treasureImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
						}
					}
				} else if (code == 8241) {
					// Events 8241 and 8240 hide or re-show the widget, but only while a box is
					// available in landscape.
					if (boxAvailable && isLandscape()) {
						rootView.setVisibility(View.INVISIBLE);
					}
				} else if (code == 8240) {
					if (boxAvailable && isLandscape()) {
						rootView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Marks the delegate active and asks the type cache to fetch types. The type check, the coin
	 * target and the image lookups all read from that cache.
	 */
	@Override
	public void setViewStub(ViewStub viewStub) {
		super.setViewStub(viewStub);
		active = true;
		TreasureBoxCache.getInstance().fetchTypes();
	}

	/**
	 * Reports a hit only when the widget exists, is shown and contains the point.
	 */
	@Override
	public boolean hitTest(float x, float y) {
		return rootView != null && rootView.isShown() && CommonUtils.isPointInViewFloat(rootView, x, y);
	}

	/**
	 * A positive available_balance updates the cached user balance and posts event 8202 with the
	 * new value. A zero or missing value, which optLong reads as 0, leaves the balance unchanged.
	 */
	private void updateBalance(JSONObject respObj) {
		long availableBalance = respObj.optLong("available_balance");
		if (availableBalance > 0L) {
			UserSession.currentUser.available_account = availableBalance;
			postEvent(new EventWrapper(8202, availableBalance));
		}
	}

	/**
	 * Handles the draw reply. A success dialog appears only for rst 0 with win 1 and a valid first
	 * award. Every other outcome gets a failure dialog, which shows the sponsor's name and avatar
	 * from sponsorObj.
	 */
	private class DonateResultCallback extends ResponseCallback {

		@Override
		public void onResponse(JSONObject response) {
			// A reply that arrives after the activity is gone is dropped before any dialog is
			// built.
			if (!isActivityActive()) {
				return;
			}
			int rst = response.optInt("rst");
			JSONObject respObj = response.optJSONObject("respObj");
			JSONObject sponsorObj = response.optJSONObject("sponsorObj");
			String sponsorNickName = null;
			String sponsorIcon = null;
			// The sponsor fields stay null when sponsorObj is absent.
			if (sponsorObj != null) {
				sponsorNickName = sponsorObj.optString("userName");
				sponsorIcon = sponsorObj.optString("avatar");
			}
			GoldBoxWinEntity.Award award = null;
			if (rst == 0) {
				if (respObj != null && respObj.optInt("win") == 1) {
					JSONArray awards = respObj.optJSONArray("awards");
					// Only the first entry in the awards array is used.
					JSONObject awardObj = awards.optJSONObject(0);
					if(awardObj != null) {
						award = GoldBoxWinEntity.Award.fromJson(awardObj);
						if (!award.isValid()) {
							if(isActivityActive() || !isLandscape()) {

							BaseActivity activity = getActivity();
							TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity,
									isLandscape(), sponsorNickName, sponsorIcon);
							try {
								// show is skipped for a destroyed or finishing activity, and any
								// exception it throws is swallowed. The dialog is still added to
								// dialogStack, where dismissDialogs skips it because it is not
								// showing.
								if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
									dialog.show();
								}
							} catch (Exception ignore) {
							}
							dialogStack.add(dialog);
							}
						} else {
							if(isActivityActive()){

							BaseActivity activity = getActivity();
							TreasureBoxGoldSuccessDialog dialog = new TreasureBoxGoldSuccessDialog(activity, award,
									isLandscape(), sponsorNickName, sponsorIcon);
							try {
								if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
									dialog.show();
								}
							} catch (Exception ignore) {
							}
							dialogStack.add(dialog);
							}
							// Award type 0 also updates the balance from respObj after the dialog
							// is shown.
							if (award.type == 0) {
								updateBalance(respObj);
							}
						}

					}else {
						if(isActivityActive() || !isLandscape()) {
							BaseActivity activity = getActivity();
							TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity,
									isLandscape(), sponsorNickName, sponsorIcon);
							try {
								if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
									dialog.show();
								}
							} catch (Exception ignore) {
							}
							dialogStack.add(dialog);
						}
					}

				}else {
					if(isActivityActive() || !isLandscape()) {

						BaseActivity activity = getActivity();
						TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity,
								isLandscape(), sponsorNickName, sponsorIcon);
						try {
							if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
								dialog.show();
							}
						} catch (Exception ignore) {
						}
						dialogStack.add(dialog);
					}
				}
			}else if(rst == 1410){
				if(isActivityActive() || !isLandscape()) {

					BaseActivity activity = getActivity();
					TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity,
							isLandscape(), sponsorNickName, sponsorIcon);
					try {
						if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
							dialog.show();
						}
					} catch (Exception ignore) {
					}
					dialogStack.add(dialog);
				}
			}else {
				if(isActivityActive() || !isLandscape()) {

					BaseActivity activity = getActivity();
					TreasureBoxOpenFailDialog dialog = new TreasureBoxOpenFailDialog(activity,
							isLandscape(), sponsorNickName, sponsorIcon);
					try {
						if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
							dialog.show();
						}
					} catch (Exception ignore) {
					}
					dialogStack.add(dialog);
				}
			}
		}
	}
}
