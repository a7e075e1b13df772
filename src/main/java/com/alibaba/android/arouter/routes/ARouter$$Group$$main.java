package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvivel.android.modules.webview.BrowserFragment;
import com.ixvivel.android.provider.AppConfigServiceImpl;
import com.ixvivel.android.provider.CommonServiceImpl;
import com.ixvivel.android.provider.UserServiceImpl;

import java.util.Map;

/**
 * What ARouter's annotation processor would generate for the app's "main" route group (its providers and
 * the @Route fragment /main/browser), written by
 * hand (the build runs no annotation processors).
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/main/browser", RouteMeta.build(RouteType.FRAGMENT, BrowserFragment.class, "/main/browser", "main", null, -1, -2147483648));
        atlas.put("/main/service/app_config", RouteMeta.build(RouteType.PROVIDER, AppConfigServiceImpl.class, "/main/service/app_config", "main", null, -1, -2147483648));
        atlas.put("/main/service/common", RouteMeta.build(RouteType.PROVIDER, CommonServiceImpl.class, "/main/service/common", "main", null, -1, -2147483648));
        atlas.put("/main/service/user", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/main/service/user", "main", null, -1, -2147483648));
    }
}
