/*
 * Shows short videos as a two-column grid inside the base short-video fragment, with
 * ShortVideoListPresenter bound as the presenter. One lazily built adapter is returned by
 * getAdapter, set on the RecyclerView and used by every listener, so the base class and the click
 * handlers share the same list. Tapping an item opens the detail screen with that list. Reaching
 * the end of the grid asks the presenter for more of the current category.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.pribevel.common.utils.ScreenUtils

import androidx.core.widget.NonoRefreshLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shortvideo.presenter.ShortVideoListPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.views.recycleviewcompat.decoration.GridSpacingItemDecoration
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentv2.adapter.ShowVideoAdapter
import kotlinx.android.synthetic.main.nn_fragment_home_small_video.*

@ViewPagerAware
@PresenterBinding(ShortVideoListPresenter::class)
class ShowVideoFragment : BaseShortVideoFragment() {

    // A lazy value, so every call below gets this same adapter instance.
    private val adapterLazy = lazy { ShowVideoAdapter() }

    override fun getLayoutResId(): Int {
        return R.layout.nn_fragment_home_small_video
    }

    override fun getAdapter(): BaseQuickAdapter<ShortVideoItem, BaseViewHolder> = setupLoadingManager()

    override fun getRecyclerView(): RecyclerView = rv_home_small_video

    override fun getRefreshLayout(): NonoRefreshLayout = swipe_home_small_video

    override fun initAdapter() {
        getRecyclerView().layoutManager = GridLayoutManager(baseActivity, 2)
        // The 10dp grid spacing is converted to pixels for the 2-column decoration.
        val dpSize = ScreenUtils.dp2px(baseActivity, 10f)
        getRecyclerView().addItemDecoration(GridSpacingItemDecoration(2, dpSize, true))
        getRecyclerView().adapter = setupLoadingManager()
        setupLoadingManager().setOnItemClickListener { _, _, position ->
            ShowVideoDetailActivity.start(baseActivity, setupLoadingManager().data, position, false, "home_moment", false)
        }
        setupLoadingManager().setEnableLoadMore(true)
        setupLoadingManager().setOnLoadMoreListener({
            // The false argument marks a next-page load, not a refresh. Nothing is loaded while
            // the presenter is null.
            presenter?.loadCategory(category, false)
        }, getRecyclerView())
        setupLoadingManager().setLoadMoreView(VerticalLoadMoreView())
    }

    private fun setupLoadingManager(): ShowVideoAdapter {
        return adapterLazy.value
    }

    // Adds nothing to the base teardown.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
