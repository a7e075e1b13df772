/*
 * Schedules live-start trailers in a game live room and shows or hides an announce panel with an
 * auto-hiding menu overlay, driven by event-bus codes. reloadTrailers rebuilds trailerQueue from
 * TrailerManager, and scheduleNextTrailer takes its earliest eligible entry into currentTrailer
 * and posts trailerRunnable for that entry's time. The runnable asks UserProtocol whether the
 * trailer's user is live. If so, a copy goes into pendingTrailers and is played; otherwise it is
 * queued again with a new time. playNextTrailer plays pending trailers one at a time through the
 * portrait or landscape TrailerPlayer, whose callbacks call it again when an animation ends.
 */
package com.ixvivel.android.modules.liveroom_game.trailer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.trailer.anim.TrailerPlayer;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.log.Logger;
import app.util.common.AppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class GameRoomTrailerDelegate extends LiveRoomDelegate {
    /**
     * These view fields are assigned by GameRoomTrailerDelegate_ViewBinding and set back to null
     * by its unbind, which is why the view uses below check for null.
     */
    @BindView(R.id.trailer_layout)
    RelativeLayout mTrailerLayout;
    @BindView(R.id.landcape_trailer)
    RelativeLayout mLandscapeLayout;
    @BindView(R.id.rl_announce_controller_top)
    RelativeLayout videoTopContainer;
    @BindView(R.id.game_announce_menus_container)
    View videoMenusContainer;
    @BindView(R.id.rl_announce)
    RelativeLayout announceLayout;
    @BindView(R.id.iv_announce)
    ImageView ivAnnounce;
    /**
     * Created by playNextTrailer on first use for each orientation and reused afterwards; while
     * either one is playing, playNextTrailer returns without starting anything.
     */
    TrailerPlayer portraitController;
    TrailerPlayer landscapeController;

    private WeakHandler handler = new WeakHandler();
    /**
     * Kept as one instance so toggleVideoMenus can cancel a pending auto-hide before posting a new
     * one.
     */
    private final Runnable hideMenusRunnable = new Runnable() {
        @Override
        public void run() {
            hideVideoMenus();
        }
    };
    /**
     * Entry whose time is being waited for or whose live check is in flight; replacing it makes a
     * pending fetch callback drop its result.
     */
    private TrailerNoticeEntity currentTrailer;
    /**
     * Set by event 8198 and cleared by event 8207 or clearPausedFlag; while set, event 45316 hides
     * the announce instead of showing it.
     */
    private boolean isPaused;
    /**
     * Holds TrailerNoticeEntity items ordered by their compareTo, so poll returns the earliest
     * broadcast_time; 64 is only the initial capacity and the queue grows past it.
     */
    private PriorityBlockingQueue trailerQueue = new PriorityBlockingQueue(64);
    /**
     * Trailers confirmed live and waiting to be shown, first in first out; capacity is 64, and
     * offer on a full queue returns false without queuing the trailer.
     */
    LinkedBlockingQueue<LiveEnterStudioEntity.Trailers> pendingTrailers = new LinkedBlockingQueue<>(64);

    public GameRoomTrailerDelegate(BaseActivity host) {
        super(host);
        isPaused = false;
    }

    /**
     * Hide video menus
     */
    private void hideVideoMenus() {
        if (videoMenusContainer != null) {
            videoMenusContainer.setVisibility(View.GONE);
        }
        if (videoTopContainer != null) {
            videoTopContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        // Events are ignored when isActivityActive() is false, so no view is touched after the
        // activity stops being active.
        if (null == wrapper || !isActivityActive()) return;
        switch (wrapper.getEventCode()) {
            // Event 8207 clears the pause flag, then shows the announce from the stored room
            // entity if its trailer is still active, and otherwise hides it.
            case 8207:
                isPaused = false;
                LiveEnterStudioEntity enterStudioEntity = getRoomState().getEnterStudioEntity();
                if (null != enterStudioEntity) {
                    if (TrailerManager.isActive(enterStudioEntity.trailer)) {
                        showAnnounce(enterStudioEntity.trailer);
                        postEventId(8313);
                    } else {
                        hideAnnounce();
                    }
                }
                break;
            case 45316:
                LiveEnterStudioEntity studioEntity = (LiveEnterStudioEntity) wrapper.getData();
                // Only an entity whose user_id equals getRoomMode() is accepted; anything else
                // ends handling before room state, TrailerManager or the queue are touched.
                if (null == studioEntity || studioEntity.user_id != getRoomMode()) return;
                getRoomState().setEnterStudioEntity(studioEntity);


                TrailerManager.updateTrailer(studioEntity.trailer);
                // The announce shows only when the float window is not playing, the pause flag is
                // clear and the trailer is active; if any of these fails, it is hidden.
                if (!FloatWindowManager.getInstance().isPlaying() && (!isPaused && (TrailerManager.isActive(studioEntity.trailer)))) {
                    showAnnounce(studioEntity.trailer);
                    postEventId(8313);
                } else {
                    hideAnnounce();
                }
                // Runs on both branches, so every accepted entity rebuilds the schedule from
                // TrailerManager's updated list.
                reloadTrailers();
                break;
            case 8314:
                hideAnnounce();
                break;
            case 8198:
                isPaused = true;
                hideAnnounce();
                break;
            case 8195:
                // Both players are stopped first because playNextTrailer returns early while
                // either is playing; after that the next pending trailer can start.
                if (null != portraitController) {
                    portraitController.stop();
                }
                if (null != landscapeController) {
                    landscapeController.stop();
                }
                if (null != pendingTrailers && !pendingTrailers.isEmpty())
                    playNextTrailer();
                break;
            case 8316:
                reloadTrailers();
                break;
        }
    }

    /**
     * Cancels any posted check and clears trailerQueue first, so a reload replaces the schedule
     * rather than adding to it; if nothing qualifies, no new check is posted.
     */
    private void reloadTrailers() {
        handler.removeCallbacks(trailerRunnable);
        trailerQueue.clear();
        List<LiveEnterStudioEntity.Trailers> trailers = TrailerManager.getTrailers();
        if (null != trailers && trailers.size() > 0) {
            Iterator<LiveEnterStudioEntity.Trailers> iterator = trailers.iterator();
            LiveEnterStudioEntity.Trailers entity = null;
            while (iterator.hasNext()) {
                entity = iterator.next();
                // Trailers outside their window are removed from TrailerManager, while those
                // inside it with enable other than 1 are skipped but kept.
                if (TrailerManager.isWithinWindow(entity)) {
                    //enable "1"
                    if (entity.enable == 1) {
                        TrailerNoticeEntity t;
                        t = new TrailerNoticeEntity();
                        t.trailers = entity;
                        // broadcast_time comes from getDisplayDelay and is later compared with
                        // GuestInfoManager.getCloudTime() to decide when the check runs.
                        t.broadcast_time = TrailerManager.getDisplayDelay(entity);
                        trailerQueue.offer(t);
                    }
                } else {
                    Logger.debug("Trailer", "delete", null);
                    TrailerManager.removeTrailer(entity);
                }
            }
        }
        if (trailerQueue.size() > 0) {
            scheduleNextTrailer();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        if (null != videoMenusContainer) {
            videoMenusContainer.setVisibility(View.GONE);
            //Just pass useless click event,do nothing.
            videoMenusContainer.setOnClickListener(EmptyClickListener.INSTANCE);
        }
        if (null != videoTopContainer) {
            videoTopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at currentTrailer's time: it captures the entry as checked and fetches its user's live
     * state. Each callback drops the answer if a reload or reschedule has replaced currentTrailer
     * in the meantime.
     */
    private Runnable trailerRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == currentTrailer) {
                return;
            }
            final TrailerNoticeEntity checked = currentTrailer;
            Logger.debug("Trailer", AppUtils.newBuilderString("执行任务 ").append(currentTrailer.trailers.user_id).toString(), null);
            UserProtocol userProtocol = new UserProtocol();
            userProtocol.fetchLiveUser(currentTrailer.trailers.user_id, new UserProtocol.LiveUserCallback() {
                @Override
                public void onLiveUser(LiveUserEntity entity) {
                    if (checked != currentTrailer) return;
                    if (null != entity && entity.isLiving()) {
                        Logger.debug("Trailer", "已经开播了，弹提示", null);
                        // A live user gets a copy in pendingTrailers and an immediate play
                        // attempt; scheduling then moves on, so this entry is not checked again.
                        enqueueTrailer(currentTrailer.trailers);
                        scheduleNextTrailer();
                    } else {
                        Logger.debug("Trailer", "还没开播，重新压入队列中", null);
                        reEnqueueTrailer();
                    }
                }

                @Override
                public void onFail(FailEntity e) {
                    if (checked != currentTrailer) return;
                    Logger.debug("Trailer", "请求异常，重新压入队列中", null);
                    reEnqueueTrailer();
                }
            });
        }
    };

    /**
     * While currentTrailer is still within its window, a copy is queued again with a fresh time
     * from getDisplayDelay; otherwise it is dropped. In every branch the next entry is scheduled
     * whenever the queue still holds one.
     */
    private void reEnqueueTrailer() {
        if (null != currentTrailer) {
            if (TrailerManager.isWithinWindow(currentTrailer.trailers)) {
                // The copy carries only the six fields set here; any other field of Trailers keeps
                // its default value.
                LiveEnterStudioEntity.Trailers t = new LiveEnterStudioEntity.Trailers();
                t.trailer_id = currentTrailer.trailers.trailer_id;
                t.trailer_time = currentTrailer.trailers.trailer_time;
                t.user_id = currentTrailer.trailers.user_id;
                t.enable = currentTrailer.trailers.enable;
                t.trailer_pic = currentTrailer.trailers.trailer_pic;
                t.trailer_label = currentTrailer.trailers.trailer_label;
                TrailerNoticeEntity nt = new TrailerNoticeEntity();
                nt.trailers = t;
                nt.broadcast_time = TrailerManager.getDisplayDelay(t);
                trailerQueue.offer(nt);
                Logger.debug("Trailer", "再次压入队列 " + nt.broadcast_time, null);
                // If the new time is still the earliest, this polls the same trailer back, so a
                // user who is not yet live is checked again at each new display time.
                scheduleNextTrailer();
            } else {
                Logger.debug("Trailer", AppUtils.newBuilderString("此任务不需要再压入队列中 ").append(currentTrailer.trailers.trailer_time).toString(), null);
                if (trailerQueue.size() > 0) {
                    scheduleNextTrailer();
                } else {
                    Logger.debug("Trailer", "队列没数据了，不需要再提醒 1", null);
                }
            }
        } else {
            if (trailerQueue.size() > 0) {
                scheduleNextTrailer();
            } else {
                Logger.debug("Trailer", "队列没数据了，不需要再提醒 2", null);
            }
        }
    }

    /**
     * Cancels the posted check, then polls until it finds an entry with trailers set, a user_id
     * other than getRoomMode() and enable 1, discarding the entries it skips. The result becomes
     * currentTrailer, which may be null.
     */
    private void scheduleNextTrailer() {
        handler.removeCallbacks(trailerRunnable);
        TrailerNoticeEntity entity = null;
        while (true) {
            entity = (TrailerNoticeEntity) trailerQueue.poll();
            if (null == entity) {
                break;
            }
            if (null == entity.trailers || entity.trailers.user_id == getRoomMode() || entity.trailers.enable != 1) {
                continue;
            }
            break;
        }
        currentTrailer = entity;
        if (null != currentTrailer) {
            Logger.debug("Trailer", AppUtils.newBuilderString("预期播放时间").append(currentTrailer.broadcast_time).append("").toString(), null);
            // A future time is posted with the difference in milliseconds: broadcast_time 10000
            // against cloud time 7000 gives a 3000 ms delay. A time already past is posted to run
            // at once.
            if (currentTrailer.broadcast_time >= GuestInfoManager.getCloudTime()) {
                long delay = currentTrailer.broadcast_time - GuestInfoManager.getCloudTime();
                AppUtils.logAppend(new StringBuilder().append("延时 ").append(delay).append(" 执行 "), currentTrailer.trailers.user_id, "Trailer", null);
                handler.postDelayed(trailerRunnable, delay <= 0 ? 0 : delay);
            } else {
                Logger.debug("Trailer", AppUtils.newBuilderString("直接post ").append(currentTrailer.broadcast_time).toString(), null);
                handler.post(trailerRunnable);
            }
        } else {
            Logger.debug("Trailer", "没有其他任务了", null);
        }
    }


    /**
     * Package-private so the player callbacks can call it. It starts at most one trailer: it
     * returns while either player is playing, and otherwise polls pendingTrailers and removes that
     * trailer from TrailerManager before showing it.
     */
    final void playNextTrailer() {
        if (null != portraitController && portraitController.isPlaying())
            return;
        if (null != landscapeController && landscapeController.isPlaying())
            return;
        LiveEnterStudioEntity.Trailers trailers = pendingTrailers.poll();
        if (null != trailers) {
            TrailerManager.removeTrailer(trailers);
            // Orientation is read at play time and picks either the landscape layout and player or
            // the portrait ones.
            if (isLandscape()) {
                if (null != mLandscapeLayout) {
                    if (mLandscapeLayout.getVisibility() != View.VISIBLE)
                        mLandscapeLayout.setVisibility(View.VISIBLE);
                    adjustBottomMargin(mLandscapeLayout);
                    if (null == landscapeController) {
                        landscapeController = new TrailerPlayer(getActivity(), mLandscapeLayout);
                    }
                    landscapeController.stop();
                    landscapeController.play(trailers, true, new LandscapeTrailerCallback(this));
                }
            } else {
                if (null != mTrailerLayout) {
                    if (mTrailerLayout.getVisibility() != View.VISIBLE)
                        mTrailerLayout.setVisibility(View.VISIBLE);
                    adjustBottomMargin(mTrailerLayout);
                    if (null == portraitController) {
                        portraitController = new TrailerPlayer(getActivity(), mTrailerLayout);
                    }
                    portraitController.stop();
                    portraitController.play(trailers, false, new PortraitTrailerCallback(this));
                }
            }
        }
    }

    /**
     * Queues a copy of six fields rather than the caller's object, then tries to play; if a
     * trailer is already playing, the copy waits for that player's animation end.
     */
    private void enqueueTrailer(LiveEnterStudioEntity.Trailers trailers) {
        LiveEnterStudioEntity.Trailers trailers1 = new LiveEnterStudioEntity.Trailers();
        trailers1.trailer_label = trailers.trailer_label;
        trailers1.trailer_time = trailers.trailer_time;
        trailers1.user_id = trailers.user_id;
        trailers1.enable = trailers.enable;
        trailers1.trailer_pic = trailers.trailer_pic;
        trailers1.trailer_id = trailers.trailer_id;
        pendingTrailers.offer(trailers1);
        playNextTrailer();
    }

    /**
     * Acts only while the announce panel is visible and both menu views are bound. Hidden menus
     * are shown and hidden again after 5000 ms, and each show cancels the previous timer, so the
     * count starts from the latest toggle. Visible menus hide at once.
     */
    public void toggleVideoMenus() {
        if (null == announceLayout || announceLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (null == videoMenusContainer || null == videoTopContainer) {
            return;
        }
        if (videoMenusContainer.getVisibility() != View.VISIBLE) {
            final GameRoomTrailerDelegate delegate = GameRoomTrailerDelegate.this;
            handler.removeCallbacks(new Runnable() {
                @Override
                public void run() {
                    delegate.hideVideoMenus();
                }
            });
            if (null != videoMenusContainer) videoMenusContainer.setVisibility(View.VISIBLE);
            if (null != videoTopContainer) videoTopContainer.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideMenusRunnable);
            handler.postDelayed(hideMenusRunnable, 5000);
        } else {
            hideVideoMenus();
        }
    }

    /**
     * The cast to RelativeLayout.LayoutParams requires the layout to sit in a RelativeLayout
     * parent; the bottom margin is 64 dp in landscape and 169 dp in portrait, converted to pixels.
     */
    private void adjustBottomMargin(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.bottomMargin = isLandscape() ? ScreenUtils.dp2px(getActivity(), 64f) : ScreenUtils.dp2px(getActivity(), 169f);
        layout.setLayoutParams(params);
    }

    /**
     * Lets callers outside the event flow clear the pause flag, so the next 45316 event may show
     * the announce again.
     */
    public void clearPausedFlag() {
        isPaused = false;
    }

    private void showAnnounce(LiveEnterStudioEntity.Trailers announce) {
        // Does nothing unless the portrait view is displayed. It shows the panel, starts the
        // controller presenter when the host is a GameLiveRoomActivity, and loads trailer_pic with
        // a default rounded cover as placeholder.
        if (!isPortraitDisplayed()) return;
        if (null != announceLayout)
            announceLayout.setVisibility(View.VISIBLE);
        BaseActivity activity = getActivity();
        if (activity instanceof GameLiveRoomActivity) {
            ((GameLiveRoomActivity) activity).getControllerPresenter().onStart();
        }
        if (null != ivAnnounce && null != announce) {
            AppHelper.getImageLoader().loadImage(
                    DispatcherUrls.resolveImgUrl(announce.trailer_pic),
                    ivAnnounce,
                    R.drawable.nn_live_rounded_cover_default);
        }
    }

    private void hideAnnounce() {
        // Event 8343 is posted only when the panel changes from visible to gone, so repeated calls
        // do not post it again.
        if (null != announceLayout && announceLayout.getVisibility() == View.VISIBLE) {
            postEventId(8343);
            announceLayout.setVisibility(View.GONE);
        }
    }
}
