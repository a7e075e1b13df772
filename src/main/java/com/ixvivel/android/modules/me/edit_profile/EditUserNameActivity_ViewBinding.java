/*
 * Binds EditUserNameActivity's three view fields from a layout root and clears them again. The
 * constructor looks each one up by ID and casts it through Butterknife's findRequiredViewAsType,
 * which fails at once if a view is missing or of another type; unbind nulls the fields.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditUserNameActivity_ViewBinding implements Unbinder {
    private EditUserNameActivity target;

    @UiThread
    public EditUserNameActivity_ViewBinding(EditUserNameActivity target, View source) {
        this.target = target;

        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
        target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserNameActivity target = this.target;
        // The target is cleared on the first unbind, so a second call throws; unbind must run once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleEdit = null;
        target.deleteImg = null;
        target.mTitleBar = null;
    }
}
