/*
 * Forwards clicks and long clicks on a RecyclerView item view to an ItemActionListener, along with
 * the holder's adapter position, which may be NO_POSITION (-1) during a pending update.
 */
package ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private ItemActionListener listener;

    public ClickViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onItemClick(v, this.getAdapterPosition());
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (this.listener != null) {
            this.listener.onItemLongClick(v, this.getAdapterPosition());
        }

        // Returning true marks the long press as handled, so Android does not also deliver a click
        // for it.
        return true;
    }

    public interface ItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
