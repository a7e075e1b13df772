/*
 * Feeds a RecyclerView with followed users: one row per UserEntity, plus an optional footer row
 * after the last user. Callers fill the list with setUsers, which replaces everything and
 * refreshes all rows. addUsers appends only users not already present and announces just the
 * inserted range. getItemCount and getItemViewType both read showFooter, which places the footer
 * at index users.size(). Each content holder keeps the position and user it last bound, and a tap
 * sends those, with the whole list, to the registered OnUserClickListener.
 */
package com.ixvivel.android.modules.livehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;

import ui.adapter.ClickViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once from the constructor's Context and reused to inflate every row layout.
     */
    private LayoutInflater inflater;
    private OnUserClickListener userClickListener;
    /**
     * Backing list owned by the adapter; user rows 0 to size-1 map straight onto it.
     */
    private ArrayList<UserEntity> users = new ArrayList<>();
    /**
     * When true, one extra row of view type 2 follows the users.
     */
    private boolean showFooter = false;
    /**
     * Handed to each ContentViewHolder's ClickViewHolder constructor when the holder is created.
     */
    private ClickViewHolder.ItemActionListener viewHolderListener;

    public interface OnUserClickListener {
        void onUserClick(ArrayList<UserEntity> users, int position, UserEntity user);
    }

    public FollowingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null instead of throwing for any index out of range, including the footer index
     * users.size().
     */
    public UserEntity getItem(int position) {
        if (position < 0 || position >= this.users.size()) {
            return null;
        }
        return this.users.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 3 users with the footer shown give 4 rows, and the footer is at position 3.
        return this.showFooter ? this.users.size() + 1 : this.users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 (footer) only when the footer is shown and the position is users.size(); every
        // other position is a user row of type 1.
        if (!this.showFooter || position != this.users.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders carry no data, so only content holders are bound.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bindData(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 2 gets the content row layout.
        if (viewType == 2) {
            return new FooterViewHolder(this.inflater.inflate(R.layout.nn_common_foot_end_layout, parent, false));
        }
        return new ContentViewHolder(this.inflater.inflate(R.layout.nn_home_following_list_item, parent, false), this.viewHolderListener);
    }

    public class ContentViewHolder extends ClickViewHolder {
        @BindView(R.id.fans_num_text)
        TextView fansNumText;
        @BindView(R.id.live_state_img)
        ImageView liveStateImg;
        @BindView(R.id.user_nickname_text)
        TextView nickNameText;
        /**
         * position and user are overwritten on every bind, so the single click listener made with
         * this recycled holder reports the row it shows now.
         */
        private int position;
        private UserEntity user;
        @BindView(R.id.user_des_text)
        TextView userDesText;
        @BindView(R.id.user_cover_imageView)
        ImageView userImageView;

        ContentViewHolder(View itemView, ClickViewHolder.ItemActionListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the adapter's own list rather than a copy, together with the cached
                    // position and user.
                    if (FollowingAdapter.this.userClickListener != null) {
                        FollowingAdapter.this.userClickListener.onUserClick(FollowingAdapter.this.users, ContentViewHolder.this.position, ContentViewHolder.this.user);
                    }
                }
            });
        }

        void bindData(int position) {
            this.position = position;
            // A null result leaves the views showing whatever an earlier bind put there.
            this.user = FollowingAdapter.this.getItem(position);
            if (this.user != null) {
                // Requests the avatar at 320x320 and passes the default following cover drawable
                // to the image loader.
                AppInitHelper.getImageLoader().display(DispatcherUrls.appendImageSize(this.user.avatar, 320, 320), this.userImageView, R.drawable.nn_home_following_cover_default);
                this.nickNameText.setText(this.user.loginname);
                this.userDesText.setText(this.user.anchor_intro);
                // The viewer count is set for every user but is visible only for users who are
                // live.
                this.fansNumText.setText(CommonUtils.formatCompact(this.user.viewers));
                if (this.user.isLiving()) {
                    this.liveStateImg.setVisibility(View.VISIBLE);
                    this.fansNumText.setVisibility(View.VISIBLE);
                    return;
                }
                this.liveStateImg.setVisibility(View.GONE);
                this.fansNumText.setVisibility(View.GONE);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null or empty input is ignored. Duplicates are removed from the caller's list itself, so
     * that list must support Iterator.remove and may be shorter afterwards.
     */
    public void addUsers(List<UserEntity> newUsers) {
        if (newUsers != null && newUsers.size() != 0) {
            // drop incoming users that are already in the list
            Iterator<UserEntity> item_old = this.users.iterator();
            while (item_old.hasNext()) {
                UserEntity user_old = item_old.next();
                Iterator<UserEntity> item_new = newUsers.iterator();
                while (item_new.hasNext()) {
                    UserEntity user_new = item_new.next();
                    // Matches on user_id; a null entry on either side never matches and is kept.
                    // Example: existing ids [1, 2] and new ids [2, 3] leave newUsers as [3], which
                    // is inserted at position 2 with count 1.
                    if (!(user_old == null || user_new == null || user_old.user_id != user_new.user_id)) {
                        item_new.remove();
                    }
                }
            }
            int oldPosition = this.users.size();
            int lenFollowUsers = newUsers.size();
            // If every incoming user was a duplicate, nothing is added and no change is announced.
            if (lenFollowUsers > 0) {
                this.users.addAll(newUsers);
                // Announcing only the appended range keeps existing rows in place. oldPosition is
                // the old footer index, so a shown footer moves down below the new rows.
                notifyItemRangeInserted(oldPosition, lenFollowUsers);
            }
        }
    }

    public void setUsers(List<UserEntity> newUsers) {
        this.users.clear();
        // newUsers must be non-null. Its entries are copied into the adapter's list, so later
        // changes to the caller's list are not seen.
        this.users.addAll(newUsers);
        // A full refresh, because the old and new contents need not share any order or size.
        notifyDataSetChanged();
    }

    public void setUserClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }
}
