/*
 * Keeps the state of one recording and editing session: working directories, fixed output paths
 * derived from them, background music chosen for recording and for editing, and two thread-safe
 * lists of recorded segments, one for audio and one for video. reset must run first, because it
 * sets the directories that segment paths and music paths are built from. Each take calls
 * buildNewMediaPart, then startRecord, then stopRecord, which appends a segment and stamps its
 * start and end times. removeLastPart undoes the latest take and deletes its files. Total length
 * is either the sum of the video segments or, for a local file, a stored value.
 */
package com.ixvivel.videoeditor.model;

import android.text.TextUtils;

import com.pribevel.common.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MediaModel implements Serializable {

    public enum VideoType {
        RECORD,
        LOCAL_FILE
    }

    /**
     * One recorded segment: its 1-based position, file path, and millisecond timestamps from
     * System.currentTimeMillis when the model sets them.
     */
    public static class MediaPart implements Serializable {
        public int index;
        public String mediaPath;
        public long duration = 0;
        public long startTime = 0;
        public long endTime = 0;
        public long endMusicPosition = 0;

        /**
         * Deletes the segment's file when a path is set; the object stays in whatever list holds
         * it.
         */
        public void delete() {
            if (!TextUtils.isEmpty(mediaPath)) {
                FileUtils.delete(mediaPath);
            }
        }

        /**
         * Computes the length from endTime - startTime when no positive duration is stored, caches
         * it and clamps negatives to 0; for example, start 1000 and end 3500 give 2500, while a
         * segment that was never stopped (end 0) gives 0.
         */
        public long getDuration() {
            if (duration <= 0) {
                duration = endTime - startTime;
            }
            if (duration < 0) {
                duration = 0;
            }
            return duration;
        }
    }

    /**
     * 工作目录
     */
    public String outputDir;
    public String tempDir;
    public String picsDir;

    /**
     * 音频文件
     */
    public String recordMergeAudioPath;
    public String editConvertPath;
    public String editRecordVolumePath;
    public String editMusicVolumePath;
    public String mixAudioPath;
    /**
     * 视频文件
     */
    public String recordMergeVideoPath;
    public String finalVideoPath;
    public String videoCoverPath;
    public String editBackgroundMusicCutPath;
    public String recordBackgroundMusicCutPath;
    public String recordBackgroundMusicPath;
    public String editBackgroundMusicPath;
    public String recordBackgroundMusicName;
    public String editBackgroundMusicName;

    public int recordBackgroundMusicId;
    public int editBackgroundMusicId;
    public int videoWidth;
    public int videoHeight;
    /**
     * -1 marks the orientation as unknown; reset, and removing the last video segment, restore it.
     */
    public volatile int videoOrientation = -1;

    /**
     * Created as synchronized wrappers, so single list calls are thread-safe; the methods below
     * also hold the model's own lock.
     */
    private List<MediaPart> audioMediaParts;
    private List<MediaPart> videoMediaParts;
    /**
     * The segment being recorded; it is null after removeLastPart or reset, and the getters then
     * fall back to the last list element.
     */
    private MediaPart mCurrentAudioPart;
    private MediaPart mCurrentVideoPart;
    /**
     * Chooses how getTotalDuration measures length: summed segments for RECORD, the stored
     * localVideoDuration for LOCAL_FILE.
     */
    private VideoType currentVideoType = VideoType.RECORD;
    private long localVideoDuration = 0;
    public boolean isUseSoftEncode = false;

    public MediaModel() {
        audioMediaParts = Collections.synchronizedList(new LinkedList<MediaPart>());
        videoMediaParts = Collections.synchronizedList(new LinkedList<MediaPart>());
    }

    /**
     * Stamps both current segments with the same end time so their durations match; only the video
     * segment records the music position, and a null current segment is skipped.
     */
    public synchronized void stopRecord(long endMusicPosition) {
        long time = System.currentTimeMillis();
        if (mCurrentAudioPart != null) {
            mCurrentAudioPart.endTime = time;
            mCurrentAudioPart.duration = time - mCurrentAudioPart.startTime;
        }
        if (mCurrentVideoPart != null) {
            mCurrentVideoPart.endTime = time;
            mCurrentVideoPart.duration = time - mCurrentVideoPart.startTime;
            mCurrentVideoPart.endMusicPosition = endMusicPosition;
        }
    }

    /**
     * Overwrites the start time set when the segment was built, so the duration covers only the
     * span between this call and stopRecord.
     */
    public synchronized void startRecord() {
        long time = System.currentTimeMillis();
        if (mCurrentAudioPart != null) {
            mCurrentAudioPart.startTime = time;
        }
        if (mCurrentVideoPart != null) {
            mCurrentVideoPart.startTime = time;
        }
    }

    /**
     * Trims the audio and video lists independently; each loses its last element and that
     * element's file if the list is non-empty. Clearing the current pointers makes the getters
     * pick the new last elements.
     */
    public synchronized void removeLastPart() {
        int audioSize = audioMediaParts.size();
        int videoSize = videoMediaParts.size();
        if (audioSize > 0) {
            audioMediaParts.get(audioSize - 1).delete();
            audioMediaParts.remove(audioSize - 1);
        }
        if (videoSize > 0) {
            videoMediaParts.get(videoSize - 1).delete();
            videoMediaParts.remove(videoSize - 1);
        }
        // With no video segments left, the orientation is marked unknown again.
        if (videoMediaParts.size() == 0) {
            videoOrientation = -1;
        }
        mCurrentAudioPart = null;
        mCurrentVideoPart = null;
    }

    /**
     * Falls back to the last audio segment when no current one is set, and returns null when the
     * list is empty.
     */
    public synchronized MediaPart getCurrentAudioPart() {
        if (mCurrentAudioPart == null && audioMediaParts != null && audioMediaParts.size() > 0) {
            mCurrentAudioPart = audioMediaParts.get(audioMediaParts.size() - 1);
        }
        return mCurrentAudioPart;
    }

    public synchronized MediaPart getCurrentVideoPart() {
        if (mCurrentVideoPart == null && videoMediaParts != null && videoMediaParts.size() > 0) {
            mCurrentVideoPart = videoMediaParts.get(videoMediaParts.size() - 1);
        }
        return mCurrentVideoPart;
    }

    /**
     * Returns the segment before the newest one, or null when fewer than two video segments exist;
     * with three segments it returns the second.
     */
    public synchronized MediaPart getLastVideoPart() {
        if (videoMediaParts != null && videoMediaParts.size() > 1) {
            return videoMediaParts.get(videoMediaParts.size() - 2);
        }
        return null;
    }

    /**
     * Deletes every generated edit and merge output file, but keeps the recorded segments and the
     * record background music.
     */
    public synchronized void clearEditState() {
        FileUtils.delete(mixAudioPath);
        FileUtils.delete(finalVideoPath);
        FileUtils.delete(recordMergeAudioPath);
        FileUtils.delete(recordMergeVideoPath);
        FileUtils.delete(editConvertPath);
        FileUtils.delete(editRecordVolumePath);
        FileUtils.delete(editMusicVolumePath);
        deleteEditBackgroundMusic();
    }

    public synchronized void deleteEditBackgroundMusic() {
        if (!TextUtils.isEmpty(editBackgroundMusicCutPath)) {
            // The edit cut file is kept when it is the same file as the record cut, so the
            // recording's music is not removed with it.
            if (!editBackgroundMusicCutPath.equals(recordBackgroundMusicCutPath)) {
                FileUtils.delete(editBackgroundMusicCutPath);
            }
        }
        // The edit music fields are cleared even when no file was deleted.
        editBackgroundMusicId = 0;
        editBackgroundMusicPath = null;
        editBackgroundMusicName = null;
        editBackgroundMusicCutPath = null;
    }

    /**
     * Unlike the edit variant, this deletes the record cut file without checking whether another
     * field shares that path.
     */
    public synchronized void deleteRecordBackgroundMusic() {
        FileUtils.delete(recordBackgroundMusicCutPath);
        recordBackgroundMusicId = 0;
        recordBackgroundMusicPath = null;
        recordBackgroundMusicName = null;
        recordBackgroundMusicCutPath = null;
    }

    /**
     * Without audio, only a video segment is added, so the audio list can be shorter than the
     * video list and the two index sequences can drift apart.
     */
    public synchronized void buildNewMediaPart(boolean hasAudio) {
        if (hasAudio) {
            buildAudioMediaPart();
        }
        buildVideoMediaPart();
    }

    /**
     * Collects the non-empty paths of audio segments in recording order into a new list, skipping
     * null entries.
     */
    public synchronized List<String> getAudioMediaPartPaths() {
        List<String> paths = new ArrayList<>();
        for (MediaPart mediaPart : audioMediaParts) {
            if (mediaPart == null) {
                continue;
            }
            if (!TextUtils.isEmpty(mediaPart.mediaPath)) {
                paths.add(mediaPart.mediaPath);
            }
        }
        return paths;
    }

    /**
     * Same as the audio version, for video segments.
     */
    public synchronized List<String> getVideoMediaPartPaths() {
        List<String> paths = new ArrayList<>();
        for (MediaPart mediaPart : videoMediaParts) {
            if (mediaPart == null) {
                continue;
            }
            if (!TextUtils.isEmpty(mediaPart.mediaPath)) {
                paths.add(mediaPart.mediaPath);
            }
        }
        return paths;
    }

    /**
     * 返回录制视频的总时长
     */
    public synchronized long getTotalDuration() {
        // For a local file the stored duration is returned as set; otherwise the video segment
        // durations are summed, for example 2500 + 1500 = 4000 ms.
        if (currentVideoType == VideoType.LOCAL_FILE) {
            return localVideoDuration;
        }

        return getDuration(videoMediaParts);
    }

    /**
     * Returns an empty string when no output directory is set, otherwise outputDir plus a fixed
     * file name.
     */
    public String buildRecordCutMusicPath() {
        if (TextUtils.isEmpty(outputDir)) {
            return "";
        }

        return new StringBuilder()
                .append(outputDir).append("/recordbgm.mp3").toString();
    }

    /**
     * Same rule as the record path, with a different fixed file name.
     */
    public String buildEditCutMusicPath() {
        if (TextUtils.isEmpty(outputDir)) {
            return "";
        }

        return new StringBuilder()
                .append(outputDir).append("/editbgm.mp3").toString();
    }

    /**
     * Returns the live list, not a copy; code that iterates it from outside should synchronize on
     * the returned list.
     */
    public synchronized List<MediaPart> getVideoMediaParts() {
        return videoMediaParts;
    }

    /**
     * Returns false and changes nothing when outputDir or tempDir is empty. Otherwise it creates
     * the three directories, derives every fixed output path from outputDir, and clears both music
     * selections, the orientation, the current segments, the soft-encode flag and the local
     * duration, but leaves the segment lists as they are. The result reports whether both required
     * directories are usable, and the fields are set even when it is false.
     */
    public boolean reset(String outputDir, String tempDir, String picsDir) {
        if (TextUtils.isEmpty(outputDir)
                || TextUtils.isEmpty(tempDir)) {
            return false;
        }

        FileUtils.makeDirs(outputDir);
        FileUtils.makeDirs(tempDir);
        FileUtils.makeDirs(picsDir);

        boolean isOutpuntDirExist = FileUtils.isDirectoryAvailable(outputDir);
        boolean isTempDirExist = FileUtils.isDirectoryAvailable(tempDir);

        this.outputDir = outputDir;
        this.tempDir = tempDir;
        this.picsDir = picsDir;
        this.videoCoverPath = outputDir + "/videocover.jpg";
        this.recordMergeAudioPath = outputDir + "/arecord.wav";
        this.recordMergeVideoPath = outputDir + "/vrecord.mp4";
        this.editConvertPath = outputDir + "/editconvert.wav";
        this.editRecordVolumePath = outputDir + "/editaudiovol.wav";
        this.editMusicVolumePath = outputDir + "/editmusicvol.wav";
        this.mixAudioPath = outputDir + "/mixaudio.wav";
        this.finalVideoPath = outputDir + "/nono.mp4";

        this.recordBackgroundMusicId = 0;
        this.recordBackgroundMusicPath = null;
        this.recordBackgroundMusicName = null;
        this.recordBackgroundMusicCutPath = null;
        this.editBackgroundMusicId = 0;
        this.editBackgroundMusicPath = null;
        this.editBackgroundMusicName = null;
        this.editBackgroundMusicCutPath = null;

        videoOrientation = -1;

        mCurrentVideoPart = null;
        mCurrentAudioPart = null;

        isUseSoftEncode = false;

        this.localVideoDuration = 0;

        return isOutpuntDirExist && isTempDirExist;
    }

    public void setVideoType(VideoType type) {
        currentVideoType = type;
    }

    public void setLocalVideoDuration(long duration) {
        localVideoDuration = duration;
    }

    private void buildAudioMediaPart() {
        mCurrentAudioPart = new MediaPart();
        // The index is size + 1, so the first segment is 1, and a freed number is reused: with two
        // segments, removing one makes the next index 2, which rebuilds the path 2.pcm.
        mCurrentAudioPart.index = audioMediaParts.size() + 1;
        mCurrentAudioPart.mediaPath
                = new StringBuilder()
                .append(tempDir).append(File.separator)
                .append(mCurrentAudioPart.index).append(".pcm").toString();
        mCurrentAudioPart.startTime = System.currentTimeMillis();
        audioMediaParts.add(mCurrentAudioPart);
    }

    /**
     * Mirrors the audio builder with an .mp4 file and its own index sequence.
     */
    private void buildVideoMediaPart() {
        mCurrentVideoPart = new MediaPart();
        mCurrentVideoPart.index = videoMediaParts.size() + 1;
        mCurrentVideoPart.mediaPath
                = new StringBuilder()
                .append(tempDir).append(File.separator)
                .append(mCurrentVideoPart.index).append(".mp4").toString();
        mCurrentVideoPart.startTime = System.currentTimeMillis();
        videoMediaParts.add(mCurrentVideoPart);
    }

    /**
     * A null list yields 0; each segment's getDuration may cache a computed value into that
     * segment.
     */
    private long getDuration(List<MediaPart> mediaParts) {
        long duration = 0;
        if (mediaParts != null) {
            for (MediaPart mediaPart : mediaParts) {
                duration += mediaPart.getDuration();
            }
        }

        return duration;
    }

    /**
     * Prefers the cut file, falls back to the full file, and returns an empty string when neither
     * exists on disk.
     */
    public String getEditBackgroundMusic() {
        if (FileUtils.fileExists(editBackgroundMusicCutPath)) {
            return editBackgroundMusicCutPath;
        } else if (FileUtils.fileExists(editBackgroundMusicPath)) {
            return editBackgroundMusicPath;
        } else {
            return "";
        }
    }

    /**
     * Uses the same precedence for the record music.
     */
    public String getRecordBackgroundMusic() {
        if (FileUtils.fileExists(recordBackgroundMusicCutPath)) {
            return recordBackgroundMusicCutPath;
        } else if (FileUtils.fileExists(recordBackgroundMusicPath)) {
            return recordBackgroundMusicPath;
        } else {
            return "";
        }
    }

    /**
     * True only when the merged recording audio file exists on disk.
     */
    public boolean hasSoundWhenEdit() {
        if (FileUtils.fileExists(recordMergeAudioPath)) {
            return true;
        }

        return false;
    }

    /**
     * Requires a non-empty music name and at least one of the cut or full files on disk.
     */
    public boolean hasBackgroundMusicWhenEdit() {
        return !TextUtils.isEmpty(editBackgroundMusicName)
                && (FileUtils.fileExists(editBackgroundMusicCutPath)
                || FileUtils.fileExists(editBackgroundMusicPath));
    }

    public boolean hasBackgroundMusicWhenRecord() {
        return !TextUtils.isEmpty(recordBackgroundMusicName)
                && (FileUtils.fileExists(recordBackgroundMusicCutPath)
                || FileUtils.fileExists(recordBackgroundMusicPath));
    }
}
