/*
 * Butter Knife binding for VideoModelDialogV2. The constructor finds each required view in the
 * source view by id and assigns it to the dialog's matching field, and unbind sets those fields
 * back to null. No click listeners are attached here; the dialog's onViewCreated wires its own and
 * relies on these fields, so binding must happen before it runs. Unbinding twice throws
 * IllegalStateException, because the first call clears target.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class VideoModelDialogV2_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private VideoModelDialogV2 target;

    public VideoModelDialogV2_ViewBinding(VideoModelDialogV2 target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view's type differs, naming the field in
        // the message.
        target.cmodeRecycleView = Utils.findRequiredViewAsType(source, R.id.cmode_recycle_view, "field 'cmodeRecycleView'", RecyclerView.class);
        target.mSwitchLineRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_switch_line, "field 'mSwitchLineRecyclerView'", RecyclerView.class);
        target.switchLineLayout = Utils.findRequiredViewAsType(source, R.id.ly_switch_line, "field 'switchLineLayout'", LinearLayout.class);
        // placeHolderView is only toggled between visible and gone, so it is bound as a plain View
        // without a cast.
        target.placeHolderView = Utils.findRequiredView(source, R.id.view_video_model_placeholder, "field 'placeHolderView'");
        target.bitrateTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_bitrate_title, "field 'bitrateTitleTV'", TextView.class);
        target.lineTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_line_title, "field 'lineTitleTV'", TextView.class);
        target.mTurboContainer = Utils.findRequiredViewAsType(source, R.id.rl_turbo_container, "field 'mTurboContainer'", RelativeLayout.class);
        target.mSharpBtn = Utils.findRequiredViewAsType(source, R.id.tg_sharp, "field 'mSharpBtn'", ToggleButton.class);
        target.mInfoBtn = Utils.findRequiredViewAsType(source, R.id.iv_turbo_info, "field 'mInfoBtn'", ImageView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
        target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'mTipsLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoModelDialogV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeat call fails at the null check.
        this.target = null;
        target.cmodeRecycleView = null;
        target.mSwitchLineRecyclerView = null;
        target.switchLineLayout = null;
        target.placeHolderView = null;
        target.bitrateTitleTV = null;
        target.lineTitleTV = null;
        target.mTurboContainer = null;
        target.mSharpBtn = null;
        target.mInfoBtn = null;
        target.mContainer = null;
        target.mTipsLayout = null;
    }
}
