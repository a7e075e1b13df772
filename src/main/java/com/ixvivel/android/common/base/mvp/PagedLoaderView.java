package com.ixvivel.android.common.base.mvp;

/**
 * A screen that shows a list loaded page by page; its presenter is handed to it.
 */
public interface PagedLoaderView<P> extends BaseView<P> {
    void setPresenter(P presenter);
}
