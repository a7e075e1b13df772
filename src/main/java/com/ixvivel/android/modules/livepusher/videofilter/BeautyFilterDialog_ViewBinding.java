/*
 * Attaches BeautyFilterDialog's @BindView fields to the views of an inflated layout and detaches
 * them again. The constructor looks up each view id in the source view and stores it on the
 * dialog; unbind sets every one of those fields back to null and allows only one call.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.view.DrawableCenterTextView;

public class BeautyFilterDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; the null value is what tells unbind it already
   * ran.
   */
  private BeautyFilterDialog target;

  /**
   * Every lookup is required, so a layout missing any of these ids makes construction throw, and
   * the message names the field from its description string.
   */
  public BeautyFilterDialog_ViewBinding(BeautyFilterDialog target, View source) {
    this.target = target;

    // The ...AsType lookups also cast the view to the field's declared type, such as
    // CustomViewPager or SeekBar.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.btnFilterList = Utils.findRequiredViewAsType(source, R.id.btn_filter_list, "field 'btnFilterList'", TextView.class);
    target.btnFilterBuffing = Utils.findRequiredViewAsType(source, R.id.btn_filter_buffing, "field 'btnFilterBuffing'", TextView.class);
    // Plain findRequiredView is used where the field is only a View, so no cast is needed.
    target.llSeekbarIndicator = Utils.findRequiredView(source, R.id.ll_seekbar_indicator, "field 'llSeekbarIndicator'");
    target.btnFilterBufferingDivider = Utils.findRequiredView(source, R.id.btn_filter_buffing_divider, "field 'btnFilterBufferingDivider'");
    target.btnFilterListDivider = Utils.findRequiredView(source, R.id.btn_filter_list_divider, "field 'btnFilterListDivider'");
    target.llFilterBeauty = Utils.findRequiredView(source, R.id.ll_filter_beauty, "field 'llFilterBeauty'");
    target.mxingRatioSeekbar = Utils.findRequiredViewAsType(source, R.id.mixing_ratio_seekbar, "field 'mxingRatioSeekbar'", SeekBar.class);
    target.tvMixingRatioNum = Utils.findRequiredViewAsType(source, R.id.mixing_ratio_num, "field 'tvMixingRatioNum'", TextView.class);
    target.rlMixingRatioNum = Utils.findRequiredView(source, R.id.rl_mixing_ratio_num, "field 'rlMixingRatioNum'");
    target.llCustomBeauty = Utils.findRequiredView(source, R.id.ll_custom_beauty, "field 'llCustomBeauty'");
    target.tvBackFilter = Utils.findRequiredViewAsType(source, R.id.tv_back_filter, "field 'tvBackFilter'", DrawableCenterTextView.class);
    target.rosySeekBar = Utils.findRequiredViewAsType(source, R.id.rosy_seekbar, "field 'rosySeekBar'", SeekBar.class);
    target.paleSeekBar = Utils.findRequiredViewAsType(source, R.id.pale_seekbar, "field 'paleSeekBar'", SeekBar.class);
    target.whiteSeekbar = Utils.findRequiredViewAsType(source, R.id.white_seekbar, "field 'whiteSeekbar'", SeekBar.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", TextView.class);
    target.rosyNum = Utils.findRequiredViewAsType(source, R.id.rosy_num, "field 'rosyNum'", TextView.class);
    target.paleNum = Utils.findRequiredViewAsType(source, R.id.pale_num, "field 'paleNum'", TextView.class);
    target.whiteNum = Utils.findRequiredViewAsType(source, R.id.white_num, "field 'whiteNum'", TextView.class);
    target.llCustomBeautyTop = Utils.findRequiredView(source, R.id.ll_custom_beauty_top, "field 'llCustomBeautyTop'");
  }

  /**
   * Nulling the fields drops the dialog's references to the old view tree so it is not kept after
   * the view goes away.
   */
  @Override
  public void unbind() {
    BeautyFilterDialog target = this.target;
    // A second call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so the check above holds even if clearing a
    // field fails.
    this.target = null;

    target.mViewPager = null;
    target.btnFilterList = null;
    target.btnFilterBuffing = null;
    target.llSeekbarIndicator = null;
    target.btnFilterBufferingDivider = null;
    target.btnFilterListDivider = null;
    target.llFilterBeauty = null;
    target.mxingRatioSeekbar = null;
    target.tvMixingRatioNum = null;
    target.rlMixingRatioNum = null;
    target.llCustomBeauty = null;
    target.tvBackFilter = null;
    target.rosySeekBar = null;
    target.paleSeekBar = null;
    target.whiteSeekbar = null;
    target.btnReset = null;
    target.rosyNum = null;
    target.paleNum = null;
    target.whiteNum = null;
    target.llCustomBeautyTop = null;
  }
}
