/*
 * Lets the user enter an address for one lucky draw, whose id arrives as the drawId intent extra.
 * onCreate wires up the title bar's action image and the input's text watcher, then prefills the
 * input with the address saved for that id. submitAddress sends the trimmed text through
 * LuckyDrawProtocol, with AddressSubmitListener handling the reply.
 */
package com.ixvivel.android.modules.private_chat

import android.os.Bundle
import android.widget.EditText

import com.pribevel.android.R
import com.pribevel.base.views.TitleBar
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.LuckyDrawProtocol

import app.prefs.PrefsProvider

class LDWriteAddressActivity : BaseActivity() {

    private var drawId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.nn_setting_luckdraw_address
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TitleBar>(R.id.nn_title_bar).setTitle(
            getStringById(R.string.luckydraw_address)
        )

        // The drawId extra must be present; the non-null assertion throws otherwise.
        drawId = intent.getStringExtra("drawId")!!


        findViewById<TitleBar>(R.id.nn_title_bar).setRightActionImage(R.drawable.nn_edit_profile_complete_for_theme)
        findViewById<TitleBar>(R.id.nn_title_bar).setRightActionImageClickListener(
            AddressClickListener(
                this
            )
        )
        findViewById<EditText>(R.id.et_input).addTextChangedListener(
            RightActionTextWatcher(
                this
            )
        )

        // This runs after the watcher is attached, so a non-empty saved address shows the action
        // image at once; when nothing is saved, the value is an empty string.
        val value = PrefsProvider.getSettingPrefs().getValue(this, drawId, "") as String
        findViewById<EditText>(R.id.et_input).setText(value)
    }

    private fun getAppString(id: Int) = AppInitHelper.getContext().getString(id)

    /**
     * These expose the private drawId and string lookup to the listener classes in this package.
     */
    companion object {
        fun resolveString(activity: LDWriteAddressActivity, stringId: Int) =
            activity.getAppString(stringId)

        fun getDrawId(activity: LDWriteAddressActivity) = activity.drawId

        fun submitAddress(activity: LDWriteAddressActivity) {
            val trim = activity.findViewById<EditText>(R.id.et_input).text.toString().trim()
            // Empty or blank input sends nothing.
            if (trim.isNotEmpty()) {
                LuckyDrawProtocol().fillInAddress(
                    activity.drawId,
                    trim,
                    AddressSubmitListener(activity, trim)
                )
            }
        }
    }
}
