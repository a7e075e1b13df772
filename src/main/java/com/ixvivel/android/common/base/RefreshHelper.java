/*
 * Tracks one pull-to-refresh cycle for the attached layouts and reports it to one RefreshListener.
 * handleRefresh starts a cycle by setting refreshing to true and state to 256, then calls
 * onRefresh. stopRefresh ends the cycle on the attached layouts and puts state back to 258. A
 * start is ignored while refreshing is already true, so a second pull cannot fire onRefresh twice.
 */
package com.ixvivel.android.common.base;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.pribevel.base.views.pull.PullView;
import com.ixvivel.android.modules.profile.refresh.CircleRefreshLayout;
import com.ixvivel.android.modules.profile.refresh.ProfileRefreshLayout;

public class RefreshHelper {
    RefreshListener listener;
    private PtrFrameLayout ptrLayout;
    private boolean hasListener = false;
    boolean refreshing = false;
    boolean cancelled = false;
    // 258 = idle, 256 = refreshing
    int state = 258;

    private PullView pullView;
    private boolean hasPullView = false;
    private ProfileRefreshLayout profileLayout;

    public interface RefreshListener {
        void onRefresh();

        void onRefreshAbort();
    }

    public void setProfileRefreshLayout(ProfileRefreshLayout layout) {
        this.profileLayout = layout;
        if (layout != null) {
            // Hands this helper to the layout through a RefreshHelperListener; a null layout only
            // clears the field.
            layout.setRefreshListener(new RefreshHelperListener(this));
        }
    }

    public void stopRefresh() {
        // Does nothing until a non-null listener has been set and some layout is attached; the
        // cancelled flag is left as it is.
        if (hasListener && (ptrLayout != null || profileLayout != null)) {
            refreshing = false;
            PtrFrameLayout ptrFrameLayout = ptrLayout;
            if (ptrFrameLayout != null) {
                ptrFrameLayout.refreshComplete();
            }
            CircleRefreshLayout circleRefreshLayout = profileLayout;
            if (circleRefreshLayout != null) {
                circleRefreshLayout.setRefreshing(false);
            }
            state = 258;
        }
    }

    public void finishRefresh() {
        if (hasPullView && this.pullView != null) {
            this.cancelled = false;
            this.state = 258;
        }
    }

    // Starts a refresh when a pull is triggered, or stops it if it was cancelled.
    static void handleRefresh(RefreshHelper helper) {
        if (!helper.refreshing) {
            if (helper.cancelled) {
                helper.stopRefresh();
            } else {
                helper.refreshing = true;
                helper.state = 256;
                RefreshListener refreshListener = helper.listener;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state2) {
        this.state = state2;
    }

    public void setListener(RefreshListener listener2) {
        // Setting null later clears listener but leaves hasListener true, so stopRefresh still
        // works while handleRefresh skips onRefresh.
        this.listener = listener2;
        if (listener2 != null) {
            this.hasListener = true;
        }
    }
}
