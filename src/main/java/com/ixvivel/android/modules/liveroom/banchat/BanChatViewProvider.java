/*
 * Binds each BanChatEntity to one row of the ban or admin list. The page type given at
 * construction fixes the action label for every row: unblock for type 2, delete for type 3, and
 * hidden for any other type. onBindViewHolder fills the avatar, shortened name, displayed ID and
 * level badge, then attaches a click listener built from the holder and the item.
 */
package com.ixvivel.android.modules.liveroom.banchat;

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
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.multitype.ItemViewBinder;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.util.CommonUtils;

public class BanChatViewProvider extends ItemViewBinder<BanChatEntity, BanChatViewProvider.ViewHolder> {

    public interface ItemActionListener {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Inner, non-static class, so each holder also keeps this provider reachable through
         * provider.
         */
        final BanChatViewProvider provider = BanChatViewProvider.this;

        @BindView(R.id.tv_user_name)
        public TextView userNameTv;
        @BindView(R.id.tv_action)
        public TextView actionTv;

        @BindView(R.id.tv_user_id)
        public PreciousIDTextView userIdTv;
        @BindView(R.id.iv_user_level_image)
        public ImageView userLevelImg;

        @BindView(R.id.head_image)
        public ImageView headImg;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from view; all of them are null until this returns.
            ButterKnife.bind(this, view);
        }
    }


    ItemActionListener listener;
    private int pageType = 0;

    public BanChatViewProvider(int pageType, ItemActionListener listener) {
        this.pageType = pageType;
        this.listener = listener;
    }


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.nn_liveroom_banchat_viewer_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, BanChatEntity item) {
        Context ctx = holder.actionTv.getContext();
        switch (pageType) {
            case 2:
                holder.actionTv.setText(ctx.getString(R.string.cmm_unblock));
                break;
            case 3:
                holder.actionTv.setText(ctx.getString(R.string.cmm_delete));
                break;
            default:
                // Visibility is changed only here; since pageType is fixed per provider, no row
                // ever needs it set back to visible.
                holder.actionTv.setVisibility(View.GONE);
        }

        if (CommonUtils.isNotEmpty((CharSequence) item.userImg)) {
            // Asks for a 200×200 version of the avatar and passes the default head image to the
            // loader; an empty URL sets the default image directly.
            String imgUrl = DispatcherUrls.appendImageSize(item.userImg, 200, 200);
            ImageLoader.getInstance().loadImage(imgUrl, holder.headImg, R.drawable.nn_icon_me_userhead_default);
        } else {
            holder.headImg.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        // The name passes through CommonUtils.ellipsize with a limit of 8.
        holder.userNameTv.setText(CommonUtils.ellipsize(item.userName, 8));

        // myId is shown when it is positive, else userId: userId 5012 with myId 888 shows
        // "ID:888". resetTextSize runs before the text is set on both branches.
        if (item.myId > 0) {
            holder.userIdTv.resetTextSize();
            holder.userIdTv.setText("ID:" + item.myId);
        } else {
            holder.userIdTv.resetTextSize();
            holder.userIdTv.setText("ID:" + item.userId);
        }

        holder.userLevelImg.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(holder.userLevelImg.getContext(), item.level));

        // A new listener on each bind ties a recycled holder to its current item.
        holder.actionTv.setOnClickListener(new BanChatItemClickListener(holder, item));
    }

}
