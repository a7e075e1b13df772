/*
 * Receives a tab's position when it is selected and when it is reselected.
 */
package com.ixvivel.android.common.view.tablayout.listener;

public interface TabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
