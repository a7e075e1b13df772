/*
 * Butter Knife binding that sets PublishChooseTagActivity's tag layout field from the root view
 * and nulls it again on unbind.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FlowLayoutWrapper;

public class PublishChooseTagActivity_ViewBinding implements Unbinder {
    private PublishChooseTagActivity target;

    public PublishChooseTagActivity_ViewBinding(PublishChooseTagActivity publishChooseTagActivity, View view) {
        this.target = publishChooseTagActivity;
        // Throws if tag_layout is missing or is not a FlowLayoutWrapper, so a wrong layout fails
        // at binding time.
        publishChooseTagActivity.tagLayout = Utils.findRequiredViewAsType(view, R.id.tag_layout, "field 'tagLayout'", FlowLayoutWrapper.class);
    }

    @Override
    public void unbind() {
        PublishChooseTagActivity publishChooseTagActivity = this.target;
        // A second unbind finds the target already null and throws.
        if (publishChooseTagActivity != null) {
            this.target = null;
            publishChooseTagActivity.tagLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
