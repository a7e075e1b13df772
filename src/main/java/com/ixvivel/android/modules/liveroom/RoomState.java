/*
 * Mutable data holder for one live room, reached through LiveRoomDelegate. Values about the room
 * list and the current user go through a RoomNavigator, and those accessors are synchronized on
 * this instance. Plain fields hold the video source, enter-studio entity, session id, transfer
 * status and the mode and seat settings. Socket questions are answered by the RoomSocketManager
 * singleton. transferStatus follows the transfer info supplied by setEnterStudioEntity or
 * setTransferLiveInfo, but setEnterStudioEntity leaves a status of 4 in place.
 */
package com.ixvivel.android.modules.liveroom;

import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.navigator.RoomNavigator;
import com.ixvivel.android.modules.liveroom.video.SourceUrlHolder;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;

import java.util.ArrayList;

/**
 * LiveRoomActivity & GameLiveRoomActivity live room data holder.
 */

public class RoomState {
    private String roomId;

    private SourceUrlHolder videoSource = null;

    private LiveEnterStudioEntity enterStudioEntity = null;

    private String sessionId = null;

    /**
     * When above 0 it replaces getTotalCount in getDisplayCount: override 0 with total 5 gives 5,
     * and override 8 gives 8.
     */
    private int seatOverride = 0;

    /**
     * 1 makes isTransferLive true; clearTransferLiveInfo sets it to 0.
     */
    private int transferStatus = 0;

    /**
     * Only 1 counts as active in isSeatModeActive.
     */
    private int seatMode = 0;

    private int modeType = 0;

    private int subMode = 0;

    private RoomNavigator liveStateHolder = new RoomNavigator();

    private AutoCmodeManager smoothStreamingConfig = new AutoCmodeManager();

    /** Where the room was opened from, and the first room of this visit. */
    private String eventLocation;
    private int firstRoomId;

    public synchronized boolean isPrivileged() {
        return liveStateHolder.tryAutoEnterNextHost();
    }

    /**
     * Does nothing until an enter-studio entity is set. Otherwise transferLiveInfo must be
     * non-null, and its status overwrites transferStatus even when that is 4.
     */
    public void setTransferLiveInfo(UserEntity.TransferLiveInfo transferLiveInfo) {
        if (null != enterStudioEntity) {
            this.enterStudioEntity.transfer_live_info = transferLiveInfo;
            transferStatus = transferLiveInfo.transfer_live_status;
        }
    }

    public void clearTransferLiveInfo() {
        if (null != enterStudioEntity) {
            this.enterStudioEntity.transfer_live_info = null;
        }
        transferStatus = 0;
    }

    public synchronized void resetHolder() {
        liveStateHolder.onEnterRoomSuccess();
    }

    public synchronized int getPrimaryCount() {
        return liveStateHolder.getAutoSkipCount();
    }

    public void setSeatOverride(int seatOverride) {
        this.seatOverride = seatOverride;
    }

    public void setSeatMode(int seatMode) {
        this.seatMode = seatMode;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public synchronized String getCluster() {
        UserEntity currentUser = liveStateHolder.getCurrentUser();
        return currentUser != null ? currentUser.cluster : null;
    }

    public synchronized String getCountry() {
        UserEntity currentUser = liveStateHolder.getCurrentUser();
        return currentUser != null ? currentUser.country : null;
    }

    public synchronized int getViewerTotal() {
        return liveStateHolder.getRoomCount();
    }

    public LiveEnterStudioEntity getEnterStudioEntity() {
        return enterStudioEntity;
    }

    public int getModeType() {
        return modeType;
    }

    public int getSubMode() {
        return subMode;
    }

    public synchronized int getTotalCount() {
        return liveStateHolder.getCurrentUserId();
    }

    public synchronized int getHostUserId() {
        return getTotalCount();
    }

    public synchronized int getDisplayCount() {
        return  seatOverride > 0 ? seatOverride : getTotalCount();
    }

    public synchronized AutoCmodeManager getSmoothStreamingConfig() {
        return smoothStreamingConfig;
    }

    public String getVideoUrl() {
        return videoSource != null ? videoSource.getUrl() : null;
    }

    public UserEntity.TransferLiveInfo getTransferLiveInfo() {
        if (enterStudioEntity != null) {
            return enterStudioEntity.transfer_live_info;
        } else {
            return null;
        }
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public boolean hasVideoSource() {
        return videoSource != null;
    }

    /**
     * Both float-window checks read the socket singleton, not this room's fields.
     */
    public boolean isFloatWindowShown() {
        return RoomSocketManager.getInstance().isSocketConnected();
    }

    public boolean isSeatModeActive() {
        return seatMode == 1;
    }

    public boolean isFloatWindowActive() {
        return RoomSocketManager.getInstance().isSocketInitialized();
    }

    public boolean isTransferLive() {
        return transferStatus == 1;
    }

    public synchronized boolean hasRoomFlag() {
        return liveStateHolder.enterNextRoom();
    }

    public void setSmoothStreamingLevel(int level) {
        this.smoothStreamingConfig.setShowMode(level);
    }

    public String getRoomId() {
        return roomId;
    }

    public synchronized UserEntity getUserEntity() {
        return liveStateHolder.getCurrentUser();
    }

    public synchronized int getSecondaryCount() {
        return liveStateHolder.getCurrentIndex();
    }

    public void setSubMode(int subMode) {
        this.subMode = subMode;
    }

    /**
     * Drops the source, empties the navigator and forgets the entity, but keeps transferStatus,
     * the modes and the ids.
     */
    public void clearVideoSource() {
        videoSource = null;
        if (null != liveStateHolder) liveStateHolder.clear();
        this.enterStudioEntity = null;
    }

    public void setSessionId(String socketSession) {
        this.sessionId = socketSession;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    /**
     * Empties the navigator, then pins the given number through setPinnedUserId.
     */
    public void setRoomCount(int roomCount) {
        if (null != liveStateHolder) {
            liveStateHolder.clear();
            liveStateHolder.setPinnedUserId(roomCount);
        }
    }

    /**
     * The navigator is emptied first, so the new list and position fully replace the old ones.
     */
    public void setRoomUsers(ArrayList<UserEntity> users,
                             int currentPosition,
                             int seatOverride, String seatMode,
                             String transferStatus, String cluster) {
        if (null != liveStateHolder) {
            liveStateHolder.clear();
            liveStateHolder.updateRooms(users, currentPosition);
        }
    }

    public synchronized void setUserEntity(UserEntity userEntity) {
        liveStateHolder.replaceCurrentUser(userEntity);
    }

    /**
     * With status 4 the entity is stored but the status stays 4; an entity without transfer info
     * leaves the status as it was.
     */
    public void setEnterStudioEntity(LiveEnterStudioEntity enterStudioEntity) {
        this.enterStudioEntity = enterStudioEntity;
        if (transferStatus != 4) {
            if (null != enterStudioEntity && enterStudioEntity.transfer_live_info != null) {
                transferStatus = enterStudioEntity.transfer_live_info.transfer_live_status;
            }
        }
    }

    public void setVideoSource(SourceUrlHolder videoSource) {
        this.videoSource = videoSource;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setFirstRoomId(int firstRoomId) {
        this.firstRoomId = firstRoomId;
    }
}
