/*
 * Shows one confirm dialog saying a playback has expired, and returns whether it did. Callers stop
 * their action when it returns true. The nested checker applies the same status test without any
 * UI.
 */
package com.ixvivel.android.modules.playback

import android.content.Context
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog

class ExpiredDialogController {

    private var dialog: ConfirmDialog? = null

    // Status 9 marks an expired playback
    fun showExpiredDialog(context: Context, status: Int): Boolean {
        if (status != 9) {
            return false
        }
        // Any dialog still held is dismissed first, so at most one is referenced and none is left
        // orphaned.
        dismissDialog()
        dialog = ConfirmDialog.create(context).apply {
            setMessage(context.getString(R.string.expired_tips))
            setPositiveButton(
                context.getString(R.string.cmm_ok),
                object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        dismissDialog()
                    }
                }
            )
            showDialog()
        }
        return true
    }

    private fun dismissDialog() {
        dialog?.also {
            it.dismiss()
            dialog = null
        }
    }

    object PlaybackExpiryChecker {
        @JvmStatic fun isExpired(playBackEntity: PlayBackEntity): Boolean {
            return playBackEntity.status == 9
        }
    }
}
