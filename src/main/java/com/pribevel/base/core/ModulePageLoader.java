package com.pribevel.base.core;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ModulePageLoader extends PageRegistry {

    /**
     * Does nothing when activity or pageConfigMap is null. Each key of the map becomes one
     * PageEntry, and the results go to ModuleLoadCallback on the Android main thread.
     */
    public void loadPages(Bundle bundle, BaseModuleActivity activity, View parent, ArrayMap<String, PageConfig> pageConfigMap) {
        if (activity == null || pageConfigMap == null) {
            return;
        }
        setPageConfigs(pageConfigMap);
        if (getPageConfigs() != null) {
            io.reactivex.n.a(getPageConfigs().keySet())
                    .a(new PageEntryMapper(this))
                    .b(io.reactivex.E.b.b())
                    .a(AndroidSchedulers.mainThread())
                    .a(new ModuleLoadCallback(this, activity, bundle, parent));
        }
    }
}
