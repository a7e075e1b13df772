/*
 * Butter Knife binder for the title holder. Its constructor looks up R.id.icon_image as a required
 * ImageView. A missing id or a wrong view type makes Utils.findRequiredViewAsType throw
 * IllegalStateException naming 'iconImage'.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ExploreCountryAdapter$TitleViewHolder_ViewBinding implements Unbinder {
    public ExploreCountryAdapter$TitleViewHolder_ViewBinding(ExploreCountryAdapter$TitleViewHolder target, View view) {
        ImageView iconImage = Utils.findRequiredViewAsType(view, R.id.icon_image, "field 'iconImage'", ImageView.class);
        throw null;
    }

    /**
     * Keeps no bound target to clear, so every call throws IllegalStateException.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
