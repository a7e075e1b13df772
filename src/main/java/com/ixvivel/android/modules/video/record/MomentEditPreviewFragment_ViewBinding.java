/*
 * Binds the views of the edit preview fragment's layout into its fields and clears them on unbind,
 * using ButterKnife. The views are a video texture view and the music option, selection, info and
 * volume controls. The constructor resolves every id under the root view, and unbind nulls the
 * same fields once only.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

import tv.danmaku.ijk.media.example.widget.NonoRotateVideoView;

public class MomentEditPreviewFragment_ViewBinding implements Unbinder {
  private MomentEditPreviewFragment target;

  /**
   * Each id must exist in the inflated layout with a compatible class, or ButterKnife throws an
   * exception naming the quoted field, so a partly bound fragment never results.
   */
  public MomentEditPreviewFragment_ViewBinding(MomentEditPreviewFragment target, View source) {
    this.target = target;

    target.previewRootView = Utils.findRequiredViewAsType(source, R.id.preview_root_view, "field 'previewRootView'", RelativeLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", NonoRotateVideoView.class);
    target.musicOptView = Utils.findRequiredViewAsType(source, R.id.music_opt_layout, "field 'musicOptView'", RelativeLayout.class);
    target.musicSeekRootView = Utils.findRequiredViewAsType(source, R.id.music_seek_ll, "field 'musicSeekRootView'", RelativeLayout.class);
    target.musicSelectRootView = Utils.findRequiredViewAsType(source, R.id.select_music_layout, "field 'musicSelectRootView'", RelativeLayout.class);
    target.musicInfoLayout = Utils.findRequiredViewAsType(source, R.id.music_info_layout, "field 'musicInfoLayout'", RelativeLayout.class);
    target.musicNameTextView = Utils.findRequiredViewAsType(source, R.id.music_name_text, "field 'musicNameTextView'", TextView.class);
    target.deleteMusicImg = Utils.findRequiredViewAsType(source, R.id.delete_music_img, "field 'deleteMusicImg'", ImageView.class);
    target.soundSeekLayout = Utils.findRequiredViewAsType(source, R.id.sound_seek_layout, "field 'soundSeekLayout'", RelativeLayout.class);
    target.soundVolImageView = Utils.findRequiredViewAsType(source, R.id.sound_vol_img, "field 'soundVolImageView'", ImageView.class);
    // The sound and music volume SeekBars are separate views under different ids; each pairs with
    // its own volume icon bound just before it.
    target.soundSeekBar = Utils.findRequiredViewAsType(source, R.id.sound_seekbar, "field 'soundSeekBar'", SeekBar.class);
    target.musicSeekLayout = Utils.findRequiredViewAsType(source, R.id.music_seek_layout, "field 'musicSeekLayout'", RelativeLayout.class);
    target.musicVolImageView = Utils.findRequiredViewAsType(source, R.id.music_vol_img, "field 'musicVolImageView'", ImageView.class);
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.music_seekbar, "field 'musicSeekBar'", SeekBar.class);
    target.musicSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.music_select_recyclerview, "field 'musicSelectRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MomentEditPreviewFragment target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound view, including the texture view and both seek bars, stops the fragment
    // from holding the released layout.
    target.previewRootView = null;
    target.textureView = null;
    target.musicOptView = null;
    target.musicSeekRootView = null;
    target.musicSelectRootView = null;
    target.musicInfoLayout = null;
    target.musicNameTextView = null;
    target.deleteMusicImg = null;
    target.soundSeekLayout = null;
    target.soundVolImageView = null;
    target.soundSeekBar = null;
    target.musicSeekLayout = null;
    target.musicVolImageView = null;
    target.musicSeekBar = null;
    target.musicSelectRecyclerView = null;
  }
}
