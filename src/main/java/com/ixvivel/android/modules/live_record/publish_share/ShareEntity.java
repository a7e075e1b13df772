/*
 * Serializable value object carrying what a share step needs for one recorded clip: cover image
 * URL, video URL and local video path, title, room id, record mode and type, a save-to-local flag,
 * share and live type codes, and game key and type. Everything is set through the single
 * constructor. All fields except roomId and isSaveToLocal can later be replaced through setters.
 */
package com.ixvivel.android.modules.live_record.publish_share;

import java.io.Serializable;

/**
 * Default Java serialization covers every field because each is a String, int or boolean; a new
 * field of a non-serializable type would make serialization throw.
 */
public class ShareEntity implements Serializable {
    private String imageUrl;
    private String systemVideoPath;
    private String videoUrl;
    private String title;
    /**
     * The -1 initializers here and on shareType are always overwritten, since the only constructor
     * assigns both fields.
     */
    private int roomId = -1;
    private int recordMode;
    private boolean isSaveToLocal;
    private int shareType = -1;
    private int liveType;
    private int liveSubtype;
    private String gameKey;
    private String gameType;
    private String recordType;

    /**
     * Thirteen positional arguments with runs of same-typed neighbours (liveType/liveSubtype,
     * gamekey/gameType/recordType), so a swapped pair at a call site still compiles; videoPath is
     * stored as systemVideoPath.
     */
    public ShareEntity(int shareType, String imageUrl, String videoUrl, String title,
                       String videoPath, int recordMode, int roomId, boolean isSaveToLocal,
                       int liveType, int liveSubtype, String gamekey, String gameType, String recordType) {
        this.shareType = shareType;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.title = title;
        this.systemVideoPath = videoPath;
        this.recordMode = recordMode;
        this.roomId = roomId;
        this.isSaveToLocal = isSaveToLocal;
        this.liveType = liveType;
        this.liveSubtype = liveSubtype;
        this.gameKey = gamekey;
        this.gameType = gameType;
        this.recordType = recordType;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getGameType() {
        return gameType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * There is no matching setter, so this flag is fixed at construction.
     */
    public boolean getIsSaveToLocal() {
        return isSaveToLocal;
    }

    public int getLiveSubtype() {
        return liveSubtype;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public String getRecordType() {
        return recordType;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSystemVideoPath() {
        return systemVideoPath;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLiveSubtype(int liveSubtype) {
        this.liveSubtype = liveSubtype;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSystemVideoPath(String systemVideoPath) {
        this.systemVideoPath = systemVideoPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
