package com.ixvivel.android.common.base.mvp;

/**
 * The presenter side of the older MVP screens: what loads their pages and answers their actions.
 */
public interface PagedLoaderCallback {
}
