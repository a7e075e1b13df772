package com.ixvivel.android.common.base.mvp;

/**
 * A screen of the older MVP screens, bound to a presenter of type P.
 */
public interface BaseView<P> {
}
