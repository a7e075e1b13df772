/*
 * Rebuilds a hidden reply as one colored line when it is tapped. The separate content view is
 * hidden, and tv_comment_username_and_message is filled from a SpannableBuilder. Nicknames use the
 * comment view's user-name color, and everything else uses its content color. replyed_user_id
 * chooses between a short format and a format that also names the user being replied to.
 */
package com.ixvivel.android.modules.social_post.view;

import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;

class ReplyExpandClickListener implements View.OnClickListener {

    final FirstLayerCommentView.FirstLayerReplyHolder parent;
    final ReplyEntity reply;
    final TextView contentView;
    final BaseViewHolder holder;

    ReplyExpandClickListener(
            FirstLayerCommentView.FirstLayerReplyHolder parent,
            ReplyEntity reply,
            TextView contentView,
            BaseViewHolder holder) {
        this.parent = parent;
        this.reply = reply;
        this.contentView = contentView;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only replies whose isDisplay() is false are rebuilt; a displayed reply keeps its layout.
        if (!reply.isDisplay()) {
            contentView.setVisibility(View.GONE);
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            // With replyed_user_id 0 the line is just nickname, ": " and content. Any other id
            // puts the social_reply_do and social_reply strings around the replied user's nickname
            // before the ": " and content.
            if (reply.replyed_user_id == 0) {
                // {user_nickname}: {content}
                spannableBuilder.append(CommonUtils.truncate(reply.user_nickname != null ? reply.user_nickname : "", 12),
                        new ForegroundColorSpan(parent.commentView.getUserNameColor()));
                spannableBuilder.append(": " + (reply.content != null ? reply.content : ""),
                        new ForegroundColorSpan(parent.commentView.getContentColor()));
            } else {
                // {user_nickname}{social_reply_do}{replyed_user_nickname}{social_reply}: {content}
                spannableBuilder.append(CommonUtils.truncate(reply.user_nickname != null ? reply.user_nickname : "", 12),
                        new ForegroundColorSpan(parent.commentView.getUserNameColor()));
                spannableBuilder.append(parent.commentView.getResources().getString(R.string.social_reply_do),
                        new ForegroundColorSpan(parent.commentView.getContentColor()));
                // The two nicknames are truncated separately with the same limit of 12, and null
                // values become empty strings.
                spannableBuilder.append(CommonUtils.truncate(reply.replyed_user_nickname != null ? reply.replyed_user_nickname : "", 12),
                        new ForegroundColorSpan(parent.commentView.getUserNameColor()));
                spannableBuilder.append(parent.commentView.getResources().getString(R.string.social_reply),
                        new ForegroundColorSpan(parent.commentView.getContentColor()));
                spannableBuilder.append(": " + (reply.content != null ? reply.content : ""),
                        new ForegroundColorSpan(parent.commentView.getContentColor()));
            }

            // The same holder view receives the text in both formats, so it replaces whatever that
            // view showed before.
            holder.setText(R.id.tv_comment_username_and_message, spannableBuilder);
        }
    }
}
