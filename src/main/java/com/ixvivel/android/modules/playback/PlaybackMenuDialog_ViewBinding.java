/*
 * Butter Knife binder for PlaybackMenuDialog: the constructor looks up the required TextView with
 * id tv_my_playback_menu_edit in the given root view, and unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.playback;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PlaybackMenuDialog_ViewBinding implements Unbinder {

    public PlaybackMenuDialog_ViewBinding(PlaybackMenuDialog playbackMenuDialog, View view) {
        TextView tvEdit = Utils.findRequiredViewAsType(view, R.id.tv_my_playback_menu_edit, "field 'tvEdit'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
