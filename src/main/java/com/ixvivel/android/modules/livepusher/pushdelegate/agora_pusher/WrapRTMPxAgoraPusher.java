/*
 * Presents one guest pusher that wraps both an RTMP pusher and an Agora double-host pusher, built
 * from the same activity, start-live data, video filter and face gift controller. Preview, camera
 * and mute calls go to both, while the useAgora flag, false at construction, decides which
 * pusher's state changes reach the registered listener and which pusher stopPushing() stops. Two
 * static helpers send Agora publish and unpublish analytics events tagged with the session user,
 * live type, channel name and the shared reportExtra text.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.agora.AgoraBaseWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftController;
import com.ixvivel.android.modules.livepusher.pushdelegate.PushEventListener;
import com.ixvivel.android.modules.livepusher.pushdelegate.PushStatisticsListener;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.AgoraPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.GuestPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.PusherStateListener;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.RTMPPusher;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.analytics.AppLogger;
import app.session.UserSession;

import javax.annotation.Nullable;

public class WrapRTMPxAgoraPusher extends BasePresenter implements GuestPusher, PushStatisticsListener, PushEventListener {

    private static final String TAG = WrapRTMPxAgoraPusher.class.getSimpleName() + "-dqp";
    
    /**
     * Filled in by the generated binding: the full container is required, while the other two are
     * null when the layout lacks them.
     */
    @BindView(R.id.full_texture_container)
    ViewGroup hostSeatTextureContainer;
    @BindView(R.id.right_texture_container)
    @Nullable
    ViewGroup rightTextureContainer;
    @BindView(R.id.img_pause)
    @Nullable
    ImageView imgPause;
    private PusherStateListener callback;
    private WeakHandler mainHandler;
    
    private RTMPPusher rtmpPusher;
    private AgoraPusher agoraPusher;
    private volatile boolean isStopped = false;
    
    /**
     * Read each time a state change arrives, so switching it redirects callbacks without binding
     * again.
     */
    private volatile boolean useAgora = false ;
    private final VideoFilterManager videoFilter;
    private boolean isReleased = false;
    private int sourceType;

    public WrapRTMPxAgoraPusher(BaseActivity activity, StartLiveEntity entity, VideoFilterManager videoFilter, FaceGiftController controller) {
        super(activity);
        this.videoFilter = videoFilter;
        rtmpPusher = new RTMPPusher(activity, entity, videoFilter, controller);
        agoraPusher = new AgoraPusher(activity, entity, videoFilter, AgoraPusher.AGORA_TYPE.DOUBLE_HOST, controller);
        mainHandler = new WeakHandler();
        sourceType = 1;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Both pushers bind to the same view before their state listeners are installed.
        if (rtmpPusher != null) {
            rtmpPusher.bindView(view);
        }
        agoraPusher.bindView(view);

        if (rtmpPusher != null) {
            // Each listener checks useAgora when a state arrives, so only the active pusher's
            // changes pass through, and nothing is forwarded until setStateListener() supplies a
            // callback.
            rtmpPusher.setStateListener(status -> {
                if (!useAgora) {
                    if (callback != null) {
                        callback.onStateChanged(status);
                    }
                }
            });
        }
        agoraPusher.setStateListener(status -> {
            if (useAgora) {
                if (callback != null) {
                    callback.onStateChanged(status);
                }
            }
        });
    }

    @Override
    public void setPreviewMuted(boolean muted) {
        if (rtmpPusher != null) {
            rtmpPusher.setPreviewMuted(muted);
        }
        agoraPusher.setMuted(muted);
    }

    @Override
    public void setHostSeatVisible(boolean visible) {
        if (rtmpPusher != null) {
            rtmpPusher.setHostSeatVisible(visible);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (rtmpPusher != null) {
            rtmpPusher.setMuted(muted);
        }
        agoraPusher.setMuted(muted);
        // Muting also clears the right texture container when the layout has one.
        if(rightTextureContainer != null){
            rightTextureContainer.removeAllViews();
        }
    }

    @Override
    public synchronized void stopPreview() {
        if (rtmpPusher != null) {
            rtmpPusher.stopPreview();
        }
        agoraPusher.stopPreview();
    }

    @Override
    public void unbindView() {
        // The Agora pusher is detached from events and muted before the base class unbinds its
        // views.
        if (agoraPusher != null) {
            agoraPusher.setEventListener(null);
            agoraPusher.setMuted(true);
        }
        super.unbindView();
    }

    @Override
    public void switchCamera() {
        if (rtmpPusher != null) {
            rtmpPusher.switchCamera();
        }
        agoraPusher.switchCamera();
    }

    public boolean getAgoraVideoFilter() {
        return useAgora;
    }

    @Override
    public synchronized void startPreview() {
        if (rtmpPusher != null) {
            rtmpPusher.startPreview();
        }
        agoraPusher.startPreview();
    }

    @Override
    public boolean stopPushing() {
        // The Agora path reports false whatever happened; the RTMP path returns that pusher's own
        // result.
        if (useAgora) {
            agoraPusher.stopPushing();
            return false;
        } else {
            return rtmpPusher.stopPushing();
        }
    }

    @Override
    public VideoFilterManager getVideoFilter() {
        return videoFilter;
    }

    @Override
    public void setStateListener(PusherStateListener stateListener) {
        this.callback = stateListener;
    }

    /**
     * Extra text attached to every publish and unpublish analytics event; shared across instances
     * and empty by default.
     */
    public static String reportExtra = "";

    /**
     * A missing live type or channel becomes an empty string, and a null value falls back to the
     * last publish result stored in AgoraBaseWrapper; the session user ID is passed twice.
     */
    public static void reportPublishError(String uid, String api, String value) {
        String sLiveType = null;
        String channel = null;
        if (UserSession.isLoggedIn()) {
            sLiveType = String.valueOf(UserSession.currentUser.live_type);
        }
        sLiveType = sLiveType == null ? "" : sLiveType;
        channel = AgoraBaseWrapper.channelName;
        channel = channel == null ? "" : channel;
        value = value == null ? String.valueOf(AgoraBaseWrapper.lastPublishResult) : value;
        AppLogger.logEvent2(AppInitHelper.getContext(), "agora_publish_error",
                String.valueOf(UserSession.getUserId()),
                String.valueOf(UserSession.getUserId()), api, channel, uid, sLiveType,
                reportExtra, value);
    }

    /**
     * Sends the same fields as reportPublishError, but with a null uid and the last unpublish
     * result as the fallback value.
     */
    public static void reportUnpublish(String api, String value) {
        String sLiveType = null;
        String channel = null;
        if (UserSession.isLoggedIn()) {
            sLiveType = String.valueOf(UserSession.currentUser.live_type);
        }
        sLiveType = sLiveType == null ? "" : sLiveType;
        channel = AgoraBaseWrapper.channelName;
        channel = channel == null ? "" : channel;
        value = value == null ? String.valueOf(AgoraBaseWrapper.lastUnpublishResult) : value;
        AppLogger.logEvent2(AppInitHelper.getContext(), "agora_unplulish",
                String.valueOf(UserSession.getUserId()),
                String.valueOf(UserSession.getUserId()), api, channel, null,
                sLiveType, reportExtra, value);
    }
}
