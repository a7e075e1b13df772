/*
 * Grabs one frame near the start of a video with MediaMetadataRetriever and writes it as a JPEG at
 * quality 100 to the given path. It returns true only when compression succeeded and the stream
 * was flushed and closed. The target path is force-deleted before extraction, again before
 * writing, and once more whenever the result is false.
 */
package com.ixvivel.android.modules.live_record.media;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.pribevel.common.utils.FileUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoFrameSaver {

    private static final String TAG = VideoFrameSaver.class.getSimpleName() + " dq-";

    public static boolean extractFrameToJpeg(String video, String file) {
        FileUtils.forceDelete(file);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // getFrameAtTime takes microseconds, so the frame is requested at 5 µs. If opening the
            // source or fetching the frame fails, bitmap stays null and the write is skipped.
            retriever.setDataSource(video);
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime(5);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed on both paths; a failure here is
                // only printed and does not change the outcome.
                retriever.release();
            } catch (java.io.IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }

        FileUtils.forceDelete(file);
        boolean result = false;

        if (bitmap != null) {
            FileOutputStream outputStream = null;
            try {
                File imageFile = new File(file);
                File parentFile = imageFile.getParentFile();
                // getParentFile is null for a bare file name, and then no directories are made.
                if (parentFile != null) {
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }

                outputStream = new FileOutputStream(imageFile);
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                // result takes compress's return only after flush and close complete, so an
                // exception in between leaves it false.
                result = compressed;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs for every false return, including a null bitmap, so the target is deleted again in
        // each failing case.
        if (!result) {
            FileUtils.forceDelete(file);
        }
        return result;
    }
}
