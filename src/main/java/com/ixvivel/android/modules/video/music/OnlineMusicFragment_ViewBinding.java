/*
 * Connects the four @BindView fields of OnlineMusicFragment to views found by id under the given
 * root, using Butter Knife's findRequiredViewAsType, which throws when a view is missing or has
 * the wrong type. unbind clears the same fields and the target. A second call throws
 * IllegalStateException, so a binding can be unbound only once.
 */
package com.ixvivel.android.modules.video.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class OnlineMusicFragment_ViewBinding implements Unbinder {
  private OnlineMusicFragment target;

  public OnlineMusicFragment_ViewBinding(OnlineMusicFragment target, View source) {
    this.target = target;

    target.rlMusicOnlineWrap = Utils.findRequiredViewAsType(source, R.id.rl_music_online_wrap, "field 'rlMusicOnlineWrap'", RelativeLayout.class);
    target.musicTabLayout = Utils.findRequiredViewAsType(source, R.id.music_tab_layout, "field 'musicTabLayout'", TabLayout.class);
    target.musicMoreImg = Utils.findRequiredViewAsType(source, R.id.music_more_img, "field 'musicMoreImg'", ImageView.class);
    target.musicViewpager = Utils.findRequiredViewAsType(source, R.id.music_viewpager, "field 'musicViewpager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    OnlineMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMusicOnlineWrap = null;
    target.musicTabLayout = null;
    target.musicMoreImg = null;
    target.musicViewpager = null;
  }
}
