/*
 * Presenter contract for the following list; it adds no methods to PagedLoaderCallback.
 */
package com.ixvivel.android.modules.profile.following;

import com.ixvivel.android.common.base.mvp.PagedLoaderCallback;

interface FollowPresenter extends PagedLoaderCallback {
}
