/*
 * Butter Knife binding that fills the three TextView fields of MusicSelectDialog from a root view
 * and clears them again on unbind.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MusicSelectDialog_ViewBinding implements Unbinder {
    private MusicSelectDialog target;

    public MusicSelectDialog_ViewBinding(MusicSelectDialog musicSelectDialog, View view) {
        this.target = musicSelectDialog;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // the quoted field name appears in that error message.
        musicSelectDialog.musicSelectText = Utils.findRequiredViewAsType(view, R.id.music_select_text, "field 'musicSelectText'", TextView.class);
        musicSelectDialog.removeMusicText = Utils.findRequiredViewAsType(view, R.id.remove_music_text, "field 'removeMusicText'", TextView.class);
        musicSelectDialog.cancelText = Utils.findRequiredViewAsType(view, R.id.cancel_text, "field 'cancelText'", TextView.class);
    }

    @Override
    public void unbind() {
        MusicSelectDialog musicSelectDialog = this.target;
        // Unbind may run only once: the first call nulls the target and its fields, releasing the
        // views, and any later call reaches the exception below.
        if (musicSelectDialog != null) {
            this.target = null;
            musicSelectDialog.musicSelectText = null;
            musicSelectDialog.removeMusicText = null;
            musicSelectDialog.cancelText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
