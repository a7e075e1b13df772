/*
 * Connects LiveInfoDelegate's annotated fields and its click handler to views found under a source
 * root, and unbind undoes this. Every lookup uses Butter Knife's required-view helpers, which
 * throw when an id is missing or the view has the wrong type. So the layout must contain all ten
 * ids used here: eight fill fields, and game_name_text_layout and iv_game_title serve only as
 * click sources. Four views send clicks to onViewClicked through DebouncingOnClickListener. Their
 * references are kept so unbind can detach those listeners.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;

public class LiveInfoDelegate_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; its null state is how a second unbind is detected.
     */
    private LiveInfoDelegate target;

    private View coverImgView;
    private View gameTitleView;
    private View gameNameLayoutView;
    private View ivGameTitleView;

    public LiveInfoDelegate_ViewBinding(final LiveInfoDelegate target, View source) {
        this.target = target;

        target.live_info_layout = Utils.findRequiredView(source, R.id.live_info_layout, "field 'live_info_layout'");
        target.roominfo_layout = Utils.findRequiredView(source, R.id.roominfo_layout, "field 'roominfo_layout'");
        View view;
        // The description string names the field and method; it appears in the exception raised
        // when the view is absent.
        view = Utils.findRequiredView(source, R.id.cover_img, "field 'coverImg' and method 'onViewClicked'");
        // castView checks the found view against ImageView and fails with the field description on
        // a mismatch.
        target.coverImg = Utils.castView(view, R.id.cover_img, "field 'coverImg'", ImageView.class);
        coverImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.game_title_edit, "field 'gameTitleEdit' and method 'onViewClicked'");
        target.gameTitleEdit = Utils.castView(view, R.id.game_title_edit, "field 'gameTitleEdit'", TextView.class);
        gameTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.gameIconImg = Utils.findRequiredViewAsType(source, R.id.game_icon_img, "field 'gameIconImg'", ImageView.class);
        target.gameNameText = Utils.findRequiredViewAsType(source, R.id.game_name_text, "field 'gameNameText'", TextView.class);
        target.touchView = Utils.findRequiredView(source, R.id.live_touch_view_2, "field 'touchView'");
        target.livingRedPointView = Utils.findRequiredViewAsType(source, R.id.living_red_view, "field 'livingRedPointView'", AnimationImageView.class);
        // This view and iv_game_title below have no field in the delegate; only their listeners
        // are stored, for unbind.
        view = Utils.findRequiredView(source, R.id.game_name_text_layout, "method 'onViewClicked'");
        gameNameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_game_title, "method 'onViewClicked'");
        ivGameTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LiveInfoDelegate t = target;
        // A second unbind throws instead of silently doing nothing.
        if (t == null) { throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            // Each field is cleared so the delegate no longer holds views after unbind.
            t.live_info_layout = null;
            t.roominfo_layout = null;
            t.coverImg = null;
            t.gameTitleEdit = null;
            t.gameIconImg = null;
            t.gameNameText = null;
            t.touchView = null;
            t.livingRedPointView = null;

            // Listeners are detached so the views stop calling into the delegate once it is
            // unbound.
            coverImgView.setOnClickListener(null);
            coverImgView = null;
            gameTitleView.setOnClickListener(null);
            gameTitleView = null;
            gameNameLayoutView.setOnClickListener(null);
            gameNameLayoutView = null;
            ivGameTitleView.setOnClickListener(null);
            ivGameTitleView = null;

        }
    }
}
