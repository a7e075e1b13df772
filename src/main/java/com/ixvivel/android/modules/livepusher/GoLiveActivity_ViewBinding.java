/*
 * Wires a GoLiveActivity to its layout. The constructor looks up each required view in source and
 * stores it in the activity's fields, then attaches debounced click listeners that forward to
 * close and onVideoFilterBtn. It keeps those two clickable views so unbind can later detach their
 * listeners. unbind clears every field the constructor set and both listeners, dropping every view
 * reference the binding created.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GoLiveActivity_ViewBinding implements Unbinder {
  private GoLiveActivity target;

  private View closeView;

  private View videoFilterView;

  /**
   * Every lookup is required, so a layout missing any of these ids makes construction fail before
   * all of the activity's fields are filled.
   */
  public GoLiveActivity_ViewBinding(final GoLiveActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field or method in the error raised when the lookup fails.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.coverImgLayout = Utils.findRequiredViewAsType(source, R.id.cover_img_rl, "field 'coverImgLayout'", RelativeLayout.class);
    target.tvChangeCover = Utils.findRequiredViewAsType(source, R.id.tv_change_cover, "field 'tvChangeCover'", TextView.class);
    target.goLiveBtn = Utils.findRequiredViewAsType(source, R.id.golive_btn, "field 'goLiveBtn'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    target.superLinkText = Utils.findRequiredViewAsType(source, R.id.super_link_text, "field 'superLinkText'", TextView.class);
    target.containerGoLiveEdit = Utils.findRequiredView(source, R.id.container_go_live_edit, "field 'containerGoLiveEdit'");
    target.alpha30BlackView = Utils.findRequiredView(source, R.id.alpha_30_black_view, "field 'alpha30BlackView'");
    target.mVideoModelTitle = Utils.findRequiredViewAsType(source, R.id.video_params_btn, "field 'mVideoModelTitle'", TextView.class);
    target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.rl_post, "field 'mPostContainer'", RelativeLayout.class);
    target.mTitleArrow = Utils.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'mTitleArrow'", ImageView.class);
    // closeView is kept so unbind can remove this listener. DebouncingOnClickListener ignores
    // further clicks until the main thread re-enables it, so a fast double tap calls close only
    // once.
    view = Utils.findRequiredView(source, R.id.img_go_live_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_filter_btn, "method 'onVideoFilterBtn'");
    videoFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoFilterBtn();
      }
    });
    // findRequiredViewAsType either returns a view or throws, so this list always holds four
    // images in the order single, multi-guest, pc, mobile. Index i here matches index i of
    // tvTypeList below.
    target.imgTypeList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.img_type_single, "field 'imgTypeList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_type_multi_guest, "field 'imgTypeList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_type_pc, "field 'imgTypeList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_type_mobile, "field 'imgTypeList'", ImageView.class));
    target.tvTypeList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_type_single, "field 'tvTypeList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_multi_guest, "field 'tvTypeList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_pc, "field 'tvTypeList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_mobile, "field 'tvTypeList'", TextView.class));
  }

  @Override
  public void unbind() {
    GoLiveActivity target = this.target;
    // this.target is cleared before the fields, so only the first unbind passes this check and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.coverImg = null;
    target.coverImgLayout = null;
    target.tvChangeCover = null;
    target.goLiveBtn = null;
    target.privacyText = null;
    target.superLinkText = null;
    target.containerGoLiveEdit = null;
    target.alpha30BlackView = null;
    target.mVideoModelTitle = null;
    target.mPostContainer = null;
    target.mTitleArrow = null;
    target.imgTypeList = null;
    target.tvTypeList = null;

    // Removing the listeners stops the views from holding target through the anonymous listener
    // classes.
    closeView.setOnClickListener(null);
    closeView = null;
    videoFilterView.setOnClickListener(null);
    videoFilterView = null;
  }
}
