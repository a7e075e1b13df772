/*
 * ButterKnife binding for MomentPublishActivity: the constructor finds six views in source by id
 * and stores them in the activity's fields, and unbind clears them again. findRequiredViewAsType
 * throws if a view is missing or has another type, naming the field in the message.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.view.FlowLayoutWrapper;
import com.ixvivel.android.modules.video.record.view.CenterFitImageView;

public class MomentPublishActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private MomentPublishActivity target;

    public MomentPublishActivity_ViewBinding(MomentPublishActivity target, View source) {
        this.target = target;
        target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", CenterFitImageView.class);
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
        target.titleLengthText = Utils.findRequiredViewAsType(source, R.id.title_length_text, "field 'titleLengthText'", TextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", FlowLayoutWrapper.class);
        target.videoUploadingStub = Utils.findRequiredViewAsType(source, R.id.video_uploading_stub, "field 'videoUploadingStub'", ViewStub.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        // target is nulled first, so a second unbind call fails with IllegalStateException instead
        // of clearing twice.
        MomentPublishActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.coverImg = null;
            target.titleEdit = null;
            target.titleLengthText = null;
            target.tagLayout = null;
            target.videoUploadingStub = null;
            target.mTitleBar = null;
        }
    }
}
