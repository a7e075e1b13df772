/*
 * Presenter built with a null argument; its nested listener interface declares no methods.
 */
package com.ixvivel.android.modules.profile.following;

import com.ixvivel.android.common.base.BasePresenter;

public class SearchDelegate extends BasePresenter {
    protected SearchDelegate() {
        super(null);
    }

    interface SearchResultListener {
    }
}
