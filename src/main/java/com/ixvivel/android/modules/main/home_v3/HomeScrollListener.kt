/*
 * Ties home list scrolling to refresh state and inline playback on HomeFragmentV3. When scrolling
 * goes idle it ends a pending refresh by clearing the fragment's flag and the swipe layout's
 * spinner, then asks the fragment to schedule playback; dragging or flinging removes any scheduled
 * playRunnable. Every scroll step calls restorePlayback with the grid layout manager.
 */
package com.ixvivel.android.modules.main.home_v3

import android.widget.AbsListView
import androidx.core.widget.NonoRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager

class HomeScrollListener(val homeFragment: HomeFragmentV3, val layoutManager : WrapContentGridLayoutManager)
    : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (homeFragment.refreshing) {
            // The AbsListView constants share their values with RecyclerView's idle, dragging and
            // settling states, so they can be compared with newState directly.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                homeFragment.refreshing = false
                // view is null once the fragment's view is destroyed; then only the flag is
                // cleared.
                homeFragment.view?.findViewById<NonoRefreshLayout>(R.id.ly_swipe_home)?.apply {
                    isRefreshing = false
                }
            }
        }
        when (newState) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                // Runs after the refresh flag has been cleared above on the same idle event.
                homeFragment.schedulePlay()
            }
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                homeFragment.weakHandler.removeCallbacks(homeFragment.playRunnable)
            }
            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
                homeFragment.weakHandler.removeCallbacks(homeFragment.playRunnable)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        homeFragment.restorePlayback(layoutManager)
    }
}
