/*
 * Shows a bottom dialog that asks to confirm banning a user from chat, with four duration options
 * and a confirm button. onCreate labels the options, sends all their clicks to onClick and selects
 * the first option. showBlockConfirm opens the dialog and fills in the target user's name and ID.
 * Each option click writes its length into durationSeconds, and confirm closes the dialog and
 * passes that value to the listener given to setListener.
 */
package com.ixvivel.android.modules.liveroom.userinfo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util.CommonUtils
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.UserEntity
import com.ixvivel.android.common.base.BaseBottomDialog

class BanChatConfirmDialog(context: Context) :
    BaseBottomDialog(context, R.style.NonoShadowDialog), View.OnClickListener {

    /**
     * Receives the chosen duration on confirm; while this is null, confirming still dismisses the
     * dialog but reports nothing.
     */
    private var listener: ConfirmListener? = null
    /**
     * Ban length in seconds for the selected option; 300 matches the default selection.
     */
    private var durationSeconds = 300

    // Resets to the default option: 5 minutes selected
    private fun setupWindow() {
        durationSeconds = 300
        findViewById<TextView>(R.id.one_day_text).isSelected = true
        findViewById<TextView>(R.id.seven_day_text).isSelected = false
        findViewById<TextView>(R.id.one_month_text).isSelected = false
        findViewById<TextView>(R.id.forever_text).isSelected = false
    }

    override fun getLayoutId(): Int {
        return R.layout.nn_liveroom_ban_chat_confirm_dialog
    }

    fun showBlockConfirm(userInfo: UserEntity) {
        // show() comes first so the dialog is created and block_msg can be found below.
        this.show()

        var uniqueName = "${CommonUtils.trimTextSafe(userInfo.loginname)}(ID:${userInfo.user_id})"
        // my_id replaces user_id only when the user opts into it and it is positive: loginname
        // "abc", user_id 42 and my_id 7 give "abc(ID:7)", while my_id 0 keeps "abc(ID:42)".
        if (userInfo.useMyID() && userInfo.my_id > 0) {// set my_id if exists
            uniqueName = "${CommonUtils.trimTextSafe(userInfo.loginname)}(ID:${userInfo.my_id})"
        }
        val message = context.getString(R.string.liveroom_confirm_to_block, uniqueName)

        val mMsg = findViewById<TextView>(R.id.block_msg)
        mMsg.text = message
    }

    /**
     * Each option branch sets its duration and selects only its own view, so just one option shows
     * as selected; the first option reuses setupWindow.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.one_day_text -> {
                setupWindow()
            }

            R.id.seven_day_text -> {
                // 86,400 seconds, for the option labeled one day in onCreate.
                durationSeconds = 60 * 60 * 24
                findViewById<TextView>(R.id.one_day_text).isSelected = false
                findViewById<TextView>(R.id.seven_day_text).isSelected = true
                findViewById<TextView>(R.id.one_month_text).isSelected = false
                findViewById<TextView>(R.id.forever_text).isSelected = false
            }

            R.id.one_month_text -> {
                // 604,800 seconds, matching the "7" day label set in onCreate.
                durationSeconds = 60 * 60 * 24 * 7
                findViewById<TextView>(R.id.one_day_text).isSelected = false
                findViewById<TextView>(R.id.seven_day_text).isSelected = false
                findViewById<TextView>(R.id.one_month_text).isSelected = true
                findViewById<TextView>(R.id.forever_text).isSelected = false
            }

            R.id.forever_text -> {
                // Ten years (315,360,000 seconds) stands for the forever option and still fits in
                // an Int.
                durationSeconds = 10 * 365 * 24 * 60 * 60
                findViewById<TextView>(R.id.one_day_text).isSelected = false
                findViewById<TextView>(R.id.seven_day_text).isSelected = false
                findViewById<TextView>(R.id.one_month_text).isSelected = false
                findViewById<TextView>(R.id.forever_text).isSelected = true
            }

            // The dialog closes before the listener runs.
            R.id.confirm_btn -> {
                dismiss()
                listener?.onConfirm(durationSeconds)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each label is built from a number plus a unit string, and matches the duration that
        // onClick assigns for that view.
        findViewById<TextView>(R.id.one_day_text).apply { text = "5" + getStringRes(R.string.cmm_min) }
        findViewById<TextView>(R.id.seven_day_text).apply { text = "1" + getStringRes(R.string.cmm_day) }
        findViewById<TextView>(R.id.one_month_text).apply { text = "7" + getStringRes(R.string.cmm_day) }
        findViewById<TextView>(R.id.forever_text).apply { text = getStringRes(R.string.cmm_forever) }
        findViewById<TextView>(R.id.one_day_text).apply { setOnClickListener(this@BanChatConfirmDialog) }
        findViewById<TextView>(R.id.seven_day_text).apply { setOnClickListener(this@BanChatConfirmDialog) }
        findViewById<TextView>(R.id.one_month_text).apply { setOnClickListener(this@BanChatConfirmDialog) }
        findViewById<TextView>(R.id.forever_text).apply { setOnClickListener(this@BanChatConfirmDialog) }
        findViewById<TextView>(R.id.confirm_btn).apply { setOnClickListener(this@BanChatConfirmDialog) }
        // Runs last, so the default selection is applied after the views are wired.
        setupWindow()
    }

    /**
     * 将回调函数设置变成外部类可调用
     */
    public fun setListener(cb: ConfirmListener) {
        this.listener = cb
    }
    /**
     * The caller implements this to carry out the ban; durationSeconds is 300, 86400, 604800 or
     * 315360000.
     */
    interface ConfirmListener {
        fun onConfirm(durationSeconds: Int)
    }
}
