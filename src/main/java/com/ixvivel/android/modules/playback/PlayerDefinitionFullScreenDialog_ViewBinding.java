/*
 * Butter Knife binding for PlayerDefinitionFullScreenDialog: the constructor fills the dialog's
 * six view fields from the root view, and each lookup fails if the id is missing or of another
 * type; unbind clears them.
 */
package com.ixvivel.android.modules.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PlayerDefinitionFullScreenDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields are bound; unbind sets it to null so that a repeat call can be
     * detected.
     */
    private PlayerDefinitionFullScreenDialog target;

    public PlayerDefinitionFullScreenDialog_ViewBinding(PlayerDefinitionFullScreenDialog playerDefinitionFullScreenDialog, View view) {
        this.target = playerDefinitionFullScreenDialog;
        playerDefinitionFullScreenDialog.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        playerDefinitionFullScreenDialog.mTurboContainer = Utils.findRequiredViewAsType(view, R.id.rl_turbo_container, "field 'mTurboContainer'", RelativeLayout.class);
        playerDefinitionFullScreenDialog.mSharpBtn = Utils.findRequiredViewAsType(view, R.id.tg_sharp, "field 'mSharpBtn'", ToggleButton.class);
        playerDefinitionFullScreenDialog.mInfoBtn = Utils.findRequiredViewAsType(view, R.id.iv_turbo_info, "field 'mInfoBtn'", ImageView.class);
        playerDefinitionFullScreenDialog.mContainer = Utils.findRequiredViewAsType(view, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
        playerDefinitionFullScreenDialog.mTipsLayout = Utils.findRequiredViewAsType(view, R.id.rl_tips, "field 'mTipsLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PlayerDefinitionFullScreenDialog playerDefinitionFullScreenDialog = this.target;
        // The first unbind clears the target and all six fields; any later call finds the target
        // null and throws IllegalStateException.
        if (playerDefinitionFullScreenDialog != null) {
            this.target = null;
            playerDefinitionFullScreenDialog.recyclerView = null;
            playerDefinitionFullScreenDialog.mTurboContainer = null;
            playerDefinitionFullScreenDialog.mSharpBtn = null;
            playerDefinitionFullScreenDialog.mInfoBtn = null;
            playerDefinitionFullScreenDialog.mContainer = null;
            playerDefinitionFullScreenDialog.mTipsLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
