/*
 * ButterKnife binding for VideoShareDialog. The constructor finds the share-platform RecyclerView
 * in the given view and assigns it to mSharePlatformList, and unbind clears that field again.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class VideoShareDialog_ViewBinding implements Unbinder {
    private VideoShareDialog target;

    public VideoShareDialog_ViewBinding(VideoShareDialog videoShareDialog, View view) {
        this.target = videoShareDialog;
        // This throws if rv_home_share_list is missing or is not a RecyclerView.
        videoShareDialog.mSharePlatformList = Utils.findRequiredViewAsType(view, R.id.rv_home_share_list, "field 'mSharePlatformList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoShareDialog videoShareDialog = this.target;
        // target is nulled on the first unbind, so a second call reaches the throw.
        if (videoShareDialog != null) {
            this.target = null;
            videoShareDialog.mSharePlatformList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
