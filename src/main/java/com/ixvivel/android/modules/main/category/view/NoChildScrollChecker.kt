/*
 * Reports that the child can never scroll up, so a downward pull may always begin a refresh.
 */
package com.ixvivel.android.modules.main.category.view

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal object NoChildScrollChecker : SwipeRefreshLayout.OnChildScrollUpCallback {
    override fun canChildScrollUp(pLayout: SwipeRefreshLayout, child: View?): Boolean {
        return false
    }
}
