/*
 * Connects the views of a FollowingAdapter row to its ViewHolder fields and releases them again.
 * The constructor looks up each id in the inflated row and stores the typed view in the matching
 * field. unbind clears the holder reference and all twelve fields. ButterKnife.bind in the
 * ViewHolder constructor creates this binding, so the ids here and the @BindView annotations there
 * must agree.
 */
package com.ixvivel.android.modules.me.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.common.view.swipemenu.FrontLayout;
import com.ixvivel.android.common.view.swipemenu.SwipeLayout;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;

public class FollowingAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private FollowingAdapter.ViewHolder target;

    public FollowingAdapter$ViewHolder_ViewBinding(FollowingAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when the id is missing from the row
        // or the view has another type, and the quoted field name appears only in that message. A
        // layout change that drops or retypes any of these ids therefore fails as soon as a holder
        // is created.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'swipeLayout'", SwipeLayout.class);
        target.frontLayout = Utils.findRequiredViewAsType(source, R.id.frontlayout, "field 'frontLayout'", FrontLayout.class);
        target.deleteBt = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'deleteBt'", Button.class);
        target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.user_head_img, "field 'userHeadImg'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'nameText'", TextView.class);
        target.userDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'userDesc'", TextView.class);
        // The requested class, RelativeLayout here, has to match the field's declared type, or the
        // cast fails.
        target.liveStateImg = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'liveStateImg'", RelativeLayout.class);
        target.mAnimationImageView = Utils.findRequiredViewAsType(source, R.id.iv_recommend_follow_live_animaton, "field 'mAnimationImageView'", AnimationImageView.class);
        target.menuBtnView = Utils.findRequiredViewAsType(source, R.id.menu_btn, "field 'menuBtnView'", ImageView.class);
        target.userLevelImg = Utils.findRequiredViewAsType(source, R.id.user_level_img, "field 'userLevelImg'", ImageView.class);
        target.medalsView = Utils.findRequiredViewAsType(source, R.id.week_star_medals_view, "field 'medalsView'", MedalsView.class);
        target.officiallyRecognizedView = Utils.findRequiredViewAsType(source, R.id.iv_official_recognized, "field 'officiallyRecognizedView'", ImageView.class);
    }

    @Override
    public void unbind() {
        FollowingAdapter.ViewHolder target = this.target;
        if (target == null) {
            // A second unbind on the same binding ends here with an exception.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks the binding as used. The field assignments that follow
            // drop the holder's references to the row's views.
            this.target = null;
            target.swipeLayout = null;
            target.frontLayout = null;
            target.deleteBt = null;
            target.userHeadImg = null;
            target.nameText = null;
            target.userDesc = null;
            target.liveStateImg = null;
            target.mAnimationImageView = null;
            target.menuBtnView = null;
            target.userLevelImg = null;
            target.medalsView = null;
            target.officiallyRecognizedView = null;
        }
    }
}
