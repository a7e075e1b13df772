/*
 * Wires a UserCardDialog to the views of its layout. The constructor looks up each view the dialog
 * uses by its id and stores it in the dialog's fields. It then gives each of fourteen click ids
 * its own debouncing listener, and every listener forwards to the dialog's onClick. Several of
 * those views are also fields, while profile_btn and vip_card_effect_layout are only click
 * targets. The binding keeps the dialog and the clicked views until unbind, which nulls every
 * field it set and takes the listeners off; calling unbind again throws.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.common.view.VipAvatarView;
import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;

/**
 * Binds the user card's views and routes the card's clicks to UserCardDialog.onClick.
 */
public class UserCardDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields this binding fills. unbind sets it to null, and that is how a
     * repeated unbind is detected.
     */
    private UserCardDialog target;
    /**
     * Views found for the click ids, in the same order as clickIds, kept so unbind can take their
     * listeners off.
     */
    private View[] clickViews;

    /**
     * Needs source to hold the dialog's inflated layout. Each lookup throws an
     * IllegalStateException naming the field or method when an id is not found under source. The
     * typed lookups also throw when the view found has another class.
     */
    public UserCardDialog_ViewBinding(final UserCardDialog target, View source) {
        this.target = target;

        target.dialogLayout = Utils.findRequiredView(source, R.id.dialog_layout, "field 'dialogLayout'");
        target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.hostBgCircleImg = Utils.findRequiredViewAsType(source, R.id.host_bg_circle_image, "field 'hostBgCircleImg'", ImageView.class);
        target.hostImage = Utils.findRequiredViewAsType(source, R.id.host_image, "field 'hostImage'", VipAvatarView.class);
        target.hostName = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'hostName'", TextView.class);
        target.hostIntroduce = Utils.findRequiredViewAsType(source, R.id.host_introduce, "field 'hostIntroduce'", TextView.class);
        target.vipEffectImg = Utils.findRequiredViewAsType(source, R.id.vip_effect_image, "field 'vipEffectImg'", FixScaleImageView.class);
        target.hostUseridText = Utils.findRequiredViewAsType(source, R.id.host_userid_text, "field 'hostUseridText'", PreciousIDTextView.class);
        target.ivIdIcon = Utils.findRequiredViewAsType(source, R.id.iv_id_icon, "field 'ivIdIcon'", ImageView.class);
        target.hostLevelImg = Utils.findRequiredViewAsType(source, R.id.host_level_img, "field 'hostLevelImg'", ImageView.class);
        target.mFansLayout = Utils.findRequiredViewAsType(source, R.id.fans_layout, "field 'mFansLayout'", LinearLayout.class);
        target.mFollowLayout = Utils.findRequiredViewAsType(source, R.id.follow_layout, "field 'mFollowLayout'", LinearLayout.class);
        target.receiveCoinText = Utils.findRequiredViewAsType(source, R.id.receive_coin_text, "field 'receiveCoinText'", TextView.class);
        target.followCountText = Utils.findRequiredViewAsType(source, R.id.follow_count_text, "field 'followCountText'", TextView.class);
        target.fansCountText = Utils.findRequiredViewAsType(source, R.id.fans_count_text, "field 'fansCountText'", TextView.class);
        target.topFanFirst = Utils.findRequiredViewAsType(source, R.id.top_fan_first, "field 'topFanFirst'", ImageView.class);
        target.topFanSecond = Utils.findRequiredViewAsType(source, R.id.top_fan_second, "field 'topFanSecond'", ImageView.class);
        target.topFanThird = Utils.findRequiredViewAsType(source, R.id.top_fan_third, "field 'topFanThird'", ImageView.class);
        target.fansbadgeLayout = Utils.findRequiredViewAsType(source, R.id.fansbadge_layout, "field 'fansbadgeLayout'", LinearLayout.class);
        target.mFansBadgeView = Utils.findRequiredViewAsType(source, R.id.iv_fans_badge, "field 'mFansBadgeView'", ImageView.class);
        target.officialAuthenticationLy = Utils.findRequiredViewAsType(source, R.id.ly_official_ahtuentication, "field 'officialAuthenticationLy'", LinearLayout.class);
        target.officialAuthenticationIcon = Utils.findRequiredViewAsType(source, R.id.iv_authentication_icon, "field 'officialAuthenticationIcon'", ImageView.class);
        target.officialAuthenticationTV = Utils.findRequiredViewAsType(source, R.id.tv_authentication_detail, "field 'officialAuthenticationTV'", TextView.class);
        target.followUnfollowBtn = Utils.findRequiredViewAsType(source, R.id.follow_unfollow_btn, "field 'followUnfollowBtn'", TextView.class);
        target.atUserBtn = Utils.findRequiredViewAsType(source, R.id.at_user_btn, "field 'atUserBtn'", TextView.class);
        target.atUserBtnDivider = Utils.findRequiredView(source, R.id.at_user_btn_divider, "field 'atUserBtnDivider'");
        target.banBtnDivider = Utils.findRequiredView(source, R.id.ban_btn_divider, "field 'banBtnDivider'");
        target.banBtn = Utils.findRequiredViewAsType(source, R.id.ban_btn, "field 'banBtn'", TextView.class);
        target.addAdminTv = Utils.findRequiredViewAsType(source, R.id.add_admin_btn, "field 'addAdminTv'", TextView.class);
        target.deleteAdminTv = Utils.findRequiredViewAsType(source, R.id.delete_admin_btn, "field 'deleteAdminTv'", TextView.class);
        target.btnLayout = Utils.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'");
        target.reportTv = Utils.findRequiredViewAsType(source, R.id.report_btn, "field 'reportTv'", TextView.class);
        target.btnLayoutDivider = Utils.findRequiredView(source, R.id.btn_layout_divider, "field 'btnLayoutDivider'");
        target.bioLayout = Utils.findRequiredView(source, R.id.bio_layout, "field 'bioLayout'");
        // The clicked view is all that onClick receives, so the dialog has to tell these fourteen
        // apart from it.
        int[] clickIds = {R.id.profile_btn, R.id.follow_layout, R.id.fans_layout, R.id.follow_unfollow_btn, R.id.report_btn, R.id.at_user_btn, R.id.ban_btn, R.id.top_fan_first, R.id.top_fan_second, R.id.top_fan_third, R.id.host_image, R.id.vip_card_effect_layout, R.id.add_admin_btn, R.id.delete_admin_btn};
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            // The description names the method rather than a field, so a missing click view is
            // reported as "method 'onClick'" in the exception.
            clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            // The debouncing base class ignores clicks on any debounced view until the main thread
            // has run the reset it posts after an accepted click, so a quick double tap calls
            // onClick once.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // target is the constructor's final parameter, so this listener keeps calling
                    // the dialog even after unbind clears the field, until unbind removes the
                    // listener itself.
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the nulling below still reaches the
        // dialog.
        UserCardDialog target = this.target;
        // Each binding unbinds once; a second call fails here without touching the dialog's fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogLayout = null;
        target.loadingLayout = null;
        target.hostBgCircleImg = null;
        target.hostImage = null;
        target.hostName = null;
        target.hostIntroduce = null;
        target.vipEffectImg = null;
        target.hostUseridText = null;
        target.ivIdIcon = null;
        target.hostLevelImg = null;
        target.mFansLayout = null;
        target.mFollowLayout = null;
        target.receiveCoinText = null;
        target.followCountText = null;
        target.fansCountText = null;
        target.topFanFirst = null;
        target.topFanSecond = null;
        target.topFanThird = null;
        target.fansbadgeLayout = null;
        target.mFansBadgeView = null;
        target.officialAuthenticationLy = null;
        target.officialAuthenticationIcon = null;
        target.officialAuthenticationTV = null;
        target.followUnfollowBtn = null;
        target.atUserBtn = null;
        target.atUserBtnDivider = null;
        target.banBtnDivider = null;
        target.banBtn = null;
        target.addAdminTv = null;
        target.deleteAdminTv = null;
        target.btnLayout = null;
        target.reportTv = null;
        target.btnLayoutDivider = null;
        target.bioLayout = null;
        // With the listeners off, clicks no longer reach the dialog after unbind. Dropping
        // clickViews then stops the binding from holding the views.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
