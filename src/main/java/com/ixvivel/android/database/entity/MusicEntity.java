/*
 * Plain data holder for one music track; its fields are public and also have getters and setters,
 * so callers may use either. The eleven-argument constructor fills every stored field, the
 * five-argument one fills only the catalog details, and the no-argument one leaves everything at
 * Java defaults. Whichever constructor runs, status starts at STATUS_NONE and checked at false.
 */
package com.ixvivel.android.database.entity;

/**
 * A piece of music the user picked or published, kept in MUSIC_ENTITY. status and checked are
 * screen state only and are not stored.
 */
public class MusicEntity {

    /**
     * Playback and download states for one item. The entity only holds the current value and
     * enforces no order of transitions between them.
     */
    public enum Status {
        STATUS_NONE, STATUS_DOWNLOADING, STATUS_PLAYING, STATUS_PAUSE, STATUS_ERROR
    }

    /**
     * Boxed so it can be null. The primitive fields below read 0 until they are set.
     */
    private Long id;
    public int music_id;
    public String music_name;
    public int duration;
    public String res_url;
    public String category_id;
    public int fileType;
    public String localPath;
    public long addTime;
    public int used;
    public int userId;

    /**
     * Initialized at the declaration rather than in a constructor, so all three constructors start
     * from STATUS_NONE.
     */
    private Status status = Status.STATUS_NONE;
    private boolean checked;

    public MusicEntity(Long id, int music_id, String music_name, int duration, String res_url, String category_id, int fileType, String localPath, long addTime, int used, int userId) {
        this.id = id;
        this.music_id = music_id;
        this.music_name = music_name;
        this.duration = duration;
        this.res_url = res_url;
        this.category_id = category_id;
        this.fileType = fileType;
        this.localPath = localPath;
        this.addTime = addTime;
        this.used = used;
        this.userId = userId;
    }

    /**
     * Leaves id null, localPath null, and fileType, addTime, used and userId at 0. Callers that
     * need them must set them afterwards.
     */
    public MusicEntity(int music_id, String music_name, int duration, String res_url, String category_id) {
        this.music_id = music_id;
        this.music_name = music_name;
        this.duration = duration;
        this.res_url = res_url;
        this.category_id = category_id;
    }

    public MusicEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMusic_id() {
        return music_id;
    }

    public void setMusic_id(int music_id) {
        this.music_id = music_id;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Accepts null. After setStatus(null), getStatus returns null rather than STATUS_NONE, so
     * callers comparing states must allow for that.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
