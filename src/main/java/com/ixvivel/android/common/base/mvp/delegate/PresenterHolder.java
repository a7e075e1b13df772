package com.ixvivel.android.common.base.mvp.delegate;

import android.os.Bundle;

import com.ixvivel.android.common.base.mvp.presenter.MvpPresenter;
import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

/**
 * Keeps a screen's presenter across its lifecycle: makes it from its class on first create,
 * gives it the state restored before, attaches the view, saves and destroys it.
 */
public class PresenterHolder<V extends MvpView, P extends MvpPresenter<V>> {
    private static final String PRESENTER_STATE = "presenter_state";
    private final Class<P> presenterClass;
    private P presenter;
    private Bundle savedState;

    public PresenterHolder(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    public boolean exists() {
        return presenter != null;
    }

    public P get() {
        return presenter;
    }

    /**
     * Makes the presenter when there is none (null when no class is bound) and attaches view.
     */
    public P create(V view) {
        if (presenter == null && presenterClass != null) {
            try {
                presenter = presenterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + presenterClass.getName(), e);
            }
            presenter.onCreatePresenter(savedState == null ? null : savedState.getBundle(PRESENTER_STATE));
        }
        if (presenter != null) {
            presenter.attachView(view);
        }
        return presenter;
    }

    /** State saved by saveState, read when the presenter is made. */
    public void restore(Bundle state) {
        savedState = state;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.onSaveInstanceState(presenterState);
            state.putBundle(PRESENTER_STATE, presenterState);
        }
        return state;
    }

    public void destroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroyPresenter();
            presenter = null;
        }
    }
}
