package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixvivel.android.provider.AppConfigServiceImpl;
import com.ixvivel.android.provider.CommonServiceImpl;
import com.ixvivel.android.provider.UserServiceImpl;

import java.util.Map;

/**
 * What ARouter's annotation processor would generate for the app's @Route providers, written by
 * hand (the build runs no annotation processors): navigation(XxxService.class) finds its
 * implementation through this index once ARouter has registered it.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.pribevel.common.provider.AppConfigService", RouteMeta.build(RouteType.PROVIDER, AppConfigServiceImpl.class, "/main/service/app_config", "main", null, -1, -2147483648));
        providers.put("com.pribevel.common.provider.CommonService", RouteMeta.build(RouteType.PROVIDER, CommonServiceImpl.class, "/main/service/common", "main", null, -1, -2147483648));
        providers.put("com.pribevel.common.provider.UserService", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/main/service/user", "main", null, -1, -2147483648));
    }
}
