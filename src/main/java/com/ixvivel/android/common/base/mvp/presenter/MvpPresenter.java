package com.ixvivel.android.common.base.mvp.presenter;

import android.os.Bundle;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

/**
 * A presenter as its holder drives it: created once (with the state saved before, if any),
 * attached to its view, asked for its state, and destroyed.
 */
public interface MvpPresenter<V extends MvpView> {
    void onCreatePresenter(Bundle savedState);

    void attachView(V view);

    void detachView();

    void onSaveInstanceState(Bundle outState);

    void onDestroyPresenter();
}
