/*
 * Connects the two layout views of PostDetailActivity to its fields and clears them again. Both
 * views are required, so a missing id or a wrong view type fails at bind time.
 */
package com.ixvivel.android.modules.social_post.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class PostDetailActivity_ViewBinding implements Unbinder {
    private PostDetailActivity target;

    public PostDetailActivity_ViewBinding(PostDetailActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.rl_post_container, "field 'mContainer'", FrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        PostDetailActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mTitleBar = null;
    }
}
