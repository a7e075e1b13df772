/*
 * Handles taps in the playback options list: edit, toggle hidden, or delete the activity's
 * selected playback. Edit and hide first ask the activity's expiry helper, which shows a dialog
 * and stops the action for an expired entry. The hide request's reply goes to HideStatusCallback.
 */
package com.ixvivel.android.modules.playback

import android.view.View
import android.widget.AdapterView
import com.pribevel.base.views.dialog.list.ListDialog
import com.pribevel.base.views.dialog.listener.OnItemClickListener
import kotlin.jvm.internal.Ref

class HideStatusItemClickListener(
        val activity: MyPlaybacksActivity,
        private val dialogRef: Ref.ObjectRef<ListDialog>
) : OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            // With no selected entity the status falls back to 4, which is not the expired status.
            // No dialog shows, and the following let does nothing.
            0 -> {
                // Edit the selected playback unless it has expired
                if (activity.expireVideoHelper
                        .showExpiredDialog(
                                activity.getCurrentActivity(),
                                activity.selectedEntity?.status
                                        ?: 4
                        )) {
                    return
                }
                activity.selectedEntity?.let {
                    EditPlaybackActivity.start(activity, it)
                }
            }
            1 -> {
                // Toggle the hidden state of the selected playback unless it has expired
                if (activity.expireVideoHelper
                        .showExpiredDialog(
                                activity.getCurrentActivity(),
                                activity.selectedEntity?.status
                                        ?: 4
                        )) {
                    return
                }
                activity.selectedEntity?.let {
                    // Flips the flag: 1 becomes 0, and 0 or any other value becomes 1.
                    val status = if (it.hide_status == 1) 0 else 1
                    activity.playbackProtocol
                            .updateHideStatus(
                                    it.v_id,
                                    status,
                                    HideStatusCallback(status, this@HideStatusItemClickListener)
                            )
                }
            }
            2 -> activity.showDeleteConfirmDialog()
        }
        // The list dialog is dismissed only on paths that reach here; the early returns after an
        // expiry dialog skip it.
        dialogRef.element.dismiss()
    }





}
