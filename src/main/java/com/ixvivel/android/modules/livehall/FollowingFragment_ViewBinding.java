/*
 * Wires the nine views of FollowingFragment by id from a root view into the fragment's fields, and
 * unbind nulls them all again. Every field the fragment marks with BindView gets one lookup here,
 * so a field added to the fragment needs a matching line in both methods.
 */
package com.ixvivel.android.modules.livehall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  /**
   * Each lookup throws when the id is missing from source or the view has another class, so the
   * inflated layout must hold all nine.
   */
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayoutCompat.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.unLoginLayout = Utils.findRequiredViewAsType(source, R.id.unlogin_layout, "field 'unLoginLayout'", LinearLayout.class);
    target.facebookButton = Utils.findRequiredViewAsType(source, R.id.facebook_button, "field 'facebookButton'", ImageView.class);
    target.twitterButton = Utils.findRequiredViewAsType(source, R.id.twitter_button, "field 'twitterButton'", ImageView.class);
    target.googleplusButton = Utils.findRequiredViewAsType(source, R.id.googleplus_button, "field 'googleplusButton'", ImageView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    target.moreText = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'moreText'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowingFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, onLazyLoad finds the content and login layouts missing and returns
    // without doing anything.
    target.contentLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.unLoginLayout = null;
    target.facebookButton = null;
    target.twitterButton = null;
    target.googleplusButton = null;
    target.privacyText = null;
    target.moreText = null;
  }
}
