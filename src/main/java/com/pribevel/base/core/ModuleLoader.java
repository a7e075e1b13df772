package com.pribevel.base.core;

import android.os.Bundle;
import android.util.ArrayMap;

public class ModuleLoader extends PageRegistry {

    public void loadModules(Bundle bundle, BaseModuleActivity activity, ArrayMap<String, PageConfig> pageConfigArrayMap) {
        // Without an activity or a config map nothing is loaded, and the previously stored configs
        // are left unchanged.
        if (activity == null || pageConfigArrayMap == null) {
            return;
        }
        setPageConfigs(pageConfigArrayMap);
        if (getPageConfigs() != null) {
            io.reactivex.n.a(getPageConfigs().keySet()).a(new PageEntryFactory(this)).b(io.reactivex.E.b.b()).a(io.reactivex.y.b.a.a()).a(new PageLoadObserver(this, activity, bundle));
        }
    }
}
