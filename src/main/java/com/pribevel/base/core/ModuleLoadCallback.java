/*
 * RxJava consumer that receives each loaded PageEntry. It binds the entry's views into the given
 * root view through a new ModuleViewHost tied to the activity, then records the page in the
 * loader's pages map under the entry's name.
 */
package com.pribevel.base.core;

import android.os.Bundle;
import android.view.View;

class ModuleLoadCallback implements io.reactivex.functions.Consumer<Object> {
    final ModulePageLoader loader;
    final BaseModuleActivity activity;
    final Bundle bundle;
    final View view;

    ModuleLoadCallback(ModulePageLoader loader, BaseModuleActivity activity, Bundle bundle, View view) {
        this.loader = loader;
        this.activity = activity;
        this.bundle = bundle;
        this.view = view;
    }

    @Override
    public void accept(Object o) throws Exception {
        PageEntry entry = (PageEntry) o;
        if (entry == null) {
            return;
        }
        // The put comes after bindViews, so a page whose binding throws is not stored; the error
        // is printed and swallowed, and later entries still load.
        try {
            ModuleViewHost host = new ModuleViewHost();
            host.setActivity(activity);
            entry.bindViews(host, view);
            loader.pages.put(entry.name, entry.page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
