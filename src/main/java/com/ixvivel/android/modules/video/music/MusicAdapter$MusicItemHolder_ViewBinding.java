/*
 * Connects a music row holder to its six child views. The constructor finds each required view by
 * id in the row and writes it into the holder's public fields. unbind clears target first and then
 * nulls each field. The holder's own constructor starts this through ButterKnife.bind, so a row
 * layout that lacks any of these ids makes row creation fail.
 */
package com.ixvivel.android.modules.video.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MusicAdapter$MusicItemHolder_ViewBinding implements Unbinder {
    private MusicAdapter.MusicItemHolder target;

    public MusicAdapter$MusicItemHolder_ViewBinding(MusicAdapter.MusicItemHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from the row layout or the view is not of the
        // requested class.
        target.tv_music_duration = Utils.findRequiredViewAsType(source, R.id.tv_music_duration, "field 'tv_music_duration'", TextView.class);
        target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
        target.iv_music_play = Utils.findRequiredViewAsType(source, R.id.iv_music_play, "field 'iv_music_play'", ImageView.class);
        target.pb_music_loading = Utils.findRequiredViewAsType(source, R.id.pb_music_loading, "field 'pb_music_loading'", ProgressBar.class);
        target.iv_music_delete = Utils.findRequiredViewAsType(source, R.id.iv_music_delete, "field 'iv_music_delete'", ImageView.class);
        target.ll_music_delete = Utils.findRequiredViewAsType(source, R.id.ll_music_delete, "field 'll_music_delete'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MusicAdapter.MusicItemHolder target = this.target;
        // A null target means unbind already ran, so a second call is rejected rather than
        // ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_music_duration = null;
        target.tv_music_name = null;
        target.iv_music_play = null;
        target.pb_music_loading = null;
        target.iv_music_delete = null;
        target.ll_music_delete = null;
    }
}
