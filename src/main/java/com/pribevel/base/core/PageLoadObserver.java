/*
 * Main-thread consumer for each loaded PageEntry. It builds a ModuleViewHost for the activity,
 * binds the entry's views and inits its page, and then registers the page in the loader's pages
 * map under its name.
 */
package com.pribevel.base.core;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

class PageLoadObserver implements Consumer<PageEntry> {

    final ModuleLoader loader;
    final BaseModuleActivity activity;
    final Bundle bundle;

    PageLoadObserver(ModuleLoader loader, BaseModuleActivity activity, Bundle bundle) {
        this.loader = loader;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void accept(PageEntry pageEntry) throws Exception {
        if (pageEntry == null) {
            return;
        }
        // A failure while binding is printed and swallowed; because put comes last, that page
        // stays out of the map while the other pages still load.
        try {
            ModuleViewHost moduleViewHost = new ModuleViewHost();
            moduleViewHost.setActivity(activity);
            pageEntry.bindViews(moduleViewHost);
            loader.pages.put(pageEntry.name, pageEntry.page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
