package com.ixvivel.android.common.base.mvp.delegate;

import com.ixvivel.android.common.base.mvp.presenter.MvpPresenter;
import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

/**
 * A screen that hands out its presenter.
 */
public interface PresenterProvider<V extends MvpView, P extends MvpPresenter<V>> {
    P getPresenter();
}
