/*
 * A single callback for code that must be told a scroll has finished.
 */
package com.ixvivel.android.modules.profile.view;

public interface ScrollListener {
    public void onScrollFinished();
}
