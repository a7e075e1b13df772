/*
 * Wraps native media routines behind one lazily created instance. It loads the native libraries
 * once, when the class is first used, and turns each native status code into a boolean, where zero
 * means success. Every public method is synchronized on the single instance, so muxer creation,
 * stream writes, muxing and command runs never overlap. Commands arrive either as Command objects
 * or as raw strings, and are split into an argument array for the native entry point.
 */
package com.ixvivel.videoeditor.ffmpegcmd;

import android.text.TextUtils;

import com.ixvivel.videoeditor.ffmpegcmd.command.Command;

public class FFmpegBox {
    private static volatile boolean isRunning;

    static {
        // The first two libraries are optional and a load failure is only logged; a failure
        // loading either of the last two propagates and leaves the class unusable.
        try {
            System.loadLibrary("fdk-aac");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
        try {
            System.loadLibrary("nonoproto");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("ffmpegbox");
        isRunning = false;
    }

    private FFmpegBox() {
    }

    public static FFmpegBox getInstance() {
        return InstanceHolder.instance;
    }

    private native int createMp4(String path);

    private native int ffexecute(int argc, String[] argv);

    private native int muxerAV(String videoPath, String audioPath, String outputPath);

    private native void releaseMp4();

    private native int writeStream(byte[] data, int length);

    public synchronized void closeMuxer() {
        releaseMp4();
    }

    public synchronized boolean createMp4File(String path) {
        return createMp4(path) == 0;
    }

    public synchronized boolean execute(Command command) {
        if (command == null) {
            return false;
        }
        String commandLine = command.getCommand();
        if (!TextUtils.isEmpty(commandLine) && !isRunning) {
            return execute(commandLine);
        }
        return false;
    }

    public synchronized boolean muxerVideoAudio(String videoPath, String audioPath, String outputPath) {
        return muxerAV(videoPath, audioPath, outputPath) == 0;
    }

    public synchronized boolean writeData(byte[] data, int length) {
        return writeStream(data, length) == 0;
    }

    public synchronized boolean execute(String cmd) {
        if (!TextUtils.isEmpty(cmd) && !isRunning) {
            isRunning = true;
            // Arguments are split on each single space, so no argument may contain a space; for
            // example, a path with one space becomes two arguments.
            String[] commands = cmd.split(" ");
            int result = ffexecute(commands.length, commands);
            isRunning = false;
            return result == 0;
        }
        return false;
    }

    private static class InstanceHolder {
        private static final FFmpegBox instance = new FFmpegBox();
    }
}
