package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$app;

/**
 * What ARouter's register plugin adds at build time (ARouter's own scan of the APK's dex files
 * finds nothing where no dex is packed): the app's provider index and route group join ARouter's
 * warehouse, so navigation(UserService.class) and the others find their implementations (and the
 * common request parameters carry the signed-in user). AppContext.init calls it after ARouter.init.
 */
public final class RouteRegister {

    private RouteRegister() {
    }

    public static void register() {
        new ARouter$$Providers$$app().loadInto(Warehouse.providersIndex);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$main());
    }
}
