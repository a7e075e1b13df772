/*
 * Assigns the delegate's downloading ViewStub from the root view and clears it on unbind. A second
 * unbind throws, because the first one nulls the target.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class VideoShareDelegate_ViewBinding implements Unbinder {
    private VideoShareDelegate target;

    public VideoShareDelegate_ViewBinding(VideoShareDelegate target, View view) {
        this.target = target;
        // ButterKnife throws here if the view has no stub with this id.
        target.videoDownloadingStub = Utils.findRequiredViewAsType(view, R.id.video_downloading_stub, "field 'videoDownloadingStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        VideoShareDelegate target = this.target;
        if (target != null) {
            this.target = null;
            target.videoDownloadingStub = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
