package com.pribevel.common.manager.downloader;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a task's url into its temp file, resuming from the temp file's length when the task
 * asks for range requests and the server answers 206, then renames the temp file to the target.
 * Progress goes to the listener at most once per progressInterval; pausing or cancelling the
 * task stops the transfer and keeps the temp file. The end (complete or error) is told on the main thread, where
 * the listeners update their screens.
 */
public class DownloadWorker implements DownloadEngine {

    public void download(DownloadTask task) {
        HttpURLConnection connection = null;
        try {
            long offset = task.hasPartialFile() ? task.downloadedSize : 0;
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(task.timeoutMillis);
            connection.setReadTimeout(task.timeoutMillis);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                task.errorCode = code;
                throw new IOException("HTTP " + code + " for " + task.url);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file: start the temp file over.
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            task.totalSize = length < 0 ? -1 : offset + length;
            task.soFarBytes = offset;
            task.status = DownloadTask.DownloadStatus.STATUS_DOWNLOADING;

            File temp = new File(task.tempFilePath);
            File parent = temp.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long lastReport = SystemClock.elapsedRealtime();
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (task.cancelled || task.status == DownloadTask.DownloadStatus.STATUS_PAUSED) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    task.soFarBytes += read;
                    long now = SystemClock.elapsedRealtime();
                    if (task.listener != null && now - lastReport >= task.progressInterval) {
                        lastReport = now;
                        task.listener.onProgress(task, task.soFarBytes, task.totalSize);
                    }
                }
            }
            File target = new File(task.targetPath);
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            task.downloadedSize = task.soFarBytes;
            task.status = DownloadTask.DownloadStatus.STATUS_DOWNLOADED;
            DownloadListener listener = task.listener;
            if (listener != null) {
                listener.onProgress(task, task.soFarBytes, task.totalSize);
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onComplete(task));
            }
        } catch (IOException e) {
            task.status = DownloadTask.DownloadStatus.STATUS_ERROR;
            DownloadListener listener = task.listener;
            if (listener != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onError(task, e));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
