/*
 * Routes actions from a comment row in the second-layer comment panel back to
 * GameVideoDetailActivity. Deleting, liking and the onLoadingChanged hook each go through
 * LoginActivity.startLoginWithCallback, so their work runs only inside the EntityCallback that
 * login calls back. Replacing a comment, loading more replies and closing the panel act at once.
 * The adapter and position captured at construction are the replies list and the row that every
 * callback refers to.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.pribevel.android.R
import com.pribevel.common.entity.EntityCallback
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment

class CommentActionListener internal constructor(private val adapter: VideoCommentItem,
                            private val activity: GameVideoDetailActivity, private val position: Int,
                            flag: Boolean, extraAdapter: VideoCommentItem) : SecondLayerCommentCallback {
    override fun onCommentReplaced(oldComment: VideoComment?, newComment: VideoComment?) {
        // Both comments go to the activity's comment dialog. Nothing happens when
        // getCommentDialogOf returns null.
        activity.getCommentDialogOf()?.showForComment(oldComment, newComment)
    }

    override fun onReplyPosted(commentId: String, index: Int) {
        LoginActivity.startLoginWithCallback(activity.currentActivity, "",
                object : EntityCallback {
                    override fun invoke() {
                        // The delete call uses the same commentId and index that reached
                        // onReplyPosted, captured by the callback object.
                        activity.deleteCommentFrom(commentId, index)
                    }
                })
    }

    override fun onCommentAdded(item: VideoComment) {
        LoginActivity.startLoginWithCallback(activity.currentActivity, "",
                object : EntityCallback {
                    override fun invoke() {
                        // flag is true when comment_id contains the panel's sourceTag. Then the
                        // row at position is refreshed and likeComment gets type 0; otherwise it
                        // gets type 1.
                        val flag = (item.comment_id ?: "").contains(activity.findViewById<SecondLayerCommentView>(R.id.second_layer_comment).sourceTag ?: "")
                        if (flag) {
                            activity.getCommentAdapterOf().notifyItemChanged(position)
                        }
                        activity.presenter?.likeComment(activity.getMomentPositionOf(), item, if (!flag) 1 else 0)
                    }
                })
    }

    override fun onAdapterBound(adapter: VideoCommentItem?) {}

    override fun onLoadMore() {
        // This uses the adapter from the constructor, because onAdapterBound leaves its argument
        // unused.
        activity.presenter?.loadReplies(adapter, false)
    }

    override fun onLoadingChanged(loading: Boolean) {
        LoginActivity.startLoginWithCallback(activity.currentActivity, "",
                object : EntityCallback {
                    override fun invoke() {
                        activity.onLikeLoginSuccess()
                    }
                })
    }

    override fun onCloseClick() {
        val view = activity.findViewById<SecondLayerCommentView>(R.id.second_layer_comment)
        activity.hideCommentPanelFor(view)
    }
}
