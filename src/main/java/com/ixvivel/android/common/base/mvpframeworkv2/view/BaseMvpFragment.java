/*
 * Gives a fragment one presenter whose class is resolved from the concrete fragment class. Saved
 * holder state is restored in onCreate and the presenter is created in onViewCreated. Its state is
 * written back under presenter_save_key in onSaveInstanceState, and the presenter is destroyed in
 * onDestroy. getPresenter and dispatchLazyLoad create the presenter on demand if they run before
 * onViewCreated.
 */
package com.ixvivel.android.common.base.mvpframeworkv2.view;

import android.os.Bundle;
import android.view.View;

import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.common.base.mvp.delegate.PresenterHolder;
import com.ixvivel.android.common.base.mvp.delegate.PresenterProvider;
import com.ixvivel.android.common.base.mvp.factory.PresenterClassResolver;
import com.ixvivel.android.common.base.mvp.presenter.MvpPresenter;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends LazyFragment implements PresenterProvider<V, P> {
    /**
     * Resolved from getClass(), the runtime subclass, when the fragment object is constructed.
     */
    private PresenterHolder<V, P> presenterHolder = new PresenterHolder<>(PresenterClassResolver.resolve(getClass()));

    public P getPresenter() {
        return this.presenterHolder.exists() ? this.presenterHolder.get() : this.presenterHolder.create((V) this);
    }

    /** The presenter, as the Kotlin fragments ask for it. */
    protected P dispatchLazyLoad() {
        return getPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the entry onSaveInstanceState stores under "presenter_save_key".
            this.presenterHolder.restore(savedInstanceState.getBundle("presenter_save_key"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created before super.onViewCreated so the presenter already exists while the base
        // fragment's view setup runs.
        this.presenterHolder.create((V) this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenterHolder.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_save_key", this.presenterHolder.saveState());
    }
}
