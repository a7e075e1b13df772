/*
 * Shows a dimmed full-screen top dialog whose underlined link opens the login feedback report
 * screen and then closes the dialog.
 */
package com.ixvivel.android.modules.splash.feedback

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.WindowManager
import com.pribevel.android.R
import com.ixvivel.android.common.base.BaseTopDialog
import com.ixvivel.android.modules.setting.ReportActivity
import kotlinx.android.synthetic.main.nn_login_feedback_dialog_layout.*

class LoginFeedbackDialog(context: Context) : BaseTopDialog(context, R.style.NonoTopDialog) {
    override fun getLayoutId(): Int = R.layout.nn_login_feedback_dialog_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window tweaks run after super.onCreate and only when a window exists; dimAmount 0.3
        // darkens what lies behind the dialog by 30 percent.
        val window = window
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val layoutParams = window.attributes
            layoutParams?.dimAmount = .3f
            window.attributes = layoutParams
        }

        // Assigning flags replaces every existing paint flag with the underline flag alone, so
        // anti-aliasing has to be switched back on in the next line.
        tv_login_feedback_hyperlink.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_login_feedback_hyperlink.paint.isAntiAlias = true
        tv_login_feedback_hyperlink.setOnClickListener {
            ReportActivity.startLoginFeedback(context)
            dismiss()
        }
    }

}
