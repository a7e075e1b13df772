package com.ixvivel.android.common.base.mvp.factory;

import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding;
import com.ixvivel.android.common.base.mvp.presenter.MvpPresenter;

/**
 * Finds the presenter class a screen names with @PresenterBinding.
 */
public final class PresenterClassResolver {

    /** The bound presenter class, or null when the screen names none. */
    @SuppressWarnings("unchecked")
    public static <P extends MvpPresenter<?>> Class<P> resolve(Class<?> viewClass) {
        PresenterBinding binding = viewClass.getAnnotation(PresenterBinding.class);
        return binding == null ? null : (Class<P>) binding.value();
    }

    private PresenterClassResolver() {
    }
}
