/*
 * Base MVP fragment that holds one data value of type T and hands loading to the subclass through
 * loadData, but only once the view is prepared.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpFragment;
import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter;

import java.util.HashMap;

public abstract class LazyLoadFragment<V extends MvpView, P extends BasePresenter<V>, T> extends BaseMvpFragment<V, P> {
    private T data;
    private boolean loaded2;
    private HashMap viewCache;

    public final T getData() {
        return data;
    }

    public LazyLoadFragment() {
    }

    public abstract void loadData();

    public final boolean isLoaded() {
        return loaded2;
    }

    /**
     * Always stores the value. It sets the loaded flag and calls loadData only when isViewPrepared
     * reports true; otherwise the value is just kept for getData.
     */
    public final void setData(T data) {
        this.data = data;
        if (isViewPrepared()) {
            loaded2 = true;
            loadData();
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * The view cache is cleared after the base class tears down the view, so no cached entries
     * outlive it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
