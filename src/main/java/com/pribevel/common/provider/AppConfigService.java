package com.pribevel.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider obtained through ARouter; reports build, channel, server time and login state.
 */
public interface AppConfigService extends IProvider {

public String getAppChannel();

public int getBuildNumber();

public long getServerTime();

public boolean isDebugEnabled();

public boolean isLoggedIn();

public void setLogLevel(int logLevel);

}
