/*
 * Bottom dialog for writing a comment or a reply. showForComment stores the targets, shows the
 * dialog and sets the hint. onCreate wires the text, editor-action and send-button listeners and
 * raises the keyboard after showing. sendComment builds the text and hands it to the callback
 * before dismissing. dismiss clears both targets, so every opening starts from whatever
 * showForComment set.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.base.BaseBottomDialog
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment
import kotlinx.android.synthetic.main.nn_layout_comment_input_dialog.*

class CommentInputDialog(private val context: Context, private val callback: CommentInputCallback) : BaseBottomDialog(context, R.style.NonoShadowDialog) {

    // Reply target. When set, its author's login name prefixes the text and its user id is sent.
    private var replyComment: VideoComment? = null
    // Comment being answered. Its comment_id goes to onCommentSend as the parent id.
    private var comment: VideoComment? = null
    // Holds the delayed keyboard task so dismiss can cancel it.
    private val handler = WeakHandler()

    override fun getLayoutId(): Int {
        return R.layout.nn_layout_comment_input_dialog
    }

    private fun sendComment() {
        // Example: replying to "amy" with "hi" gives "@amy: hi". A missing login name gives "@:
        // hi".
        val content = if ((replyComment != null)) {
            StringBuilder().append('@')
                    .append((replyComment?.user_info?.loginname ?: ""))
                    .append(": ")
                    .append(et_video_comment.text)
                    .toString()
        } else {
            et_video_comment.text.toString()
        }
        // Uses the reply author's id, else the comment author's id, else 0 when neither target is
        // set.
        val replyId = replyComment?.user_id
                ?: comment?.user_id ?: 0
        callback.onCommentSend(content, comment?.comment_id, replyId)
        et_video_comment?.setText("")
        dismiss()
    }

    override fun dismiss() {
        if (et_video_comment != null) {
            ScreenUtils.hideSoftKeyboard(context, et_video_comment)
        }
        super.dismiss()
        // Cleared after dismissal, so a later plain show() sends a null comment id and user id 0.
        comment = null
        replyComment = null
        // Stops a pending keyboard show from running after the dialog has closed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            attributes = attributes?.apply {
                dimAmount = 0.00F
            }
        }
        et_video_comment?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Trimmed text decides the colour, so whitespace-only input keeps the send label
                // grey.
                if (editable != null && editable.trim().isNotEmpty()) {
                    tv_comment_send.setTextColor(ContextCompat.getColor(context, R.color.default_theme_red_003))
                } else {
                    tv_comment_send.setTextColor(ContextCompat.getColor(context, R.color.color_9f9f9f))
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Sends on search/done/send actions or on an Enter key press; returns true when nothing was sent
        et_video_comment?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, evt ->
            if (!TextUtils.isEmpty(et_video_comment?.text?.trim()) &&
                    (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            evt != null && evt.keyCode == KeyEvent.KEYCODE_ENTER && evt.action == KeyEvent.ACTION_DOWN)) {
                sendComment()
                false
            } else {
                TextUtils.isEmpty(et_video_comment?.text?.trim())
                true
            }
        })

        tv_comment_send.text = context.getString(R.string.cmm_send)
        tv_comment_send?.setOnClickListener(View.OnClickListener {
            // Uses the same trim rule as the colour change, so the button never sends
            // whitespace-only text.
            if (et_video_comment.text != null && et_video_comment.text.trim().isNotEmpty()) {
                sendComment()
            }
        })

        setOnShowListener { dialog ->
            et_video_comment.requestFocus()
            // Shows the keyboard after 200 ms through the handler, so dismiss can still cancel it.
            handler.postDelayed({ ScreenUtils.showSoftKeyboard(context, et_video_comment) }, 200)

        }
    }

    fun showForComment(comment: VideoComment?, replyComment: VideoComment?) {
        this.comment = comment
        this.replyComment = replyComment
        show()
        // With no targets the hint is blank. Otherwise it names the person being answered.
        if (this.comment == null && this.replyComment == null) {
            et_video_comment.hint = ""
        }
        var replyName = ""
        if (this.comment != null) {
            // Names the reply author when a reply target exists, else the comment author. A
            // missing login name becomes "".
            when {
                comment != null && replyComment == null -> {
                    replyName = comment.user_info?.loginname
                            ?: ""
                }
                comment != null && replyComment != null -> {
                    replyName = replyComment.user_info?.loginname
                            ?: ""
                }
            }

            et_video_comment.hint = context.getString(R.string.short_video_reply_to, replyName)
        }
    }

}
