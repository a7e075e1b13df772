/*
 * ButterKnife binding for `LandscapeChatDelegate`. The constructor looks up each required view by
 * id, stores it in the delegate's fields, and routes the two chat buttons to `target.onClick`
 * through debouncing listeners. `unbind` reverses all of this so the delegate and views stop
 * referencing each other. The constructor must run before the delegate touches those fields, and
 * `unbind` may run only once per binding.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.GameLiveLoadingView;

public class LandscapeChatDelegate_ViewBinding implements Unbinder {
    private LandscapeChatDelegate target;
    /**
     * The two clickable views are kept here only so `unbind` can detach their listeners.
     */
    private View viewChatButton;
    private View viewChatInput;

    public LandscapeChatDelegate_ViewBinding(final LandscapeChatDelegate target, View source) {
        this.target = target;

        View view;
        // `findRequiredViewAsType` throws if the id is absent or the view has another type, so a
        // layout missing any of these views fails at bind time rather than later with a null
        // field.
        target.mLandscapeChatRV = Utils.findRequiredViewAsType(source, R.id.rv_landscape_chat_list, "field 'mLandscapeChatRV'", RecyclerView.class);
        target.mLandscapeChat = Utils.findRequiredViewAsType(source, R.id.ly_landscape_chat_view, "field 'mLandscapeChat'", LinearLayout.class);
        target.ivMoreMsgDownLandscape = Utils.findRequiredView(source, R.id.iv_landscape_more_chat_msg_down, "field 'ivMoreMsgDownLandscape'");
        target.mFullModeChatInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_landscape_bottom_chat_list, "field 'mFullModeChatInputLayout'", RelativeLayout.class);
        target.mThreaterChatInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_threater_chat, "field 'mThreaterChatInputLayout'", RelativeLayout.class);
        target.mLiveContainer = Utils.findRequiredViewAsType(source, R.id.ll_landscape_live_container, "field 'mLiveContainer'", LinearLayout.class);
        target.gameLiveLoadingView = Utils.findRequiredViewAsType(source, R.id.gameLiveLoadingView, "field 'gameLiveLoadingView'", GameLiveLoadingView.class);
        view = Utils.findRequiredView(source, R.id.btn_liveroom_landscape_chat, "method 'onClick'");
        viewChatButton = view;
        // ButterKnife's `DebouncingOnClickListener` drops a click that arrives while a previous
        // click is still pending, so rapid double taps reach `onClick` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.land_btn_chat_input, "method 'onClick'");
        viewChatInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LandscapeChatDelegate target = this.target;
        // A second `unbind` call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLandscapeChatRV = null;
        target.mLandscapeChat = null;
        target.ivMoreMsgDownLandscape = null;
        target.mFullModeChatInputLayout = null;
        target.mThreaterChatInputLayout = null;
        target.mLiveContainer = null;
        target.gameLiveLoadingView = null;

        // Clearing the listeners drops the anonymous classes that hold `target`, so the views no
        // longer keep the delegate alive.
        viewChatButton.setOnClickListener(null);
        viewChatButton = null;
        viewChatInput.setOnClickListener(null);
        viewChatInput = null;
    }
}
