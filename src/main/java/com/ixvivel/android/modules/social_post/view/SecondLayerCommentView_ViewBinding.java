/*
 * Binds the list, refresh layout, input text, like image, like count and empty layout of a
 * SecondLayerCommentView from its inflated source view by id, and clears all of them on unbind.
 * Each lookup is required, so every id must exist in the layout with the declared type or binding
 * throws.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;

public class SecondLayerCommentView_ViewBinding implements Unbinder {
  private SecondLayerCommentView target;

  /**
   * The binding writes straight into the target's fields, so those fields cannot be private.
   */
  public SecondLayerCommentView_ViewBinding(SecondLayerCommentView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.tv_post_input, "field 'mInputLayout'", TextView.class);
    target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.input_iv_like, "field 'mSVGAImageView'", SVGAImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_social_like_count, "field 'tvLikeCount'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SecondLayerCommentView target = this.target;
    // target is cleared by the first call, so calling unbind a second time throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mMySwipeRefreshLayout = null;
    target.mInputLayout = null;
    target.mSVGAImageView = null;
    target.tvLikeCount = null;
    target.mEmptyLayout = null;
  }
}
