/*
 * Saves the current logcat buffer to a text file inside dirPath, named by the time of day, then
 * clears the buffer and reports the path through the callback. run starts logcat -d and reads its
 * whole output into one string. It writes that string to the file and only then starts logcat -c.
 * An IOException skips the clear and reports failure instead.
 */
package com.ixvivel.android.common.utils;

import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

final class LogcatDumper implements Runnable {
    final String dirPath;
    final LogDumpCallback callback;

    LogcatDumper(String path, LogDumpCallback callback) {
        this.dirPath = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        Process process = null;
        Process clearProcess = null;
        try {
            // logcat -d prints what is buffered and exits, so readLine reaches end of stream.
            process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String path = dirPath
                    + File.separator + CommonUtil.formatDate(new Date(), "HH:mm:ss:SSS") + ".txt";
            FileUtils.createFile(path, 1);

            String line;
            String res = "";
            String lineSeparator = System.getProperty("line.separator");
            while ((line = bufferedReader.readLine()) != null) {
                res += line;
                res += lineSeparator;
            }
            FileUtils.writeTextChannel(path, true, res);

            // Runs only after the write returned without throwing, so the buffer is not cleared
            // before it is saved.
            clearProcess = Runtime.getRuntime().exec("logcat -c");

            if (callback != null) {
                callback.onResult(true, path);
                // Returning here keeps the failure report below from also firing. With no
                // callback, success falls through and nothing is reported.
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStreams(process);
            closeStreams(clearProcess);
        }

        if (callback != null) {
            callback.onResult(false, "");
        }
    }

    /**
     * Closes all three pipes of a process and ignores close errors; null means that process was
     * never started.
     */
    private static void closeStreams(Process p) {
        if (p == null) {
            return;
        }
        try {
            p.getInputStream().close();
        } catch (IOException ignored) {
        }
        try {
            p.getErrorStream().close();
        } catch (IOException ignored) {
        }
        try {
            p.getOutputStream().close();
        } catch (IOException ignored) {
        }
    }
}
