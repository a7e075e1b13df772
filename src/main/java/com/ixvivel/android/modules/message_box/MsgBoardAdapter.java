/*
 * Keeps a flat list of AdapterItem wrappers around BoardMessage entries. It renders message items
 * with the board item layout, showing the content, a relative time, a time background that depends
 * on night mode, and a divider line and link label only when the message has a link. setMessages
 * replaces the whole list, and prependMessages inserts a batch at the top in its own order. Both
 * redraw everything with notifyDataSetChanged. A row tap hands the message last bound to that row
 * to the listener set through setItemClickListener.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.database.entity.BoardMessage;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MSG = 0;
    private static final int TYPE_DIVIDER = 1;
    /**
     * Positions in this list are the adapter positions. getItem, getItemViewType and
     * onBindViewHolder all index it directly.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * It is read at click time, so it can be set before or after rows exist. While it is null,
     * taps are ignored.
     */
    private ItemClickListener itemClickListener = null;

    private static class AdapterItem {
        public int type;
        public BoardMessage message;

        public AdapterItem(int type, boolean canDelete, BoardMessage msg) {
            this.type = type;
            this.message = msg;
        }
    }

    public MsgBoardAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public interface ItemClickListener {
        void onItemClick(BoardMessage boardMessage);
    }

    /**
     * messages must be non-null because size() is called on it. Each entry becomes a TYPE_MSG
     * item.
     */
    public void setMessages(List<BoardMessage> messages) {
        items.clear();
        for (int i = 0; i < messages.size(); i++) {
            boolean canDelete = true;
            AdapterItem item = new AdapterItem(TYPE_MSG, canDelete, messages.get(i));
            items.add(item);
        }
        notifyDataSetChanged();

    }

    /**
     * Returns null for any position outside 0 to size-1, for example -1 or items.size().
     */
    public AdapterItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        // An out-of-range position falls back to the message type.
        return TYPE_MSG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = getItem(position);
        if (item == null) {
            return;
        }
        switch (item.type) {
            case TYPE_MSG:
                // The cast holds because onCreateViewHolder builds a MessageViewHolder for
                // TYPE_MSG.
                MessageViewHolder messageHolder = (MessageViewHolder) holder;
                messageHolder.bind(item);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DIVIDER:
                return new DividerViewHolder(inflater.inflate(R.layout.nn_message_board_divider_item, parent, false));
            case TYPE_MSG:
            // Any unknown view type also gets the message layout.
            default:
                return new MessageViewHolder(inflater.inflate(R.layout.nn_message_board_item, parent, false));
        }

    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content_text)
        TextView contentText;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.content_layout)
        View contentLayout;
        @BindView(R.id.link_text)
        TextView linkText;

        @BindView(R.id.v_line)
        View vLine;
        /**
         * Updated on every bind. Because the click handler reads it at click time, a recycled row
         * reports the message it currently shows.
         */
        private BoardMessage boardMessage;

        MessageViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated
            // MsgBoardAdapter$MessageViewHolder_ViewBinding before the click handler is attached.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(boardMessage);
                    }
                }
            });
        }

        void bind(AdapterItem item) {
            if (item == null) {
                return;
            }
            // item.message must be non-null here, since getContent is called on it without a
            // check.
            BoardMessage msg = item.message;
            boardMessage = msg;
            String content = msg.getContent();
            contentText.setText(content);
            // The relative time is computed from the cloud time and the message's create time.
            timeText.setText(CommonUtils.timeAgo(GuestInfoManager.getCloudTime(), msg.getCreateTime()));
            if (NightModeManager.getInstance().isNightMode()) {
                timeText.setBackgroundResource(R.drawable.nn_circle_rect_595959_bg);
            } else {
                timeText.setBackgroundResource(R.drawable.nn_circle_rect_c6c6c6_bg);
            }
            // vLine and linkText follow the same flag, so both are shown or both are gone.
            boolean hasLink = CommonUtils.isNotEmpty(msg.getLink());
            if (hasLink) {
                vLine.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.GONE);
            }

            linkText.setVisibility(hasLink ? View.VISIBLE :
                    View.GONE);

        }

    }

    /**
     * A null or empty batch returns without redrawing.
     */
    public void prependMessages(List<BoardMessage> msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        // Walking the batch backward while inserting at 0 keeps its order. For example, [A, B]
        // added onto [C] becomes [B, C] and then [A, B, C].
        for (int i = msgs.size() - 1; i >= 0; --i) {
            AdapterItem item = new AdapterItem(TYPE_MSG, false, msgs.get(i));
            items.add(0, item);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
