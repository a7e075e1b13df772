/*
 * Fetches a gift cover and a sender avatar as local files through Glide on two AsyncTasks. It
 * hands both paths to the listener once both have settled. A failed download falls back to the
 * resource manager's default icon or head image, and an empty avatar URL uses the default head
 * without downloading.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.ixvivel.android.common.helper.AppHelper;

import app.log.Logger;
import app.util.common.AppUtils;

import java.io.File;

/**
 * Downloads the cover and avatar, then calls the listener once with both local paths. Any
 * ImagesLoadedListener may be passed.
 */
public class FaceGiftResLoader {

    private ImagesLoadedListener callback;
    /**
     * Each loading flag is cleared only by the matching task's onPostExecute. notifyIfReady waits
     * for both flags and both paths.
     */
    private boolean avatarLoading = false;
    private boolean coverLoading = false;
    private String avatarPath = null;
    private String coverPath = null;

    public FaceGiftResLoader(String avatarUrl, String gitCoverUrl, ImagesLoadedListener listener) {
        callback = listener;

        // Download gift cover
        coverLoading = true;
        new ImageDownloadTask(2).execute(gitCoverUrl);

        // avatarUrl must not be null. When it is empty, the callback fires here only if the cover
        // has already settled; otherwise the cover task's completion triggers it.
        if (!avatarUrl.isEmpty()) {
            avatarLoading = true;
            new ImageDownloadTask(1).execute(avatarUrl);
        } else {
            avatarLoading = false;
            avatarPath = FaceGiftResManager.getInstance().defaultHeadPath;
            notifyIfReady();
        }
    }

    private void notifyIfReady() {
        if (!coverLoading && !avatarLoading && (avatarPath != null) && (coverPath != null) && callback != null) {
            callback.onValidated(avatarPath, coverPath);
        }
    }

    public interface ImagesLoadedListener {
        /**
         * The avatar path arrives as the first argument and the cover path as the second.
         */
        void onValidated(String square, String side);
    }

    public class ImageDownloadTask extends AsyncTask {
        /**
         * Type 1 marks the avatar task and type 2 the cover task; any other value updates neither
         * field.
         */
        private int imageType = 1;

        public ImageDownloadTask(int type) {
            imageType = type;
        }

        @Override
        protected Object doInBackground(Object[] strings) {
            String path = (String) strings[0];
            File result = null;
            try {
                // Integer.MIN_VALUE is Glide's original-size marker, so the file is fetched
                // unscaled. get() blocks, which is acceptable on the background thread, and any
                // exception leaves the result null.
                result = Glide.with(AppHelper.getContext()).download(path).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (o != null) {
                File file = (File) o;
                if (imageType == 1) {
                    avatarPath = file.getPath();
                    avatarLoading = false;
                    Logger.debug("GetImageHelper", AppUtils.newBuilderString("avaterPath:").append(avatarPath).toString(), null);
                } else if (imageType == 2) {
                    coverPath = file.getPath();
                    coverLoading = false;
                    Logger.debug("GetImageHelper", AppUtils.newBuilderString("giftCoverPath:").append(coverPath).toString(), null);
                }
                notifyIfReady();
            } else {
                if (imageType == 1) {
                    avatarPath = FaceGiftResManager.getInstance().defaultHeadPath;
                    avatarLoading = false;
                } else if (imageType == 2) {
                    coverPath = FaceGiftResManager.getInstance().defaultIconPath;
                    coverLoading = false;
                }
                notifyIfReady();
            }
        }
    }
}
