/*
 * Connects ChooseVideoRateActivity's title bar and recycler view to its layout. The constructor
 * looks both views up in source and assigns them to the activity's fields, and unbind sets those
 * fields back to null.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class ChooseVideoRateActivity_ViewBinding implements Unbinder {
  private ChooseVideoRateActivity target;

  /**
   * findRequiredViewAsType throws if the id is absent or the view has another type, and it names
   * the field in the message.
   */
  public ChooseVideoRateActivity_ViewBinding(ChooseVideoRateActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_video_rate, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseVideoRateActivity target = this.target;
    // unbind can succeed only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mTitleBar = null;
    target.mRecyclerView = null;
  }
}
