/*
 * Opens login with a callback that shows the fans-group purchase dialog for the given host when
 * LoginActivity invokes it.
 */
package com.ixvivel.android.modules.liveroom.subscribe.login

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.pribevel.common.entity.EntityCallback
import com.pribevel.common.utils.ToastUtils
import com.pribevel.subscribe.pay.FansGroupBuyDialog
import com.ixvivel.android.modules.login.LoginActivity

object LoginSubscribeHelper {
    @JvmStatic
    fun loginAndSubscribe(context: Context, hostId: Int) {
        // Type -1 is passed when the caller gives no purchase type.
        val subscribeLoginCallback = SubscribeLoginCallback(hostId, context, -1)
        LoginActivity.startLoginWithCallback(context, "", subscribeLoginCallback)
    }

    @JvmStatic
    fun loginAndSubscribeWithType(context: Context, hostId: Int, type: Int) {
        val subscribeLoginCallback = SubscribeLoginCallback(hostId, context, type)
        LoginActivity.startLoginWithCallback(context, "", subscribeLoginCallback)
    }

    private class SubscribeLoginCallback(
        private val hostId: Int,
        private val context: Context,
        private val type: Int
    ) : EntityCallback {

        override fun invoke() {
            // A non-positive host id shows a toast instead of the dialog.
            if (hostId <= 0) {
                ToastUtils.showToast(context, "hostId is null")
                return
            }
            // The context must be an AppCompatActivity, or this cast throws.
            FansGroupBuyDialog.show((context as AppCompatActivity).supportFragmentManager, hostId, type)
        }
    }
}
