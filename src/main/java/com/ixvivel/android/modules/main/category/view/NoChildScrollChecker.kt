package com.ixvivel.android.modules.main.category.view

import android.view.View
import androidx.core.widget.MySwipeRefreshLayout

/**
 * Returns false for every layout and child, ignoring both arguments.
 */
internal object NoChildScrollChecker : MySwipeRefreshLayout.g {
    override fun a(pLayout: MySwipeRefreshLayout, child: View?): Boolean {
        return false
    }
}
