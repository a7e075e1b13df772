/*
 * Binds the layout's views to ShareEditActivity's fields and clears them again. The constructor
 * looks up each id in source and fails with the quoted field name if a view is missing or of the
 * wrong type. unbind nulls the same six fields and may be called only once.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.modules.video.record.view.CenterFitImageView;

public class ShareEditActivity_ViewBinding implements Unbinder {
    private ShareEditActivity target;

    public ShareEditActivity_ViewBinding(ShareEditActivity target, View source) {
        this.target = target;

        target.hostCoverImage = Utils.findRequiredViewAsType(source, R.id.host_cover_image, "field 'hostCoverImage'", CenterFitImageView.class);
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", FButton.class);
        // rootLayout needs only a View, so no type check is made.
        target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.lengthText = Utils.findRequiredViewAsType(source, R.id.title_length_text, "field 'lengthText'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        ShareEditActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hostCoverImage = null;
        target.contentEdit = null;
        target.shareBtn = null;
        target.rootLayout = null;
        target.lengthText = null;
        target.mTitleBar = null;
    }
}
