/*
 * RxJava mapping step for ModuleLoader that turns a page name into a PageEntry. It looks up the
 * name's PageConfig, builds the controller through CommonUtils.createInstance, and carries over
 * the ids and extras.
 */
package com.pribevel.base.core;

import app.util.CommonUtils;
import io.reactivex.functions.Function;

class PageEntryFactory implements Function<String, PageEntry> {

    final ModuleLoader loader;

    PageEntryFactory(ModuleLoader loader) {
        this.loader = loader;
    }

    @Override
    public PageEntry apply(String name) throws Exception {
        PageConfig pageConfig = loader.getPageConfigs().get(name);
        return new PageEntry(
                name,
                CommonUtils.createInstance(name),
                pageConfig.pageIds,
                pageConfig.extras
        );
    }
}
