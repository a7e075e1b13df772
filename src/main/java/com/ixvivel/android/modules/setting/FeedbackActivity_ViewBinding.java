/*
 * Attaches FeedbackActivity's view fields to the views found under the source view and detaches
 * them again. The constructor fills each field with findRequiredViewAsType, which throws if the id
 * is missing or the view has the wrong type; the quoted field description goes into that error
 * message. unbind nulls the same fields so the activity no longer holds its views. It works once
 * per binding instance.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks this binding as already released.
   */
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.suggestionEdit = Utils.findRequiredViewAsType(source, R.id.suggestion_edit, "field 'suggestionEdit'", EditText.class);
    target.mailEdit = Utils.findRequiredViewAsType(source, R.id.mail_edit, "field 'mailEdit'", EditText.class);
    target.category1Text = Utils.findRequiredViewAsType(source, R.id.category1_text, "field 'category1Text'", TextView.class);
    target.category1Layout = Utils.findRequiredViewAsType(source, R.id.category1_layout, "field 'category1Layout'", RelativeLayout.class);
    target.category2Text = Utils.findRequiredViewAsType(source, R.id.category2_text, "field 'category2Text'", TextView.class);
    target.category2Layout = Utils.findRequiredViewAsType(source, R.id.category2_layout, "field 'category2Layout'", RelativeLayout.class);
    target.category3Text = Utils.findRequiredViewAsType(source, R.id.category3_text, "field 'category3Text'", TextView.class);
    target.category3Layout = Utils.findRequiredViewAsType(source, R.id.category3_layout, "field 'category3Layout'", RelativeLayout.class);
    target.category4Text = Utils.findRequiredViewAsType(source, R.id.category4_text, "field 'category4Text'", TextView.class);
    target.category4Layout = Utils.findRequiredViewAsType(source, R.id.category4_layout, "field 'category4Layout'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even if clearing fails the
    // binding counts as released.
    this.target = null;

    target.suggestionEdit = null;
    target.mailEdit = null;
    target.category1Text = null;
    target.category1Layout = null;
    target.category2Text = null;
    target.category2Layout = null;
    target.category3Text = null;
    target.category3Layout = null;
    target.category4Text = null;
    target.category4Layout = null;
    target.mTitleBar = null;
  }
}
