/*
 * Loads page controllers for an activity off the main thread. The config map is stored, each page
 * name is mapped to a PageEntry by PageEntryMapper on an io scheduler, and the results are handed
 * to ModuleLoadCallback on the main thread. Nothing happens if activity or configs are null.
 */
package com.pribevel.base.core;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ModulePageLoader extends PageRegistry {

    public void loadPages(Bundle bundle, BaseModuleActivity activity, View parent, ArrayMap<String, PageConfig> pageConfigMap) {
        if (activity == null || pageConfigMap == null) {
            return;
        }
        setPageConfigs(pageConfigMap);
        if (getPageConfigs() != null) {
            io.reactivex.Observable.fromIterable(getPageConfigs().keySet())
                    .map(new PageEntryMapper(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ModuleLoadCallback(this, activity, bundle, parent));
        }
    }
}
