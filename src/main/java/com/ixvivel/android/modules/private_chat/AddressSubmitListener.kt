/*
 * Handles the result of submitting a lucky-draw address from LDWriteAddressActivity. On success it
 * saves the address in the setting prefs under the draw id, shows a success toast and closes the
 * screen; on failure it only shows a failure toast.
 */
package com.ixvivel.android.modules.private_chat

import android.widget.Toast

import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.LuckyDrawProtocol

import app.prefs.PrefsProvider

class AddressSubmitListener(private val activity: LDWriteAddressActivity, private val address: String) :
    LuckyDrawProtocol.AddressCallback {
    override fun onSuccess() {
        PrefsProvider.getSettingPrefs().putValue(activity, LDWriteAddressActivity.getDrawId(activity), address)
        Toast.makeText(
            activity, LDWriteAddressActivity.resolveString(
                activity,
                R.string.cmm_success
            ), Toast.LENGTH_SHORT
        )
            .show()
        activity.finish()
    }

    /**
     * The activity stays open, so the typed address can be sent again.
     */
    override fun onFailure(errEntity: FailEntity?) {
        Toast.makeText(
            activity, LDWriteAddressActivity.resolveString(
                activity,
                R.string.cmm_failed
            ), Toast.LENGTH_SHORT
        )
            .show()
    }
}
