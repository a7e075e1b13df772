/*
 * Turns two lists of social messages into a flat list of rows for a RecyclerView: unread messages
 * first, then a divider row, then read messages. Each row's view type is the message's own type
 * field. Types 1 to 4 get the like/comment row, 5 the divider between sections, and 6 or any other
 * value the top-divider layout. setMessages rebuilds the whole list, and prependMessages adds new
 * unread messages at the front. The host registers a CommentActionListener to receive row taps and
 * avatar taps.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.database.entity.SocialMessage;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.ui.text.res.TextHelper;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgSocialCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Rows in display order. Divider rows carry no message.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private CommentActionListener commentListener = null;
    private Context context;

    public MsgSocialCommentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * An out-of-range position returns null instead of throwing, so callers must check the result.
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
            return item.viewType;
        }
        // An out-of-range position reports type 0, which onCreateViewHolder maps to the
        // top-divider layout through its default branch.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = getItem(position);
        // Divider rows have a null message, so they stop here and are never bound.
        if(item==null||item.message==null){
            return;
        }
        switch (item.viewType){
            case 1:
            case 2:
            case 3:
            case 4:
                // The cast relies on onCreateViewHolder building a LikeViewholder for exactly
                // these four types.
                LikeViewholder viewH = (LikeViewholder)holder;
                viewH.bindItem(item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case 1:
            case 2:
            case 3:
            case 4:
                holder = new LikeViewholder(inflater.inflate(
                        R.layout.nn_message_social_comment_like_item,
                        parent, false));
                break;
            case 5:
                holder = new VideoDividerViewHolder(inflater.inflate(
                        R.layout.nn_message_video_comment_divider_item, parent, false));
                break;
            case 6:
                holder = new TopDividerViewHolder(inflater.inflate(
                        R.layout.nn_message_top_divider, parent, false));
                break;
            // Any unknown type, including the 0 returned for bad positions, falls back to the
            // top-divider layout.
            default:
                holder = new TopDividerViewHolder(inflater.inflate(
                        R.layout.nn_message_top_divider, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Null or empty lists are skipped. For example, with 2 unread and 3 read messages the rows are
     * unread at 0–1, a divider at 2 and read at 3–5. With only one non-empty list there is no
     * divider.
     */
    public void setMessages(List<SocialMessage> unreadMessageList,
                            List<SocialMessage> readMessageList) {
        items.clear();
        if (unreadMessageList != null && unreadMessageList.size() > 0) {
            for (SocialMessage unread : unreadMessageList) {
                // false marks an unread row. Read rows get true, and prependMessages tests that
                // flag on the first row.
                AdapterItem item = new AdapterItem(unread.type, false, unread);
                items.add(item);
            }
        }
        if(unreadMessageList!=null&&unreadMessageList.size()>0&&readMessageList!=null&&readMessageList.size()>0){
            AdapterItem dividerItem = new AdapterItem(5);
            items.add(dividerItem);
        }
        if (readMessageList != null && readMessageList.size() > 0) {
            for (SocialMessage msg : readMessageList) {
                AdapterItem item = new AdapterItem(msg.type, true, msg);
                items.add(item);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * A divider is added only when the current first row is a read message, meaning no unread
     * section is shown yet. A divider or unread row at the front has fromSecondList false, so no
     * second divider appears. Example: [R1,R2] plus [A,B] gives [D,R1,R2], then [A,B,D,R1,R2].
     */
    public void prependMessages(List<SocialMessage> messageList){
        if(messageList!=null&&messageList.size()!=0){
            int itemCount = 0;
            boolean hasDivider = false;
            if(items.size()>0&&items.get(0).fromSecondList){
                hasDivider = true;
            }
            if(hasDivider){
                AdapterItem divider = new AdapterItem(5);
                items.add(0,divider);
                itemCount=1;
            }
            itemCount = itemCount+messageList.size();
            // Inserting at index 0 from the last message back to the first keeps the given order
            // at the top.
            for(int i=messageList.size()-1;i>=0;i--){
                AdapterItem item = new AdapterItem(messageList.get(i).type, false, messageList.get(i));
                items.add(0,item);
            }
            if(hasDivider){
                this.notifyDataSetChanged();
            }else{
                // Only reached without a divider, so itemCount here equals the number of messages,
                // all inserted at position 0.
                this.notifyItemRangeInserted(0, itemCount);
            }
        }
    }

    public void setCommentListener(CommentActionListener commentListener) {
        // May stay null; both click handlers check it before calling.
        this.commentListener = commentListener;
    }

    /**
     * 未读与已读消息之间的分隔视图
     */
    public class VideoDividerViewHolder extends RecyclerView.ViewHolder {
        public VideoDividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 视频最上面的那个分割线
     */
    public class TopDividerViewHolder extends RecyclerView.ViewHolder {
        public TopDividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 视频的赞，评论的样式
     */
    public class LikeViewholder extends RecyclerView.ViewHolder {
        /**
         * The message from the most recent bind. It is null until bindItem runs, and the click
         * handlers read it at tap time.
         */
        private SocialMessage message;
        //头像
        @BindView(R.id.head_image)
        ImageView headImage;
        //微视的封面图
        @BindView(R.id.moment_cover_image)
        ImageView momentCoverImage;
        //发送者昵称
        @BindView(R.id.name_text)
        TextView nameText;
        //消息内容
        @BindView(R.id.content_text)
        TextView contentText;
        //时间的显示
        @BindView(R.id.time_text)
        TextView timeText;
        //用户等级
        @BindView(R.id.user_level_img)
        ImageView userLevelImg;
        //赞
        @BindView(R.id.iv_like)
        ImageView likeImage;

        LikeViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            // Listeners are attached once per holder, not per bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != commentListener) {
                        commentListener.onItemClick(message);
                    }
                }
            });

            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != commentListener && message != null) {
                        // An avatar tap reports the sender's id rather than the whole message.
                        commentListener.onUserClick(message.getSender_user_id());
                    }
                }
            });

        }

        void bindItem(AdapterItem item) {
            if (null == item) {
                return;
            }
            // Stored first so the click handlers act on the row now shown.
            message = item.message;
            Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(context,
                    message.sender_level);
            userLevelImg.setImageBitmap(levelBitmap);

            String userAvatar = message.getSender_avatar();
            if (CommonUtils.isNotEmpty(userAvatar)) {
                // The avatar URL gets a 200×200 size appended, with the default head image as
                // placeholder. An empty avatar sets that default directly, so a recycled row never
                // keeps an old face.
                AppHelper.getImageLoader().loadImage(DispatcherUrls.appendImageSize(userAvatar, 200, 200),
                        headImage, R.drawable.nn_icon_me_userhead_default);
            } else {
                headImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }

            int socialType = message.type;
            // 类型 1、2 为赞，其余显示评论内容
            if (socialType != 2 && socialType != 1) {
                // Both branches set likeImage visibility and contentText, so a recycled row never
                // keeps state from the other message kind.
                likeImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message.getContent())) {
                    contentText.setText(message.getContent());
                } else {
                    contentText.setText("");
                }
            } else {
                TextHelper.setTextResource(context, R.string.social_message_center_somebody_like,
                        contentText);
                likeImage.setVisibility(View.VISIBLE);
            }
            String userName = message.getSender_loginname();
            // The sender name goes through CommonUtils.truncate with a limit of 12.
            userName = CommonUtils.truncate(userName, 12);
            nameText.setText(userName);

            // The relative time is measured against GuestInfoManager.getCloudTime() as the current
            // time.
            String timeText = CommonUtils.timeAgo(GuestInfoManager.getCloudTime(),
                    message.getCreate_at());
            this.timeText.setText(timeText);

            String cover = message.getPic();
            if (CommonUtils.isNotEmpty(cover)) {
                AppHelper.getImageLoader().loadCover(DispatcherUrls.resolveFileUrl(cover),
                        momentCoverImage, 0);
            } else {
                // Resource 0 clears the cover left over from a recycled row.
                momentCoverImage.setImageResource(0);
            }


        }
    }

    /**
     * onItemClick receives the row's message, and onUserClick receives the sender's id.
     */
    public interface CommentActionListener {
        void onItemClick(SocialMessage message);

        void onUserClick(int uid);
    }

    /**
     * One row: a view type, the message (null for dividers) and whether it came from the read
     * list.
     */
    private static class AdapterItem {
        public AdapterItem(int viewType, boolean fromBottom, SocialMessage message) {
            this.message = message;
            this.viewType = viewType;
            this.fromSecondList = fromBottom;
        }

        /**
         * Used for divider rows. message stays null and fromSecondList stays false.
         */
        public AdapterItem(int viewType){
            this.viewType = viewType;
        }

        public SocialMessage message;
        public int viewType;
        public boolean fromSecondList;
    }
}
