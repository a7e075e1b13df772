/*
 * Butter Knife binding for TopInfoDelegate. The constructor looks up each required view in the
 * source view and stores it in the matching target field. For the clickable views, it also
 * installs a debounced listener that forwards to target.onClick. unbind reverses this by clearing
 * the target's fields and detaching those listeners. The binding keeps its own reference to every
 * view that has a listener, because the target's fields are nulled first and the info layout has
 * no field at all.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class TopInfoDelegate_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to detect repeated unbind calls.
     */
    private TopInfoDelegate target;

    /**
     * Views that received click listeners, kept so that unbind can detach them.
     */
    private View followStateView;
    private View videoModelBtnView;
    private View topBtnView;
    private View hourRankTextView;
    private View fansgroupView;
    private View infoLayoutView;

    public TopInfoDelegate_ViewBinding(final TopInfoDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.hostHeadImage = Utils.findRequiredViewAsType(source, R.id.mm_head_image, "field 'hostHeadImage'", VipAvatarView.class);
        target.officialImage = Utils.findRequiredViewAsType(source, R.id.official_image, "field 'officialImage'", ImageView.class);
        target.hostNickname = Utils.findRequiredViewAsType(source, R.id.mm_nickname, "field 'hostNickname'", TextView.class);
        target.viewerCount = Utils.findRequiredViewAsType(source, R.id.viewer_count, "field 'viewerCount'", TextView.class);
        // Clickable views are looked up first as a plain View and then cast, so the same instance
        // serves as both the field value and the listener host.
        view = Utils.findRequiredView(source, R.id.follow_state, "field 'followState' and method 'onClick'");
        target.followState = Utils.castView(view, R.id.follow_state, "field 'followState'", ImageView.class);
        this.followStateView = view;
        // Debounced, so a rapid repeat tap reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Every clickable view routes to the same target.onClick, which must tell them apart by
        // the view it receives.
        view = Utils.findRequiredView(source, R.id.videomodel_btn, "field 'videoModelBtn' and method 'onClick'");
        target.videoModelBtn = Utils.castView(view, R.id.videomodel_btn, "field 'videoModelBtn'", MenuItemLayout.class);
        this.videoModelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onClick'");
        target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", TextView.class);
        this.topBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.hour_rank_text, "field 'hourRankText' and method 'onClick'");
        target.hourRankText = Utils.castView(view, R.id.hour_rank_text, "field 'hourRankText'", TextView.class);
        this.hourRankTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // topBarLayout is kept as a plain View, so no cast is done.
        target.topBarLayout = Utils.findRequiredView(source, R.id.top_bar_layout, "field 'topBarLayout'");
        target.hostIdText = Utils.findRequiredViewAsType(source, R.id.host_id_text, "field 'hostIdText'", PreciousIDTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_fansgroup_buy, "field 'mFansgroupImageView' and method 'onClick'");
        target.mFansgroupImageView = Utils.castView(view, R.id.iv_fansgroup_buy, "field 'mFansgroupImageView'", ImageView.class);
        this.fansgroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.liveInputBarLayout = Utils.findRequiredViewAsType(source, R.id.live_input_bar_layout, "field 'liveInputBarLayout'", RelativeLayout.class);
        target.vipListView = Utils.findRequiredViewAsType(source, R.id.vip_list, "field 'vipListView'", RecyclerView.class);
        // The info layout has a click handler but no field on the target, so only the binding
        // holds it.
        view = Utils.findRequiredView(source, R.id.mm_info_layout, "method 'onClick'");
        this.infoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }


    @Override
    public void unbind() {
        // Copied to a local so that target can be nulled first while the fields are still cleared
        // through the local.
        TopInfoDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.hostHeadImage = null;
        target.officialImage = null;
        target.hostNickname = null;
        target.viewerCount = null;
        target.followState = null;
        target.videoModelBtn = null;
        target.topBtn = null;
        target.hourRankText = null;
        target.topBarLayout = null;
        target.hostIdText = null;
        target.mFansgroupImageView = null;
        target.liveInputBarLayout = null;
        target.vipListView = null;
        // Listeners are detached through the binding's own references, since the target's fields
        // were nulled above.
        this.followStateView.setOnClickListener(null);
        this.followStateView = null;
        this.videoModelBtnView.setOnClickListener(null);
        this.videoModelBtnView = null;
        this.topBtnView.setOnClickListener(null);
        this.topBtnView = null;
        this.hourRankTextView.setOnClickListener(null);
        this.hourRankTextView = null;
        this.fansgroupView.setOnClickListener(null);
        this.fansgroupView = null;
        this.infoLayoutView.setOnClickListener(null);
        this.infoLayoutView = null;
    }
}
