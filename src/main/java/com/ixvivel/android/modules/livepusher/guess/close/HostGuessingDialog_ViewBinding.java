/*
 * Binds HostGuessingDialog to its layout with ButterKnife. The constructor looks up six views into
 * the dialog's fields and gives five more views debounced click handlers, all forwarding to the
 * dialog's one onClick, which tells them apart by view id. unbind undoes both steps and may run
 * only once per binding.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.gamelive.fw_ui.MarqueeView;

public class HostGuessingDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private HostGuessingDialog target;

  /**
   * These five views are held only so unbind can detach their click listeners; the dialog never
   * receives them as fields.
   */
  private View guessHistoryView;

  private View backView;

  private View guessRankView;

  private View closeView;

  private View descView;

  public HostGuessingDialog_ViewBinding(HostGuessingDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id or the view has the wrong type, so the
    // layout must contain all these ids; the quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_guess_item, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.cvTips = Utils.findRequiredViewAsType(source, R.id.cv_tips, "field 'cvTips'", CardView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.mOptionTips = Utils.findRequiredViewAsType(source, R.id.stop_option_tips, "field 'mOptionTips'", MarqueeView.class);
    // The debounced listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap on a button such as close reaches onClick once.
    view = Utils.findRequiredView(source, R.id.iv_guess_history, "method 'onClick'");
    guessHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guess_rank, "method 'onClick'");
    guessRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc, "method 'onClick'");
    descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HostGuessingDialog target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields leaves it with no references into this layout's views.
    target.mRecyclerView = null;
    target.tvTimer = null;
    target.tvSubmit = null;
    target.cvTips = null;
    target.rlBottom = null;
    target.mOptionTips = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the dialog.
    guessHistoryView.setOnClickListener(null);
    guessHistoryView = null;
    backView.setOnClickListener(null);
    backView = null;
    guessRankView.setOnClickListener(null);
    guessRankView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    descView.setOnClickListener(null);
    descView = null;
  }
}
