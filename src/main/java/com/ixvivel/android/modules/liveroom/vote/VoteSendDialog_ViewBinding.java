/*
 * Wires the dialog's annotated view fields to views in its inflated layout and clears them again.
 * The constructor looks each field up by id in source. unbind() nulls every field and forgets the
 * dialog, after which the null checks in updateFinishViews and onTick make those methods return
 * early.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class VoteSendDialog_ViewBinding implements Unbinder {
    /**
     * The bound dialog, or null once unbind() has run.
     */
    private VoteSendDialog target;

    /**
     * Sets all 25 annotated view fields of the dialog from source, so it must run after the
     * dialog's layout has been inflated.
     */
    public VoteSendDialog_ViewBinding(VoteSendDialog target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type throws at bind time,
        // and the quoted field name appears in that error message.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_input_title, "field 'tvContent'", TextView.class);
        // Fields typed as plain View only need the id to exist, with no type check.
        target.llResult = Utils.findRequiredView(source, R.id.ll_result, "field 'llResult'");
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
        target.rlThree = Utils.findRequiredView(source, R.id.rl_three, "field 'rlThree'");
        target.rlFour = Utils.findRequiredView(source, R.id.rl_four, "field 'rlFour'");
        target.llSend = Utils.findRequiredView(source, R.id.ll_send, "field 'llSend'");
        target.tvSendOne = Utils.findRequiredViewAsType(source, R.id.tv_send_one, "field 'tvSendOne'", TextView.class);
        target.tvSendTwo = Utils.findRequiredViewAsType(source, R.id.tv_send_two, "field 'tvSendTwo'", TextView.class);
        target.tvSendThree = Utils.findRequiredViewAsType(source, R.id.tv_send_three, "field 'tvSendThree'", TextView.class);
        target.tvSendFour = Utils.findRequiredViewAsType(source, R.id.tv_send_four, "field 'tvSendFour'", TextView.class);
        target.mCloseView = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'mCloseView'", ImageView.class);
        target.mTimerTextView = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTimerTextView'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
    }

    @Override
    public void unbind() {
        VoteSendDialog target = this.target;
        // A second unbind() throws IllegalStateException instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so this binding keeps no reference to the
        // dialog.
        this.target = null;

        // Every field set in the constructor is nulled here, so a view added to one list must also
        // be added to the other.
        target.tvContent = null;
        target.llResult = null;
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
        target.llSend = null;
        target.tvSendOne = null;
        target.tvSendTwo = null;
        target.tvSendThree = null;
        target.tvSendFour = null;
        target.mCloseView = null;
        target.mTimerTextView = null;
        target.tvFinish = null;
        target.tvJoinCount = null;
    }
}
