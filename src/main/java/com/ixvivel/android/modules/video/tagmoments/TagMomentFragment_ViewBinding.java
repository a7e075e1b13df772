/*
 * Butter Knife binding for the fragment: the constructor looks up the recycler view, root and list
 * container by id, and findRequiredView fails when one of them is missing. unbind clears those
 * fields once and throws on a second call.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TagMomentFragment_ViewBinding implements Unbinder {
  private TagMomentFragment target;

  public TagMomentFragment_ViewBinding(TagMomentFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.listContainer = Utils.findRequiredView(source, R.id.list, "field 'listContainer'");
  }

  @Override
  public void unbind() {
    TagMomentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.root = null;
    target.listContainer = null;
  }
}
