/*
 * Fills the eight view fields of EditPlaybackActivity from its view, then clears the same fields
 * when unbind runs. The constructor must run before onCreate touches those fields, since onCreate
 * dereferences them without null checks. Unbind works once; a later call throws because the saved
 * target is already null.
 */
package com.ixvivel.android.modules.playback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditPlaybackActivity_ViewBinding implements Unbinder {
    private EditPlaybackActivity target;


    public EditPlaybackActivity_ViewBinding(EditPlaybackActivity target, View source) {
        this.target = target;

        // Each required lookup fails immediately if the id is missing from source or the view is
        // of the wrong type, and it names the field in the error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.noticeEdit = Utils.findRequiredViewAsType(source, R.id.notice_edit, "field 'noticeEdit'", EditText.class);
        target.btnNoticeDelete = Utils.findRequiredViewAsType(source, R.id.notice_delete_img, "field 'btnNoticeDelete'", ImageView.class);
        target.tvNoticeLength = Utils.findRequiredViewAsType(source, R.id.tv_notice_length, "field 'tvNoticeLength'", TextView.class);
        // The change-picture control is found without a type cast because the activity only needs
        // it as a plain View for its click listener.
        target.tvChangePic = Utils.findRequiredView(source, R.id.tv_change_pic, "field 'tvChangePic'");
        target.ivVideoPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivVideoPic'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditPlaybackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The saved target is cleared before its fields are, so a repeated unbind fails at the
        // null check above.
        this.target = null;


        target.titleBar = null;
        target.etInput = null;
        target.tvNum = null;
        target.noticeEdit = null;
        target.btnNoticeDelete = null;
        target.tvNoticeLength = null;
        target.tvChangePic = null;
        target.ivVideoPic = null;
    }
}
