/*
 * Adds no members of its own; everything comes from PagedLoaderCallback.
 */
package com.ixvivel.android.modules.login;

import com.ixvivel.android.common.base.mvp.PagedLoaderCallback;

public interface LoginPresenter extends PagedLoaderCallback {
}
