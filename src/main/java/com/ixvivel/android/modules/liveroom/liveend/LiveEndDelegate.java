/*
 * Drives the live-end and error overlays of the live room. showLiveEnd shows the end layout and
 * background and requests recommendations with a RecommendCallback, which fills recommendAdapter.
 * If the anchor is not yet known, it sets autoGotoPending, and the enter-studio event 45316 for
 * this room sends the request later with its channel key. The three show*Error methods go through
 * showErrorLayout, which hides the end layout first, so at most one overlay is left visible by
 * these calls. A live-start message for this room, or the re-enter button, calls refreshLiveRoom,
 * which is throttled to one call per two seconds.
 */
package com.ixvivel.android.modules.liveroom.liveend;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.log.Logger;
import app.analytics.AppLogger;

import org.json.JSONObject;

public class LiveEndDelegate extends LiveRoomDelegate {
    @BindView(R.id.live_error_layout)
    RelativeLayout liveErrorLayout;
    @BindView(R.id.error_blur_img)
    RecyclingImageView errorBlurImg;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.re_enter_btn)
    View reEnterBtn;
    @BindView(R.id.error_next_btn)
    View errorNextBtn;
    @BindView(R.id.error_code_text)
    TextView errorCodeText;

    @BindView(R.id.iv_live_end_blur)
    RecyclingImageView liveEndBlurIV;
    @BindView(R.id.rl_live_end_v2)
    ConstraintLayout liveEndLayoutV2;
    @BindView(R.id.rv_live_end_recommend)
    RecyclerView mLiveEndRecommendRV;
    /**
     * Created on the first refreshRecommendList call. RecommendCallback writes into it, so
     * showLiveEnd builds it before starting the request.
     */
    LiveEndRecommendAdapter recommendAdapter;
    @BindView(R.id.layout_live_end_playback)
    View mLayoutLiveEndPlayback;
    @BindView(R.id.tv_last_live_time)
    TextView tvLastLiveTime;
    @BindView(R.id.tv_offlive_tips)
    TextView tvOffliveTips;
    @BindView(R.id.tv_liveend_viewer_count)
    TextView tvUserCount;
    @BindView(R.id.recommend_tag_view)
    TextView tvPlaybackTime;

    @BindView(R.id.rl_video_tag)
    RelativeLayout mVideoTag;
    @BindView(R.id.iv_live_end_playback)
    FixScaleImageView ivLiveEndPlayback;

    /**
     * Wall-clock time of the last accepted refresh; the initial 0 lets the first call through.
     */
    private long lastRefreshTime = 0;
    /**
     * Taken from the 45316 event for this room and passed as is to loadEndRecommend; null until
     * that event arrives.
     */
    private String channelKey;

    /**
     * True when showLiveEnd found no anchor entity yet; cleared as soon as a recommend request is
     * sent.
     */
    private boolean autoGotoPending = false;

    /**
     * Read by RecommendCallback only in a null check after results arrive.
     */
    LiveEndBaseDelegate listener;

    public LiveEndDelegate(BaseActivity activity) {
        super(activity);
    }

    private LiveRoomActivity getLiveRoomActivity() {
        // Plain cast; throws ClassCastException if the host activity is not a LiveRoomActivity.
        return (LiveRoomActivity) getActivity();
    }

    private void refreshRecommendList() {
        // Loads the current anchor's picture into the background, or the placeholder shape when
        // there is no anchor. This runs on every call.
        if (getUserEntity() != null) {
            AppInitHelper.getImageLoader().load(DispatcherUrls.resolveImgUrl(getUserEntity().pic),
                    liveEndBlurIV, R.drawable.nn_liveroom_bg_shape, 10);
        } else {
            liveEndBlurIV.setImageResource(R.drawable.nn_liveroom_bg_shape);
        }

        // The grid and click handling are set up once. RecommendCallback later swaps in its own
        // layout manager for each result.
        if (recommendAdapter == null) {
            mLiveEndRecommendRV.setLayoutManager(new WrapContentGridLayoutManager(activity, 2));
            recommendAdapter = new LiveEndRecommendAdapter();
            mLiveEndRecommendRV.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                        MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                        if (item instanceof LiveEndPlaybackItem) {
                            // Opening a playback may throw; the exception is logged and swallowed
                            // so a bad entity does not crash the click.
                            try {
                                PlaybackVideoActivity.Companion.startWithIndex(LiveEndDelegate.this.activity, ((LiveEndPlaybackItem) item).getPlaybackEntity(), 2);
                            } catch (Exception e) {
                                Logger.debug("LiveEndDelegate", "Exception,ex:" + e, null);
                            }

                        } else if (item instanceof LiveEndUserItem) {
                            UserEntity userEntity = ((LiveEndUserItem) item).getUserEntity();
                            if (userEntity != null) {
                                // Game-live users open through the host's openGameLiveRoom when it
                                // is a LiveRoomActivity; all other users go through CommonHelper.
                                // After either, the list and tips are hidden and the background
                                // switches to that user.
                                if (userEntity.isGameLive() && isLiveRoomActivity()) {
                                    LiveRoomActivity activity = (LiveRoomActivity) getActivity();
                                    if (activity != null) {
                                        activity.openGameLiveRoom(userEntity.user_id);
                                    }
                                } else {
                                    CommonHelper.openLiveRoomForUser(LiveEndDelegate.this.activity, userEntity);
                                }
                                mLiveEndRecommendRV.setVisibility(View.GONE);
                                tvOffliveTips.setVisibility(View.GONE);
                                tvLastLiveTime.setVisibility(View.GONE);

                                // An empty picture falls back to the placeholder shape instead of
                                // loading an empty URL.
                                if (!TextUtils.isEmpty(userEntity.pic)) {
                                    AppInitHelper.getImageLoader().load(DispatcherUrls.resolveImgUrl(userEntity.pic),
                                            liveEndBlurIV, R.drawable.nn_liveroom_bg_shape, 10);
                                } else {
                                    liveEndBlurIV.setImageResource(R.drawable.nn_liveroom_bg_shape);
                                }
                            }
                        }
                    }
            );
        }
    }

    private synchronized void refreshLiveRoom(boolean fromLiveStart) {
        // ignore repeated refreshes within 2s
        if (System.currentTimeMillis() - lastRefreshTime < 2000L) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        if (getPortraitController() != null) {
            getPortraitController().onRefresh();
        }
        if (getLiveRoomActivity() != null) {
            // fromLiveStart is true for a live-start message and false for the re-enter button.
            getLiveRoomActivity().reEnterRoom(fromLiveStart);
        }
    }

    public void hideLiveEndView() {
        // Acts only when the layout is visible. Clearing the blurred drawable drops the image
        // while hidden.
        if (liveEndLayoutV2 != null && liveEndLayoutV2.getVisibility() == View.VISIBLE) {
            liveEndBlurIV.setImageDrawable(null);
            liveEndLayoutV2.setVisibility(View.GONE);
            mLiveEndRecommendRV.setVisibility(View.GONE);
            tvLastLiveTime.setVisibility(View.GONE);
        }
    }

    public void hideErrorView() {
        if (liveErrorLayout != null && liveErrorLayout.getVisibility() == View.VISIBLE) {
            errorBlurImg.setImageDrawable(null);
            liveErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used on a live-start message to decide whether the room should refresh.
     */
    public boolean isLiveEndOrErrorShowing() {
        return (liveEndLayoutV2 != null && liveEndLayoutV2.getVisibility() == View.VISIBLE)
                || (liveErrorLayout != null && liveErrorLayout.getVisibility() == View.VISIBLE);
    }

    public void showLiveEnd() {
        if (liveEndLayoutV2 == null) {
            return;
        }
        // The error overlay is hidden first so the two overlays are not shown together.
        hideErrorView();
        liveEndLayoutV2.setVisibility(View.VISIBLE);

        refreshRecommendList();

        // The same event id is posted by showErrorLayout, so it fires for both overlays.
        postEventId(8207);

        UserEntity userEntity = getUserEntity();
        // With no anchor yet, the request waits for the 45316 event, which resumes it only if this
        // layout is still visible.
        if (userEntity == null) {
            autoGotoPending = true;
            return;
        }
        autoGotoPending = false;
        new LiveRoomProtocol().loadEndRecommend(userEntity.user_id, channelKey, new RecommendCallback(this));
    }

    public void showNoNetworkError() {
        // Error types: 1 shows the no-network text without a code; 2 and 3 show the load-failed
        // text with the given code.
        showErrorLayout(1, 0);
    }

    public void showLoadError(int errorCode) {
        showErrorLayout(2, errorCode);
    }

    public void showServerError(int errorCode) {
        showErrorLayout(3, errorCode);
    }

    @Override
    public void unbindView() {
        // Dismisses the push-permission dialog before the parent unbinds the views.
        PushPermissionChecker.getInstance().dismissDialog();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Every event is ignored while the activity is not active.
        if (event == null || !isActivityActive()) {
            return;
        }
        switch (event.getEventCode()) {
            case 49153:
                JSONObject data = (JSONObject) event.getData();
                int roomId;
                // Refreshes only when an overlay is showing, the roomId matches getRoomMode and
                // the playback controller is inactive.
                if ("onLiveStart".equalsIgnoreCase(data.optString("cmd"))) {
                    roomId = data.optInt("roomId");
                    if (isLiveEndOrErrorShowing()) {
                        if (roomId == getRoomMode()) {
                            if (!PlaybackController.getInstance().isActive()) {
                                refreshLiveRoom(true);
                            }
                        }
                    }
                }
                break;
            case 45316:
                LiveEnterStudioEntity enterEntity = (LiveEnterStudioEntity) event.getData();
                if (enterEntity == null) {
                    return;
                }
                // Only the entity for this room is used. Its channel key is always stored, but a
                // pending request is sent only while the end layout is visible.
                if (enterEntity.user_id == getRoomMode() && isActivityActive()) {
                    channelKey = enterEntity.channel_key;
                    if (autoGotoPending && liveEndLayoutV2.getVisibility() == View.VISIBLE) {
                        autoGotoPending = false;
                        new LiveRoomProtocol().loadEndRecommend(enterEntity.user_id, channelKey,
                                new RecommendCallback(this));
                    }

                }
                break;
            default:
        }
    }

    public void bindViews(View contentView, LiveEndBaseDelegate listener) {
        super.bindView(contentView);

        // Goes through the two-second throttle with fromLiveStart false.
        reEnterBtn.setOnClickListener((View v) -> refreshLiveRoom(false));
        errorNextBtn.setOnClickListener((View v) -> {
            // Acts only when isSpecialDisplay is true; it then refreshes the portrait controller
            // and reloads the room without the throttle.
            if (isSpecialDisplay()) {
                if (getPortraitController() != null) {
                    getPortraitController().onRefresh();
                }
                if (getLiveRoomActivity() != null) {
                    getLiveRoomActivity().reloadRoom();
                }
            }
        });
    }

    private void showErrorLayout(int errorType, int errorCode) {
        // Runs before the null check, so it happens even when the error layout is not bound.
        LiveUrlFetcher.preferCurrentLine();
        if (liveErrorLayout == null) {
            return;
        }
        hideLiveEndView();
        bindErrorContent(errorType, errorCode);
        liveErrorLayout.setVisibility(View.VISIBLE);

        postEventId(8207);

        // data event
        AppLogger.logEvent(getActivity(), String.valueOf(getRoomMode()), "liveroom", "livestreaming", "error", null, String.valueOf(errorType));
    }

    private void bindErrorContent(int errorType, int errorCode) {
        UserEntity userEntity = getUserEntity();
        if (userEntity != null) {
            AppInitHelper.getImageLoader().loadWithContext(this.getActivity(),
                    DispatcherUrls.resolveImgUrl(userEntity.pic), this.errorBlurImg, R.drawable.nn_liveroom_bg_shape);
        } else {
            this.errorBlurImg.setImageResource(R.drawable.nn_liveroom_bg_shape);
        }
        if (errorType == 1) {
            this.errorText.setText(R.string.liveroom_live_end_no_network);
            this.errorCodeText.setVisibility(View.GONE);
        } else if (errorType == 2
                || errorType == 3) {
            this.errorText.setText(R.string.liveroom_live_end_failed_to_load_live);
            this.errorCodeText.setText(getActivity().getString(R.string.liveroom_live_end_error_code, errorCode));
            this.errorCodeText.setVisibility(View.VISIBLE);
        }

        // The next button shows only when getRoomType is above 2.
        this.errorNextBtn.setVisibility(this.getRoomType() > 2 ? View.VISIBLE : View.GONE);
    }

}
