/*
 * Binds the reply rows of SecondLayerCommentView's list: nickname, level badge, avatar, time and
 * content. It also sets click handlers on the avatar, the hidden-content toggle and the more
 * button. The handlers read owner.comment and owner.actionListener at click time, so the owner's
 * comment must be set before a row is tapped. A reply to another user is prefixed with that user's
 * nickname, and a hidden reply shows a tip and a reveal button instead of its text.
 */
package com.ixvivel.android.modules.social_post.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.util.CommonUtils;
import app.util.time.TimeFormatter;
import app.common.util.view.OnViewClickListener;

class ReplyAdapter extends BaseQuickAdapter<ReplyEntity, BaseViewHolder>
{

    final SecondLayerCommentView owner;

    ReplyAdapter(final SecondLayerCommentView view, int layoutResId)
    {
        super(layoutResId);
        this.owner = view;
    }

    protected void convert(BaseViewHolder holder, final ReplyEntity entity)
    {
        String name = entity.user_nickname;
        if (name == null)
        {
            name = "";
        }
        // A null nickname becomes "" so truncate always gets a string; the name is then limited to
        // 12 by CommonUtils.truncate.
        name = CommonUtils.truncate(name, 12);
        holder.setText(R.id.tv_user_name, name);
        ImageView ivUserLevel = (ImageView) holder.getView(R.id.iv_user_level);
        Bitmap bitmap = LevelBadgeHelper.getCachedLevelBadge(this.mContext, entity.user_grade);
        ivUserLevel.setImageBitmap(bitmap);
        final ImageView ivUserHead = (ImageView) holder.getView(R.id.iv_user_head);
        String avatarUrl = entity.user_avatar_url;
        if (avatarUrl == null)
        {
            avatarUrl = "";
        }
        avatarUrl = DispatcherUrls.appendImageSize(avatarUrl, 200, 200);
        // The cast requires the adapter's context to be an Activity; any other Context throws
        // ClassCastException here.
        AppInitHelper.getImageLoader().loadImage((Activity) this.mContext, avatarUrl,
                ivUserHead, R.drawable.nn_icon_me_userhead_default);
        holder.getView(R.id.iv_user_head).setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                if (entity.user_id == owner.comment.post_user_id)
                {
                    //如果点击的是贴主
                    return;
                }
                // A canceled account gets a toast instead of opening its profile.
                if (entity.isAccountCanceled())
                {
                    ToastUtils.showToast(mContext, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
                }
                else
                {
                    UserProfileActivity.start(mContext, entity.user_id);
                }
            }


        });
        holder.setText(R.id.tv_post_time, TimeFormatter.format(entity.create_time_mills));
        final TextView contentView = (TextView) holder.getView(R.id.tv_post_content);
        String content = entity.content;
        // For example, replyed_user_nickname "Ann" and content "hi" give "Ann", then the
        // social_reply string, then ": hi". With a zero replyed_user_id the content is shown
        // unchanged.
        if (entity.replyed_user_id != 0)
        {
            StringBuilder sb = new StringBuilder();
            String nickName = entity.replyed_user_nickname;
            if (nickName == null)
            {
                nickName = "";
            }
            sb.append(nickName);
            sb.append(this.mContext.getResources().getString(R.string.social_reply));
            sb.append(": ");
            String replyContent = entity.content;
            if (replyContent == null)
            {
                replyContent = "";
            }
            sb.append(replyContent);
            content = sb.toString();
        }
        contentView.setText(content);
        final TextView hiddenOperate = (TextView) holder.getView(R.id.tv_hidden_operate);
        hiddenOperate.setOnClickListener(new View.OnClickListener()
        {

            // Revealing only changes the views and leaves entity.isDisplay untouched, so the next
            // bind of this row hides the content again.
            public void onClick(View v)
            {
                holder.setGone(R.id.tv_hidden_tips, false);
                hiddenOperate.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
        // All three visibilities are set on every bind because a recycled holder keeps the state
        // of the row it showed before.
        if (entity.isDisplay())
        {
            contentView.setVisibility(View.VISIBLE);
            holder.setGone(R.id.tv_hidden_tips, false);
            hiddenOperate.setVisibility(View.GONE);
        }
        else
        {
            holder.setGone(R.id.tv_hidden_tips, true);
            hiddenOperate.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        holder.getView(R.id.iv_more).setOnClickListener(new OnViewClickListener()
        {

            @Override
            public void onViewClick(View view)
            {
                if (owner.actionListener != null)
                {
                    PostReplyBundle bundle = new PostReplyBundle();
                    bundle.reply = entity;
                    bundle.pair.comment = owner.comment;
                    // The bundle carries this reply and the parent comment, and the reply author's
                    // id is passed alongside the post author's id.
                    owner.actionListener.onReply(owner.comment.post_user_id, false, entity.user_id, 3, bundle);
                }
            }

        });
    }
}
