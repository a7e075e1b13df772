/*
 * Decides whether the device is capable enough for the feature. It checks the device against
 * memory and CPU frequency floors taken from remote config, and it rejects devices that
 * StreamConfig flags as known bad.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.link_util

import android.content.Context
import com.ixvivel.android.common.helper.device.DevicePerformance
import app.settings.RemoteConfig
import app.stream.config.StreamConfig

object WindowSizeHelper {

    fun getResourceString(context: Context, string: Int): String {
        return context.resources.getString(string)
    }

    fun isWindowSizeAllowed(context: Context): Boolean {
        val cpuFrequency = RemoteConfig.getInstance().guestSizeMinCpuFreq
        val mem = RemoteConfig.getInstance().guestSizeMinMemory
        // A remote value of 0 counts as unset and falls back to 1700 for memory or 2700 for CPU
        // frequency.
        return (DevicePerformance.isHighPerformance(context, if (mem == 0) 1700 else mem, if (cpuFrequency == 0) 2700 else cpuFrequency)
                && !StreamConfig.isKnownBadDevice())
    }


}
