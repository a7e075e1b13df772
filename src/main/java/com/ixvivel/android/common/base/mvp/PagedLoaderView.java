package com.ixvivel.android.common.base.mvp;

/**
 * A presenter-driven screen that shows a list loaded page by page.
 */
public interface PagedLoaderView<P> extends BaseView<P> {
}
