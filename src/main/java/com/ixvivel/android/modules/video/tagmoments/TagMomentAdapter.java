/*
 * Keeps the moments in one list, with positions mapped straight onto it; a set footer adds one
 * position past the end. Rows are built in code as vertical LinearLayouts and bound by child
 * index. Moment ids act as keys: appends skip ids already present, and like and comment updates
 * find their row by id with a linear search.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ixvivel.android.modules.video.momentdetail.Moment;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.ClickViewHolder;

/**
 * Two-column grid of a tag's moments (cover, text, like count) with an optional footer row; the
 * subclasses give the content view type of their list.
 */
public abstract class TagMomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * A subclass's getContentViewType must not return 2, or its rows would get the footer layout.
   */
  private static final int TYPE_FOOTER = 2;
  private final Context context;
  /**
   * Applied on all four sides of each item, so neighbours end up twice this apart.
   */
  private final int halfSpace;
  private final List<Moment> moments = new ArrayList<>();
  private boolean showFooter;
  private ClickViewHolder.ItemActionListener itemListener;

  public TagMomentAdapter(Context context, int halfSpace) {
    this.context = context;
    this.halfSpace = halfSpace;
  }

  public abstract int getContentViewType();

  public void setItemListener(ClickViewHolder.ItemActionListener listener) {
    this.itemListener = listener;
  }

  public void setMoments(List<Moment> list) {
    moments.clear();
    if (list != null) moments.addAll(list);
    notifyDataSetChanged();
  }

  /** Adds the moments not already listed (by id) and returns how many were added. */
  public int appendMoments(List<Moment> list) {
    int added = 0;
    if (list != null) {
      for (Moment moment : list) {
        // Each moment is added before the next is checked, so duplicates inside the incoming list
        // are skipped too.
        if (indexOf(moment.id) < 0) {
          moments.add(moment);
          added++;
        }
      }
    }
    // Refreshes the whole list even when nothing was added.
    notifyDataSetChanged();
    return added;
  }

  public void setShowFooter(boolean show) {
    if (showFooter != show) {
      showFooter = show;
      notifyDataSetChanged();
    }
  }

  public void updateLikeState(String key, int likeState) {
    int index = indexOf(key);
    if (index < 0) return;
    Moment moment = moments.get(index);
    if (moment.likeState != likeState) {
      // Only state 1 counts as liked: a change to 1 adds one, a change to anything else takes one
      // off, never below 0.
      moment.likeNum = Math.max(0, moment.likeNum + (likeState == 1 ? 1 : -1));
      moment.likeState = likeState;
      notifyItemChanged(index);
    }
  }

  public void updateCommentCount(String key, int count) {
    int index = indexOf(key);
    if (index < 0) return;
    moments.get(index).commentNum = count;
    notifyItemChanged(index);
  }

  public Moment getItem(int position) {
    // Null for the footer position or any index out of range, which onBindViewHolder relies on to
    // skip the footer.
    return position >= 0 && position < moments.size() ? moments.get(position) : null;
  }

  private int indexOf(String id) {
    for (int i = 0; i < moments.size(); i++) {
      if (TextUtils.equals(moments.get(i).id, id)) return i;
    }
    return -1;
  }

  @Override
  public int getItemCount() {
    return moments.size() + (showFooter ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    return position < moments.size() ? getContentViewType() : TYPE_FOOTER;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LinearLayout item = new LinearLayout(context);
    item.setOrientation(LinearLayout.VERTICAL);
    item.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The footer spans both columns; content items take one.
    params.setFullSpan(viewType == TYPE_FOOTER);
    item.setLayoutParams(params);
    if (viewType != TYPE_FOOTER) {
      item.addView(new ImageView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      item.addView(new TextView(context));
    }
    item.addView(new TextView(context));
    // Content rows capture itemListener at creation, so a listener set later reaches only rows
    // created afterwards.
    return viewType == TYPE_FOOTER ? new RecyclerView.ViewHolder(item) {
    } : new ClickViewHolder(item, itemListener);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    Moment moment = getItem(position);
    if (moment == null) return;
    LinearLayout item = (LinearLayout) holder.itemView;
    // Children 0, 1 and 2 are the cover, description and like count, in the order
    // onCreateViewHolder adds them.
    ImageView cover = (ImageView) item.getChildAt(0);
    // An empty cover skips loading and leaves the ImageView as it is.
    if (!TextUtils.isEmpty(moment.cover)) Glide.with(context).load(moment.cover).into(cover);
    ((TextView) item.getChildAt(1)).setText(moment.desc);
    ((TextView) item.getChildAt(2)).setText(String.valueOf(moment.likeNum));
  }
}
