/*
 * Saves a video's first frame as a cover image off the main thread, then acts on the main thread.
 * It reads the frame at time zero, writes it as a JPEG to the model's cover path, and reports
 * whether saving succeeded. On success it passes the same path and model to the activity's local
 * video processing. On failure it dismisses the progress dialog and shows a long failure toast.
 */
package com.ixvivel.android.modules.video.record;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.videoeditor.model.MediaModel;

class CoverExtractTask extends AsyncTask<Void, Void, Boolean> {
    final MomentRecordActivity activity;
    final String videoPath;
    final MediaModel model;

    CoverExtractTask(MomentRecordActivity activity, String videoPath, MediaModel m) {
        this.activity = activity;
        this.videoPath = videoPath;
        model = m;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            // OPTION_CLOSEST asks for the frame nearest time zero, not just the nearest sync
            // frame.
            Bitmap cover = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            return CommonUtil.saveBitmap(cover, model.videoCoverPath, Bitmap.CompressFormat.JPEG);
        } finally {
            // The retriever is released even when extraction or saving throws, and any error from
            // release is swallowed so it can't replace the real outcome.
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(result) {
            activity.processLocalVideo(videoPath, model);
        } else {
            activity.dismissProgressDialog();
            activity.showLongToast(activity.getString(R.string.cmm_failed));
        }
    }
}
