package com.ixvivel.android.modules.liveroom.multi_guest.dialog

import android.view.View

/**
 * Click handler for the live end dialog; [kind] selects the action.
 */

internal class LiveEndClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
  override fun onClick(view: View) {
    // Kind 0 shows the tips and kinds 1 and 2 both close; target must be a LiveEndDialog, and any
    // other kind throws.
    when (kind) {
      0 -> GuestDialogs.showTips((target as LiveEndDialog).context, target.liveEndData.tips)
      1 -> (target as LiveEndDialog).closeWithResult()
      2 -> (target as LiveEndDialog).closeWithResult()
      else -> throw NullPointerException()
    }
  }
}
