/*
 * Holds a list of users, inflates one row per user showing the login name, and forwards unblock
 * taps to one listener. The list changes only through setData, addData and removeItem, and each
 * sends the matching RecyclerView change notification, so the rows stay in step with the list.
 */
package com.ixvivel.android.modules.private_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocked users, each with an unblock button that reports the user and its row.
 */
public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.Holder> {

    public interface OnUnblockClickListener {
        void onUnblockClick(ChatUserEntity user, int position);
    }

    private final Context context;
    private final List<ChatUserEntity> data;
    private OnUnblockClickListener unblockClickListener;

    public BlacklistAdapter(Context context, List<ChatUserEntity> data) {
        this.context = context;
        // A null list becomes an empty ArrayList, so data is never null; a list that is passed in
        // is kept by reference, and later edits act on it.
        this.data = data != null ? data : new ArrayList<>();
    }

    public void setUnblockClickListener(OnUnblockClickListener listener) {
        this.unblockClickListener = listener;
    }

    public List<ChatUserEntity> getData() {
        return data;
    }

    public void setData(List<ChatUserEntity> users) {
        data.clear();
        if (users != null) {
            data.addAll(users);
        }
        notifyDataSetChanged();
    }

    public void addData(List<ChatUserEntity> users) {
        // start is taken before addAll so the inserted range begins at the old size; e.g. 3 rows
        // plus 2 users notifies positions 3 and 4. users must not be null here, unlike in setData.
        int start = data.size();
        data.addAll(users);
        notifyItemRangeInserted(start, users.size());
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.nn_chat_blacklist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ChatUserEntity user = data.get(position);
        holder.nameText.setText(user.loginname);
        holder.unblockButton.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because earlier removals
            // shift rows; NO_POSITION means the row is leaving the list, so the tap is dropped.
            int at = holder.getAdapterPosition();
            if (unblockClickListener != null && at != RecyclerView.NO_POSITION) {
                unblockClickListener.onUnblockClick(data.get(at), at);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final View unblockButton;

        Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_blacklist_name);
            unblockButton = itemView.findViewById(R.id.tv_blacklist_unblock);
        }
    }
}
