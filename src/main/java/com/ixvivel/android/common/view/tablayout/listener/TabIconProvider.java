/*
 * Supplies the icon values a tab shows when selected and when not.
 */
package com.ixvivel.android.common.view.tablayout.listener;

public interface TabIconProvider {
    int getSelectedIcon();
    int getUnselectedIcon();
}
