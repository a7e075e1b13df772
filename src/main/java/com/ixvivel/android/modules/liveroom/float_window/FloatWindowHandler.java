/*
 * Float-window handler base: subclasses implement attach and detach; resume and pause default to
 * no-ops.
 */
package com.ixvivel.android.modules.liveroom.float_window;

public abstract class FloatWindowHandler {

    public void onResume() {

    }

    public void onPause() {

    }

    public abstract void onAttach();

    public abstract void onDetach();

}
