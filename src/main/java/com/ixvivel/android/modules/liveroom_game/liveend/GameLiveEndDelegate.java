/*
 * Drives the game live room's end screen and error screen, which are mutually exclusive because
 * each show method hides the other. `showLiveEnd` lazily builds a horizontal recommendation
 * carousel and requests recommendations through `LiveRoomProtocol`; `LiveEndRecommendCallback`
 * later fills the adapter. The `showError` variants pick a message by type and log the error. The
 * event-bus handler stores the channel key and ID watermark, issues a deferred recommendation
 * load, retries loading when this room goes live again, and shows or hides the carousel.
 * `initView` must run first so the bound views and click handlers exist.
 */
package com.ixvivel.android.modules.liveroom_game.liveend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.banner.SpeedRecyclerView;
import com.ixvivel.android.common.view.banner.BannerHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.liveend.LiveEndPlaybackItem;
import com.ixvivel.android.modules.liveroom.liveend.LiveEndUserItem;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.analytics.AppLogger;
import app.log.Logger;

import java.util.Locale;

import org.json.JSONObject;

public class GameLiveEndDelegate
  extends LiveRoomDelegate
{
  /**
   * Set from the studio-entry event (45316) and passed to `loadEndRecommend`; it stays null until
   * that event arrives.
   */
  private String channelKey;
  @BindView(R.id.error_game_code_text)
  TextView errorCodeText;
  @BindView(R.id.error_game_text)
  TextView errorText;
  private long lastClickTime = 0L;
  GameLiveEndRecAdapter recAdapter;
  BannerHelper recommendDecoration = new BannerHelper();
  /**
   * Read by `LiveEndRecommendCallback` so that a late response does not re-show a carousel hidden
   * by event 8313.
   */
  boolean recommendHidden = false;
  @BindView(R.id.re_game_enter_btn)
  View reEnterBtn;
  private final LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();
  GameLiveEndView liveEndView;
  @BindView(R.id.rl_game_live_end_v2)
  ConstraintLayout liveEndLayoutV2;
  @BindView(R.id.live_game_error_layout)
  RelativeLayout liveErrorLayout;
  @BindView(R.id.iv_live_end_back)
  ImageView mLiveEndBack;
  @BindView(R.id.rv_game_live_end_recommend)
  SpeedRecyclerView mLiveEndRecommendRV;
  /**
   * Set when `showLiveEnd` had no user entity, so the next studio-entry event issues the
   * recommendation request instead.
   */
  private boolean needsReload = false;
  @BindView(R.id.tv_game_last_live_time)
  TextView tvLastLiveTime;
  @BindView(R.id.tv_game_offlive_tips)
  TextView tvOffliveTips;
  @BindView(R.id.tv_liveend_user_watermark)
  TextView tvUserId;
  
  public GameLiveEndDelegate(BaseActivity activity)
  {
    super(activity);
  }
  
  /**
   * Type 1 shows the no-network text and hides the code. Types 2 and 3 show the load-failed text
   * with a formatted code, e.g. code 404 is placed into the error-code string. Any other type
   * leaves both texts unchanged.
   */
  private void applyErrorText(int type, int code)
  {
    String errorCodeMessage;
    if (type == 1)
    {
      this.errorText.setText(R.string.liveroom_live_end_no_network);
      this.errorCodeText.setVisibility(View.GONE);
    }
    else
    {
      if ((type != 2) && (type != 3)) {
        return;
      }
      this.errorText.setText(R.string.liveroom_live_end_failed_to_load_live);
      errorCodeMessage = getActivity().getString(R.string.liveroom_live_end_error_code, new Object[] { Integer.valueOf(code) });
      this.errorCodeText.setText(errorCodeMessage);
      this.errorCodeText.setVisibility(View.VISIBLE);
    }
  }
  
  private void showError(int type, int code) {
    // This runs even when the error layout is not bound.
    LiveUrlFetcher.preferCurrentLine();
    if (this.liveErrorLayout == null) {
      return;
    }
    // The end screen is hidden first so that only the error panel is visible.
    hideLiveEnd();
    
    applyErrorText(type, code);
    this.liveErrorLayout.setVisibility(View.VISIBLE);
    postEventId(8207);
    AppLogger.logEvent(
            getActivity(),
            String.valueOf(getRoomMode()),
            "liveroom",
            "livestreaming",
            "error",
            null,
            String.valueOf(type));
  }
  
  // Throttled to one retry every two seconds
  private synchronized void retryLoad()
  {
    // Example: clicks at t=1000 ms and t=2500 ms differ by 1500, which is less than 2000, so the
    // second is ignored; `synchronized` keeps two threads from both passing the check.
    if (System.currentTimeMillis() - this.lastClickTime < 2000L) {
      return;
    }
    this.lastClickTime = System.currentTimeMillis();
    if (getPortraitController() != null) {
      getPortraitController().onRefresh();
    }
    BaseActivity activity = getActivity();
    // During playback, event 8378 is posted instead of refreshing the live room.
    if (PlaybackController.getInstance().isActive())
    {
      postEvent(new EventWrapper(8378));
      return;
    }
    if ((activity instanceof GameLiveRoomActivity)) {
      ((GameLiveRoomActivity)activity).refreshRoom();
    }
  }
  
  public void hideErrorLayout() {
    RelativeLayout layout = liveErrorLayout;
    if (layout == null || layout.getVisibility() != View.VISIBLE) {
      return;
    }
    layout.setVisibility(View.GONE);
  }
  
  public boolean isEndOrErrorShowing() {
    ConstraintLayout layout = liveEndLayoutV2;
    // A null layout counts as hidden, so this is false before the views are bound.
    if (layout != null && layout.getVisibility() == View.VISIBLE) {
      return true;
    } else {
      RelativeLayout layout2 = liveErrorLayout;
      return layout2 != null && layout2.getVisibility() == View.VISIBLE;
    }
  }

  public void hideLiveEnd() {
    ConstraintLayout layout = liveEndLayoutV2;
    if (layout == null || layout.getVisibility() != View.VISIBLE) {
      return;
    }
    layout.setVisibility(View.GONE);
    // The carousel and last-live-time text are hidden with the layout; `INVISIBLE` keeps the time
    // text's space in the layout.
    mLiveEndRecommendRV.setVisibility(View.GONE);
    tvLastLiveTime.setVisibility(View.INVISIBLE);
  }
  
  public void showLiveEnd()
  {
    if (this.liveEndLayoutV2 == null) {
      return;
    }
    hideErrorLayout();
    this.liveEndLayoutV2.setVisibility(View.VISIBLE);
    // The carousel is set up only once, and later calls reuse the adapter and decoration.
    if (this.recAdapter == null)
    {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.mLiveEndRecommendRV.setLayoutManager(layoutManager);
      BannerHelper bannerHelper = this.recommendDecoration;
      int itemWidth = getDimen(R.dimen.live_end_rec_item_width);
      int itemMarginStart = getDimen(R.dimen.live_end_rec_item_margin_start);
      // Edge margin = (screen width − item width) / 2 − start margin, e.g. (1080 − 800) / 2 − 20 =
      // 120, which `dp2px` then converts as a dp value.
      int i = ScreenUtils.getScreenWidth(getActivity()) - itemWidth;
      int edgeMargin = i / 2 - itemMarginStart;
      bannerHelper.setItemPaddingDp(0);
      bannerHelper.setEdgeMargin(ScreenUtils.dp2px(getActivity(), edgeMargin));
      bannerHelper.setItemPadding(10);
      bannerHelper.attachToRecyclerView(this.mLiveEndRecommendRV);
      this.recAdapter = new GameLiveEndRecAdapter(this.recommendDecoration);
      this.mLiveEndRecommendRV.setAdapter(recAdapter);
      // Playback items open the playback video at index 2, and any exception is logged instead of
      // propagating. User items switch rooms in place when the user is live in a game room, and
      // otherwise open that user's live room.
      this.recAdapter.setOnItemClickListener((adapter, view, position) -> {
        MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
        if (item instanceof LiveEndPlaybackItem) {
          try {
            BaseActivity activity = this.activity;
            PlayBackEntity playBack = ((LiveEndPlaybackItem) item).getPlaybackEntity();
            PlaybackVideoActivity.Companion.startWithIndex(activity, playBack, 2);
          } catch (Exception e) {
            Logger.error("GameLiveEndDelegate", "Exception,ex:" + e, null);
          }
        } else if (item instanceof LiveEndUserItem) {
          UserEntity user = ((LiveEndUserItem) item).getUserEntity();
          if (user != null) {
            if (user.isShowLive() && isGameRoom()) {
              GameLiveRoomActivity roomActivity = (GameLiveRoomActivity) getActivity();
              if (roomActivity != null) {
                roomActivity.switchRoom(user.user_id);
              }
            } else {
              CommonHelper.openLiveRoomForUser(getActivity(), user);
            }
          }
        }
      });
    }
    // Event 8207 is posted here as in `showError`.
    postEventId(8207);
    UserEntity userEntity = getUserEntity();
    if (userEntity == null)
    {
      // Without a user entity the request is postponed until event 45316 supplies the user id.
      this.needsReload = true;
      return;
    }
    this.needsReload = false;
    this.liveRoomProtocol.loadEndRecommend(userEntity.user_id, this.channelKey, new LiveEndRecommendCallback(this));
  }
  
  public void showLoadFailure(int code)
  {
    showError(2, code);
  }
  
  public void showNoNetworkError()
  {
    showError(1, 0);
  }
  
  public void showRetryError(int code)
  {
    showError(3, code);
  }
  
  @Override
  public void unbindView()
  {
    PushPermissionChecker.getInstance().dismissDialog();
    super.unbindView();
  }
  
  @Override
  public void onEventBusMainThread(EventWrapper wrapper)
  {
    // Events arriving while the activity is inactive are dropped.
    if (wrapper == null || !isActivityActive()) {
      return;
    }
    switch (wrapper.getEventCode())
    {
    case 45316:
    {
      LiveEnterStudioEntity studio = (LiveEnterStudioEntity)wrapper.getData();
      // The entry event applies only when its `user_id` matches this room's `getRoomMode()` value.
      if (studio == null || studio.user_id != getRoomMode() || !isActivityActive()) {
        return;
      }
      this.channelKey = studio.channel_key;
      if (this.tvUserId != null) {
        // The watermark shows `my_id` when `useMyID()` is true, and otherwise the room owner's
        // `user_id`.
        if (studio.useMyID()) {
          this.tvUserId.setText(String.format(Locale.US, "ID:%d", new Object[] { Integer.valueOf(studio.my_id) }));
        } else {
          this.tvUserId.setText(String.format(Locale.US, "ID:%d", new Object[] { Integer.valueOf(studio.user_id) }));
        }
      }
      // The postponed load runs only if the end screen is currently visible.
      if (this.needsReload && this.liveEndLayoutV2.getVisibility() == View.VISIBLE) {
        this.liveRoomProtocol.loadEndRecommend(studio.user_id, this.channelKey, new LiveEndRecommendCallback(this));
      }
      break;
    }
    case 49153:
    {
      // Event 49153 carries a JSON message whose "cmd" and "roomId" fields are compared
      // case-insensitively and against this room.
      JSONObject data = (JSONObject)wrapper.getData();
      String cmd = data.optString("cmd");
      if ("onLiveStart".equalsIgnoreCase(cmd))
      {
        int roomId = data.optInt("roomId");
        // Restarting only happens if an end or error screen is up for this room and playback is
        // inactive; it still passes through the two-second throttle.
        if ((isEndOrErrorShowing()) && (roomId == getRoomMode()) && (!PlaybackController.getInstance().isActive())) {
          retryLoad();
        }
      }
      else if ("onLiveEnd".equalsIgnoreCase(cmd) && (data.optInt("roomId") == getRoomMode()) && (!PlaybackController.getInstance().isActive()) && (FloatWindowManager.getInstance().isForceRestart()) && (FloatWindowManager.getInstance().getCurrentStreamId() == FloatWindowManager.getInstance().getRoomId())) {
        getPortraitController().onStop();
      }
      break;
    }
    // Event 8343 re-shows the carousel only if the adapter has data, and scrolls back to the first
    // item. Event 8313 hides it and sets the flag that the callback honours.
    case 8343:
      this.recommendHidden = false;
      if (this.mLiveEndRecommendRV != null && this.recAdapter != null && this.recAdapter.getData().size() > 0) {
        this.mLiveEndRecommendRV.setVisibility(View.VISIBLE);
        this.recommendDecoration.scrollTo(0, false);
      }
      break;
    case 8313:
      this.recommendHidden = true;
      if (this.mLiveEndRecommendRV != null) {
        this.mLiveEndRecommendRV.setVisibility(View.GONE);
      }
      break;
    default:
      break;
    }
  }
  
  public void initView(View view, GameLiveEndView endView)
  {
    // Binding must happen before any field access. The watermark starts with the room mode until a
    // studio-entry event replaces it.
    super.bindView(view);
    this.liveEndView = endView;
    TextView userIdView = this.tvUserId;
    if (userIdView != null) {
      userIdView.setText(String.format(Locale.US, "ID:%d", new Object[] { Integer.valueOf(getRoomMode()) }));
    }
    // The re-enter button shares the throttled retry path with the live-start event.
    this.reEnterBtn.setOnClickListener(v -> retryLoad());
    this.mLiveEndBack.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        GameLiveEndDelegate.this.getActivity().finish();
      }
    });
  }
}
