/*
 * Wires BrowserFragment's view fields to views in its inflated layout, and clears them again on
 * unbind. The constructor does every lookup at once. unbind runs once per binding; a second call
 * finds target null and throws.
 */
package com.ixvivel.android.modules.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.jsbridge.WVJBWebView;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;
    // Each required lookup throws with the quoted field description if the id is missing or the
    // view has the wrong type, so every id here must exist in the fragment's layout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WVJBWebView.class);
    target.titleBarLayout = Utils.findRequiredView(source, R.id.title_bar_layout, "field 'titleBarLayout'");
    target.titleBarLayoutBackground = Utils.findRequiredView(source, R.id.title_bar_layout_background, "field 'titleBarLayoutBackground'");
    target.titleBarLayoutDivider = Utils.findRequiredView(source, R.id.title_bar_layout_divider, "field 'titleBarLayoutDivider'");
    target.h5ToolbarTitle = Utils.findRequiredViewAsType(source, R.id.h5_toolbar_title, "field 'h5ToolbarTitle'", TextView.class);
    target.h5ToolbarRefreshImg = Utils.findRequiredView(source, R.id.h5_toolbar_refresh_img, "field 'h5ToolbarRefreshImg'");
    target.h5ToolbarShareImg = Utils.findRequiredView(source, R.id.h5_toolbar_share_img, "field 'h5ToolbarShareImg'");
    target.h5ToolbarBackLayout = Utils.findRequiredView(source, R.id.h5_toolbar_back_layout, "field 'h5ToolbarBackLayout'");
    target.h5ToolbarBackImg = Utils.findRequiredViewAsType(source, R.id.h5_toolbar_back_image, "field 'h5ToolbarBackImg'", ImageView.class);
    // The progress bar id comes from com.facebook.R, not the app's R, so the layout must use that
    // library's id.
    target.progressBar = Utils.findRequiredViewAsType(source, com.facebook.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override // butterknife.Unbinder
  public void unbind() {
    BrowserFragment target = this.target;
    // Guards against a second unbind. target is cleared before the fields, so any repeat call
    // trips this check.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    // After this, the fragment holds no views. The Chrome and WebView clients null-check
    // progressBar, h5ToolbarRefreshImg and mWebView for callbacks that arrive later.
    target.rootView = null;
    target.mWebView = null;
    target.titleBarLayout = null;
    target.titleBarLayoutBackground = null;
    target.titleBarLayoutDivider = null;
    target.h5ToolbarTitle = null;
    target.h5ToolbarRefreshImg = null;
    target.h5ToolbarShareImg = null;
    target.h5ToolbarBackLayout = null;
    target.h5ToolbarBackImg = null;
    target.progressBar = null;
  }
}
