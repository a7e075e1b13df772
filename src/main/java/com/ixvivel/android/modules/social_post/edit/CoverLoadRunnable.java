/*
 * Downloads the activity's defaultPicture through Glide as a local file. Once a non-empty regular
 * file exists, it posts that file's absolute path to the activity's messageHandler as message
 * 1001. The get() call blocks, so this must run off the main thread.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.os.Message;
import android.text.TextUtils;

import com.ixvivel.android.common.imageloader.NonoRequestManager;

import java.io.File;
import java.util.concurrent.ExecutionException;

class CoverLoadRunnable implements Runnable {
    final EditPostActivity activity;
    CoverLoadRunnable(EditPostActivity activity1){
        this.activity = activity1;
    }

    // Fetches the default picture as a local file and passes its path to the activity's handler
    @Override
    public void run() {
        // An empty or null defaultPicture skips everything, so no message is sent.
        if (!TextUtils.isEmpty(activity.defaultPicture)) {
            File file = null;
            try {
                // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the image
                // is fetched at full size, and get() waits for the download to finish.
                file = ((NonoRequestManager) com.bumptech.glide.Glide.with(activity.getCurrentActivity())).download(activity.defaultPicture).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                if (file != null) {
                    String filePath = file.getAbsolutePath();
                    // The path is posted only for an existing, non-directory file with at least
                    // one byte.
                    if (!TextUtils.isEmpty(filePath) && file.exists() && !file.isDirectory()
                            && file.length() > 0) {
                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = filePath;
                        activity.messageHandler.sendMessage(msg);
                    }
                }
            } catch (ExecutionException e) {
                // Download failures and interrupts are only logged, and the handler receives
                // nothing.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
