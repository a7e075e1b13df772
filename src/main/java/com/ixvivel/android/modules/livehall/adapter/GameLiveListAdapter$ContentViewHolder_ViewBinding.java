/*
 * Butter Knife binder for the game live list holder. Its constructor looks up R.id.user_head_img
 * as a required ImageView. A missing id or a wrong view type makes Utils.findRequiredViewAsType
 * throw IllegalStateException naming 'userHeadImg'.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameLiveListAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    public GameLiveListAdapter$ContentViewHolder_ViewBinding(GameLiveListAdapter$ContentViewHolder target, View view) {
        ImageView userHeadImg = Utils.findRequiredViewAsType(view, R.id.user_head_img, "field 'userHeadImg'", ImageView.class);
        throw null;
    }

    /**
     * Keeps no bound target to clear, so every call throws IllegalStateException.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
