/*
 * Process-wide holder for the stats of the moment being made. It stores one MomentStatsData object
 * with the entries, position and total. It also stores the chosen music, whether that music was
 * picked before recording, and two volume percentages. Screens write these through the setters and
 * read them back through the getters. reset clears the entries, the position, the total and the
 * music, but leaves both volume percentages untouched.
 */
package com.ixvivel.android.modules.video.record.stats;

import com.ixvivel.android.modules.video.record.stats.entity.MusicInfo;

public class MomentStatsHelper {
    /**
     * Created once and only mutated, never replaced, so every getter reads this same object.
     */
    private MomentStatsData data = new MomentStatsData();
    private MusicInfo musicInfo;
    private boolean useBeforeRecord;
    private int micPercent;
    private int musicPercent;

    public static MomentStatsHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void setPrimaryEntry(int id, String tag, String label) {
        data.primary = new MomentStatsData.Entry();
        // A primary entry always gets type 1; a secondary entry takes its type from the caller.
        data.primary.type = 1;
        data.primary.id = id;
        data.primary.tag = tag;
        data.primary.label = label;
    }

    public void clearPrimaryEntry() {
        data.primary = null;
    }

    public void setSecondaryEntry(int type, int id, String tag, String label) {
        data.secondary = new MomentStatsData.Entry();
        data.secondary.type = type;
        data.secondary.id = id;
        data.secondary.tag = tag;
        data.secondary.label = label;
    }

    public void clearSecondaryEntry() {
        data.secondary = null;
    }

    public int getTotal() {
        return data.total;
    }

    public void setTotal(int total) {
        data.total = total;
    }

    public int getPosition() {
        return data.position;
    }

    public void setPosition(int position) {
        data.position = position;
    }

    /**
     * When both entries are set, the secondary one wins; when neither is set, the result is null.
     */
    public MomentStatsData.Entry getActiveEntry() {
        return data.secondary != null ? data.secondary : data.primary;
    }

    public boolean hasPrimaryEntry() {
        return data.primary != null;
    }

    /**
     * The music the moment uses; from is where it was picked (1 the music list, 2 the quick picks).
     */
    public void setMusicInfo(int from, int id, String categoryId, String name) {
        // Replaces any earlier music with a new object but leaves useBeforeRecord unchanged; only
        // onMusicSelected sets that flag.
        musicInfo = new MusicInfo();
        musicInfo.musicFrom = from;
        musicInfo.musicId = id;
        musicInfo.categoryId = categoryId;
        musicInfo.name = name;
    }

    /** Music picked on the record screen, before recording: from the music list (1). */
    public void onMusicSelected(int id, String categoryId, String name) {
        setMusicInfo(1, id, categoryId, name);
        useBeforeRecord = true;
    }

    public void clearMusic() {
        musicInfo = null;
        useBeforeRecord = false;
    }

    /** The recorded sound's volume in percent, as the edit screen's slider gives it. */
    public void setSoundVolume(int percent) {
        micPercent = percent;
    }

    /** The music's volume in percent. */
    public void setMusicVolume(int percent) {
        musicPercent = percent;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public boolean isUseBeforeRecord() {
        return useBeforeRecord;
    }

    public int getMicPercent() {
        return micPercent;
    }

    public int getMusicPercent() {
        return musicPercent;
    }

    /**
     * micPercent and musicPercent are not reset here and keep their last values into the next
     * moment.
     */
    public void reset() {
        clearMusic();
        data.primary = null;
        data.secondary = null;
        data.position = 0;
        data.total = 0;
    }

    private static class SingletonHolder {
        final static MomentStatsHelper instance = new MomentStatsHelper();
    }
}
