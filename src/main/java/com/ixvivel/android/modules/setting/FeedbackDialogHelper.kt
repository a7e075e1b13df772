/*
 * Builds and shows a centred custom toast from a feedback layout, with an image resource on top
 * and two lines of text, for the duration the caller passes in.
 */
package com.ixvivel.android.modules.setting

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.pribevel.android.R

class FeedbackDialogHelper {

    companion object {
        fun showFeedbackDialog(context: Context, imageRes: Int,
                               text1: String, text2: String, duration: Int) {
            val toast = Toast(context)
            // With a null root, the layout's own root layout params are not applied, and the toast
            // hosts the view as it stands.
            val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.nn_layout_feedback_dialog, null)
            contentView.findViewById<ImageView>(R.id.iv_feedback_dialog_top_ic)
                    .setImageResource(imageRes)
            contentView.findViewById<TextView>(R.id.tv_feedback_dialog_1)
                    .text = text1
            contentView.findViewById<TextView>(R.id.tv_feedback_dialog_2)
                    .text = text2
            toast.view = contentView
            // The value is passed on unchanged, and Toast expects LENGTH_SHORT or LENGTH_LONG
            // here.
            toast.duration = duration
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
