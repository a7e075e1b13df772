package com.ixvivel.android.common.view.panel;

/**
 * 一个契约接口，为了方便区别是不是面板
 */
public interface PanelContract {
}
