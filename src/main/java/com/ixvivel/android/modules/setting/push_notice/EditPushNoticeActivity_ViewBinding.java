/*
 * Connects the editor activity's fields to the views in its layout, and clears those fields again
 * on unbind.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditPushNoticeActivity_ViewBinding implements Unbinder {
    private EditPushNoticeActivity target;

    public EditPushNoticeActivity_ViewBinding(EditPushNoticeActivity target, View source) {
        this.target = target;
        // Each lookup requires a view with that id and type in the source view, or Butter Knife
        // throws. The field name string is used only in that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        target.mEtEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'mEtEdit'", EditText.class);
        target.mNumberTips = Utils.findRequiredViewAsType(source, R.id.tv_number_tips, "field 'mNumberTips'", TextView.class);
        target.mDeleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'mDeleteIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditPushNoticeActivity target = this.target;
        // Unbinding twice throws. The first call drops the target and nulls all four view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleBar = null;
            target.mEtEdit = null;
            target.mNumberTips = null;
            target.mDeleteIcon = null;
        }
    }
}
