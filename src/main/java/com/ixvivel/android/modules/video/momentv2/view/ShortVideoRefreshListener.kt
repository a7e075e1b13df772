package com.ixvivel.android.modules.video.momentv2.view

import androidx.core.widget.NonoRefreshLayout

/**
 * Pull-to-refresh on a short-video list reloads it from the first page.
 */
internal class ShortVideoRefreshListener(private val fragment: BaseShortVideoFragment) : NonoRefreshLayout.RefreshListener {

    override fun onRefresh() {
        fragment.requestVideoList()
    }
}
