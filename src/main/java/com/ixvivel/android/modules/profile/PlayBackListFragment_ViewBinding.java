/*
 * Binds the playback fragment's list and bottom placeholder by id at construction and clears both
 * on unbind. Both views are required, so a layout missing either id fails at binding time. unbind
 * works once; clearing target first makes a second call throw IllegalStateException.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PlayBackListFragment_ViewBinding implements Unbinder {
    private PlayBackListFragment target;

    public PlayBackListFragment_ViewBinding(PlayBackListFragment target, View source) {
        this.target = target;

        target.mPlayBackRV = Utils.findRequiredViewAsType(source, R.id.rv_play_back, "field 'mPlayBackRV'", RecyclerView.class);
        target.mBottomPlaceHolder = Utils.findRequiredView(source, R.id.bottom_placeholder, "field 'mBottomPlaceHolder'");
    }

    @Override
    public void unbind() {
        PlayBackListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayBackRV = null;
        target.mBottomPlaceHolder = null;
    }
}
