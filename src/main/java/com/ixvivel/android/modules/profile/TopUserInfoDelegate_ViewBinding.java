/*
 * Binds the views of a TopUserInfoDelegate's layout to its fields in the ButterKnife style. The
 * constructor looks up each required view in source by id, checks its class where a type is given,
 * and stores it into the target. The edit and back buttons also get debounced click listeners that
 * both forward to target.onClick, and their views are kept here so unbind can detach them. unbind
 * clears every field and both listeners, and is valid only once per binding.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;

public class TopUserInfoDelegate_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind, which is how a second unbind call is
     * detected.
     */
    private TopUserInfoDelegate target;
    /**
     * The raw back button view, kept so unbind can remove its click listener after target.backBtn
     * has been nulled.
     */
    private View backBtnView;
    private View editBtnView;

    /**
     * Every id bound here must exist under source. A missing view, or one of the wrong class,
     * makes the Utils lookup throw, so the layout and these fields must change together.
     */
    public TopUserInfoDelegate_ViewBinding(final TopUserInfoDelegate target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The empty holder is checked as a Toolbar too, so replacing it in the layout with another
        // view type breaks binding.
        target.toolbarEmptyHolder = Utils.findRequiredViewAsType(source, R.id.toolbar_empty_holder, "field 'toolbarEmptyHolder'", Toolbar.class);
        target.liveAnimIconLayout = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'liveAnimIconLayout'", RelativeLayout.class);
        target.liveAnimIconImg = Utils.findRequiredViewAsType(source, R.id.iv_recommend_follow_live_animaton, "field 'liveAnimIconImg'", AnimationImageView.class);
        // findRequiredView skips the class check, so this field receives a plain View whatever the
        // layout element is.
        target.liveAnimIconLayoutFloat = Utils.findRequiredView(source, R.id.rl_live_float, "field 'liveAnimIconLayoutFloat'");
        target.liveAnimIconImgFloat = Utils.findRequiredViewAsType(source, R.id.iv_recommend_follow_live_animaton_float, "field 'liveAnimIconImgFloat'", AnimationImageView.class);
        target.watchLiveFloat = Utils.findRequiredView(source, R.id.tv_watch_live, "field 'watchLiveFloat'");
        target.layoutTitleBar = Utils.findRequiredView(source, R.id.layout_title_bar, "field 'layoutTitleBar'");
        // One local is reused for both clickable buttons; each is saved to its own field before
        // being overwritten.
        View view;
        // The description text names both the field and the click method, and appears in the
        // exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onClick'");
        target.editBtn = Utils.castView(view, R.id.edit_btn, "field 'editBtn'", ImageView.class);
        editBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap on the button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons call the same target.onClick, so that method has to tell edit from
                // back by the view's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.holderUserHead = Utils.findRequiredView(source, R.id.holder_user_head, "field 'holderUserHead'");
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.vHeadBorder = Utils.findRequiredView(source, R.id.v_head_border, "field 'vHeadBorder'");
        target.tvBottomUserName = Utils.findRequiredViewAsType(source, R.id.tv_bottom_user_name, "field 'tvBottomUserName'", TextView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
        target.holderUserName = Utils.findRequiredViewAsType(source, R.id.holder_user_name, "field 'holderUserName'", LinearLayout.class);
        target.ivIdIcon = Utils.findRequiredViewAsType(source, R.id.iv_id_icon, "field 'ivIdIcon'", ImageView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", PreciousIDTextView.class);
        target.ivBirthday = Utils.findRequiredViewAsType(source, R.id.iv_birthday, "field 'ivBirthday'", ImageView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.sexImg = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sexImg'", ImageView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.holderUserId = Utils.findRequiredViewAsType(source, R.id.holder_user_id, "field 'holderUserId'", LinearLayout.class);
        target.ivAuthenticationIcon = Utils.findRequiredViewAsType(source, R.id.iv_authentication_icon, "field 'ivAuthenticationIcon'", ImageView.class);
        target.tvAuthenticationDetail = Utils.findRequiredViewAsType(source, R.id.tv_authentication_detail, "field 'tvAuthenticationDetail'", TextView.class);
        target.lyOfficialAhtuentication = Utils.findRequiredViewAsType(source, R.id.ly_official_ahtuentication, "field 'lyOfficialAhtuentication'", LinearLayout.class);
        target.holderUserBlueV = Utils.findRequiredViewAsType(source, R.id.holder_user_blue_v, "field 'holderUserBlueV'", LinearLayout.class);
        target.followNumText = Utils.findRequiredViewAsType(source, R.id.follow_num_text, "field 'followNumText'", TextView.class);
        target.fansNumText = Utils.findRequiredViewAsType(source, R.id.fans_num_text, "field 'fansNumText'", TextView.class);
        target.holderFollowLayout = Utils.findRequiredViewAsType(source, R.id.holder_follow_layout, "field 'holderFollowLayout'", LinearLayout.class);
        target.userDesText = Utils.findRequiredViewAsType(source, R.id.user_des_text, "field 'userDesText'", LinkBrowserTextView.class);
        // tvShowMore is bound as an ImageView, so the layout element with this id must be one.
        target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.tv_show_more, "field 'tvShowMore'", ImageView.class);
        target.chatBtn = Utils.findRequiredView(source, R.id.chat_btn, "field 'chatBtn'");
        // The follow_unfollow_btn id fills the followBtn field; field and id names differ here.
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_unfollow_btn, "field 'followBtn'", TextView.class);
        target.fansgroupBtn = Utils.findRequiredViewAsType(source, R.id.fansgroup_btn, "field 'fansgroupBtn'", TextView.class);
        target.layoutFollowView = Utils.findRequiredView(source, R.id.layout_follow_view, "field 'layoutFollowView'");
        target.layoutFansgroupView = Utils.findRequiredView(source, R.id.layout_fansgroup_view, "field 'layoutFansgroupView'");
        target.lineSex = Utils.findRequiredView(source, R.id.line_sex, "field 'lineSex'");
        target.lineBirthday = Utils.findRequiredView(source, R.id.line_birthday, "field 'lineBirthday'");
    }

    @Override
    public void unbind() {
        TopUserInfoDelegate target = this.target;
        // A second unbind on the same binding fails here instead of touching already cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding is marked spent before any field is reset.
        this.target = null;

        // Nulling each field drops the delegate's references to the views through these fields.
        target.toolbar = null;
        target.toolbarEmptyHolder = null;
        target.liveAnimIconLayout = null;
        target.liveAnimIconImg = null;
        target.liveAnimIconLayoutFloat = null;
        target.liveAnimIconImgFloat = null;
        target.watchLiveFloat = null;
        target.layoutTitleBar = null;
        target.editBtn = null;
        target.backBtn = null;
        target.titleText = null;
        target.holderUserHead = null;
        target.ivHead = null;
        target.vHeadBorder = null;
        target.tvBottomUserName = null;
        target.ivLevel = null;
        target.holderUserName = null;
        target.ivIdIcon = null;
        target.tvId = null;
        target.ivBirthday = null;
        target.tvBirthday = null;
        target.sexImg = null;
        target.tvSex = null;
        target.holderUserId = null;
        target.ivAuthenticationIcon = null;
        target.tvAuthenticationDetail = null;
        target.lyOfficialAhtuentication = null;
        target.holderUserBlueV = null;
        target.followNumText = null;
        target.fansNumText = null;
        target.holderFollowLayout = null;
        target.userDesText = null;
        target.tvShowMore = null;
        target.chatBtn = null;
        target.followBtn = null;
        target.fansgroupBtn = null;
        target.layoutFollowView = null;
        target.layoutFansgroupView = null;
        target.lineSex = null;
        target.lineBirthday = null;

        // The listeners are removed through the saved views because target.editBtn and
        // target.backBtn are already null at this point.
        editBtnView.setOnClickListener(null);
        editBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
