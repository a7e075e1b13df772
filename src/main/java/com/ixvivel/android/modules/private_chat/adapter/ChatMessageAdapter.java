/*
 * Shows chat messages with two view types, picked per row from the message type, and keeps the
 * current chat partner, which both kinds of row read. Text rows are rebuilt by a fresh renderer on
 * every bind. A long press stores the row in selectedPosition, which getSelectedPosition exposes,
 * and opens a new menu wired to the shared menu listener. Messages are appended or replaced in
 * place, with single-row notifications.
 */
package com.ixvivel.android.modules.private_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.modules.private_chat.ChatMenuWindow;
import com.ixvivel.android.modules.private_chat.renderer.TextMessageRenderer;

import java.util.List;

/**
 * The private chat's messages: text bubbles drawn by TextMessageRenderer, and the follow tip
 * (message type 5) whose button follows the chat partner. A long press on a bubble selects it and
 * opens the copy/delete menu.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnUserClickListener {
        void onUserClick(int identify, String userName, String userPhoto);
    }

    private static final int TYPE_FOLLOW_TIP = 5;

    private final Context context;
    private final List<CMessage> messages;
    private CUser user;
    /**
     * -1 until the first long press; it is not reset after the menu closes, so it holds the last
     * long-pressed row.
     */
    private int selectedPosition = -1;
    private ChatMenuWindow.ChatMenuListener menuActionListener;
    private OnUserClickListener userProfileListener;

    public ChatMessageAdapter(Context context, CUser user, List<CMessage> messages) {
        this.context = context;
        this.user = user;
        // The list is kept by reference, not copied; addMessage and updateMessage change the
        // caller's list too.
        this.messages = messages;
    }

    public void setMenuActionListener(ChatMenuWindow.ChatMenuListener listener) {
        this.menuActionListener = listener;
    }

    public void setUserProfileListener(OnUserClickListener listener) {
        this.userProfileListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void updateUser(CUser user) {
        this.user = user;
        // A full redraw, since every row binds with the partner.
        notifyDataSetChanged();
    }

    public void addMessage(CMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    /** Redraws the row holding the same message (by uuid). */
    public void updateMessage(CMessage message) {
        // indexOf relies on CMessage.equals; a message not in the list gives -1 and nothing
        // changes.
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 5 maps to 0, the plain text row; e.g. types 1 and 7 both get the
        // text layout.
        return messages.get(position).getMsgType() == TYPE_FOLLOW_TIP ? TYPE_FOLLOW_TIP : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOLLOW_TIP ? R.layout.nn_chat_follow_tip_item : R.layout.nn_chat_message_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Follow tip rows only get the follow button's click; with no partner set the tap does
        // nothing.
        if (getItemViewType(position) == TYPE_FOLLOW_TIP) {
            holder.itemView.findViewById(R.id.tv_chat_follow).setOnClickListener(v -> {
                if (userProfileListener != null && user != null) {
                    userProfileListener.onUserClick(user.getUserId(), user.getName(), user.getAvater());
                }
            });
            return;
        }
        new TextMessageRenderer(messages.get(position), user).bindView((ViewGroup) holder.itemView, context);
        holder.itemView.setOnLongClickListener(v -> {
            // The adapter position is read at press time, so a row that has moved since bind still
            // reports its current index.
            selectedPosition = holder.getAdapterPosition();
            ChatMenuWindow menu = new ChatMenuWindow(context, 0.3f, true);
            menu.setMenuListener(menuActionListener);
            menu.showAtLocation(v, android.view.Gravity.CENTER, 0, 0);
            return true;
        });
    }
}
