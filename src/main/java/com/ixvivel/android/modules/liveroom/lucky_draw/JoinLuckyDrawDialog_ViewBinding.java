/*
 * Connects a JoinLuckyDrawDialog to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by resource ID inside the given root and stores it straight into
 * a field of the dialog. unbind sets every one of those fields back to null. The constructor must
 * run once, after the layout is inflated and before the dialog touches any of these fields. unbind
 * may then be called only once, because a second call throws.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class JoinLuckyDrawDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields this binding fills. It is set in the constructor and cleared by
     * unbind, so null here marks a binding that has already been released.
     */
    private JoinLuckyDrawDialog target;

    /**
     * Every lookup searches the subtree of view, so view must be the root of the inflated layout
     * that holds all these IDs. The required variants from ButterKnife throw if an ID is not
     * found, and the AsType variants also cast to the given class. A layout that lacks one of
     * these views, or declares it as another widget type, therefore fails here rather than later
     * on use.
     */
    public JoinLuckyDrawDialog_ViewBinding(JoinLuckyDrawDialog target, View view) {
        this.target = target;
        // The quoted string names the target field and appears only in the error message when the
        // lookup fails.
        target.rootView = Utils.findRequiredView(view, R.id.root, "field 'rootView'");
        target.tvCopyPwd = Utils.findRequiredViewAsType(view, R.id.tv_copy_password, "field 'tvCopyPwd'", TextView.class);
        target.imgClose = Utils.findRequiredViewAsType(view, R.id.img_close, "field 'imgClose'", ImageView.class);
        target.tvLuckyDrawItem = Utils.findRequiredViewAsType(view, R.id.tv_luckydraw_item, "field 'tvLuckyDrawItem'", TextView.class);
        target.tvLuckyDrawPassword = Utils.findRequiredViewAsType(view, R.id.tv_luckydraw_password, "field 'tvLuckyDrawPassword'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llCountdown = Utils.findRequiredView(view, R.id.ll_countdown, "field 'llCountdown'");
        target.llCommand = Utils.findRequiredView(view, R.id.ll_command, "field 'llCommand'");
        target.rlJoinState = Utils.findRequiredView(view, R.id.rl_join_state, "field 'rlJoinState'");
        target.tvJoinState = Utils.findRequiredViewAsType(view, R.id.tv_join_state, "field 'tvJoinState'", TextView.class);
        target.tvCountDownTip = Utils.findRequiredViewAsType(view, R.id.tv_count_down_tip, "field 'tvCountDownTip'", TextView.class);
        // This ID comes from the com.facebook R class rather than the app's own R, so the layout
        // must use the ID declared there for the progress bar.
        target.progressBar = Utils.findRequiredViewAsType(view, com.facebook.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.tvCountDown = Utils.findRequiredViewAsType(view, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
        target.imgJoined = Utils.findRequiredViewAsType(view, R.id.img_joined, "field 'imgJoined'", ImageView.class);
        target.layoutCondition = Utils.findRequiredView(view, R.id.layout_condition, "field 'layoutCondition'");
        target.layoutFollowAndGroupCondition = Utils.findRequiredView(view, R.id.layout_follow_and_group_condition, "field 'layoutFollowAndGroupCondition'");
        target.tvAnyChatCondition = Utils.findRequiredViewAsType(view, R.id.tv_any_chat_condition, "field 'tvAnyChatCondition'", TextView.class);
        target.tvConditionTip = Utils.findRequiredViewAsType(view, R.id.tv_condition_tip, "field 'tvConditionTip'", TextView.class);
        target.tvConditionJoinFollow = Utils.findRequiredViewAsType(view, R.id.tv_condition_join_follow, "field 'tvConditionJoinFollow'", TextView.class);
        target.tvConditionJoinLimit = Utils.findRequiredViewAsType(view, R.id.tv_join_limit, "field 'tvConditionJoinLimit'", TextView.class);
        target.llSendGift = Utils.findRequiredView(view, R.id.ll_send_gift, "field 'llSendGift'");
        target.mGoldNumber = Utils.findRequiredViewAsType(view, R.id.tv_number, "field 'mGoldNumber'", TextView.class);
        target.mMiddleLayout = Utils.findRequiredViewAsType(view, R.id.ll_middle, "field 'mMiddleLayout'", LinearLayout.class);
        target.mComfirmLayout = Utils.findRequiredViewAsType(view, R.id.rl_comfirm_layout, "field 'mComfirmLayout'", RelativeLayout.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(view, R.id.rl_conent_container, "field 'mContainerLayout'", RelativeLayout.class);
        target.llAnyChat = Utils.findRequiredView(view, R.id.ll_any_chat, "field 'llAnyChat'");
        target.tvRule = Utils.findRequiredViewAsType(view, R.id.iv_rule, "field 'tvRule'", ImageView.class);
        target.mContainer = Utils.findRequiredView(view, R.id.rl_container, "field 'mContainer'");
        target.tvComfirm = Utils.findRequiredViewAsType(view, R.id.tv_lucky_draw_comfirm, "field 'tvComfirm'", TextView.class);
        target.ivGiftSend = Utils.findRequiredViewAsType(view, R.id.iv_gift_send, "field 'ivGiftSend'", ImageView.class);
    }

    /**
     * Releases the views held by the dialog; after this the binding cannot be used again.
     */
    @Override
    public void unbind() {
        // The target is copied to a local so the field can be cleared first while the null writes
        // below still reach the dialog.
        JoinLuckyDrawDialog target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this reference means the binding no longer holds the dialog at all once unbind
        // returns.
        this.target = null;

        // Each view reference is dropped, so any use of these fields after unbind sees null.
        target.rootView = null;
        target.tvCopyPwd = null;
        target.imgClose = null;
        target.tvLuckyDrawItem = null;
        target.tvLuckyDrawPassword = null;
        target.tvTime = null;
        target.llCountdown = null;
        target.llCommand = null;
        target.rlJoinState = null;
        target.tvJoinState = null;
        target.tvCountDownTip = null;
        target.progressBar = null;
        target.tvCountDown = null;
        target.imgJoined = null;
        target.layoutCondition = null;
        target.layoutFollowAndGroupCondition = null;
        target.tvAnyChatCondition = null;
        target.tvConditionTip = null;
        target.tvConditionJoinFollow = null;
        target.tvConditionJoinLimit = null;
        target.llSendGift = null;
        target.mGoldNumber = null;
        target.mMiddleLayout = null;
        target.mComfirmLayout = null;
        target.mContainerLayout = null;
        target.llAnyChat = null;
        target.tvRule = null;
        target.mContainer = null;
        target.tvComfirm = null;
        target.ivGiftSend = null;
    }
}
