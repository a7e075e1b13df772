/*
 * Holds one process-wide auto-next on/off flag, created lazily through the holder class on the
 * first getInstance call.
 */
package com.ixvivel.android.modules.playback;

public class AutoNextState {
    /**
     * Starts off; only setEnabled turns it on, and reset turns it back off.
     */
    private boolean enabled = false;

    AutoNextState() {
    }

    static class InstanceHolder {
        static final AutoNextState instance = new AutoNextState();
    }

    // 静态内部类持有单例
    public static AutoNextState getInstance() {
        return InstanceHolder.instance;
    }

    public void reset() {
        this.enabled = false;
    }

    /***************************************
     * getter/setter
     *
     ***************************************/
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
