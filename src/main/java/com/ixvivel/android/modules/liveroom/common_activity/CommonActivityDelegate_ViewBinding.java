/*
 * Binds CommonActivityDelegate's seven annotated view fields from a source view and clears them
 * again, in the form ButterKnife's Unbinder expects. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType. The target is released on unbind, and a second
 * unbind fails.
 */
package com.ixvivel.android.modules.liveroom.common_activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.banner.BannerLayout;
import com.ixvivel.android.common.view.BloodVolumeBar;
import com.ixvivel.android.common.view.RoundAngleFrameLayout;

public class CommonActivityDelegate_ViewBinding implements Unbinder {
    private CommonActivityDelegate target;

    public CommonActivityDelegate_ViewBinding(CommonActivityDelegate target, View source) {
        // Kept so that unbind can clear the same target later.
        this.target = target;
        // Each lookup throws if its id is missing or the view has a different type; the string
        // names the field in that error.
        target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.common_activity_banner_layout, "field 'mBannerLayout'", BannerLayout.class);
        target.mCommonActivityContent = Utils.findRequiredViewAsType(source, R.id.ly_common_activity_content, "field 'mCommonActivityContent'", RoundAngleFrameLayout.class);
        target.mBuffLayout = Utils.findRequiredViewAsType(source, R.id.fl_common_activity_buff, "field 'mBuffLayout'", RelativeLayout.class);
        target.mBloodVolumeBar = Utils.findRequiredViewAsType(source, R.id.volume_bar_buff, "field 'mBloodVolumeBar'", BloodVolumeBar.class);
        target.mGiftIV = Utils.findRequiredViewAsType(source, R.id.iv_common_activity_gift, "field 'mGiftIV'", ImageView.class);
        target.mBuffIV = Utils.findRequiredViewAsType(source, R.id.iv_buff_effect, "field 'mBuffIV'", ImageView.class);
        target.activityRootView = Utils.findRequiredView(source, R.id.activity_root_view, "field 'activityRootView'");
    }

    @Override
    public void unbind() {
        CommonActivityDelegate target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled.
        this.target = null;
        target.mBannerLayout = null;
        target.mCommonActivityContent = null;
        target.mBuffLayout = null;
        target.mBloodVolumeBar = null;
        target.mGiftIV = null;
        target.mBuffIV = null;
        target.activityRootView = null;
    }
}
