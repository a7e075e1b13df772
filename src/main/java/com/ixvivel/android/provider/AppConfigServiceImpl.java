/*
 * Exposes app configuration to other modules through the ARouter path /main/service/app_config. It
 * reads the Google advertising ID info, DNS reporting settings from the device net config, and
 * values from RemoteConfig. It also writes the settings version index back to RemoteConfig.
 */
package com.ixvivel.android.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pribevel.common.provider.AppConfigService;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.firebase.DeviceConfigManager;

import app.log.Logger;
import app.settings.RemoteConfig;

@Route(path = "/main/service/app_config")
public class AppConfigServiceImpl implements AppConfigService {
    @Override
    public void init(Context context) {
        Logger.e("module", "app config service init", null);
    }

    /**
     * getAdvertisingIdInfo does blocking work and throws if called on the main thread; that
     * failure, like any other, is reported here as false.
     */
    @Override
    public boolean isLimitAdTrackingEnabled() {
        try {
            final AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppInitHelper.getContext());
            return idInfo.isLimitAdTrackingEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isDnsReportEnabled() {
        // Reporting is on only when dns_report_toggle is exactly 1; any other value means off.
        return DeviceConfigManager.getInstance().getNetConfig().dns_report_toggle == 1;
    }

    @Override
    public long getDnsReportMinTime() {
        return DeviceConfigManager.getInstance().getNetConfig().dns_report_min_time;
    }

    /**
     * Returns null on any failure, so callers must handle a missing ID.
     */
    @Override
    public String getAdvertisingId() {
        try {
            final AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppInitHelper.getContext());
            return idInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getLgsCollectCount() {
        return RemoteConfig.getInstance().getLgsCollectCount();
    }

    @Override
    public void setSettingsVersion(int index) {
        RemoteConfig.getInstance().setIndex(index);
    }


}
