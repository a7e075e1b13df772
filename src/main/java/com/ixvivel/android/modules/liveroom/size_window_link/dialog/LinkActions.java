/*
 * An empty interface that LinkStatusDialog uses as the type of its link controller.
 */
package com.ixvivel.android.modules.liveroom.size_window_link.dialog;

public interface LinkActions {
}
