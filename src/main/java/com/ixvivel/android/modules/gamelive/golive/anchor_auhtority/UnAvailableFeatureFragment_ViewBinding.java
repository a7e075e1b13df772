/*
 * Connects the fragment's annotated view fields to the views inside its inflated layout and later
 * clears them. The constructor looks up each id in the given root view and requires the view to
 * exist with the expected type; unbind nulls every field so the fragment stops holding the views.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class UnAvailableFeatureFragment_ViewBinding implements Unbinder {
    private UnAvailableFeatureFragment target;

    public UnAvailableFeatureFragment_ViewBinding(UnAvailableFeatureFragment target, View source) {
        this.target = target;

        // The quoted field name only feeds ButterKnife's error message when the id is missing or
        // the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.anchor_unavailable_authority_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mOkButton = Utils.findRequiredViewAsType(source, R.id.anchor_authority_feature_ok_btn, "field 'mOkButton'", Button.class);
        target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.rv_anchor_unavailable_authority_back, "field 'mBackImageView'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.rv_anchor_unavailable_authority_title, "field 'mTitle'", TextView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.anchor_unavailable_authority_tips, "field 'mTips'", TextView.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.anchor_unavailable_authority_des, "field 'mDes'", TextView.class);
    }

    @Override
    public void unbind() {
        UnAvailableFeatureFragment target = this.target;
        // A second unbind throws, since target is cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mOkButton = null;
        target.mBackImageView = null;
        target.mTitle = null;
        target.mTips = null;
        target.mDes = null;
    }
}
