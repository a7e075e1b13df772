/*
 * Binds SearchActivityV3's view fields from an inflated layout and wires three views to its
 * onClick through Butterknife's DebouncingOnClickListener. The constructor fills the fields;
 * unbind later clears them and detaches the listeners, so the activity must not use those fields
 * after unbind. The three clickable views are also kept here so their listeners can be removed,
 * even though one of them has no field in the activity.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class SearchActivityV3_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees null and throws.
   */
  private SearchActivityV3 target;

  /**
   * Views that received click listeners, held so unbind can detach them.
   */
  private View lySearchView;
  private View ivSearchCloseView;
  private View tvCancelView;

  public SearchActivityV3_ViewBinding(SearchActivityV3 target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener.
    View view;
    // The findRequired calls throw if the id is absent from the layout or, for the typed variants,
    // if the view has the wrong class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ly_et_search, "field 'lySearch' and method 'onClick'");
    target.lySearch = view;
    lySearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_close, "field 'ivSearchClose' and method 'onClick'");
    // Found once as a plain View, then cast for the field, so the same instance gets both the
    // ImageView field and the listener.
    target.ivSearchClose = Utils.castView(view, R.id.iv_search_close, "field 'ivSearchClose'", ImageView.class);
    ivSearchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutResultView = Utils.findRequiredView(source, R.id.layout_result_view, "field 'layoutResultView'");
    target.customViewPager = Utils.findRequiredViewAsType(source, R.id.customViewPager, "field 'customViewPager'", CustomViewPager.class);
    target.searchNestedScrollView = Utils.findRequiredViewAsType(source, R.id.search_scrollview, "field 'searchNestedScrollView'", NestedScrollView.class);
    target.layoutSearchHistory = Utils.findRequiredView(source, R.id.ly_search_history, "field 'layoutSearchHistory'");
    target.layoutSearchHostWords = Utils.findRequiredView(source, R.id.ly_search_hot_words, "field 'layoutSearchHostWords'");
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'historyRecyclerView'", RecyclerView.class);
    target.hotWordRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_hot_words, "field 'hotWordRecyclerView'", RecyclerView.class);
    // The cancel view is bound only for its click; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivityV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.etSearch = null;
    target.lySearch = null;
    target.ivSearchClose = null;
    target.layoutResultView = null;
    target.customViewPager = null;
    target.searchNestedScrollView = null;
    target.layoutSearchHistory = null;
    target.layoutSearchHostWords = null;
    target.historyRecyclerView = null;
    target.hotWordRecyclerView = null;

    // Listeners are removed because each anonymous listener holds the activity as its target.
    lySearchView.setOnClickListener(null);
    lySearchView = null;
    ivSearchCloseView.setOnClickListener(null);
    ivSearchCloseView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
