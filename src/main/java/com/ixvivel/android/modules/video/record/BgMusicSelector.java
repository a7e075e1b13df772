/*
 * Prepares a background music file at destFilePath that is at least as long as a video of the
 * given duration. selectBgMusic first checks the inputs and reads the music length. If the source
 * path contains a space, it copies the source to "musiccopy" next to the destination. If the music
 * is shorter than the video, it runs an ffmpeg stream_loop command into "musicloopx" and then
 * copies the result to destFilePath. Every failed step returns false, and getFileExtension keeps
 * the source's extension on the intermediate file names.
 */
package com.ixvivel.android.modules.video.record;

import android.text.TextUtils;

import com.ixvivel.videoeditor.ffmpegcmd.FFmpegBox;
import com.ixvivel.videoeditor.ffmpegcmd.command.AbstractCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.MixCommand;

import app.log.Logger;
import app.util.CommonUtils;
import com.pribevel.common.utils.FileUtils;

import java.io.File;

public class BgMusicSelector {
    public boolean selectBgMusic(String originFilePath, String destFilePath, long startTime, long duration) {
        String tempFile;
        if (FileUtils.fileExists(originFilePath) && !CommonUtils.isEmpty(destFilePath)) {
            // A destination with a space, or a negative start time or duration, is rejected at
            // once; the music path is handled below by copying it instead.
            if (!destFilePath.contains(" ") && startTime >= 0 && duration >= 0) {
                Logger.info("selectBgMusic videoDuration=" + duration);
                long fileDuration = CommonUtils.getMediaDuration(originFilePath);
                // A zero or negative length means the music could not be measured, and rejecting
                // it here also keeps the loop-count division below from dividing by zero.
                if (fileDuration <= 0) {
                    return false;
                }
                Logger.info("selectBgMusic musicDuration=" + fileDuration);
                if (originFilePath.contains(" ")) {
                    // the ffmpeg command must not contain paths with spaces, so work on a copy
                    try {
                        // The directory is the text before the last '/'; a destination without '/'
                        // makes lastIndexOf return -1, substring throws, and the catch returns
                        // false.
                        String dir = destFilePath.substring(0, destFilePath.lastIndexOf("/"));
                        String extension = getFileExtension(originFilePath);
                        if (CommonUtils.isEmpty(extension)) {
                            return false;
                        }
                        // The extension keeps its dot, so "/x/my song.mp3" beside "/out/bg.mp3"
                        // gives "/out/musiccopy.mp3".
                        tempFile = dir + "/musiccopy" + extension;
                        FileUtils.mkParentDirs(tempFile);
                        FileUtils.copyFile(new File(originFilePath), new File(tempFile));
                        Logger.info("selectBgMusic copy music to " + tempFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    tempFile = originFilePath;
                }
                if (fileDuration < duration) {
                    // loop the music until it covers the whole video
                    boolean res;
                    try {
                        String dir = destFilePath.substring(0, destFilePath.lastIndexOf("/"));
                        String extension = getFileExtension(tempFile);
                        if (CommonUtils.isEmpty(extension)) {
                            return false;
                        }
                        String cacheFile = dir + "/musicloopx" + extension;
                        FileUtils.mkParentDirs(cacheFile);
                        // Integer division, e.g. a 25000 ms video with 10000 ms music gives 2, and
                        // ffmpeg's -stream_loop 2 plays the input three times (30000 ms), which
                        // covers the video.
                        int loopCount = (int) (duration / fileDuration);
                        Logger.info("selectBgMusic loopCount=" + loopCount);
                        // Any looped file left from an earlier call is removed so the ffmpeg run
                        // writes a fresh output.
                        FileUtils.deleteFile(cacheFile);
                        FileUtils.mkParentDirs(cacheFile);
                        FFmpegBox instance = FFmpegBox.getInstance();
                        String cmd = AbstractCommand.format("ffmpeg -stream_loop %s -i %s -c copy %s", Integer.valueOf(loopCount), tempFile, cacheFile);
                        Logger.info("cmd=" + cmd);
                        res = instance.execute(new MixCommand(cmd));
                        // From here on the looped file is the one copied to the destination, but
                        // only if the ffmpeg run reported success.
                        tempFile = cacheFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    if (!res) {
                        return false;
                    }
                }
                FileUtils.mkParentDirs(destFilePath);
                // If the prepared file already is destFilePath, nothing is left to copy.
                if (destFilePath.equals(tempFile)) {
                    return true;
                }
                Logger.info("selectBgMusic file copy to :" + destFilePath);
                // The method's result is the result of this final copy.
                if (!FileUtils.copyFile(new File(tempFile), new File(destFilePath))) {
                    return false;
                }
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the text from the last '.' inclusive, e.g. "song.mp3" gives ".mp3"; returns null for
     * an empty path or a path with no dot.
     */
    public String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int index = path.lastIndexOf(".");
        if (index != -1) {
            return path.substring(index, path.length());
        }
        return null;
    }
}
