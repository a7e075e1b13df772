/*
 * Process-wide holder for a country code fetched through SettingProtocol; the holder class creates
 * it on the first getInstance call. fetchSetting does nothing while a fetch is running. The stored
 * value keeps the last non-empty code received and stays null until one arrives.
 */
package com.ixvivel.android.modules.main;

import android.text.TextUtils;

import com.ixvivel.android.protocols.SettingProtocol;

public class SettingManager {

    private String settingValue;
    /**
     * Cleared by both callbacks, so a failed fetch does not block later ones.
     */
    private boolean fetching = false;

    private static class InstanceHolder {
        private static final SettingManager INSTANCE = new SettingManager();
    }

    SettingManager() {

    }

    public static SettingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void fetchSetting() {
        if (fetching) {
            return;
        }
        fetching = true;
        new SettingProtocol().fetchIpInfo(new SettingProtocol.IpInfoListener() {
            @Override
            public void onIpReceived(String countryCode) {
                fetching = false;

                if (!TextUtils.isEmpty(countryCode)) {
                    settingValue = countryCode;
                }
            }

            @Override
            public void onFail() {
                fetching = false;
            }
        });
    }

    public String getSettingValue() {
        return settingValue;
    }
}
