/*
 * Shows a user's profile as a RecyclerView of profile cards followed by one fixed footer row.
 * setItems replaces the backing list and refreshes the view, and each card is bound by
 * ProfileViewHolder. A card shows the bio (or a placeholder), birthday, top three gift-rank
 * avatars and an optional fans badge. The top-fans area opens the live gift rank screen for the
 * card's user. The private helpers format the birthday and load each rank avatar with a default
 * head as fallback.
 */
package com.ixvivel.android.modules.profile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.LiveGiftRankActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    
    /**
     * Owned by the adapter: setItems copies into this list rather than keeping the caller's list.
     */
    private List<UserProfileEntity> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    
    public UserProfileAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        ScreenUtils.init(ctx);
    }
    
    @Override
    public int getItemCount() {
        // One extra row is always counted for the footer, so an empty list still shows the footer.
        return items.size() + 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index just past the last item; with 3 items, position 3 is the
        // footer.
        if (position == items.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserProfileEntity entity = null;
            // position 边界条件检查
        if (position >= 0 && position < items.size()) {
            entity = items.get(position);
        }
        
        // This is reached for the footer position, whose index is never below items.size(), so
        // footer holders are never cast or bound.
        if (entity == null) {
            return;
        }
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
        profileViewHolder.bind(entity);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ProfileViewHolder(inflater.inflate(R.layout.nn_me_profile_list_item_v2, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.nn_common_foot_end_layout, parent, false));
        } else {
            // Only the two declared types can come from getItemViewType, so this branch is not
            // reached by the adapter's own positions.
            return null;
        }
    }
    
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.user_des_text)
        LinkBrowserTextView userDesText;
        
        @BindView(R.id.bio_layout)
        View bioLayout;

        @BindView(R.id.top_fans_layout)
        View topFansLayout;

        @BindView(R.id.tv_birthday)
        TextView mBirthDay;

        @BindView(R.id.top_fan_first)
        ImageView mOneView;

        @BindView(R.id.top_fan_second)
        ImageView mSecondView;

        @BindView(R.id.top_fan_third)
        ImageView mThirdView;

        @BindView(R.id.fans_badge_layout)
        LinearLayout mFansLayout;
        @BindView(R.id.iv_fans_badge)
        ImageView mFansBadgeView;
        
        private UserProfileEntity entity;
        
        ProfileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // consumes clicks on the item itself
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            
            topFansLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entity set by bind, so it relies on bind having run for this
                    // holder before the click. It opens the rank screen at tab index 0 only when
                    // the id is positive and the login name is non-empty.
                    if (ProfileViewHolder.this.entity.user_info.user_id > 0
                            && !TextUtils.isEmpty(ProfileViewHolder.this.entity.user_info.loginname)) {
                        int user_id = ProfileViewHolder.this.entity.user_info.user_id;
                        String loginname = ProfileViewHolder.this.entity.user_info.loginname;
                        LiveGiftRankActivity.startWithIndex(context, user_id, loginname, 0);
                    }
                }
            });
        }
        
        void bind(UserProfileEntity entity) {
            this.entity = entity;
            if (entity != null) {
                // A non-empty intro is shown as link text and makes the bio block visible; the
                // else branch only swaps in the placeholder string and leaves the block's
                // visibility unchanged.
                if (!TextUtils.isEmpty(entity.user_info.intro)) {
                    userDesText.setLinkText(entity.user_info.intro);
                    bioLayout.setVisibility(View.VISIBLE);
                } else {
                    userDesText.setTextFromResource(R.string.me_no_bio_yet);
                }

                // Posted so that getLineCount runs after the text has been laid out. A bio that
                // wraps onto two or more lines is start-aligned, and a single line is end-aligned.
                userDesText.post(new Runnable() {
                    @Override
                    public void run() {
                        if(userDesText!= null){
                            if(userDesText.getLineCount() > 1){
                                userDesText.setGravity(Gravity.START);
                            }else {
                                userDesText.setGravity(Gravity.END);
                            }
                        }
                    }
                });
                
                mBirthDay.setText(formatBirthday(entity.user_info));

                loadGiftRankAvatar(entity.gift_rank, 0, mOneView);
                loadGiftRankAvatar(entity.gift_rank, 1, mSecondView);
                loadGiftRankAvatar(entity.gift_rank, 2, mThirdView);

                // The badge row is shown only when both fans_group and its badge exist, and it is
                // hidden otherwise so a recycled card does not keep another user's badge.
                if(entity.fans_group != null && entity.fans_group.fans_badge != null){
                    mFansLayout.setVisibility(View.VISIBLE);
                    BadgeBitmapUtils.loadBadgeInto(context, 1.0f, mFansBadgeView, entity.fans_group.fans_badge);
                }else {
                    mFansLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * A null itemList makes addAll throw after the list has already been cleared.
     */
    public void setItems(List<UserProfileEntity> itemList) {
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    private String formatBirthday(UserEntity user_info) {
        // Long.MAX_VALUE marks an unknown birthday. Any other value is read as epoch milliseconds
        // and formatted as month/day with the US locale, so 0 gives "01/01" in a UTC default time
        // zone.
        if (user_info.birth_ts == Long.MAX_VALUE) {
            return context.getResources().getString(R.string.cmm_unknown);
        } else {
            return (new SimpleDateFormat("MM/dd", Locale.US)).format(new Date(user_info.birth_ts));
        }
    }

    private void loadGiftRankAvatar(List<UserProfileEntity.GiftRankBean> gift_rank, int index, ImageView iv_view) {
        // A null rank list returns without touching the view, so it keeps whatever image it
        // already had.
        if (gift_rank == null || iv_view == null) {
            return;
        }
        UserProfileEntity.GiftRankBean rankBean = null;
        // Fewer ranks than the index, or a null entry, fall back to the default head. For example,
        // with two ranks, index 2 gets the default.
        if (gift_rank.size() > index) {
            rankBean = gift_rank.get(index);
        }
        if (rankBean != null) {
            if (CommonUtils.isNotEmpty(rankBean.avatar)) {
                String avaUrl = DispatcherUrls.appendImageSize(rankBean.avatar, 200, 200);
                AppInitHelper.getImageLoader().display(avaUrl, iv_view, R.drawable.nn_icon_me_userhead_default);
            } else {
                iv_view.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }
        } else {
            iv_view.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }
    }
}
