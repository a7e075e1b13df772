/*
 * Single shared instance, created on the first getInstance call through a holder class, that holds
 * a log tag and a play position starting at -1. It also declares a state listener interface.
 */
package com.ixvivel.android.modules.main.liveplayer;

public class CategoryLivePlayerManager {
    private String tag = "CategoryLivePlayerManager";
    private int playPosition = -1;

    public interface StateListener {
    }

    private static class InstanceHolder {
        private static final CategoryLivePlayerManager INSTANCE = new CategoryLivePlayerManager();

        private InstanceHolder() {
        }
    }

    private CategoryLivePlayerManager() {
    }

    public static CategoryLivePlayerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setListener(StateListener stateListener) {
    }
}
