/*
 * Declares the theme screen's view contract, adding nothing to MvpView.
 */
package com.ixvivel.android.modules.me.theme.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

public interface ThemeView extends MvpView {
}
