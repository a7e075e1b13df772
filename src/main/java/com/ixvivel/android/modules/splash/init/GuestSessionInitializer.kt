/*
 * Starts a one-off background refresh once a guest session and a dispatcher URL are both
 * available. The refresh covers remote config and device config, and also beauty parameters when a
 * user is logged in.
 */
package com.ixvivel.android.modules.splash.init

import android.text.TextUtils
import app.download.ThreadPools
import app.session.UserSession
import app.settings.RemoteConfig
import com.pribevel.network.protocol.GuestInfoManager
import com.ixvivel.android.common.helper.beauty.BeautyParamsManager
import com.ixvivel.android.firebase.DeviceConfigManager
import com.ixvivel.android.protocols.base.DispatcherUrls

/**
 * Guest 会话建立后，在后台执行一次 GuestSessionInitTask
 */
class GuestSessionInitializer {

    private var initialized = false

    /**
     * Returns early without marking anything while the dispatcher URL or the guest id is empty, so
     * a later call can still start the task; the flag is set before submitting, so repeat calls do
     * nothing.
     */
    fun initOnce() {
        if (TextUtils.isEmpty(DispatcherUrls.getCloudAcsvrUrl())) {
            return
        }
        if (initialized) {
            return
        }
        if (GuestInfoManager.getInstance().guestId.isNotEmpty()) {
            initialized = true
            ThreadPools.getIoPool().execute(GuestSessionInitTask())
        }
    }

    class GuestSessionInitTask : Runnable {
        override fun run() {
            RemoteConfig.getInstance().flush()
            DeviceConfigManager.getInstance().loadCacheAndRefresh()
            if (UserSession.isLoggedIn()) {
                // 仅在登录状态下刷新
                BeautyParamsManager.getInstance().refreshInBackground()
            }
        }
    }
}
