/*
 * Callbacks for start, stop, loading, page changes, refresh, completion, errors and type
 * selection, plus an isActive query.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

public interface LiveTypeListener {
    boolean isActive();

    void onComplete();

    void onError();

    void onLoadingChanged(boolean loading);

    void onPageChanged(int page);

    void onRefresh();

    void onStart();

    void onStop();

    void onTypeSelected(int position);
}
