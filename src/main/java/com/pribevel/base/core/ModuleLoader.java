/*
 * Loads an activity's configured pages. It stores the config map, then on an IO thread turns each
 * config key into a page entry via PageEntryFactory and hands the results to PageLoadObserver on
 * the Android main thread.
 */
package com.pribevel.base.core;

import android.os.Bundle;
import android.util.ArrayMap;

public class ModuleLoader extends PageRegistry {

    public void loadModules(Bundle bundle, BaseModuleActivity activity, ArrayMap<String, PageConfig> pageConfigArrayMap) {
        // A null activity or map loads nothing and leaves the stored configs unchanged.
        if (activity == null || pageConfigArrayMap == null) {
            return;
        }
        setPageConfigs(pageConfigArrayMap);
        if (getPageConfigs() != null) {
            io.reactivex.Observable.fromIterable(getPageConfigs().keySet()).map(new PageEntryFactory(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PageLoadObserver(this, activity, bundle));
        }
    }
}
