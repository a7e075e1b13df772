package com.ixvivel.android.modules.video.momentv2.view

/** What the comment input dialog hands on when a comment is sent: its text, the comment it answers, the user it is to. */
fun interface CommentInputCallback {
    fun onCommentSend(commentContent: String, commentId: String?, userId: Int)
}
