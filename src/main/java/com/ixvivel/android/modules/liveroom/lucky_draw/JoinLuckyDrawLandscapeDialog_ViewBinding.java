/*
 * Connects the views of an inflated lucky-draw join layout to the fields of a
 * JoinLuckyDrawLandscapeDialog, and later disconnects them. The constructor looks up each view by
 * id in the given source view and writes it straight into a field of the target, so those fields
 * must be reachable from this package. unbind writes null into the same fields and drops the
 * target. The two methods form a one-shot pair: construct once when binding, then unbind at most
 * once afterwards.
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

public class JoinLuckyDrawLandscapeDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings have already been
   * released.
   */
  private JoinLuckyDrawLandscapeDialog target;

  /**
   * Each lookup throws IllegalStateException, with the field named in its message, when the id is
   * missing from source. The AsType variants also throw when the found view is not of the
   * requested class, so a layout that lacks any of these ids fails at bind time rather than later
   * through a null field.
   */
  public JoinLuckyDrawLandscapeDialog_ViewBinding(JoinLuckyDrawLandscapeDialog target,
      View source) {
    this.target = target;

    // Fields looked up without a type, such as this one, stay typed as plain View, so the layout
    // may use any view class for them.
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.tvCopyPwd = Utils.findRequiredViewAsType(source, R.id.tv_copy_password, "field 'tvCopyPwd'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvLuckyDrawItem = Utils.findRequiredViewAsType(source, R.id.tv_luckydraw_item, "field 'tvLuckyDrawItem'", TextView.class);
    target.tvLuckyDrawPassword = Utils.findRequiredViewAsType(source, R.id.tv_luckydraw_password, "field 'tvLuckyDrawPassword'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llCountdown = Utils.findRequiredView(source, R.id.ll_countdown, "field 'llCountdown'");
    target.llCommand = Utils.findRequiredView(source, R.id.ll_command, "field 'llCommand'");
    target.rlJoinState = Utils.findRequiredView(source, R.id.rl_join_state, "field 'rlJoinState'");
    target.tvJoinState = Utils.findRequiredViewAsType(source, R.id.tv_join_state, "field 'tvJoinState'", TextView.class);
    target.tvCountDownTip = Utils.findRequiredViewAsType(source, R.id.tv_count_down_tip, "field 'tvCountDownTip'", TextView.class);
    // This id comes from the com.facebook R class instead of the app's own R, so the dialog's
    // layout must hold a view with that library's progress_bar id.
    target.progressBar = Utils.findRequiredViewAsType(source, com.facebook.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.imgJoined = Utils.findRequiredViewAsType(source, R.id.img_joined, "field 'imgJoined'", ImageView.class);
    // Despite the tv prefix, the view with id iv_rule is checked and cast as an ImageView.
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.iv_rule, "field 'tvRule'", ImageView.class);
    target.layoutCondition = Utils.findRequiredView(source, R.id.layout_condition, "field 'layoutCondition'");
    target.layoutFollowAndGroupCondition = Utils.findRequiredView(source, R.id.layout_follow_and_group_condition, "field 'layoutFollowAndGroupCondition'");
    target.tvAnyChatCondition = Utils.findRequiredViewAsType(source, R.id.tv_any_chat_condition, "field 'tvAnyChatCondition'", TextView.class);
    target.tvConditionTip = Utils.findRequiredViewAsType(source, R.id.tv_condition_tip, "field 'tvConditionTip'", TextView.class);
    target.tvConditionJoinFollow = Utils.findRequiredViewAsType(source, R.id.tv_condition_join_follow, "field 'tvConditionJoinFollow'", TextView.class);
    target.tvConditionJoinLimit = Utils.findRequiredViewAsType(source, R.id.tv_join_limit, "field 'tvConditionJoinLimit'", TextView.class);
    target.llSendGift = Utils.findRequiredView(source, R.id.ll_send_gift, "field 'llSendGift'");
    target.llAnyChat = Utils.findRequiredView(source, R.id.ll_any_chat, "field 'llAnyChat'");
    target.mGoldNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mGoldNumber'", TextView.class);
    target.mMiddleLayout = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'mMiddleLayout'", LinearLayout.class);
    target.mComfirmLayout = Utils.findRequiredViewAsType(source, R.id.rl_comfirm_layout, "field 'mComfirmLayout'", RelativeLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.rl_conent_container, "field 'mContainerLayout'", RelativeLayout.class);
    target.tvComfirm = Utils.findRequiredViewAsType(source, R.id.tv_lucky_draw_comfirm, "field 'tvComfirm'", TextView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.ivGiftSend = Utils.findRequiredViewAsType(source, R.id.iv_gift_send, "field 'ivGiftSend'", ImageView.class);
  }

  @Override
  public void unbind() {
    JoinLuckyDrawLandscapeDialog target = this.target;
    // Guards against a second unbind: the first call nulls target just below, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the dialog's hold on the view tree. The fields mirror the
    // constructor's order, and any field added there needs a matching null here.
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
    target.tvRule = null;
    target.layoutCondition = null;
    target.layoutFollowAndGroupCondition = null;
    target.tvAnyChatCondition = null;
    target.tvConditionTip = null;
    target.tvConditionJoinFollow = null;
    target.tvConditionJoinLimit = null;
    target.llSendGift = null;
    target.llAnyChat = null;
    target.mGoldNumber = null;
    target.mMiddleLayout = null;
    target.mComfirmLayout = null;
    target.mContainerLayout = null;
    target.tvComfirm = null;
    target.mContainer = null;
    target.ivGiftSend = null;
  }
}
