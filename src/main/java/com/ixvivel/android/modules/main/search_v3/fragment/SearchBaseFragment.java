/*
 * A lazy-loading fragment base for search result tabs. It gives empty defaults for keyword changes
 * and cleared searches, so subclasses override only the callbacks they react to.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixvivel.android.common.base.LazyFragment;

public abstract class SearchBaseFragment extends LazyFragment implements SearchFragmentCallback {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onKeywordChanged(String keyword) {
    }

    @Override
    public void onSearchCleared() {
    }

}
