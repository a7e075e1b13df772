/*
 * Takes a finished comment from the input dialog and passes its text, parent comment id and target
 * user id to the activity's submit method, wrapped in LoginActivity.startLoginWithCallback.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.pribevel.common.entity.EntityCallback
import com.ixvivel.android.modules.login.LoginActivity

class GameVideoCommentCallback internal constructor(private val activity: GameVideoDetailActivity) : CommentInputCallback {
    override fun onCommentSend(commentContent: String, commentId: String?, userId: Int) {
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "", object : EntityCallback {
            override fun invoke() {
                activity.submitCommentFrom(commentContent, commentId, userId)
            }
        })
    }


}
