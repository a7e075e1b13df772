/*
 * Holds items in its own list and sends a RecyclerView change notification for each change made
 * through setData, addData or setItem. Each position's view type is the layout id its item maps
 * to. onCreateViewHolder inflates that id through ViewHelper and wraps the helper in a
 * HelperViewHolder, which onBindViewHolder later unpacks to bind the item. Taps on an item view
 * reach the listener set with setOnItemClickListener.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.net.codec.Encoder;
import app.net.codec.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type comes from getItemLayoutId() and binding from convert(), both supplied through the
 * implemented interfaces. The adapter keeps its own list and copies caller lists into it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements Encoder<T>, Tag<T> {
    /**
     * getData returns this list itself, so edits made through it are not announced to the
     * RecyclerView until a notify call.
     */
    protected ArrayList<T> data = new ArrayList<>();
    private ItemMarker marker;
    private OnItemClickListener itemClickListener;
    /**
     * When true, setData and addData place new items at the front of the list instead of the end.
     */
    protected boolean reverseOrder;
    public final Context context;

    public interface ItemMarker {
        
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.reverseOrder = false;
    }

    public ArrayList<T> getData() {
        return this.data;
    }

    /**
     * Out-of-range positions give null, which is then passed on to getItemLayoutId.
     */
    public T getItem(int position) {
        return position >= 0 && position < this.data.size() ? this.data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot rather than the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return this.getItemLayoutId(this.getItem(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on each holder coming from onCreateViewHolder, which builds
        // HelperViewHolder instances.
        ViewHelper helper = ((HelperViewHolder) holder).helper;
        helper.bindItem(this.getItem(position));
        this.convert(helper, this.getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it is passed as the layout to
        // inflate; no convertView is given, so each call makes a new helper and item view.
        ViewHelper helper = ViewHelper.obtain(this.context, null, parent, viewType, -1);
        return new HelperViewHolder(helper.getItemView(), helper);
    }

    public void onItemRemoved(int position) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(List<T> newData) {
        if (newData != null && newData.size() >= 0) {
            this.data.clear();
            if (this.reverseOrder) {
                // Inserting from the last element down at index 0 keeps the input order: [a, b, c]
                // is added as c, then b, then a, giving [a, b, c].
                for (int i = newData.size() - 1; i >= 0; --i) {
                    T item = newData.get(i);
                    this.data.add(0, item);
                }
            } else {
                this.data.addAll(newData);
            }

            this.notifyDataSetChanged();
        } else {
            this.data.clear();
            this.notifyDataSetChanged();
        }
    }

    public void addData(List<T> newData) {
        if (newData != null && newData.size() >= 0) {
            int i;
            if (this.reverseOrder) {
                // As in setData the batch keeps its order but goes ahead of existing items: [x, y]
                // plus [a, b] becomes [a, b, x, y], announced as an insert at 0.
                for (i = newData.size() - 1; i >= 0; --i) {
                    T item = newData.get(i);
                    this.data.add(0, item);
                }

                this.notifyItemRangeInserted(0, newData.size());
            } else {
                this.data.addAll(newData);
                // The start index is computed after addAll: 5 items plus 3 new gives size 8, so
                // the inserted range is positions 5 to 7.
                this.notifyItemRangeInserted(this.data.size() - newData.size(), newData.size());
            }

        }
    }

    public void setItem(int position, T newData) {
        // Out-of-range positions and null items are ignored and nothing is notified.
        if (position >= 0 && position < this.data.size() && newData != null) {
            this.data.set(position, newData);
            this.notifyItemChanged(position);
        }
    }

    public class HelperViewHolder extends RecyclerView.ViewHolder {
        ViewHelper helper;

        public HelperViewHolder(View itemView, ViewHelper helper) {
            super(itemView);
            this.helper = helper;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseRecyclerAdapter.this.itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update
                        // is pending, and the listener receives it unchanged.
                        BaseRecyclerAdapter.this.itemClickListener.onItemClick(HelperViewHolder.this, v, HelperViewHolder.this.getAdapterPosition());
                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BaseRecyclerAdapter.this.marker != null) {
                    }

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        public ViewHelper getHelper() {
            return this.helper;
        }
    }
}
