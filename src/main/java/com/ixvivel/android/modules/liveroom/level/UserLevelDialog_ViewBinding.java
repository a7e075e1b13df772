/*
 * Connects a UserLevelDialog's view fields to views found by id under a source view and routes
 * avatar clicks to its onClick; unbind reverses both. Lookups throw if an id is missing or the
 * view has the wrong type, using the description string in the message.
 */
package com.ixvivel.android.modules.liveroom.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class UserLevelDialog_ViewBinding implements Unbinder {
  private UserLevelDialog target;

  /**
   * Kept so unbind can remove the click listener after the dialog's own field has been cleared.
   */
  private View headImageView;

  public UserLevelDialog_ViewBinding(final UserLevelDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_level_head_image, "field 'userLevelHeadImage' and method 'onClick'");
    target.userLevelHeadImage = Utils.castView(view, R.id.user_level_head_image, "field 'userLevelHeadImage'", ImageView.class);
    headImageView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.userLevelLabelImage = Utils.findRequiredViewAsType(source, R.id.user_level_label_image, "field 'userLevelLabelImage'", ImageView.class);
    target.userLevelProgress = Utils.findRequiredViewAsType(source, R.id.user_level_progress, "field 'userLevelProgress'", ProgressBar.class);
    target.userLevelCurrentExpText = Utils.findRequiredViewAsType(source, R.id.user_level_current_exp_text, "field 'userLevelCurrentExpText'", TextView.class);
    target.userLevelExpToNextLevelText = Utils.findRequiredViewAsType(source, R.id.user_level_exp_to_next_text, "field 'userLevelExpToNextLevelText'", TextView.class);
  }

  /**
   * Works once: a second call throws because target was set to null; fields are cleared before the
   * listener is removed.
   */
  @Override
  public void unbind() {
    UserLevelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLevelHeadImage = null;
    target.userLevelLabelImage = null;
    target.userLevelProgress = null;
    target.userLevelCurrentExpText = null;
    target.userLevelExpToNextLevelText = null;

    headImageView.setOnClickListener(null);
    headImageView = null;
  }
}
