/*
 * Butter Knife binding for the report screen: the constructor assigns the suggestion field, email
 * field and title bar from the root view, throwing if any id is missing, and unbind nulls them.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    public ReportActivity_ViewBinding(ReportActivity reportActivity, View view) {
        this.target = reportActivity;
        reportActivity.suggestionEdit = Utils.findRequiredViewAsType(view, R.id.suggestion_edit, "field 'suggestionEdit'", EditText.class);
        reportActivity.mailEdit = Utils.findRequiredViewAsType(view, R.id.mail_edit, "field 'mailEdit'", EditText.class);
        reportActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        ReportActivity reportActivity = this.target;
        if (reportActivity != null) {
            this.target = null;
            reportActivity.suggestionEdit = null;
            reportActivity.mailEdit = null;
            reportActivity.mTitleBar = null;
            return;
        }
        // Reached only when unbind was already called, because the constructor always sets target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
