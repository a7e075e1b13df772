/*
 * Links each annotated view field of VoteCloseDialog to its view in the inflated layout, and later
 * clears those links. The constructor looks up every view by id in the given root and writes it
 * straight into the dialog's package-private fields. unbind nulls the same fields so the dialog no
 * longer holds the views. Each is meant to run once, constructor first.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class VoteCloseDialog_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as already released.
     */
    private VoteCloseDialog target;

    public VoteCloseDialog_ViewBinding(VoteCloseDialog target, View source) {
        this.target = target;
        // Each lookup fails with an exception if the id is missing or the view has a different
        // type. The quoted text names the field in that error.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.pbOne = Utils.findRequiredViewAsType(source, R.id.pb_one, "field 'pbOne'", ProgressBar.class);
        target.pbTwo = Utils.findRequiredViewAsType(source, R.id.pb_two, "field 'pbTwo'", ProgressBar.class);
        target.pbThree = Utils.findRequiredViewAsType(source, R.id.pb_three, "field 'pbThree'", ProgressBar.class);
        target.pbFour = Utils.findRequiredViewAsType(source, R.id.pb_four, "field 'pbFour'", ProgressBar.class);
        target.tvChooseOne = Utils.findRequiredViewAsType(source, R.id.tv_choose_one, "field 'tvChooseOne'", TextView.class);
        target.tvChooseTwo = Utils.findRequiredViewAsType(source, R.id.tv_choose_two, "field 'tvChooseTwo'", TextView.class);
        target.tvChooseThree = Utils.findRequiredViewAsType(source, R.id.tv_choose_three, "field 'tvChooseThree'", TextView.class);
        target.tvChooseFour = Utils.findRequiredViewAsType(source, R.id.tv_choose_four, "field 'tvChooseFour'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
        target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
        // The row containers and rlFinish are held only as plain Views, so no type check is done
        // for them.
        target.rlThree = Utils.findRequiredView(source, R.id.rl_three, "field 'rlThree'");
        target.rlFour = Utils.findRequiredView(source, R.id.rl_four, "field 'rlFour'");
        target.rlFinish = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish'");
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        VoteCloseDialog target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this runs, the dialog's view fields are null, which is why VoteCloseDialog.onTick
        // checks tvFinish before using it.
        target.tvContent = null;
        target.pbOne = null;
        target.pbTwo = null;
        target.pbThree = null;
        target.pbFour = null;
        target.tvChooseOne = null;
        target.tvChooseTwo = null;
        target.tvChooseThree = null;
        target.tvChooseFour = null;
        target.tvFinish = null;
        target.tvOne = null;
        target.tvTwo = null;
        target.tvThree = null;
        target.tvFour = null;
        target.rlThree = null;
        target.rlFour = null;
        target.rlFinish = null;
        target.closeBtn = null;
    }
}
