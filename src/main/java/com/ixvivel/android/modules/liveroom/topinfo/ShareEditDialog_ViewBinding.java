/*
 * Binds ShareEditDialog's cover image, text field and share button fields from its view tree, and
 * routes clicks on the share and close buttons to its onClick. It writes the dialog's fields
 * directly. unbind sets them back to null and removes both listeners, after which the dialog's
 * null checks skip those views.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.common.view.imageview.SquaredImageView;

public class ShareEditDialog_ViewBinding implements Unbinder {
    private ShareEditDialog target;
    private View shareBtnView;
    private View closeBtnView;

    public ShareEditDialog_ViewBinding(final ShareEditDialog target, View source) {
        this.target = target;
        target.hostCoverImage = Utils.findRequiredViewAsType(source, R.id.host_cover_image, "field 'hostCoverImage'", SquaredImageView.class);
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        // The share button is both a field and a click target, so it is found once, cast to
        // FButton for the field, and kept as a plain View for unbinding; a view of another type
        // makes castView throw.
        View shareBtn = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = Utils.castView(shareBtn, R.id.share_btn, "field 'shareBtn'", FButton.class);
        this.shareBtnView = shareBtn;
        shareBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View closeBtn = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
        this.closeBtnView = closeBtn;
        closeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShareEditDialog target = this.target;
        // Unbinding twice throws, because the first call already cleared target and the view
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.hostCoverImage = null;
        target.contentEdit = null;
        target.shareBtn = null;
        // Clearing the listeners ends the views' references to the dialog through the anonymous
        // callbacks.
        this.shareBtnView.setOnClickListener(null);
        this.shareBtnView = null;
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
    }
}
