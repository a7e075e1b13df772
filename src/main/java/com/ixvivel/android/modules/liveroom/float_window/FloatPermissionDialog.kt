/*
 * Shows a centered dialog with a button for the floating-window permission and a close icon, and
 * lets a caller attach a cancel callback. showWithCallback stores the callback before it calls
 * show. The callback is therefore already set when onCreate wires both views to click listeners
 * that receive this dialog.
 */
package com.ixvivel.android.modules.liveroom.float_window

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.pribevel.android.R
import com.ixvivel.android.common.base.BaseCenterDialog

class FloatPermissionDialog(context: Activity) : BaseCenterDialog(context, false) {
    companion object {
        fun onFloatPermissionResult(isSuccess: Boolean) {
            // No-op.
        }

        /**
         * JvmStatic lets Java callers reach the private callback as
         * FloatPermissionDialog.getCallback(dialog). It returns null if the dialog was shown with
         * plain show().
         */
        @JvmStatic
        fun getCallback(dialog: FloatPermissionDialog) = dialog.callback
    }

    override fun getLayoutId(): Int = R.layout.nn_float_win_permission_dialog_layout

    /**
     * Set only by showWithCallback; it stays null otherwise.
     */
    private var callback: Callback2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A tap outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false)
        // Open asks for the overlay permission (DialogClickListener kind 0); close cancels (kind 1).
        findViewById<Button>(R.id.btn_open_float_permission).setOnClickListener(com.ixvivel.android.modules.liveroom.float_window.DialogClickListener(0, this))
        findViewById<ImageView>(R.id.iv_float_dialog_close).setOnClickListener(com.ixvivel.android.modules.liveroom.float_window.DialogClickListener(1, this))
    }

    private inner class DialogClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_open_float_permission -> {
                    onFloatPermissionResult(true)
                    dismiss()
                }

                R.id.iv_float_dialog_close -> {
                    if (callback != null) {
                        callback!!.onCancel()
                    }
                    onFloatPermissionResult(false)
                    dismiss()
                }
            }
        }
    }

    fun showWithCallback(callback: Callback2) {
        this.callback = callback
        show()
    }

    interface Callback2 {
        fun onCancel()
    }
}
