/*
 * Base presenter that gives live-room components one way to read and change the current RoomState.
 * getRoomState takes the state from the hosting activity: LiveRoomActivity.getRoomInfo,
 * GameLiveRoomActivity.getRoomData, or in any other activity the static default set by
 * setDefaultRoomState. Most getters turn a missing state into null, 0, false or -1. isModeOne,
 * isModeTwo, isSpecialMode, isNormalMode and isMultiSeat call it directly and need a state to
 * exist. Several members use the state only as a gate and read or write the RoomSocketManager
 * singleton, and every role check comes from its RoomStats admin value.
 */
package com.ixvivel.android.modules.liveroom;

import app.chat.protocol.RoomStats;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.video.SourceUrlHolder;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeListener;
import com.ixvivel.android.protocols.entity.SocketAddrEntity;

import java.util.List;

/**
 * LiveRoom 界面Delegate
 */

public abstract class LiveRoomDelegate extends BasePresenter {

    /**
     * One static slot shared by every instance; it is read only when the activity is neither
     * LiveRoomActivity nor GameLiveRoomActivity.
     */
    private static RoomState roomState;

    public LiveRoomDelegate(BaseActivity activity) {
        super(activity);
    }

    public static void setDefaultRoomState(RoomState data) {
        roomState = data;
    }

    protected String getCountry() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getCountry() : null;
    }

    /**
     * Returns RoomState.getViewerTotal, which is the navigator's room count, or 0 without a state.
     */
    protected int getRoomType() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getViewerTotal() : 0;
    }

    public RoomState getRoomState() {
        RoomState result;
        BaseActivity activity = getActivity();
        if (activity instanceof LiveRoomActivity) {
            LiveRoomActivity liveRoomActivity = (LiveRoomActivity) activity;
            result = liveRoomActivity.getRoomInfo();
        } else if (activity instanceof GameLiveRoomActivity) {
            GameLiveRoomActivity gameLiveRoomActivity = (GameLiveRoomActivity) activity;
            result = gameLiveRoomActivity.getRoomData();
        } else {
            result = roomState;
        }
        return result;
    }

    /**
     * Answers RoomState.getTotalCount, which reads the navigator's current user id;
     * LightUpBubbleController passes this as the first argument of sendLove.
     */
    public int getRoomMode() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getTotalCount() : 0;
    }

    /**
     * Uses the seat override when it is above 0, else getTotalCount. For example, override 0 with
     * total 7 gives 7, and override 9 gives 9. Without a state it falls back to getRoomMode, which
     * is then 0 as well.
     */
    public int getSeatCount() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getDisplayCount() : getRoomMode();
    }

    /**
     * Null in any other activity, which makes isPortraitDisplayed false there.
     */
    public LiveTypeListener getPortraitController() {
        LiveTypeListener result = null;
        BaseActivity activity = getActivity();
        if (activity instanceof LiveRoomActivity) {
            LiveRoomActivity liveRoomActivity = (LiveRoomActivity) activity;
            result = liveRoomActivity.getPortraitController();
        } else if (activity instanceof GameLiveRoomActivity) {
            GameLiveRoomActivity gameLiveRoomActivity = (GameLiveRoomActivity) activity;
            result = gameLiveRoomActivity.getControllerPresenter();
        }

        return result;
    }

    public AutoCmodeManager getSmoothStreamingConfig() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getSmoothStreamingConfig() : null;
    }

    protected RoomStats getFloatWindowHolder() {
        RoomState roomData = getRoomState();
        // The room state only gates the call. The value comes from the RoomSocketManager
        // singleton.
        return null != roomData ? RoomSocketManager.getInstance().getSocketInfo() : null;
    }

    protected String getVideoUrl() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getVideoUrl() : null;
    }

    /**
     * True only when the state holds a SourceUrlHolder.
     */
    public boolean hasVideoSource() {
        RoomState roomData = getRoomState();
        return null != roomData ? (roomData.hasVideoSource()) : false;
    }

    public boolean isSixSeatMultiGuest() {
        UserEntity userEntity = getUserEntity();
        return userEntity != null && userEntity.is6SeatMultiGuestLive();
    }

    /**
     * Following means the enter-studio entity reports follow_status 1; no state or no entity
     * counts as not following.
     */
    protected boolean isFollowing() {
        RoomState roomData = getRoomState();
        if (null == roomData) return false;

        LiveEnterStudioEntity enterStudioEntity = roomData.getEnterStudioEntity();
        if (enterStudioEntity == null) {
            return false;
        }
        return enterStudioEntity.follow_status == 1 ? true : false;
    }

    protected boolean isModeOne() {
        return getRoomState().getModeType() == 1 ? true : false;
    }

    protected boolean isGameRoom() {
        return getActivity() instanceof GameLiveRoomActivity;
    }

    public boolean isPortraitDisplayed() {
        LiveTypeListener portraitController = getPortraitController();
        return null != portraitController && portraitController.isActive();
    }

    /**
     * Both sub-mode checks also require not landscape, so in landscape neither isSpecialMode nor
     * isNormalMode is true.
     */
    public boolean isSpecialMode() {
        return getRoomState().getSubMode() == 1 && !isLandscape();
    }

    protected boolean isNormalMode() {
        return getRoomState().getSubMode() == 0 && !isLandscape();
    }

    protected boolean isFloatWindowShown() {
        RoomState roomData = getRoomState();
        return null != roomData ? (roomData.isFloatWindowShown()) : false;
    }

    protected boolean isMultiSeat() {
        return getRoomState().isSeatModeActive();
    }

    protected boolean isLiveRoomActivity() {
        return getActivity() instanceof LiveRoomActivity;
    }

    protected boolean isFloatWindowActive() {
        RoomState roomData = getRoomState();
        return null != roomData ? (roomData.isFloatWindowActive()) : false;
    }

    public boolean isModeTwo() {
        return getRoomState().getModeType() == 2 ? true : false;
    }

    public boolean isSpecialDisplay() {
        RoomState roomData = getRoomState();
        return null != roomData ? (roomData.hasRoomFlag()) : false;
    }

    public boolean isPrivileged() {
        RoomState roomData = getRoomState();
        return null != roomData ? (roomData.isPrivileged()) : false;
    }

    protected void setFloatWindowVisible(boolean isFloatWindowVisible) {
        RoomState roomData = getRoomState();
        // The visibility goes to the RoomSocketManager singleton. Room state only decides whether
        // the call is made.
        if (null != roomData) RoomSocketManager.getInstance().setSocketStatus(isFloatWindowVisible);
    }

    /**
     * Hands the reset to the room's navigator through RoomState.resetHolder; nothing happens
     * without a state.
     */
    public void resetRoomState() {
        RoomState roomData = getRoomState();
        if (null != roomData) roomData.resetHolder();
    }

    public int getLinkCount() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getPrimaryCount() : 0;
    }

    /**
     * The room socket reports the viewer's role: admin 2 for the room's host, 1 for an admin.
     */
    protected boolean isRoomHost() {
        RoomStats stats = getFloatWindowHolder();
        return stats != null && stats.admin == 2;
    }

    protected boolean isRoomAdmin() {
        RoomStats stats = getFloatWindowHolder();
        return stats != null && stats.admin == 1;
    }

    /**
     * The room's host id (RoomState.getHostUserId, the same value getRoomMode answers).
     */
    public int getHostUserId() {
        RoomState roomData = getRoomState();
        return null != roomData ? roomData.getHostUserId() : 0;
    }

    public boolean isActive() {
        return isActivityActive();
    }

    protected boolean isInLiveRoom() {
        return isLiveRoomActivity();
    }

    protected boolean isAdmin() {
        return isRoomAdmin();
    }

    /**
     * Grants or takes back the admin role (admin 1) that the room socket reported for the viewer.
     */
    protected void setAdmin(boolean admin) {
        // A viewer reported as host (admin 2) keeps that value; anyone else becomes 1 or 0.
        RoomStats stats = getFloatWindowHolder();
        if (stats != null && stats.admin != 2) stats.admin = admin ? 1 : 0;
    }

    /**
     * The callers' "host side" tests (beside isAdmin and the logged-in host id): the room socket
     * reports the viewer as the room's host (admin 2).
     */
    protected boolean isInPlayback() {
        return isRoomHost();
    }

    protected boolean isReplayMode() {
        return isRoomHost();
    }

    protected boolean isFloatStartOrUnknown() {
        return isRoomHost();
    }

    public UserEntity getUserEntity() {
        RoomState roomData = getRoomState();
        return null != roomData ? (roomData.getUserEntity()) : null;
    }

    /**
     * Walks state, streaming config and current mode, returning -1 as soon as any of them is
     * missing.
     */
    protected int getCurrentPixel() {
        RoomState roomData = getRoomState();
        if (null == roomData) return -1;

        AutoCmodeManager cmode = roomData.getSmoothStreamingConfig();
        if (null == cmode) return -1;

        UserEntity.CMode currentCmode = cmode.getCurrentCmode();
        if (null == currentCmode) return -1;

        return currentCmode.pixel;
    }

    /**
     * A name is returned only when a mode is displayed, at least one mode is selectable and the
     * config is not locked; otherwise the result is null.
     */
    public String getCurrentModeName() {
        AutoCmodeManager smoothStreamingConfig = getSmoothStreamingConfig();
        if (null != smoothStreamingConfig) {
            UserEntity.CMode displayedCmode = smoothStreamingConfig.getDisplayedCmode();
            List<UserEntity.CMode> selectableCmodes = smoothStreamingConfig.getSelectableCmodes();
            if (null != displayedCmode && selectableCmodes.size() > 0 && !smoothStreamingConfig.locked)
                return displayedCmode.name;
        }
        return null;
    }

    protected String getCluster() {
        RoomState roomData = getRoomState();
        return null != roomData ? (roomData.getCluster()) : null;
    }

    protected void setUserEntity(UserEntity userEntity) {
        RoomState roomData = getRoomState();
        if (null != roomData) roomData.setUserEntity(userEntity);
    }

    public void setVideoSource(SourceUrlHolder sourceUrlHolder) {
        RoomState roomData = getRoomState();
        if (null != roomData) roomData.setVideoSource(sourceUrlHolder);
    }

    /**
     * As with the float-window setter, the address goes to the RoomSocketManager singleton and the
     * state only decides whether it is stored.
     */
    protected void setSocketAddress(SocketAddrEntity socketAddressList) {
        RoomState roomData = getRoomState();
        if (null != roomData) RoomSocketManager.getInstance().setSocketAddr(socketAddressList);
    }

    /**
     * Show posts event 8237 and hide posts 8238; arg1 is 1 for portrait and 2 otherwise.
     */
    protected void sendLightUpEvent(boolean isShow, boolean isPortrait) {
        if (isShow) {
            EventWrapper eventWrapper = new EventWrapper(8237);
            eventWrapper.arg1 = isPortrait ? 1 : 2;
            postEvent(eventWrapper);
        } else {
            EventWrapper eventWrapper = new EventWrapper(8238);
            eventWrapper.arg1 = isPortrait ? 1 : 2;
            postEvent(eventWrapper);
        }
    }
}
