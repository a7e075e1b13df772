/*
 * Runs the edit activity's export in the background. It saves the cover image from the second
 * fragment, then has the preview fragment process and export the video. A result of 0 opens the
 * publish screen with the media model, default tag and cover state. Any other result shows a
 * merge-failed dialog, and cancelling only dismisses the progress dialog.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Intent;
import android.os.AsyncTask;

import com.pribevel.android.R;

import app.log.Logger;

class MergeVideoTask extends AsyncTask<Integer, Void, Integer> {
    final MomentEditActivity activity;

    MergeVideoTask(MomentEditActivity activTiy) {
        this.activity = activTiy;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // Result codes: -1000 means cancelled or the activity is not ready, -10 no cover fragment,
        // -11 cover save failed, -20 no preview fragment; anything else is processAndExport's
        // return value.
        int res = -1000;
        if (isCancelled()) {
            return Integer.valueOf(-1000);
        }
        // Needs at least two fragments, the preview at index 0 and the cover V2 fragment at index
        // 1; the casts throw if other types are there.
        if (this.activity.isCreated() && this.activity.fragments != null && this.activity.fragments.size() >= 2) {
            long btime = System.currentTimeMillis();
            MomentEditCoverFragment_V2 coverFragmentV2 = (MomentEditCoverFragment_V2) this.activity.fragments.get(1);
            if (coverFragmentV2 == null) {
                res = -10;
            } else if (!coverFragmentV2.saveCoverImage()) {
                res = -11;
            } else {
                MomentEditPreviewFragment previewFragment = (MomentEditPreviewFragment) this.activity.fragments.get(0);
                if (previewFragment == null) {
                    res = -20;
                } else {
                    res = previewFragment.processAndExport();
                    Logger.debug("MomentEidtActivity onNext total time = " + (System.currentTimeMillis() - btime), new Object[0]);
                }
            }
        }
        return Integer.valueOf(res);
    }

    @Override
    protected void onPostExecute(Integer ret) {
        // The progress dialog is closed for every result; the cancelled check then makes a
        // cancelled task skip both navigation and the error dialog.
        this.activity.dismissProgressDialog();
        if (!isCancelled()) {
            if (ret.intValue() == 0) {
                MomentEditPreviewFragment previewFragment = (MomentEditPreviewFragment) this.activity.fragments.get(0);
                if (previewFragment != null) {
                    // Volumes are saved only once export has succeeded.
                    previewFragment.saveVolumes();
                }
                MomentEditCoverFragment_V2 coverFragmentV2 = (MomentEditCoverFragment_V2) this.activity.fragments.get(1);
                // Both cover extras default to 0 when the cover fragment is missing.
                int sticketState = 0;
                int coverMode = 0;
                if (coverFragmentV2 != null) {
                    sticketState = coverFragmentV2.getPreviewState();
                    coverMode = coverFragmentV2.getCoverMode();
                }
                Intent intent = new Intent(this.activity.getCurrentActivity(), MomentPublishActivity.class);
                intent.putExtra("MOMENT_RECORD_INFO", this.activity.mediaModel);
                intent.putExtra("DEFAULT_TAG_KEY", this.activity.defaultTag);
                intent.putExtra("MOMENT_COVER_STICKER", sticketState);
                intent.putExtra("MOMENT_COVER_STAT", coverMode);
                this.activity.startActivity(intent);
                return;
            }
            this.activity.showErrorDialog(this.activity.getStringById(R.string.moment_video_merge_failed));
        }
    }

    @Override
    protected void onCancelled() {
        this.activity.dismissProgressDialog();
    }
}
