package com.ixvivel.android.modules.gamelive.fw_ui;

/**
 * Callbacks from GameLiveFloatView. Both methods are package-private, so only classes in this
 * package can implement them.
 */
public abstract class FloatEventListener {
    /**
     * Called when a float window menu item is toggled.
     * @param menuId menu id
     * @param isOn new checked state
     */
    abstract void onMenuToggled(int menuId, boolean isOn);

    /**
     * Called once the float window UI is ready.
     */
    abstract void onViewReady();
}
