/*
 * Binding for FirstLayerCommentView. The constructor looks up six views in source by id and
 * assigns them to the target's fields, and unbind nulls those fields and drops the target.
 * findRequiredViewAsType fails when a view is missing or of the wrong type, so the layout must
 * contain every listed id.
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

public class FirstLayerCommentView_ViewBinding implements Unbinder {
    private FirstLayerCommentView target;

    public FirstLayerCommentView_ViewBinding(FirstLayerCommentView target, View source) {
        this.target = target;

        // The quoted field names appear in the error raised when a lookup fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.tv_post_input, "field 'mInputLayout'", TextView.class);
        target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.input_iv_like, "field 'mSVGAImageView'", SVGAImageView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_social_like_count, "field 'tvLikeCount'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mEmptyLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FirstLayerCommentView target = this.target;
        // The first unbind clears target, so calling unbind a second time throws.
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
