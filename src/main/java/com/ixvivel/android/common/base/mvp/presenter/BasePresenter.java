package com.ixvivel.android.common.base.mvp.presenter;

import android.os.Bundle;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

/**
 * Presenter that keeps its view while attached; getView() is null before attachView and after
 * detachView, so presenters reach the view as view?.x.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private V view;

    public V getView() {
        return view;
    }

    @Override
    public void onCreatePresenter(Bundle savedState) {
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyPresenter() {
    }
}
