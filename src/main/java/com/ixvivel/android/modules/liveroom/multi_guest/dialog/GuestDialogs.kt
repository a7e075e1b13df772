/*
 * Keeps at most one live-end summary dialog and one gift-rank dialog in static fields, and
 * dismisses the previous one before a new one is shown. refreshRankDialog and dismissRankDialog
 * act only when the stored rank dialog is showing. The join and exit confirms build one-off
 * ConfirmDialogs that call listener.onToggle(true) when confirmed. showTips shows a message with a
 * single OK button.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.pribevel.android.R
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestLinkController
import com.ixvivel.android.modules.liveroom.multi_guest.control.getStringRes
import com.ixvivel.android.modules.liveroom.multi_guest.listener.SeatEventListener
import com.ixvivel.android.modules.liveroom.multi_guest.listener.ToggleListener
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary
import org.greenrobot.eventbus.EventBus

/**
 * Dialogs.
 */

object GuestDialogs {

  /**
   * Never reset to null here, so the reference outlives the dialog's dismissal.
   */
  private var liveEndDialog: LiveEndDialog? = null

  private var rankDialog: GiftRankDialog? = null

  /**
   * Attached in showLiveEndDialog, so it runs on every dismissal of a dialog created there,
   * whether by button, back press or outside touch.
   */
  private object LiveEndDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
      if (liveEndDialog != null) {
        // 8282: live end event id
        EventBus.getDefault().post(EventWrapper<Any>(8282))
      }
      // Acts on whatever dialog the field holds when this callback runs.
      dismissLiveEndDialog()
    }
  }

  @JvmStatic
  fun dismissLiveEndDialog() {
    liveEndDialog?.dismiss()
  }

  @JvmStatic
  fun refreshRankDialog() {
    // A dialog that is kept but no longer showing is not reloaded.
    if (rankDialog != null) {
      if (rankDialog!!.isShowing) {
        rankDialog?.reloadRanking()
      }
    }
  }

  @JvmStatic
  fun showLiveEndDialog(context: Activity, msgData: MsgOnOfflineSummary.MsgData) {
    // Dismissing the old summary first keeps only one on screen; its dismiss listener also fires.
    liveEndDialog?.dismiss()
    liveEndDialog = LiveEndDialog(context, msgData)
    liveEndDialog?.setOnDismissListener(LiveEndDismissListener)
    liveEndDialog?.show()
  }

  @JvmStatic
  fun showJoinLinkConfirm(context: Context, listener: ToggleListener) {
    ConfirmDialog.create(context).apply {
      setMessage(context.getStringRes(R.string.multi_guest_confirm_join_link))
      // Button click handlers are null; the confirm action comes only through
      // setOnConfirmListener.
      setConfirmButton(context.getStringRes(R.string.cmm_confirm), null)
      setCancelButton(context.getStringRes(R.string.cmm_no), null)
      setOnConfirmListener(object : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
          listener.onToggle(true)
        }
      })
      showDialog()
    }
  }

  @JvmStatic
  fun showExitLinkConfirm(context: Context, listener: ToggleListener) {
    ConfirmDialog.create(context).apply {
      setMessage(context.getStringRes(R.string.multi_guest_confirm_exit_link))
      setConfirmButton(context.getStringRes(R.string.cmm_confirm), null)
      setCancelButton(context.getStringRes(R.string.cmm_cancel), null)
      setOnConfirmListener(object : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
          listener.onToggle(true)
        }
      })
      showDialog()
    }
  }

  @JvmStatic
  fun showRankDialog(context: Activity, selectedUser: MsgOnLiveData.LinkedUser,
                     guestLink: GuestLinkController?,
                     listener: SeatEventListener?) {
    // A new GiftRankDialog is built on every call, so the ranking is requested again in its
    // onCreate.
    dismissRankDialog()
    rankDialog = GiftRankDialog(context, selectedUser, guestLink, listener)
    rankDialog?.show()
  }

  @JvmStatic
  fun dismissRankDialog() {
    if (rankDialog != null) {
      if (rankDialog!!.isShowing) {
        rankDialog?.dismiss()
      }
    }
  }

  @JvmStatic
  fun showTips(context: Context, tips: String) {
    // Null or empty tips show nothing.
    if (TextUtils.isEmpty(tips)) {
      return
    }
    ConfirmDialog.create(context).apply {
      setMessage(tips)
      setConfirmButton(context.getStringRes(R.string.cmm_ok), null)
      setCancelButton("", null)
      showDialog()
    }
  }

}
