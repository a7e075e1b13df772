/*
 * Lays out linked guests on the mixed output stream when this client's role is 0. applyConfig
 * creates the presenter settings and the layout builder once. setLinkedUsers serializes the guest
 * list as app data, and updateAppData then calls updateLayout, which calls
 * updateCompositingLayout, which hands the finished layout to the engine. All of these return
 * early until applyConfig has created layoutBuilder and an engine exists. Publishing errors are
 * not reported for this subclass.
 */
package com.ixvivel.android.agora;

import android.text.TextUtils;
import android.util.Log;

import com.pribevel.common.utils.AppDataUtils;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.util.CommonUtils;

import io.agora.rtc.video.VideoCompositingLayout;

import java.util.ArrayList;
import java.util.List;

public class MultiGuestWrapper extends AgoraBaseWrapper {
    /**
     * Created once in applyConfig from the config canvas size. updateLayout replaces its canvas
     * width when config.canvasWidth changes.
     */
    protected VideoCompositingLayout.Builder layoutBuilder;
    /**
     * Serialized with Gson and sent as layout app data; it carries the guest type and the linked
     * user list.
     */
    protected MultiGuestEntity guestEntity = new MultiGuestEntity();
    /**
     * Only role 0 builds layouts; with any other role, updateLayout returns at once.
     */
    private int role = 0;

    /**
     * Maps a slot index to normalized coordinates on a 3-column, 2-row grid. For example, index 4
     * gives i=1 and j=1, so x=1/3, y=0.5, width=1/3 and height=0.5. Index 0 is the top-left cell.
     */
    private static VideoCompositingLayout.Region createRegion(double canvasWidth, double canvasHeight,
                                                             int index, MsgOnLiveData.LinkedUser linkedUser) {
        int i = index % 3;
        int j = index / 3;
        double viewWidth = canvasWidth / 3;
        double viewHEdge = canvasHeight / 2;
        VideoCompositingLayout.Region tmpUser = new VideoCompositingLayout.Region();
        tmpUser.uid = linkedUser.user_id;
        tmpUser.x = i * viewWidth / canvasWidth;
        tmpUser.y = j * viewHEdge / canvasHeight;
        tmpUser.width = viewWidth / canvasWidth;
        tmpUser.height = viewHEdge / canvasHeight;
        tmpUser.zOrder = 2;

        Log.e("yjt", new StringBuilder("cdnLayout tmpUser.x=").append(tmpUser.x).append(",tmpUser.y=").append(tmpUser.y).append(",tmpUser.zOrder=").append(tmpUser.zOrder).append(",viewWidth=").append(viewWidth)
				.append(",viewHEdge=").append(viewHEdge).append(",canvasWidth=").append(canvasWidth).toString());

        tmpUser.alpha = 1;

        return tmpUser;
    }

    /**
     * This client's own region always goes in slot 0; other users go in the slot given by their
     * position. When the list is empty or selfUid is 0, users stays null and is passed as is to
     * resetWindows.
     */
    private void updateCompositingLayout() {
        if (streamConfig == null || layoutBuilder == null || rtcEngine == null) {
            return;
        }

        int selfUid = config.userId;
        List<MsgOnLiveData.LinkedUser> linkedUserList = guestEntity.userList;
        ArrayList<VideoCompositingLayout.Region> users = null;
        double width = layoutBuilder.canvas.width;
        double height = layoutBuilder.canvas.height;
        if (linkedUserList != null && linkedUserList.size() != 0 && selfUid != 0) {
            users = new ArrayList<>(linkedUserList.size());
            for (MsgOnLiveData.LinkedUser linkedUser : linkedUserList) {
                VideoCompositingLayout.Region region;
                if (linkedUser.user_id == selfUid) {
                    region = createRegion(width, height, 0, linkedUser);
                } else {
                    region = createRegion(width, height, linkedUser.position, linkedUser);
                }
				users.add(region);
			}
        }
        layoutBuilder.resetWindows(users);

		rtcEngine.setVideoCompositingLayout(layoutBuilder.create());
    }

    /**
     * Empty app data is ignored. The lock here is this object's monitor, not `lock`.
     */
    public synchronized void updateAppData(String appData) {
        if (layoutBuilder != null && !TextUtils.isEmpty(appData)) {
            layoutBuilder.updateAppData(AppDataUtils.toAppData(appData));
            updateLayout();
        }
    }

    /**
     * Before publishing, only the layout is refreshed. After publishing, a canvas width that
     * differs from config triggers unpublish and sets restarting, and the new width is adopted.
     * While restarting is set, layout updates are skipped.
     */
    @Override
    public void updateLayout() {
        synchronized (lock) {
            if (rtcEngine == null || role != 0 || layoutBuilder == null || config == null) return;
            if (!hasPublishStream) {
                updateCompositingLayout();
                return;
            }
            if (layoutBuilder.canvas.width != config.canvasWidth) {
                this.restarting = true;
                unpublishRtmpStream();
                layoutBuilder.canvas.width = config.canvasWidth;
            }
            if (this.restarting) {
                return;
            }
            updateCompositingLayout();
        }
    }

    @Override
    protected void applyConfig(AgoraConfig config) {
        int canvasWidth = config.canvasWidth;
        int canvasHeight = config.canvasHeight;
        int videoMaxBitrate = config.videoMaxBitrate;
        int videoFps = config.videoFPS;
        int audioProfile = config.audioProfile;
        if (streamConfig == null) {
            StringBuilder sb = new StringBuilder("initVideoComposite:").append(canvasWidth).append(",").append(canvasHeight).append(",");
            sb.append(videoMaxBitrate).append(",").append(videoFps).append(",");
            sb.append("{\\\"lowDelay\\\":true}");
            log(sb.toString());
            LiveRoomPresenter.Builder builder = new LiveRoomPresenter.Builder();

            builder.setOwner(true);
            builder.setSize(canvasWidth, canvasHeight);
            builder.setFrameRate(videoFps);
            builder.setBitrate(videoMaxBitrate);
            builder.setLayoutMode(2);
            builder.setPublishUrl(this.config.publishUrl);
            builder.setExtraInfo("{\\\"lowDelay\\\":true}");

            // Audio profiles 1 to 5 each fix a 48000 Hz sample rate together with a bitrate and
            // channel count; any other value leaves the builder's audio settings untouched.
            if (audioProfile == 1) {
                builder.setAudioSampleRate(48000);
                builder.setAudioBitrate(18000);
                builder.setAudioChannels(1);
            } else if (audioProfile == 2) {
                builder.setAudioSampleRate(48000);
                builder.setAudioBitrate(48000);
                builder.setAudioChannels(1);
            } else if (audioProfile == 3) {
                builder.setAudioSampleRate(48000);
                builder.setAudioBitrate(56000);
                builder.setAudioChannels(2);
            } else if (audioProfile == 4) {
                builder.setAudioSampleRate(48000);
                builder.setAudioBitrate(128000);
                builder.setAudioChannels(1);
            } else if (audioProfile == 5) {
                builder.setAudioSampleRate(48000);
                builder.setAudioBitrate(128000);
                builder.setAudioChannels(2);
            }
            streamConfig = new LiveRoomPresenter(builder);
        }
        if (layoutBuilder == null) {
            layoutBuilder = new VideoCompositingLayout.Builder().setCanvas(canvasWidth, canvasHeight, "#1d2b2f");
        }
    }

    /**
     * Does nothing until applyConfig has built the layout builder. The guest type is copied from
     * config each time.
     */
    public void setLinkedUsers(List<MsgOnLiveData.LinkedUser> linkedUsers) {
        if (layoutBuilder == null) return;
        guestEntity.type = config.guestType;
        guestEntity.userList = linkedUsers;
        updateAppData(CommonUtils.getGson().toJson(guestEntity));
    }

    /**
     * Decides whether updateLayout does any compositing; only 0 enables it.
     */
    public void setRole(int role) {
        this.role = role;
    }
}
