/*
 * Declares start, setMode, setEnabled and reset. RefreshListener calls start on each pull.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.link_util;

public class LinkController {
    public void start() {
        throw null;
    }

    public void setMode(int i) {
        throw null;
    }
    
    public void setEnabled(boolean isEnabled) {
        throw null;
    }
    public void reset() {
        throw null;
    }
}
