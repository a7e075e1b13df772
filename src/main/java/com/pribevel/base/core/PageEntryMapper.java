/*
 * Mapping function for ModulePageLoader's stream: for each page name, it reads that name's
 * PageConfig, creates the controller through CommonUtils.createInstance, and wraps everything in a
 * PageEntry.
 */
package com.pribevel.base.core;

import app.util.CommonUtils;
import io.reactivex.functions.Function;

class PageEntryMapper implements Function<String, PageEntry> {

    final ModulePageLoader loader;

    PageEntryMapper(ModulePageLoader loader) {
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
