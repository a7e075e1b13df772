/*
 * Names the fans presenter type without adding anything to the paged loader callback.
 */
package com.ixvivel.android.modules.profile.fans;

import com.ixvivel.android.common.base.mvp.PagedLoaderCallback;

interface FansPresenter extends PagedLoaderCallback {

}
