/*
 * A presenter that watches connectivity broadcasts while its view is bound. When the active
 * network type switches between Wi-Fi and mobile, it asks ServerAddressManager to fetch server
 * addresses again. Each broadcast only schedules a check one second later, through a handler that
 * holds the delegate weakly. bindView registers the receiver and records the starting type, and
 * unbindView clears pending checks and unregisters, so the two calls must be paired.
 */
package com.ixvivel.android.modules.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Message
import android.view.View
import app.util.CommonUtils
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.base.BasePresenter
import com.ixvivel.android.protocols.base.ServerAddressManager
import java.lang.ref.WeakReference

class NetworkTypeReceiverDelegate(activity: BaseActivity) : BasePresenter(activity) {
    /**
     * Holds the last ConnectivityManager type seen; it is null when no network was active.
     */
    private var networkType: Int? = -1
    private val handler = NetworkHandler(this)

    private val networkReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action) {
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    // Removing before sending debounces bursts of broadcasts, so only the last one
                    // within a second leads to a check.
                    handler.removeMessages(MSG_CHECK_NETWORK_CHANGE)
                    handler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_CHANGE, 1000)
                }
            }
        }
    }

    override fun unbindView() {
        handler.removeCallbacksAndMessages(null)
        activity.unregisterReceiver(networkReceiver)
        super.unbindView()
    }

    fun checkNetworkChange() {
        val conMan = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isWifi = conMan.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        val isMobile = conMan.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
        // Other network types and having no network leave networkType unchanged, so losing the
        // network and getting the same type back triggers no fetch.
        if (isWifi || isMobile) {
            val oldNetType = networkType
            val newType: Int? = conMan.activeNetworkInfo?.type
            if (oldNetType != newType) {
                //网络类型变化后重新获取服务器地址
                networkType = conMan.activeNetworkInfo?.type
                ServerAddressManager.getInstance().fetchFromServer()
            }
        }
    }

    override fun bindView(view: View) {
        super.bindView(view)
        activity.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Seeded here so that the first broadcast after binding compares against the current type.
        networkType = CommonUtils.getNetworkType(activity)
    }

    private class NetworkHandler(delegate: NetworkTypeReceiverDelegate) : Handler() {
        private val delegateRef: WeakReference<NetworkTypeReceiverDelegate> = WeakReference(delegate)

        override fun handleMessage(msg: Message) {
            // Once the delegate has been collected, queued messages are dropped.
            val delegate = delegateRef.get() ?: return
            when(msg.what) {
                MSG_CHECK_NETWORK_CHANGE -> delegate.checkNetworkChange()
            }
        }
    }

    companion object {
        private const val MSG_CHECK_NETWORK_CHANGE = 10010
    }
}
