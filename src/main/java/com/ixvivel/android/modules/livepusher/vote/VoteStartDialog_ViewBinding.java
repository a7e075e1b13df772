/*
 * Binds VoteStartDialog's view fields to views found by id in the inflated layout, and clears them
 * again. The constructor assigns every field at once from the given root view. The required-view
 * lookups raise an exception naming the field in quotes when an id is absent or the view has the
 * wrong type. unbind may run only once per instance. After it runs, the dialog's view fields are
 * null, so its view methods would then throw NullPointerException.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class VoteStartDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and null marks the bindings as cleared.
     */
    private VoteStartDialog target;

    public VoteStartDialog_ViewBinding(VoteStartDialog target, View source) {
        this.target = target;
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        // Fields declared as plain View use findRequiredView, with no type check or cast.
        target.llInputChoose = Utils.findRequiredView(source, R.id.ll_input_choose, "field 'llInputChoose'");
        target.llInputSetting = Utils.findRequiredView(source, R.id.ll_input_setting, "field 'llInputSetting'");
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", ImageView.class);
        target.etInputTitle = Utils.findRequiredViewAsType(source, R.id.et_input_title, "field 'etInputTitle'", EditText.class);
        target.etInputChooseOne = Utils.findRequiredViewAsType(source, R.id.et_input_choose_one, "field 'etInputChooseOne'", EditText.class);
        target.etInputChooseTwo = Utils.findRequiredViewAsType(source, R.id.et_input_choose_two, "field 'etInputChooseTwo'", EditText.class);
        target.etInputChooseThree = Utils.findRequiredViewAsType(source, R.id.et_input_choose_three, "field 'etInputChooseThree'", EditText.class);
        target.etInputChooseFour = Utils.findRequiredViewAsType(source, R.id.et_input_choose_four, "field 'etInputChooseFour'", EditText.class);
        target.tvStartVote = Utils.findRequiredViewAsType(source, R.id.tv_start_vote, "field 'tvStartVote'", TextView.class);
        target.imgChooseOne = Utils.findRequiredViewAsType(source, R.id.img_input_choose_one, "field 'imgChooseOne'", ImageView.class);
        target.imgChooseTwo = Utils.findRequiredViewAsType(source, R.id.img_input_choose_two, "field 'imgChooseTwo'", ImageView.class);
        target.imgChooseThree = Utils.findRequiredViewAsType(source, R.id.img_input_choose_three, "field 'imgChooseThree'", ImageView.class);
        target.imgChooseFour = Utils.findRequiredViewAsType(source, R.id.img_input_choose_four, "field 'imgChooseFour'", ImageView.class);
        // The add row and the four option rows are bound as plain View, since the dialog only
        // toggles their visibility and listeners.
        target.rlAddInput = Utils.findRequiredView(source, R.id.rl_add_input, "field 'rlAddInput'");
        target.rlInputChooseOne = Utils.findRequiredView(source, R.id.rl_input_choose_one, "field 'rlInputChooseOne'");
        target.rlInputChooseTwo = Utils.findRequiredView(source, R.id.rl_input_choose_two, "field 'rlInputChooseTwo'");
        target.rlInputChooseThree = Utils.findRequiredView(source, R.id.rl_input_choose_three, "field 'rlInputChooseThree'");
        target.rlInputChooseFour = Utils.findRequiredView(source, R.id.rl_input_choose_four, "field 'rlInputChooseFour'");
        target.tvAddInput = Utils.findRequiredViewAsType(source, R.id.tv_add_input, "field 'tvAddInput'", TextView.class);
        target.tvTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_time_hint, "field 'tvTimeHint'", TextView.class);
        target.etMinute = Utils.findRequiredViewAsType(source, R.id.et_mins, "field 'etMinute'", EditText.class);
    }

    @Override
    public void unbind() {
        VoteStartDialog target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder's reference is dropped before the fields are nulled, so the guard trips on
        // any later call.
        this.target = null;
        target.tvNext = null;
        target.llInputChoose = null;
        target.llInputSetting = null;
        target.tvBack = null;
        target.etInputTitle = null;
        target.etInputChooseOne = null;
        target.etInputChooseTwo = null;
        target.etInputChooseThree = null;
        target.etInputChooseFour = null;
        target.tvStartVote = null;
        target.imgChooseOne = null;
        target.imgChooseTwo = null;
        target.imgChooseThree = null;
        target.imgChooseFour = null;
        target.rlAddInput = null;
        target.rlInputChooseOne = null;
        target.rlInputChooseTwo = null;
        target.rlInputChooseThree = null;
        target.rlInputChooseFour = null;
        target.tvAddInput = null;
        target.tvTimeHint = null;
        target.etMinute = null;
    }
}
