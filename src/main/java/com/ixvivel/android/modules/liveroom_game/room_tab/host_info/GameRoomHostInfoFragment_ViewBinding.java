/*
 * Connects the host info fragment's view fields to the views in its layout, and routes clicks on
 * the head image and the follow container to the fragment's onClick. The constructor looks up
 * every view by id and type, and it keeps the two clickable views so unbind can detach their
 * listeners. unbind reverses all of this: it nulls the target and every bound field, then clears
 * both listeners, and it may run only once per binding.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.common.view.PreciousIDTextView;

public class GameRoomHostInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the binding is already
     * released.
     */
    private GameRoomHostInfoFragment target;
    /**
     * Kept only so unbind can remove the head image's click listener after the target's fields
     * have been cleared.
     */
    private View headView;
    private View followView;

    public GameRoomHostInfoFragment_ViewBinding(final GameRoomHostInfoFragment target, View source) {
        this.target = target;
        // The view is fetched untyped first because it serves both as the mHeadIv field and as a
        // click source; a missing id throws.
        View view = Utils.findRequiredView(source, R.id.iv_head, "field 'mHeadIv' and method 'onClick'");
        // castView throws if the view under this id is not an ImageView, and the error message
        // names the field.
        target.mHeadIv = Utils.castView(view, R.id.iv_head, "field 'mHeadIv'", ImageView.class);
        this.headView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Head and follow clicks share the same onClick, which receives the clicked view.
                target.onClick(v);
            }
        });
        // From here on, each lookup fetches and type-checks in one call; any missing or mistyped
        // view throws, so the layout must contain every id below.
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
        target.mLevelIv = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mLevelIv'", ImageView.class);
        // The id field is a PreciousIDTextView, so the layout's tv_id view must be of that class
        // and not a plain TextView.
        target.mIdTv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mIdTv'", PreciousIDTextView.class);
        target.mFansTv = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mFansTv'", TextView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
        target.mListContainerLayout = Utils.findRequiredViewAsType(source, R.id.rl_list_content, "field 'mListContainerLayout'", FrameLayout.class);
        target.mHostCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mHostCoin'", TextView.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_fans_text, "field 'mTvText'", TextView.class);
        target.mTvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mTvLiveTitle'", TextView.class);
        // The notice view must be a LinkBrowserTextView; a plain TextView under this id fails the
        // type check.
        target.mTvLiveNotice = Utils.findRequiredViewAsType(source, R.id.tv_live_notice, "field 'mTvLiveNotice'", LinkBrowserTextView.class);
        // This toggle is the image that the layout check shows when the title or the notice wraps.
        target.mIvLiveNoticePick = Utils.findRequiredViewAsType(source, R.id.iv_live_notice_pick, "field 'mIvLiveNoticePick'", ImageView.class);
        target.ivIdIcon = Utils.findRequiredViewAsType(source, R.id.iv_id_icon, "field 'ivIdIcon'", ImageView.class);
        target.officialAuthenticationLy = Utils.findRequiredViewAsType(source, R.id.ly_official_ahtuentication, "field 'officialAuthenticationLy'", LinearLayout.class);
        target.officialAuthenticationIcon = Utils.findRequiredViewAsType(source, R.id.iv_authentication_icon, "field 'officialAuthenticationIcon'", ImageView.class);
        target.officialAuthenticationTV = Utils.findRequiredViewAsType(source, R.id.tv_authentication_detail, "field 'officialAuthenticationTV'", TextView.class);
        target.mTrailerLayout = Utils.findRequiredViewAsType(source, R.id.ll_trailer, "field 'mTrailerLayout'", LinearLayout.class);
        target.mSubscribeBtn = Utils.findRequiredViewAsType(source, R.id.ll_trailer_subscribe, "field 'mSubscribeBtn'", LinearLayout.class);
        // These four fields bind the day, hour, minute and second text views, in that order.
        target.mTvAnnounceDay = Utils.findRequiredViewAsType(source, R.id.tv_announcement_day, "field 'mTvAnnounceDay'", TextView.class);
        target.mTvAnnounceHour = Utils.findRequiredViewAsType(source, R.id.tv_announcement_hour, "field 'mTvAnnounceHour'", TextView.class);
        target.mTvAnnounceMinute = Utils.findRequiredViewAsType(source, R.id.tv_announcement_minute, "field 'mTvAnnounceMinute'", TextView.class);
        target.mTvAnnounceSecond = Utils.findRequiredViewAsType(source, R.id.tv_announcement_second, "field 'mTvAnnounceSecond'", TextView.class);
        target.mSuscribeIcon = Utils.findRequiredViewAsType(source, R.id.iv_subscribe_icon, "field 'mSuscribeIcon'", ImageView.class);
        target.mSuscribeTextView = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mSuscribeTextView'", TextView.class);
        target.mHostTab = Utils.findRequiredViewAsType(source, R.id.rl_host_tab, "field 'mHostTab'", RelativeLayout.class);
        target.mSocialBtn = Utils.findRequiredViewAsType(source, R.id.tv_social_post, "field 'mSocialBtn'", TextView.class);
        target.mPlaybackBtn = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'mPlaybackBtn'", TextView.class);
        // The second clickable view, fetched untyped for the same reason as the head image.
        View followContainer = Utils.findRequiredView(source, R.id.rl_host_follow, "field 'followContainer' and method 'onClick'");
        target.followContainer = Utils.castView(followContainer, R.id.rl_host_follow, "field 'followContainer'", RelativeLayout.class);
        // Kept so unbind can remove this listener as well.
        this.followView = followContainer;
        followContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAddImageView = Utils.findRequiredViewAsType(source, R.id.iv_follow_add, "field 'mAddImageView'", ImageView.class);
        target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.tv_host_follow, "field 'mFollowBtn'", TextView.class);
        target.mFansgroupLayout = Utils.findRequiredViewAsType(source, R.id.rl_fansgroup, "field 'mFansgroupLayout'", RelativeLayout.class);
        target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.host_fans_badge, "field 'mBadgeView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the method null the field while still clearing the views on the old
        // target.
        GameRoomHostInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call throw instead of clearing twice.
        this.target = null;
        // Every bound field is nulled, so the fragment holds no view references after unbind.
        target.mHeadIv = null;
        target.mNameTv = null;
        target.mLevelIv = null;
        target.mIdTv = null;
        target.mFansTv = null;
        target.mTypeTv = null;
        target.mListContainerLayout = null;
        target.mHostCoin = null;
        target.mTvText = null;
        target.mTvLiveTitle = null;
        target.mTvLiveNotice = null;
        target.mIvLiveNoticePick = null;
        target.ivIdIcon = null;
        target.officialAuthenticationLy = null;
        target.officialAuthenticationIcon = null;
        target.officialAuthenticationTV = null;
        target.mTrailerLayout = null;
        target.mSubscribeBtn = null;
        target.mTvAnnounceDay = null;
        target.mTvAnnounceHour = null;
        target.mTvAnnounceMinute = null;
        target.mTvAnnounceSecond = null;
        target.mSuscribeIcon = null;
        target.mSuscribeTextView = null;
        target.mHostTab = null;
        target.mSocialBtn = null;
        target.mPlaybackBtn = null;
        target.followContainer = null;
        target.mAddImageView = null;
        target.mFollowBtn = null;
        target.mFansgroupLayout = null;
        target.mBadgeView = null;
        // Listeners are removed through the stored views, because the target's own fields were
        // already nulled above.
        this.headView.setOnClickListener(null);
        this.headView = null;
        this.followView.setOnClickListener(null);
        this.followView = null;
    }
}
