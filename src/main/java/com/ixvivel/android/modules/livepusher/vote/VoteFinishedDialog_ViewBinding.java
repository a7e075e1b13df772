/*
 * Links each annotated view field of VoteFinishedDialog to its view in the inflated layout, and
 * clears those links again. The constructor finds every view by id under the given root and
 * assigns it directly to the dialog's package-private fields. unbind nulls the same fields and
 * drops the dialog reference, and is meant to run only once, after construction.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class VoteFinishedDialog_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null is how a repeated unbind is detected.
     */
    private VoteFinishedDialog target;

    public VoteFinishedDialog_ViewBinding(VoteFinishedDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the requested type. The
        // quoted text names the field in that error message.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.pbOne = Utils.findRequiredViewAsType(source, R.id.pb_one, "field 'pbOne'", ProgressBar.class);
        target.pbTwo = Utils.findRequiredViewAsType(source, R.id.pb_two, "field 'pbTwo'", ProgressBar.class);
        target.pbThree = Utils.findRequiredViewAsType(source, R.id.pb_three, "field 'pbThree'", ProgressBar.class);
        target.pbFour = Utils.findRequiredViewAsType(source, R.id.pb_four, "field 'pbFour'", ProgressBar.class);
        target.tvChooseOne = Utils.findRequiredViewAsType(source, R.id.tv_choose_one, "field 'tvChooseOne'", TextView.class);
        target.tvChooseTwo = Utils.findRequiredViewAsType(source, R.id.tv_choose_two, "field 'tvChooseTwo'", TextView.class);
        target.tvChooseThree = Utils.findRequiredViewAsType(source, R.id.tv_choose_three, "field 'tvChooseThree'", TextView.class);
        target.tvChooseFour = Utils.findRequiredViewAsType(source, R.id.tv_choose_four, "field 'tvChooseFour'", TextView.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
        target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
        // The row containers are only shown or hidden, so they are kept as plain Views without a
        // type check.
        target.rlThree = Utils.findRequiredView(source, R.id.rl_three, "field 'rlThree'");
        target.rlFour = Utils.findRequiredView(source, R.id.rl_four, "field 'rlFour'");
        target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        VoteFinishedDialog target = this.target;
        // A second call throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once cleared, any code that touches these fields must first check them for null.
        target.tvContent = null;
        target.pbOne = null;
        target.pbTwo = null;
        target.pbThree = null;
        target.pbFour = null;
        target.tvChooseOne = null;
        target.tvChooseTwo = null;
        target.tvChooseThree = null;
        target.tvChooseFour = null;
        target.tvOne = null;
        target.tvTwo = null;
        target.tvThree = null;
        target.tvFour = null;
        target.rlThree = null;
        target.rlFour = null;
        target.tvJoinCount = null;
        target.ivClose = null;
    }
}
