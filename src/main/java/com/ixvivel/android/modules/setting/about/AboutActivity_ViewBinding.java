/*
 * Butter Knife binding for AboutActivity. The constructor finds the version and privacy text views
 * under the given root and assigns them to the activity's fields, failing with a message that
 * names the field if an id is missing or has the wrong type. unbind nulls both fields.
 */
package com.ixvivel.android.modules.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // unbind may run only once; a second call throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionText = null;
    target.privacyText = null;
  }
}
