/*
 * Fills the delegate's view fields from a root view by id and wires the lock button's clicks to
 * onClick, then undoes all of it in unbind. Every lookup uses a required-view call that throws
 * when the id is missing or the view has the wrong type, so each field is non-null once
 * construction finishes.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.landscape.view.LandscapeTouchView;

public class GameLandTouchDelegate_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private GameLandTouchDelegate target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View lockView;

    public GameLandTouchDelegate_ViewBinding(final GameLandTouchDelegate target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_lock_landscape_screen, "field 'iv_lock_landscape_screen' and method 'onClick'");
        target.iv_lock_landscape_screen = Utils.castView(view, R.id.iv_lock_landscape_screen, "field 'iv_lock_landscape_screen'", ImageView.class);
        lockView = view;
        // A debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });

        target.live_room_landscape_touch_view = Utils.findRequiredViewAsType(source, R.id.live_room_landscape_touch_view, "field 'live_room_landscape_touch_view'", LandscapeTouchView.class);
        target.topMenusContainer = Utils.findRequiredView(source, R.id.wrap_live_top_info_layout, "field 'topMenusContainer'");
        target.bottomMenusContainer = Utils.findRequiredView(source, R.id.game_live_bottom_container, "field 'bottomMenusContainer'");
        target.mLandscapeSendGift = Utils.findRequiredViewAsType(source, R.id.land_btn_send_gift, "field 'mLandscapeSendGift'", ImageView.class);
        target.brightnessLayout = Utils.findRequiredView(source, R.id.landscape_brightness_layout, "field 'brightnessLayout'");
        target.soundLayout = Utils.findRequiredView(source, R.id.landscape_sound_layout, "field 'soundLayout'");
        target.brightnessProgressbar = Utils.findRequiredViewAsType(source, R.id.landscape_brightness_progressbar, "field 'brightnessProgressbar'", ProgressBar.class);
        target.soundProgressbar = Utils.findRequiredViewAsType(source, R.id.landscape_sound_progressbar, "field 'soundProgressbar'", ProgressBar.class);
        target.mLandcapefollowLayout = Utils.findRequiredViewAsType(source, R.id.landcape_follow_guide, "field 'mLandcapefollowLayout'", RelativeLayout.class);
        target.mLandscapeChatLayout = Utils.findRequiredViewAsType(source, R.id.ly_landscape_chat_view, "field 'mLandscapeChatLayout'", LinearLayout.class);
        target.mFansgroupBuyBtn = Utils.findRequiredViewAsType(source, R.id.iv_landscape_fansgroup_buy, "field 'mFansgroupBuyBtn'", ImageView.class);
    }

    /**
     * Valid only once; a second call throws IllegalStateException. It nulls every view field so
     * the delegate no longer holds views, then detaches the lock button's listener.
     */
    @Override
    public void unbind() {
        GameLandTouchDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.iv_lock_landscape_screen = null;
        target.live_room_landscape_touch_view = null;
        target.topMenusContainer = null;
        target.bottomMenusContainer = null;
        target.mLandscapeSendGift = null;
        target.brightnessLayout = null;
        target.soundLayout = null;
        target.brightnessProgressbar = null;
        target.soundProgressbar = null;
        target.mLandcapefollowLayout = null;
        target.mLandscapeChatLayout = null;
        target.mFansgroupBuyBtn = null;
        lockView.setOnClickListener(null);
        lockView = null;
    }
}
