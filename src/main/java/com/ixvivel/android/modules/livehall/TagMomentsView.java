/*
 * View contract parameterised with PagedLoader, adding no methods of its own.
 */
package com.ixvivel.android.modules.livehall;

import com.ixvivel.android.common.base.mvp.BaseView;
import com.ixvivel.android.modules.video.tagmoments.PagedLoader;

public interface TagMomentsView extends BaseView<PagedLoader> {
}
