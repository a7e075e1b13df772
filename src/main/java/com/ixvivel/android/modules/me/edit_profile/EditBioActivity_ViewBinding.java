/*
 * Connects EditBioActivity's four view fields to views found by id in the given root, and clears
 * them again on unbind. Each lookup throws if the id is missing or the view has another type.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditBioActivity_ViewBinding implements Unbinder {
    private EditBioActivity target;

    public EditBioActivity_ViewBinding(EditBioActivity target, View source) {
        this.target = target;
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
        target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        // Unbind may run only once. The target is cleared first, so a second call throws
        // IllegalStateException.
        EditBioActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleEdit = null;
            target.deleteImg = null;
            target.mTitleBar = null;
            target.mTvCount = null;
        }
    }
}
