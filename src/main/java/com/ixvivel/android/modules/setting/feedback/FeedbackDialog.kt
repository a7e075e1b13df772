package com.ixvivel.android.modules.setting.feedback

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.pribevel.android.R

/**
 * The feedback screen's progress dialog: an icon over a line of text, from the same layout as the
 * feedback toast.
 */
class FeedbackDialog(context: Context, cancelable: Boolean) : Dialog(context) {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.nn_layout_feedback_dialog, null)
    private val topIcon: ImageView = contentView.findViewById(R.id.iv_feedback_dialog_top_ic)
    val mMiddleTV: TextView = contentView.findViewById(R.id.tv_feedback_dialog_1)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        setCancelable(cancelable)
    }

    fun setTopIcon(resId: Int) {
        topIcon.setImageResource(resId)
    }
}
