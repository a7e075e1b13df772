/*
 * Binds and releases the views of UserProfileAdapter.ProfileViewHolder by id for ButterKnife. The
 * constructor looks up each required view in the item's root view and assigns it to the matching
 * holder field, checking the type where a specific one is needed. unbind clears the same nine
 * fields and can run once only.
 */
package com.ixvivel.android.modules.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.LinkBrowserTextView;

public class UserProfileAdapter$ProfileViewHolder_ViewBinding implements Unbinder {
  private UserProfileAdapter.ProfileViewHolder target;

  public UserProfileAdapter$ProfileViewHolder_ViewBinding(
      UserProfileAdapter.ProfileViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so ButterKnife's Utils throws if the layout lacks the id or the
    // view has the wrong class; the string names the field in that error.
    target.userDesText = Utils.findRequiredViewAsType(source, R.id.user_des_text, "field 'userDesText'", LinkBrowserTextView.class);
    // These two are stored as plain View, so no type check is made for them.
    target.bioLayout = Utils.findRequiredView(source, R.id.bio_layout, "field 'bioLayout'");
    target.topFansLayout = Utils.findRequiredView(source, R.id.top_fans_layout, "field 'topFansLayout'");
    target.mBirthDay = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthDay'", TextView.class);
    target.mOneView = Utils.findRequiredViewAsType(source, R.id.top_fan_first, "field 'mOneView'", ImageView.class);
    target.mSecondView = Utils.findRequiredViewAsType(source, R.id.top_fan_second, "field 'mSecondView'", ImageView.class);
    target.mThirdView = Utils.findRequiredViewAsType(source, R.id.top_fan_third, "field 'mThirdView'", ImageView.class);
    target.mFansLayout = Utils.findRequiredViewAsType(source, R.id.fans_badge_layout, "field 'mFansLayout'", LinearLayout.class);
    target.mFansBadgeView = Utils.findRequiredViewAsType(source, R.id.iv_fans_badge, "field 'mFansBadgeView'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserProfileAdapter.ProfileViewHolder target = this.target;
    // The target is nulled before the fields, so a second unbind call reaches this check and
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDesText = null;
    target.bioLayout = null;
    target.topFansLayout = null;
    target.mBirthDay = null;
    target.mOneView = null;
    target.mSecondView = null;
    target.mThirdView = null;
    target.mFansLayout = null;
    target.mFansBadgeView = null;
  }
}
