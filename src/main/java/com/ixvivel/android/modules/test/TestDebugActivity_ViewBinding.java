/*
 * Attaches a debounced click listener to each of the three debug buttons found in the source view,
 * each forwarding to TestDebugActivity.onClick. It keeps each button so unbind can detach it
 * later. findRequiredView throws if any button id is missing from the inflated layout. unbind may
 * run only once, because the first call nulls target and a second call throws.
 */
package com.ixvivel.android.modules.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TestDebugActivity_ViewBinding implements Unbinder {
  private TestDebugActivity target;

  private View viewBtnGo1;

  private View viewBtnGo2;

  private View viewBtnGo3;

  public TestDebugActivity_ViewBinding(final TestDebugActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_go_1, "method 'onClick'");
    viewBtnGo1 = view;
    // The listener calls the constructor parameter, not the target field. Nulling target in unbind
    // would therefore not stop clicks, which is why unbind also removes each listener from its
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_2, "method 'onClick'");
    viewBtnGo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_3, "method 'onClick'");
    viewBtnGo3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Checked before anything else, so a second unbind fails before it touches the already-nulled
    // button fields.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtnGo1.setOnClickListener(null);
    viewBtnGo1 = null;
    viewBtnGo2.setOnClickListener(null);
    viewBtnGo2 = null;
    viewBtnGo3.setOnClickListener(null);
    viewBtnGo3 = null;
  }
}
