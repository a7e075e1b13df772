/*
 * Keeps one app-wide list of named tabs with integer states, in a singleton created on the first
 * getInstance call.
 */
package com.ixvivel.android.modules.main;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TabStateManager {
    private List<TabItem> tabs = new ArrayList();

    public static class TabItem {
        public String name;
        public int state;

        public TabItem(String name) {
            this.name = name;
        }
    }

    private static class InstanceHolder {
        private static final TabStateManager INSTANCE = new TabStateManager();

        private InstanceHolder() {
        }
    }

    private TabStateManager() {
    }

    public static TabStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null items, empty names and names already present are ignored, so the first item added under
     * a name stays.
     */
    public void addTab(TabItem item) {
        if (item != null && !TextUtils.isEmpty(item.name)) {
            for (TabItem tab : this.tabs) {
                if (tab.name.equals(item.name)) {
                    return;
                }
            }
            this.tabs.add(item);
        }
    }

    public void setTabState(String tabName, int state) {
        // Updates every tab with that name. addTab keeps names unique, so at most one tab matches,
        // and an unknown name changes nothing.
        for (TabItem tab : this.tabs) {
            if (!TextUtils.isEmpty(tab.name) && tab.name.equals(tabName)) {
                tab.state = state;
            }
        }
    }

    public boolean hasActiveTab() {
        // True when any tab has state 1; false for an empty list.
        for (TabItem tab : this.tabs) {
            if (tab.state == 1) {
                return true;
            }
        }
        return false;
    }
}
