/*
 * Binds nine views of a PhoneSetAccountActivity by resource id. Four of them, the two clear
 * buttons, the eye toggle and the avatar layout, also receive debouncing click listeners that
 * route to the activity's single onClick switch. Those four Views are kept in fields so unbind can
 * remove their listeners after nulling every bound field on the activity.
 */
package com.ixvivel.android.modules.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PhoneSetAccountActivity_ViewBinding implements Unbinder {
  private PhoneSetAccountActivity target;

  /**
   * The four clickable views, stored only so unbind can clear their listeners.
   */
  private View clearNameView;
  private View clearPasswordView;
  private View eyeView;
  private View avatarLayoutView;

  public PhoneSetAccountActivity_ViewBinding(final PhoneSetAccountActivity target, View source) {
    this.target = target;

    target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'mPasswordEditText'", EditText.class);
    target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.et_usermae_input, "field 'mUserNameEditText'", EditText.class);
    // Each clickable view is found once as a plain View, then cast into its typed field. The
    // description names both the field and the onClick method for the missing-view error.
    View clearNameView = Utils.findRequiredView(source, R.id.iv_username_clear,
            "field 'btnNameClear' and method 'onClick'");
    target.btnNameClear = Utils
        .castView(clearNameView, R.id.iv_username_clear, "field 'btnNameClear'", ImageView.class);
    this.clearNameView = clearNameView;
    // The listener forwards to onClick, which picks its action by view id. Butter Knife's
    // debouncing drops clicks that follow too closely on another.
    clearNameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View clearPasswordView =
        Utils.findRequiredView(source, R.id.iv_password_clear, "field 'btnPasswordClear' and method 'onClick'");
    target.btnPasswordClear = Utils
        .castView(clearPasswordView, R.id.iv_password_clear, "field 'btnPasswordClear'",
            ImageView.class);
    this.clearPasswordView = clearPasswordView;
    clearPasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View eyeView = Utils.findRequiredView(source, R.id.iv_eye_close, "field 'btnEye' and method 'onClick'");
    target.btnEye = Utils.castView(eyeView, R.id.iv_eye_close, "field 'btnEye'", ImageView.class);
    this.eyeView = eyeView;
    eyeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The avatar layout is bound as a RelativeLayout; its click opens the photo picker through
    // onClick.
    View avatarLayoutView = Utils.findRequiredView(source, R.id.rl_avatar, "field 'mAvatarLayout' and method 'onClick'");
    target.mAvatarLayout = Utils
        .castView(avatarLayoutView, R.id.rl_avatar, "field 'mAvatarLayout'",
            RelativeLayout.class);
    this.avatarLayoutView = avatarLayoutView;
    avatarLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivAvatar has no listener, so it is bound without keeping a separate View reference.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhoneSetAccountActivity target = this.target;
    // Guards against unbinding twice: the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyText = null;
    target.tvNext = null;
    target.mPasswordEditText = null;
    target.mUserNameEditText = null;
    target.btnNameClear = null;
    target.btnPasswordClear = null;
    target.btnEye = null;
    target.mAvatarLayout = null;
    target.ivAvatar = null;

    // Listeners are removed after the fields are nulled so none of the four views still refers to
    // the activity.
    clearNameView.setOnClickListener(null);
    clearNameView = null;
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
  }
}
