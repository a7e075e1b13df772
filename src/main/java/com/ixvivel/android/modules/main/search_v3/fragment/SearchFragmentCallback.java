/*
 * Declares the two search events a result tab receives: the search being cleared, and a new
 * keyword.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

public interface SearchFragmentCallback {
    void onSearchCleared();

    void onKeywordChanged(String keyword);
}
