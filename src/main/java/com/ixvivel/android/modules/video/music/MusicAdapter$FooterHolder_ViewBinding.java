/*
 * Butter Knife binding for the footer row. The constructor looks up the wrapper layout and the
 * footer text in the inflated row and assigns them into the holder, and unbind nulls them again.
 * unbind may run once; a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.video.music;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MusicAdapter$FooterHolder_ViewBinding implements Unbinder {
    private MusicAdapter.FooterHolder target;

    public MusicAdapter$FooterHolder_ViewBinding(MusicAdapter.FooterHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another class, so the
        // footer layout must contain both ids.
        target.rl_footer_warp = Utils.findRequiredViewAsType(source, R.id.rl_footer_warp, "field 'rl_footer_warp'", RelativeLayout.class);
        target.tv_music_footer = Utils.findRequiredViewAsType(source, R.id.tv_music_footer, "field 'tv_music_footer'", TextView.class);
    }

    @Override
    public void unbind() {
        MusicAdapter.FooterHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_footer_warp = null;
        target.tv_music_footer = null;
    }
}
