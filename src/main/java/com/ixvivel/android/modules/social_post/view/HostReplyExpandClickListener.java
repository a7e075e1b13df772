/*
 * Rewrites a hidden host comment as one styled line when it is tapped. The separate content view
 * is hidden, and the combined name-and-message text is set to the truncated nickname plus ": " in
 * the host view's username color, followed by the content in its secondary color. A comment whose
 * isDisplay() is true is left as it is.
 */
package com.ixvivel.android.modules.social_post.view;

import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;

class HostReplyExpandClickListener implements View.OnClickListener {

    final HostSocialPostCommentView.HostCommentHolder parent;
    final CommentEntity comment;
    final TextView contentView;
    final BaseViewHolder holder;

    HostReplyExpandClickListener(
            HostSocialPostCommentView.HostCommentHolder parent,
            CommentEntity comment,
            TextView contentView,
            BaseViewHolder holder) {
        this.parent = parent;
        this.comment = comment;
        this.contentView = contentView;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!comment.isDisplay()) {
            contentView.setVisibility(View.GONE);
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            // A null nickname or null content is replaced by an empty string before styling, and
            // the nickname is shortened by CommonUtils.truncate with a limit of 12.
            spannableBuilder.append(CommonUtils.truncate((comment.user_nickname != null ? comment.user_nickname : ""), 12) + ": ",
                    new ForegroundColorSpan(parent.hostView.getCommentUsernameColor()));
            spannableBuilder.append(comment.content != null ? comment.content : "",
                    new ForegroundColorSpan(parent.hostView.getSecondaryTextColor()));
            holder.setText(R.id.tv_comment_username_and_message, spannableBuilder);
        }
    }
}
