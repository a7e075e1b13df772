/*
 * Gives an activity one presenter whose class is resolved from the concrete activity class and
 * whose lifetime follows the activity. The holder's state is saved into a nested Bundle in
 * onSaveInstanceState. It is restored in onCreate before the presenter is created, and the
 * presenter is destroyed in onDestroy.
 */
package com.ixvivel.android.common.base.mvpframeworkv2.view;

import android.os.Bundle;

import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.base.mvp.delegate.PresenterHolder;
import com.ixvivel.android.common.base.mvp.delegate.PresenterProvider;
import com.ixvivel.android.common.base.mvp.factory.PresenterClassResolver;
import com.ixvivel.android.common.base.mvp.presenter.MvpPresenter;

public abstract class BaseMvpAcitivty<V extends MvpView, P extends MvpPresenter<V>> extends BasePermissionActivity implements PresenterProvider<V, P> {
    /**
     * getClass() here is the runtime subclass, so each concrete activity resolves its own
     * presenter class.
     */
    private PresenterHolder<V, P> presenterHolder = new PresenterHolder<>(PresenterClassResolver.resolve(getClass()));

    public P getPresenter() {
        // Creates the presenter on demand when the holder has none yet.
        return presenterHolder.exists() ? this.presenterHolder.get() : this.presenterHolder.create((V) this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.presenterHolder.restore(savedInstanceState.getBundle("presenter_save_key"));
        }
        this.presenterHolder.create((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenterHolder.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_save_key", this.presenterHolder.saveState());
    }
}
