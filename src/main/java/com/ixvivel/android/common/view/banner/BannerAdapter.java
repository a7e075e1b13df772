/*
 * Runs an endlessly scrolling banner carousel. getItemCount reports Integer.MAX_VALUE, and every
 * adapter position is folded onto the banner list with a modulo, so the banners repeat.
 * getItemViewType reads the folded banner's type, and onCreateViewHolder picks a host, trailer or
 * link layout for it and lets BannerHelper size the item. onBindViewHolder fills the views and
 * loads images through the shared image loader. Each bound item gets a click listener that holds
 * the folded index and reports the banner to the OnBannerClickListener given through
 * setOnBannerClickListener.
 */
package com.ixvivel.android.common.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.image.FixScaleImageView;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.NonoNickTextView;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sizes each new item and pads each bound item; its scroll-driven applyScale later overwrites
     * the scale set in onBindViewHolder.
     */
    private BannerHelper bannerHelper;
    /**
     * Banner data held by reference; view holders and click listeners read it through the adapter,
     * so changes to the list show up at the next bind or click.
     */
    List<BannerEntity> banners = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Receives item clicks; while it is null, clicks do nothing.
     */
    OnBannerClickListener listener;

    public interface OnBannerClickListener {
        /**
         * i is the index into the banner list, not the adapter position.
         */
        void onBannerClick(int i, BannerEntity bannerEntity);
    }

    public BannerAdapter(Context context, List<BannerEntity> banners, BannerHelper bannerHelper) {
        // The caller's list is kept as is, not copied here.
        this.banners = banners;
        this.inflater = LayoutInflater.from(context);
        this.bannerHelper = bannerHelper;
    }

    // The item count is effectively endless, so positions wrap around the banner list.
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 banners, position 7 reads banners.get(1). An empty list falls back to
        // the picture type.
        int i = 0;
        if (this.banners.size() == 0) {
            return BannerEntity.BANNER_TYPE_PIC;
        }
        if (position != 0) {
            i = position % this.banners.size();
        }
        return this.banners.get(i).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Total is Integer.MAX_VALUE, so position 0 gets the left edge margin and the right-margin
        // case applies only at position Integer.MAX_VALUE - 1; every other position has its
        // margins cleared.
        this.bannerHelper.decorateItem(holder.itemView, position, Integer.MAX_VALUE);
        // Sets the starting scale before any scroll. Position 0 and position size * 50 (200 for 4
        // banners) start at full height and all others at 0.86 vertically, until applyScale sets
        // both axes on the views it reaches.
        if (position == this.banners.size() * 50 || position == 0) {
            holder.itemView.setScaleY(1.0f);
        } else {
            holder.itemView.setScaleY(0.86f);
        }
        int viewType = getItemViewType(position);
        String color;
        if (viewType == BannerEntity.BANNER_TYPE_HOST) {
            HostViewHolder hostViewHolder = (HostViewHolder) holder;
            // An empty list binds nothing, leaving whatever a reused holder showed before.
            if (hostViewHolder.adapter.banners != null && hostViewHolder.adapter.banners.size() != 0) {
                int realPosition;
                if (position == 0) {
                    realPosition = 0;
                } else {
                    realPosition = position % hostViewHolder.adapter.banners.size();
                }
                // The listener gets the folded index, so every repeat of the same banner reports
                // the same index.
                hostViewHolder.itemView.setOnClickListener(new HostItemClickListener(hostViewHolder, realPosition));
                BannerEntity liveBanner = hostViewHolder.adapter.banners.get(realPosition);
                hostViewHolder.typeTag.setText(liveBanner.text);
                color = liveBanner.color;
                // The type tag is shown only when the banner's color yields a drawable; it is
                // hidden otherwise, which also clears a tag left on a reused holder.
                GradientDrawable gradientDrawable = CommonUtils.createRoundedDrawable(color, 2);
                if (gradientDrawable != null) {
                    hostViewHolder.typeTag.setBackground(gradientDrawable);
                    hostViewHolder.typeTag.setVisibility(View.VISIBLE);
                } else {
                    hostViewHolder.typeTag.setVisibility(View.GONE);
                }
                UserEntity userEntity = liveBanner.host_info;
                if (userEntity != null) {
                    // Appending to an empty string just turns the viewer count into text.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    stringBuilder.append(userEntity.viewers);
                    hostViewHolder.viewerCount.setText(stringBuilder.toString());
                    AppInitHelper.getImageLoader().loadAvatar(DispatcherUrls.resolveImgUrl(userEntity.avatar), hostViewHolder.avatar, R.drawable.nn_icon_me_userhead_default);
                    hostViewHolder.hostName.setText(liveBanner.host_info.loginname);
                    hostViewHolder.anchorDesc.setText(liveBanner.host_info.anchor_intro);
                    UserEntity.RecommendTag recommendTag = userEntity.operation_label;
                    // The recommend tag shows only when show_label is 0 and the label exists with
                    // a non-empty title. It is hidden again if the label's color gives no
                    // drawable.
                    if (userEntity.show_label != 0 || recommendTag == null || TextUtils.isEmpty(recommendTag.title)) {
                        hostViewHolder.recommendTag.setVisibility(View.GONE);
                    } else {
                        hostViewHolder.recommendTag.setVisibility(View.VISIBLE);
                        hostViewHolder.recommendTag.setText(recommendTag.title);
                        gradientDrawable = CommonUtils.createRoundedDrawable(recommendTag.color, 2);
                        if (gradientDrawable != null) {
                            hostViewHolder.recommendTag.setBackground(gradientDrawable);
                        } else {
                            hostViewHolder.recommendTag.setVisibility(View.GONE);
                        }
                    }
                }
                // The cover loads whether or not host info is present, with the default banner
                // image as placeholder.
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(liveBanner.pic), hostViewHolder.cover, R.drawable.nn_home_banner_default);
                return;
            }
            return;
        }
        int realPosition2;
        // Only the picture type falls past this block, into the link binding below.
        if (viewType != BannerEntity.BANNER_TYPE_PIC) {
            if (viewType == BannerEntity.BANNER_TYPE_TRAILER) {
                TrailerViewHolder trailerViewHolder = (TrailerViewHolder) holder;
                if (trailerViewHolder.adapter.banners != null && trailerViewHolder.adapter.banners.size() != 0) {
                    int realPosition;
                    if (position == 0) {
                        realPosition = 0;
                    } else {
                        realPosition = position % trailerViewHolder.adapter.banners.size();
                    }
                    BannerEntity liveBanner2 = trailerViewHolder.adapter.banners.get(realPosition);
                    if (liveBanner2 != null) {
                        // Unlike the host and link listeners, this one also captures the entity
                        // itself.
                        trailerViewHolder.itemView.setOnClickListener(new TrailerItemClickListener(trailerViewHolder, realPosition, liveBanner2));
                        // The tag needs both text and a color that yields a drawable.
                        if (TextUtils.isEmpty(liveBanner2.text) || TextUtils.isEmpty(liveBanner2.color)) {
                            trailerViewHolder.typeTag.setVisibility(View.GONE);
                        } else {
                            GradientDrawable tagDrawable = CommonUtils.createRoundedDrawable(liveBanner2.color, 2);
                            if (tagDrawable != null) {
                                trailerViewHolder.typeTag.setBackground(tagDrawable);
                                trailerViewHolder.typeTag.setText(liveBanner2.text);
                                trailerViewHolder.typeTag.setVisibility(View.VISIBLE);
                            } else {
                                trailerViewHolder.typeTag.setVisibility(View.GONE);
                            }
                        }
                        AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(liveBanner2.pic), trailerViewHolder.cover, R.drawable.nn_home_banner_default);
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Picture banners bind just the cover image and a click listener.
        LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
        if (linkViewHolder.adapter.banners != null && linkViewHolder.adapter.banners.size() != 0) {
            if (position == 0) {
                realPosition2 = 0;
            } else {
                realPosition2 = position % linkViewHolder.adapter.banners.size();
            }
            linkViewHolder.itemView.setOnClickListener(new LinkItemClickListener(linkViewHolder, realPosition2));
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(linkViewHolder.adapter.banners.get(realPosition2).pic), linkViewHolder.cover, R.drawable.nn_home_banner_default);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BannerEntity.BANNER_TYPE_HOST) {
            // Inflating with the parent but without attaching gives RecyclerView layout params,
            // which layoutItem casts and resizes.
            View view = this.inflater.inflate(R.layout.nn_home_banner_item_host, parent, false);
            RecyclerView.ViewHolder holder = new HostViewHolder(view);
            this.bannerHelper.layoutItem(view);
            return holder;
        } else if (viewType == BannerEntity.BANNER_TYPE_TRAILER) {
            View view = this.inflater.inflate(R.layout.nn_home_banner_item_trailer, parent, false);
            RecyclerView.ViewHolder holder = new TrailerViewHolder(view);
            this.bannerHelper.layoutItem(view);
            return holder;
        } else {
            // Type 2 and any other type get a link holder; another type binds nothing in it.
            View view = this.inflater.inflate(R.layout.nn_home_banner_item_link, parent, false);
            RecyclerView.ViewHolder holder = new LinkViewHolder(view);
            this.bannerHelper.layoutItem(view);
            return holder;
        }
    }

    /**
     * Replaces any earlier listener; null turns click reporting off.
     */
    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.listener = onBannerClickListener;
    }

    @Override
    public int getItemCount() {
        // Reported even for an empty list; getItemViewType and the bind code guard against that
        // case themselves.
        return Integer.MAX_VALUE;
    }

    /**
     * Holds the cover and type tag of a trailer banner.
     */
    public class TrailerViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the item click listeners.
        final BannerAdapter adapter = BannerAdapter.this;
        public ImageView cover;
        public TextView typeTag;

        public TrailerViewHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.iv_home_liveroom_cover);
            this.typeTag = (TextView) itemView.findViewById(R.id.tv_type_tag);
        }
    }

    /**
     * Holds the views of a host banner; its casts require a FixScaleImageView cover and a
     * NonoNickTextView name in the host layout.
     */
    public class HostViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the item click listeners.
        final BannerAdapter adapter = BannerAdapter.this;
        public ImageView avatar;
        public TextView anchorDesc;
        public FixScaleImageView cover;
        public NonoNickTextView hostName;
        public TextView recommendTag;
        public TextView typeTag;
        public TextView viewerCount;

        public HostViewHolder(View itemView) {
            super(itemView);
            this.cover = (FixScaleImageView) itemView.findViewById(R.id.iv_home_liveroom_cover);
            this.typeTag = (TextView) itemView.findViewById(R.id.tv_type_tag);
            this.recommendTag = (TextView) itemView.findViewById(R.id.recommend_tag_view);
            this.viewerCount = (TextView) itemView.findViewById(R.id.tv_user_viewer);
            this.avatar = (ImageView) itemView.findViewById(R.id.iv_user_head);
            this.hostName = (NonoNickTextView) itemView.findViewById(R.id.tv_host_name);
            this.anchorDesc = (TextView) itemView.findViewById(R.id.tv_auchor_desc);
        }
    }

    /**
     * Holds only the cover image of a picture banner.
     */
    public class LinkViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the item click listeners.
        final BannerAdapter adapter = BannerAdapter.this;
        public ImageView cover;

        public LinkViewHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.iv_home_liveroom_cover);
        }
    }
}
