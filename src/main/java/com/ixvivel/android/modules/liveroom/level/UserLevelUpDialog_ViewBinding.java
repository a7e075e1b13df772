/*
 * Connects a UserLevelUpDialog's six view fields to views found by id under a source view and
 * routes close-button clicks to its onClick; unbind undoes both. Each lookup throws if the id is
 * missing or has the wrong type, naming the field in the message.
 */
package com.ixvivel.android.modules.liveroom.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class UserLevelUpDialog_ViewBinding implements Unbinder {
  private UserLevelUpDialog target;

  /**
   * The close button has no field on the dialog, so this reference is the only way unbind can
   * reach it.
   */
  private View closeButtonView;

  public UserLevelUpDialog_ViewBinding(final UserLevelUpDialog target, View source) {
    this.target = target;

    View view;
    target.userLevelHeadImage = Utils.findRequiredViewAsType(source, R.id.user_level_head_image, "field 'userLevelHeadImage'", ImageView.class);
    target.userOldLevelLabelText = Utils.findRequiredViewAsType(source, R.id.user_old_level_label_text, "field 'userOldLevelLabelText'", TextView.class);
    target.userLevelUpArrowImage = Utils.findRequiredViewAsType(source, R.id.user_level_up_arrow_image, "field 'userLevelUpArrowImage'", ImageView.class);
    target.userNewLevelLabelText = Utils.findRequiredViewAsType(source, R.id.user_new_level_label_text, "field 'userNewLevelLabelText'", TextView.class);
    target.upgradeLevelText = Utils.findRequiredViewAsType(source, R.id.upgrade_level_text, "field 'upgradeLevelText'", TextView.class);
    target.mUpgradeBackground = Utils.findRequiredViewAsType(source, R.id.iv_level_upgrade_bg, "field 'mUpgradeBackground'", ImageView.class);
    // Clicks pass through a debouncing listener to target.onClick, which dismisses the dialog.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * A second call throws because target is already null; after the first call the dialog holds no
   * view references.
   */
  @Override
  public void unbind() {
    UserLevelUpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLevelHeadImage = null;
    target.userOldLevelLabelText = null;
    target.userLevelUpArrowImage = null;
    target.userNewLevelLabelText = null;
    target.upgradeLevelText = null;
    target.mUpgradeBackground = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
