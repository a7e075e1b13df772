/*
 * Stores page controllers by name next to their configs and forwards destroy, pause, resume, stop
 * and configuration changes to the controllers. Each loop skips null entries, so a name stored
 * with no controller is harmless.
 */
package com.pribevel.base.core;

import android.content.res.Configuration;
import android.util.ArrayMap;

public class PageRegistry {
    /**
     * Filled by loaders as pages finish binding; protected so subclasses and code in the same
     * package can read it directly.
     */
    protected ArrayMap<String, BaseController> pages = new ArrayMap<>();
    /**
     * Starts empty; setPageConfigs replaces the whole map with whatever it is given.
     */
    private ArrayMap<String, PageConfig> pageConfigs = new ArrayMap<>();

    public ArrayMap<String, PageConfig> getPageConfigs() {
        return pageConfigs;
    }

    public void destroyPages() {
        for (BaseController controller : pages.values()) {
            if (controller != null) {
                controller.onDestroy();
            }
        }
    }

    public void pausePages() {
        for (BaseController controller : pages.values()) {
            if (controller != null) {
                controller.onPause();
            }
        }
    }

    public void resumePages() {
        for (BaseController controller : pages.values()) {
            if (controller != null) {
                controller.onResume();
            }
        }
    }

    public void stopPages() {
        for (BaseController controller : pages.values()) {
            if (controller != null) {
                controller.onStop();
            }
        }
    }

    public void setPageConfigs(ArrayMap<String, PageConfig> pageConfigs) {
        this.pageConfigs = pageConfigs;
    }

    /**
     * Returns null for an unknown name or when no page has loaded yet.
     */
    public BaseController getPage(String pageName) {
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        return pages.get(pageName);
    }

    /**
     * Reduces the configuration to one flag: true only for ORIENTATION_LANDSCAPE, so portrait and
     * undefined both pass false.
     */
    public void dispatchConfigurationChange(Configuration newConfig) {
        for (BaseController controller : pages.values()) {
            if (controller != null) {
                controller.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }
}
