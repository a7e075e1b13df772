/*
 * Butter Knife binder for the country-host holder. Its constructor looks up
 * R.id.user_cover_imageView in the given view as a required SquaredImageView. If that id is
 * missing or has another view type, Utils.findRequiredViewAsType throws IllegalStateException
 * naming field 'userImageView'.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.imageview.SquaredImageView;

public class ExploreCountryAdapter$CountryHostViewHolder_ViewBinding implements Unbinder {
    public ExploreCountryAdapter$CountryHostViewHolder_ViewBinding(ExploreCountryAdapter$CountryHostViewHolder target, View view) {
        SquaredImageView userImageView = Utils.findRequiredViewAsType(view, R.id.user_cover_imageView, "field 'userImageView'", SquaredImageView.class);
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
