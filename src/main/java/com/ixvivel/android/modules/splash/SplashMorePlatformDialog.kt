/*
 * Shows sign-in platforms as a two-column grid in a bottom dialog. Callers must set mContext and
 * platforms before onCreate runs. onCreate is the first place that reads the lazy adapter, and the
 * adapter is built from those two fields at that moment.
 */
package com.ixvivel.android.modules.splash

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.ixvivel.android.common.base.BaseBottomDialog

class SplashMorePlatformDialog protected constructor() : BaseBottomDialog(null) {

    internal lateinit var platforms: ArrayList<MorePlatformListItem>

    /**
     * The adapter is built once on first access, so assigning a new list to platforms afterwards
     * does not reach it.
     */
    private val mAdapter by lazy(PlatformAdapterInitializer(this))

    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        val params = window?.attributes
        // Dims the content behind the dialog to 30 percent, and is skipped when the window is
        // null.
        params?.dimAmount = 0.3f
        window?.attributes = params

        findViewById<RecyclerView>(R.id.rv_splash_more_platform).layoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.rv_splash_more_platform).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.nn_splash_more_platform_dialog
    }
}
