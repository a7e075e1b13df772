package com.ixvivel.android.modules.live_record.media;

import android.content.Context;

import com.ixvivel.videoeditor.ffmpegcmd.FFmpegBox;
import com.ixvivel.videoeditor.ffmpegcmd.command.ConcatCommand;
import com.pribevel.common.utils.AppGlobals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The live record's files: the recorded segments (kept in recordedFiles, oldest first, under the
 * output directory), and the clip made from them by concatenating the segments with ffmpeg, with
 * its cover and screenshot beside it.
 */
public class VideoFileHelper {
    private static final VideoFileHelper INSTANCE = new VideoFileHelper();
    public final Queue<String> recordedFiles = new ConcurrentLinkedQueue<>();

    public static VideoFileHelper getInstance() {
        return INSTANCE;
    }

    private File root() {
        Context context = AppGlobals.getContext();
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "live_record");
        dir.mkdirs();
        return dir;
    }

    /** Where the live's segments are written. */
    public String getOutputDir() {
        File dir = new File(root(), "segments");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where the screen recording writes. */
    public String getOutputPath() {
        File dir = new File(root(), "screen");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getVideoPath() {
        return new File(root(), "record.mp4").getAbsolutePath();
    }

    public String getCoverPath() {
        return new File(root(), "record_cover.jpg").getAbsolutePath();
    }

    public String getScreenshotPath() {
        return new File(root(), "record_screenshot.jpg").getAbsolutePath();
    }

    public boolean canGenerateVideo() {
        for (String path : recordedFiles) {
            if (new File(path).isFile()) {
                return true;
            }
        }
        return false;
    }

    /** Concatenates the recorded segments, oldest first, into videoPath. */
    public boolean generateVideo(String videoPath) {
        if (!canGenerateVideo()) {
            return false;
        }
        File list = new File(root(), "segments.txt");
        try (FileWriter writer = new FileWriter(list)) {
            for (String path : recordedFiles) {
                if (new File(path).isFile()) {
                    writer.write("file '" + path + "'\n");
                }
            }
        } catch (IOException e) {
            return false;
        }
        new File(videoPath).delete();
        return FFmpegBox.getInstance().execute(new ConcatCommand.Builder()
                .setInputPath(list.getAbsolutePath()).setOutputPath(videoPath).build());
    }

    /** Forgets the session's segments and deletes their files. */
    public void clearSession() {
        for (String path : recordedFiles) {
            new File(path).delete();
        }
        recordedFiles.clear();
    }
}
