/*
 * Binds the skip button of LikeChooseTagDelegate. The constructor finds tv_skip in the source
 * view, failing if it is absent, and routes its debounced clicks to the delegate's onClick. unbind
 * clears the listener and drops both references.
 */
package com.ixvivel.android.modules.like_tag;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LikeChooseTagDelegate_ViewBinding implements Unbinder {
    private LikeChooseTagDelegate target;

    private View skipView;

    public LikeChooseTagDelegate_ViewBinding(LikeChooseTagDelegate target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        skipView.setOnClickListener(null);
        skipView = null;
    }
}
