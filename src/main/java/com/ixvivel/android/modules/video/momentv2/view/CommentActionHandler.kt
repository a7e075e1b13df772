/*
 * Turns the comment panel's callbacks for one comment row into actions on ShowVideoDetailActivity:
 * closing the second-layer panel, opening the input dialog, loading more replies, liking a
 * comment, toggling the video like and asking to confirm a delete. It keeps no state beyond the
 * activity, adapter and row position given at construction. The login-gated actions put their work
 * in the block passed to LoginActivity.startLoginWithCallback.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.pribevel.android.R
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment

class CommentActionHandler internal constructor(
    private val activity: ShowVideoDetailActivity,
    private val commentAdapter: VideoCommentItem,
    private val position: Int
) :
    SecondLayerCommentCallback {

    override fun onAdapterBound(adapter: VideoCommentItem?) {
    }

    override fun onCloseClick() {
        val secondLayerCommentView =
            activity.findViewById<SecondLayerCommentView>(R.id.second_layer_comment)
        ShowVideoDetailActivity.hideCommentPanel(
            activity,
            secondLayerCommentView
        )
    }

    override fun onCommentReplaced(
        comment: VideoComment?,
        replaced: VideoComment?
    ) {
        activity.commentInputDialog?.showForComment(comment, replaced)
    }

    override fun onLoadMore() {
        // Passes this handler's own adapter and false to loadReplies, so the replies requested
        // belong to the row it was built for.
        activity.getPresenter()?.loadReplies(commentAdapter, false)
    }

    override fun onCommentAdded(comment: VideoComment) {
        // Despite its name, this callback likes a comment, and both the like and the refresh run
        // inside the login callback block.
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "") {
            // contains is true when the comment id includes the second layer's source tag. A
            // comment without it is liked as type 1, otherwise as type 0.
            val contains = (comment.comment_id ?: "").contains(
                activity.findViewById<SecondLayerCommentView>(R.id.second_layer_comment)
                    .sourceTag ?: ""
            )
            activity.getPresenter()
                ?.likeComment(activity.momentPosition, comment, if (!contains) 1 else 0)
            // the second layer's source comment is also shown in the first layer
            if (contains) {
                // position is the row index captured at construction, not one carried by the
                // callback.
                activity.findViewById<FirstLayerCommentView>(R.id.first_layer_comment)
                    .refreshCommentItem(position)
            }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Toggles the like on the video itself, not on a comment, through the activity's shared
        // helper.
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "") {
            ShowVideoDetailActivity.runToggleLike(activity)
        }
    }

    override fun onReplyPosted(replyId: String, position: Int) {
        ShowVideoDetailActivity.runShowDeleteConfirm(activity, replyId, position)
    }
}
