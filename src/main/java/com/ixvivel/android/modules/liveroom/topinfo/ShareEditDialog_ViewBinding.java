package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.common.view.imageview.SquaredImageView;

/**
 * Fills ShareEditDialog's view fields and routes clicks on share_btn and close_btn to its onClick.
 */
public class ShareEditDialog_ViewBinding implements Unbinder {
    private ShareEditDialog target;
    private View shareBtnView;
    private View closeBtnView;

    public ShareEditDialog_ViewBinding(final ShareEditDialog view, View source) {
        this.target = view;
        view.hostCoverImage = Utils.findRequiredViewAsType(source, R.id.host_cover_image, "field 'hostCoverImage'", SquaredImageView.class);
        view.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        // The same view is used both as the shareBtn field and as a click target. castView throws
        // if it is not an FButton.
        View view2 = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onClick'");
        view.shareBtn = Utils.castView(view2, R.id.share_btn, "field 'shareBtn'", FButton.class);
        this.shareBtnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
        this.closeBtnView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShareEditDialog view = this.target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // With these fields null, the null checks in showWithContent skip the views after unbind.
        view.hostCoverImage = null;
        view.contentEdit = null;
        view.shareBtn = null;
        this.shareBtnView.setOnClickListener(null);
        this.shareBtnView = null;
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
    }
}
