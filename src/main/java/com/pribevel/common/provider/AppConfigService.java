package com.pribevel.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider obtained through ARouter; reports the advertising id and its limit-ad-tracking flag, the
 * DNS report settings and the lgs collect count, and takes the settings version of responses.
 */
public interface AppConfigService extends IProvider {

public String getAdvertisingId();

public int getLgsCollectCount();

public long getDnsReportMinTime();

public boolean isDnsReportEnabled();

public boolean isLimitAdTrackingEnabled();

public void setSettingsVersion(int settingVersion);

}
