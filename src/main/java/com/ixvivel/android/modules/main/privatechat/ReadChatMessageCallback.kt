/*
 * Logs the result of the read receipt that MessageManager sends for each single chat message with
 * a message id: rst 0 is logged as success, any other value as failure.
 */
package com.ixvivel.android.modules.main.privatechat

import app.chat.protocol.ResponseCallback
import app.log.Logger
import org.json.JSONObject

internal class ReadChatMessageCallback : ResponseCallback() {
    override fun onResponse(response: JSONObject) {
        val status = response.optInt("rst")
        if (status == 0) {
            Logger.info("com.ixvivel.android.modules.main.L.a", "readChatMessage success", null)
        } else {
            Logger.error("com.ixvivel.android.modules.main.L.a", "readChatMessage failed", null)
        }
    }
}
