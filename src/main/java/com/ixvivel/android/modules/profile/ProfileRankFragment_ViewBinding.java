/*
 * Connects ProfileRankFragment's annotated fields to views in the inflated layout. The constructor
 * looks up each required id, throws if a view is missing or of the wrong type, and stores the view
 * on the fragment. unbind nulls all seven fields and the target reference, so a second unbind
 * throws IllegalStateException.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ProfileRankFragment_ViewBinding implements Unbinder {
    private ProfileRankFragment target;

    public ProfileRankFragment_ViewBinding(ProfileRankFragment target, View source) {
        this.target = target;

        target.mRankRg = Utils.findRequiredViewAsType(source, R.id.rg_rank, "field 'mRankRg'", RadioGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.otherRankItemRoot = Utils.findRequiredView(source, R.id.other_rank_item_root, "field 'otherRankItemRoot'");
        target.layoutProfileTabBg = Utils.findRequiredView(source, R.id.layout_profile_tab_bg, "field 'layoutProfileTabBg'");
        target.rbDay = Utils.findRequiredView(source, R.id.rb_day, "field 'rbDay'");
        target.rbWeek = Utils.findRequiredView(source, R.id.rb_week, "field 'rbWeek'");
        target.rbTotal = Utils.findRequiredView(source, R.id.rb_total, "field 'rbTotal'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileRankFragment target = this.target;
        // target is nulled before the fields, which is what lets this guard catch a repeated
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRankRg = null;
        target.mRecyclerView = null;
        target.otherRankItemRoot = null;
        target.layoutProfileTabBg = null;
        target.rbDay = null;
        target.rbWeek = null;
        target.rbTotal = null;
    }
}
