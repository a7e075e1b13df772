/*
 * Shows a list of UserEntity rows in a RecyclerView, one swipeable row per entity. setData
 * replaces the list and addData appends to it, each with the matching change notification.
 * onBindViewHolder fills a row from its entity and rebinds its head and menu clicks. Each row's
 * SwipeLayout reports open and close events to one set kept by the adapter. Row, head and menu
 * clicks go to the OnItemActionListener given to setItemListener.
 */
package com.ixvivel.android.modules.me.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.common.view.swipemenu.FrontLayout;
import com.ixvivel.android.common.view.swipemenu.SwipeLayout;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import ui.adapter.ClickViewHolder;
import app.log.Logger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FollowingAdapter.AdapterCallback callback;
    private ArrayList<UserEntity> data;
    /**
     * Holds the SwipeLayouts of rows reported open. Every ViewHolder reads and writes this one set
     * through its outer adapter.
     */
    HashSet<SwipeLayout> openLayouts = new HashSet();
    /**
     * Head and menu clicks read this field when they happen. The row click uses the copy each
     * holder receives at creation, so set it before the list first creates rows.
     */
    private FollowingAdapter.OnItemActionListener itemListener;
    private Activity activity;
    private LayoutInflater layoutInflater;


    public FollowingAdapter(final Activity activity) {
        // This list is assigned only here, and setData and addData change its contents, so getData
        // returns the live list the adapter draws from.
        this.data = new ArrayList();
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    public ArrayList<UserEntity> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowingAdapter.ViewHolder viewHolder = (FollowingAdapter.ViewHolder) holder;
        // position indexes data directly, so data must match the last change that was notified.
        final UserEntity item = this.data.get(position);
        viewHolder.nameText.setText(CommonUtils.truncate(item.loginname, 12));
        String headUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
        AppInitHelper.getImageLoader().display(this.activity, headUrl, viewHolder.userHeadImg, R.drawable.nn_icon_me_userhead_default);
        // Both branches set visibility and animation, because a recycled holder may still carry
        // the live state of the previous user.
        if (item.isLiving()) {
            viewHolder.liveStateImg.setVisibility(View.VISIBLE);
            viewHolder.mAnimationImageView.startFrames();
        } else {
            viewHolder.liveStateImg.setVisibility(View.GONE);
            viewHolder.mAnimationImageView.stopFrames();
        }
        Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(activity, item.level);
        viewHolder.userLevelImg.setImageBitmap(levelBitmap);
        viewHolder.userDesc.setText(item.anchor_intro);
        if (viewHolder.userHeadImg != null) {
            // Listeners are set again on every bind so the lambdas capture this row's item.
            // Otherwise a recycled holder would report the previous user.
            viewHolder.userHeadImg.setOnClickListener(view -> viewHolder.onHeadClick(item, view));
        }
        if (viewHolder.menuBtnView != null) {
            viewHolder.menuBtnView.setOnClickListener(view -> viewHolder.onMenuClick(item, view));
        }

    }

    public void setItemListener(FollowingAdapter.OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View itemView = this.layoutInflater.inflate(R.layout.nn_me_following_item, parent, false);
        // Passes the listener as it is right now. A later setItemListener does not reach the row
        // clicks of holders that already exist.
        return new FollowingAdapter.ViewHolder(itemView, this.itemListener);
    }

    public void setData(List<UserEntity> data) {
        // A null list simply empties the adapter.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }

        this.notifyDataSetChanged();
    }

    public void addData(List<UserEntity> data) {
        this.data.addAll(data);
        // The start index is the old size. With 10 rows and 5 appended, rows 10 to 14 are
        // announced as inserted.
        this.notifyItemRangeInserted(this.data.size() - data.size(), data.size());
    }

    /**
     * A non-static inner class, so it can reach the adapter's openLayouts and itemListener.
     */
    public class ViewHolder extends ClickViewHolder {
        @BindView(R.id.swipelayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.frontlayout)
        FrontLayout frontLayout;
        @BindView(R.id.bt_delete)
        Button deleteBt;
        @BindView(R.id.user_head_img)
        ImageView userHeadImg;
        @BindView(R.id.iv_official_recognized)
        ImageView officiallyRecognizedView;
        @BindView(R.id.week_star_medals_view)
        MedalsView medalsView;
        @BindView(R.id.user_name_text)
        TextView nameText;
        @BindView(R.id.tv_user_desc)
        TextView userDesc;
        @BindView(R.id.rl_live)
        RelativeLayout liveStateImg;
        @BindView(R.id.iv_recommend_follow_live_animaton)
        AnimationImageView mAnimationImageView;
        @BindView(R.id.menu_btn)
        ImageView menuBtnView;
        @BindView(R.id.user_level_img)
        ImageView userLevelImg;
        /**
         * Listener for this row's SwipeLayout that keeps the shared openLayouts set in step with
         * the swipe events.
         */
        SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout sl) {
                Logger.error("onStartOpen");
                // only one row stays swiped open at a time
                if (getOuterAdapter().openLayouts.size() != 0) {
                    // Each recorded layout gets setOpen(true, false) and the set is emptied. After
                    // the add below, the set holds only the layout that is opening now.
                    for (final SwipeLayout swipeLayout : getOuterAdapter().openLayouts) {
                        swipeLayout.setOpen(true, false);
                    }
                    getOuterAdapter().openLayouts.clear();
                }
                openLayouts.add(sl);
            }

            @Override
            public void onStartClose(SwipeLayout sl) {

            }

            @Override
            public void onOpen(SwipeLayout sl) {
                Logger.error("onOpen");
                // Adding again has no effect, because the set is a HashSet and onStartOpen already
                // added this layout.
                openLayouts.add(sl);
            }

            @Override
            public void onClose(SwipeLayout sl) {
                Logger.error("onClose");
                openLayouts.remove(sl);
            }

        };

        /**
         * Lets the anonymous swipe listener reach the outer adapter. It returns the same object as
         * FollowingAdapter.this.
         */
        final FollowingAdapter getOuterAdapter() {
            return FollowingAdapter.this;
        }

        public ViewHolder(final View itemView, ClickViewHolder.ItemActionListener listener) {
            // The super call takes the adapter's current itemListener, the same object that
            // onCreateViewHolder passes in as listener.
            super(itemView, FollowingAdapter.this.itemListener);
            // ButterKnife.bind fills the @BindView fields through the generated binding. It must
            // run before swipeLayout and deleteBt are used below.
            ButterKnife.bind(this, itemView);
            swipeLayout.setSwipeEnabled(true);
            swipeLayout.getFrontView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed or before a layout pass, and the listener receives that
                        // value unchanged.
                        listener.onItemClick(itemView, getAdapterPosition());
                    }

                }
            });
            swipeLayout.setOpen(true, true);

            swipeLayout.addSwipeListener(this.swipeListener);
            deleteBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close(true);
                    // the delete callback declares no methods, so nothing is notified
                    AdapterCallback deleteCallback = FollowingAdapter.this.callback;
                }
            });
        }


        /**
         * Reads the adapter's itemListener at click time, so with no listener set the tap does
         * nothing.
         */
        public void onHeadClick(UserEntity item, View view) {
            if (itemListener != null) {
                itemListener.onHeadClick(item);
            }
        }

        public void onMenuClick(UserEntity item, View view) {
            if (itemListener != null) {
                itemListener.onMenuClick(item);
            }
        }
    }

    /**
     * Declares no methods.
     */
    public interface AdapterCallback {
    }

    /**
     * Adds head and menu taps to the row click inherited from ClickViewHolder.ItemActionListener.
     */
    public interface OnItemActionListener extends ClickViewHolder.ItemActionListener {
        void onHeadClick(UserEntity item);

        void onMenuClick(UserEntity item);
    }
}
