/*
 * Decides once per process whether live recording is allowed on this handset. It matches brand
 * plus model against a fixed block list in the constructor of the lazily created singleton, and
 * getSupported returns the cached answer.
 */
package com.ixvivel.android.modules.live_record;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.common.utils.DeviceInfo;
import com.ixvivel.android.common.helper.image.AppInitHelper;

public class DeviceSupport {

    /**
     * Each entry is matched as a substring of brand and model joined with no separator, so any key
     * that contains "samsungSM-J700F" is blocked.
     */
    private static final String[] blockedModels = {
            "lgeLG-K520",
            "samsungSM-J700F"};

    public DeviceSupport() {
        Context context = AppInitHelper.getContext();
        // Field initializers run before the constructor body, so supported is already true here.
        // If there is no app context, the loop is skipped and the device counts as supported.
        if (context != null) {
            DeviceInfo deviceInfo = new DeviceInfo(context);
            String key = deviceInfo.getBrand() + deviceInfo.getModel();
            for (String model : blockedModels) {
                if (!TextUtils.isEmpty(key) && key.contains(model)) {
                    supported = false;
                    break;
                }
            }
        }
    }

    private static class InstanceHolder {
        private static final DeviceSupport instance = new DeviceSupport();
    }

    public static DeviceSupport getInstance() {
        return InstanceHolder.instance;
    }

    private boolean supported = true;

    public boolean getSupported() {
        return supported;
    }

}
