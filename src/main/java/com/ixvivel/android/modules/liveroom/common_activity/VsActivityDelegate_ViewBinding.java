/*
 * Connects VsActivityDelegate's view fields to an inflated layout. The constructor looks up each
 * of the thirteen views by id inside source and stores it, cast to its type, in the matching
 * delegate field. unbind reverses that by nulling them. The binding keeps its own reference to the
 * delegate, which unbind drops first.
 */
package com.ixvivel.android.modules.liveroom.common_activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.VsProgressBar;

public class VsActivityDelegate_ViewBinding implements Unbinder {
  private VsActivityDelegate target;

  public VsActivityDelegate_ViewBinding(VsActivityDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from source or has the wrong type. A layout lacking any of these views therefore
    // fails at bind time rather than later in bindInfo.
    target.vsProgressBar = Utils.findRequiredViewAsType(source, R.id.vs_progress_bar, "field 'vsProgressBar'", VsProgressBar.class);
    target.vsTitleText = Utils.findRequiredViewAsType(source, R.id.vs_title_text, "field 'vsTitleText'", TextView.class);
    target.vsCountdownText = Utils.findRequiredViewAsType(source, R.id.vs_countdown_text, "field 'vsCountdownText'", TextView.class);
    target.teamOneHeadImage = Utils.findRequiredViewAsType(source, R.id.team_one_head_image, "field 'teamOneHeadImage'", ImageView.class);
    target.teamOneNameText = Utils.findRequiredViewAsType(source, R.id.team_one_name_text, "field 'teamOneNameText'", TextView.class);
    target.teamOneGiftImage = Utils.findRequiredViewAsType(source, R.id.team_one_gift_image, "field 'teamOneGiftImage'", ImageView.class);
    target.teamOneProgressText = Utils.findRequiredViewAsType(source, R.id.team_one_progress_text, "field 'teamOneProgressText'", TextView.class);
    target.teamOneResultImage = Utils.findRequiredViewAsType(source, R.id.team_one_result_image, "field 'teamOneResultImage'", ImageView.class);
    target.teamTwoHeadImage = Utils.findRequiredViewAsType(source, R.id.team_two_head_image, "field 'teamTwoHeadImage'", ImageView.class);
    target.teamTwoNameText = Utils.findRequiredViewAsType(source, R.id.team_two_name_text, "field 'teamTwoNameText'", TextView.class);
    target.teamTwoGiftImage = Utils.findRequiredViewAsType(source, R.id.team_two_gift_image, "field 'teamTwoGiftImage'", ImageView.class);
    target.teamTwoProgressText = Utils.findRequiredViewAsType(source, R.id.team_two_progress_text, "field 'teamTwoProgressText'", TextView.class);
    target.teamTwoResultImage = Utils.findRequiredViewAsType(source, R.id.team_two_result_image, "field 'teamTwoResultImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    VsActivityDelegate target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every delegate view field is null, which is why VsCountdownTask checks
    // vsCountdownText before writing to it.
    target.vsProgressBar = null;
    target.vsTitleText = null;
    target.vsCountdownText = null;
    target.teamOneHeadImage = null;
    target.teamOneNameText = null;
    target.teamOneGiftImage = null;
    target.teamOneProgressText = null;
    target.teamOneResultImage = null;
    target.teamTwoHeadImage = null;
    target.teamTwoNameText = null;
    target.teamTwoGiftImage = null;
    target.teamTwoProgressText = null;
    target.teamTwoResultImage = null;
  }
}
