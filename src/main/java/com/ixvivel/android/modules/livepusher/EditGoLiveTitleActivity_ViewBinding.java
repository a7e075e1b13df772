/*
 * Connects EditGoLiveTitleActivity's eight view fields to the views in its layout and clears them
 * again. The constructor looks up each view by id inside the source view, cast to the field's
 * type, and assigns it on the target. unbind nulls the same fields and drops the stored target.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditGoLiveTitleActivity_ViewBinding implements Unbinder {
    private EditGoLiveTitleActivity target;

    public EditGoLiveTitleActivity_ViewBinding(EditGoLiveTitleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field when the id is absent, so
        // every one of these views must exist in the layout.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
        target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
        target.mLengthTips = Utils.findRequiredViewAsType(source, R.id.text_length_tips, "field 'mLengthTips'", TextView.class);
        target.noticeEdit = Utils.findRequiredViewAsType(source, R.id.notice_edit, "field 'noticeEdit'", EditText.class);
        target.btnNoticeDelete = Utils.findRequiredViewAsType(source, R.id.notice_delete_img, "field 'btnNoticeDelete'", ImageView.class);
        target.tvNoticeLength = Utils.findRequiredViewAsType(source, R.id.tv_notice_length, "field 'tvNoticeLength'", TextView.class);
        target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.ll_notice_layout, "field 'noticeLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditGoLiveTitleActivity target = this.target;
        // A second unbind throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above catches repeated calls.
        this.target = null;

        target.mTitleBar = null;
        target.titleEdit = null;
        target.deleteImg = null;
        target.mLengthTips = null;
        target.noticeEdit = null;
        target.btnNoticeDelete = null;
        target.tvNoticeLength = null;
        target.noticeLayout = null;
    }
}
