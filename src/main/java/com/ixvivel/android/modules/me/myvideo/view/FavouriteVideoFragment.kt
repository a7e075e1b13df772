/*
 * Shows a paged, pull-to-refresh list of short videos for one of two feeds, chosen by the
 * "position_key" argument: 0 loads following videos and any other value loads recommended videos.
 * The base short-video fragment drives loading through the overridden hooks. The position field
 * read in loadFirstPage steers the first load, load-more, refresh and isMyVideos. When hosted by
 * MyVideoActivity, initAdapter and later updateEmptyState lay the list out as a 3-column grid or a
 * divided vertical list, following its keyHelp flag, and flag each item to match. Row taps open a
 * detail screen or an author profile, or toggle a like with an immediate count update and an SVGA
 * animation.
 */
package com.ixvivel.android.modules.me.myvideo.view

import com.pribevel.common.utils.ScreenUtils

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NonoRefreshLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import com.pribevel.base.views.recycleviewcompat.decoration.GridSpacingItemDecoration
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.profile.UserProfileActivity
import com.ixvivel.android.modules.video.momentv2.adapter.FollowVideoAdapter
import com.ixvivel.android.modules.video.momentv2.view.BaseShortVideoFragment
import com.ixvivel.android.modules.video.momentv2.view.GameVideoDetailActivity
import com.ixvivel.android.modules.video.momentv2.view.ShowVideoDetailActivity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import kotlinx.android.synthetic.main.nn_fragment_favourite_video.*

@ViewPagerAware
class FavouriteVideoFragment : BaseShortVideoFragment() {
    // Selects the feed: 0 means following videos and any other value means recommended videos. It
    // is set in loadFirstPage and read again later by load-more, requestVideoList and isMyVideos.
    private var position: Int = 0
    private val mAdapter: FollowVideoAdapter by lazy {
        FollowVideoAdapter(false)
    }
    // Becomes true once initAdapter has run; setupLoadingManager reports it.
    private var initialized = false

    override fun getAdapter(): BaseQuickAdapter<ShortVideoItem, BaseViewHolder> = mAdapter

    override fun getLayoutResId() = R.layout.nn_fragment_favourite_video
    override fun loadFirstPage() {
        // A missing arguments bundle or a missing key both fall back to 0, the following feed.
        position = arguments?.getInt("position_key", 0) ?: 0
        if (position == 0) {
            presenter?.loadFollowingVideos()
        } else {
            presenter?.loadRecommendVideos()
        }
    }

    override fun getRecyclerView(): RecyclerView = rv_follow_video

    override fun getRefreshLayout(): NonoRefreshLayout {
        return swipe_follow_video
    }

    override fun initAdapter() {
        initialized = true
        // Change animations are turned off so that refreshItem after a like redraws the row in
        // place instead of cross-fading it.
        val animator: SimpleItemAnimator? = rv_follow_video.itemAnimator as SimpleItemAnimator?
        animator?.let {
            it.setSupportsChangeAnimations(false)
        }
        rv_follow_video.adapter = mAdapter
        mAdapter.run {
            val act = baseActivity
            // With a MyVideoActivity host, keyHelp true gives a 3-column grid with 6 dp spacing
            // and false gives a vertical list with a 1 dp divider. Any other host gets neither
            // branch and keeps the RecyclerView's existing layout manager and decorations.
            if (act is MyVideoActivity)
                if (act.keyHelp) {
                    // Items already in the adapter are flagged as grid (1) or list (0) so that
                    // they match the layout chosen here.
                    for (i in data) {
                        i.isGridList = 1
                    }
                    val lroutLayoutManager =
                        WrapContentGridLayoutManager(baseActivity, 3)
                    rv_follow_video.layoutManager = lroutLayoutManager
                    rv_follow_video.addItemDecoration(
                        GridSpacingItemDecoration(
                            3,
                            ScreenUtils.dp2px(baseActivity, 6f),
                            true
                        )
                    )
                    // Exits only this run block, so the load-more and click setup in the next
                    // block still runs.
                    return@run
                }
            if (act is MyVideoActivity)
                if (!act.keyHelp) {
                    for (i in data) {
                        i.isGridList = 0
                    }
                    val lroutLayoutManager = WrapContentLinearLayoutManager(baseActivity)
                    rv_follow_video.layoutManager = lroutLayoutManager
                    // Orientation 1 is DividerItemDecoration.VERTICAL, which draws the divider
                    // between stacked rows.
                    val decoration = DividerItemDecoration(
                        baseActivity,
                        1
                    )
                    decoration.setDrawable(
                        ContextCompat.getDrawable(
                            baseActivity,
                            R.drawable.nn_1dp_f4f4f4_divider
                        )!!
                    )
                    rv_follow_video.addItemDecoration(
                        decoration
                    )
                }
        }
        mAdapter.run {
            setLoadMoreView(VerticalLoadMoreView())
            setEnableLoadMore(true)
            // The listener reads position when it fires, so paging continues whichever feed
            // loadFirstPage chose.
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    if (position == 0) {
                        presenter?.loadFollowingVideos()
                    } else {
                        presenter?.loadRecommendVideos()
                    }
                }

            }, rv_follow_video)
        }
        // Here position is the adapter index of the tapped row; it shadows the feed-selector
        // field.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {

                R.id.iv_my_video_grid_cover,
                R.id.rl_follow_video_cover -> {
                    openVideoDetail(position, false)
                }
                // Tapping the comment count opens the same detail screen as the cover but passes
                // showKeyBoard as true.
                R.id.tv_follow_video_comment_count -> {
                    openVideoDetail(position, true)
                }
                R.id.cl_follow_video_like -> {
                    // The like toggle runs only from the callback handed to
                    // startLoginWithCallback, not directly on the tap.
                    LoginActivity.startLoginWithCallback(
                        baseActivity,
                        ""
                    ) {
                        onLikeClicked(view, position)
                    }
                }
                R.id.iv_follow_video_avatar -> {
                    openAuthorProfile(mAdapter.getItem(position))
                }
                R.id.iv_follow_video_more -> {
                    openDetail(position)
                }
            }
        }
    }

    override fun isFavouriteVideos(): Boolean = true

    // Only position 1 counts as the user's own videos; 0 and any other value return false.
    override fun isMyVideos() = position == 1

    // Re-requests the feed chosen by position, using the refresh calls instead of the paged load
    // calls.
    override fun requestVideoList() {

        if (position == 0) {
            presenter?.refreshFollowingVideos()
        } else {
            presenter?.refreshRecommendVideos()
        }
    }

    // Reports whether initAdapter has run yet and does no other work.
    fun setupLoadingManager(): Boolean {

        return initialized
    }

    // Switches the list between grid and linear layout to match the activity's display mode
    fun updateEmptyState() {
        (baseActivity as? MyVideoActivity)?.let { act ->
            if (act.keyHelp && rv_follow_video.layoutManager !is GridLayoutManager) {
                // The switch happens only when the current layout manager disagrees with keyHelp.
                // Repeated calls with no change fall through to the final notifyDataSetChanged.
                for (i in mAdapter.data) {
                    i.isGridList = 1
                }
                val lroutLayoutManager =
                    WrapContentGridLayoutManager(baseActivity, 3)
                rv_follow_video.layoutManager = lroutLayoutManager
                rv_follow_video.adapter = mAdapter
                // Drops the decoration at index 0, the divider added for the list layout, so that
                // the divider and the grid spacing are not both applied.
                rv_follow_video.removeItemDecorationAt(0)
                rv_follow_video.addItemDecoration(
                    GridSpacingItemDecoration(
                        3,
                        ScreenUtils.dp2px(baseActivity, 6f),
                        true
                    )
                )
                // Rows whose itemType is 3 take one of the three columns, so three such items
                // share a row. Every other type, and a null item, spans all 3 columns as a
                // full-width row.
                mAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
                    override fun getSpanSize(
                        gridLayoutManager: GridLayoutManager,
                        position: Int
                    ): Int {
                        return if (mAdapter.getItem(position)?.itemType == 3) {
                            1
                        } else {
                            3
                        }
                    }
                })
                mAdapter.notifyDataSetChanged()
                // Returns after its own notify, so the notifyDataSetChanged at the end runs only
                // for the list switch or when nothing changed.
                return

            } else if (!act.keyHelp && rv_follow_video.layoutManager is GridLayoutManager) {
                for (i in mAdapter.data) {
                    i.isGridList = 0
                }
                val lroutLayoutManager: RecyclerView.LayoutManager =
                    WrapContentLinearLayoutManager(baseActivity)
                rv_follow_video.layoutManager = lroutLayoutManager
                // Removes the grid spacing at index 0 before the divider is attached.
                rv_follow_video.removeItemDecorationAt(0)
                val decoration = DividerItemDecoration(
                    baseActivity,
                    1
                )
                decoration.setDrawable(
                    ContextCompat.getDrawable(
                        baseActivity,
                        R.drawable.nn_1dp_f4f4f4_divider
                    )!!
                )
                rv_follow_video.addItemDecoration(
                    decoration
                )
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun openAuthorProfile(item: ShortVideoItem?) {
        item?.let {
            // A null item does nothing; author_id goes through toInt() before it reaches the
            // profile screen.
            UserProfileActivity.start(baseActivity, (it.author_id).toInt())
        }
    }

    // Time of the last accepted detail open, shared by cover taps and comment-count taps.
    private var lastClickTime = 0L
    private fun openVideoDetail(position: Int, showKeyBoard: Boolean = false) {
        // Ignore repeated taps within 800 ms
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return
        }
        // Only accepted taps update the timestamp. After an accepted tap at 1000 ms, taps at 1500
        // and 1700 are both ignored, and a tap at 1800 opens again because 800 is not below 800.
        lastClickTime = System.currentTimeMillis()
        mAdapter.getItem(position)?.let {
            // The item is tagged "home_follow", the same source string that is passed to both
            // detail screens.
            it.momentPosition = "home_follow"
            // author_type 1 goes to GameVideoDetailActivity with the item itself. Any other value
            // opens ShowVideoDetailActivity with a one-item list starting at index 0.
            if (it.author_type == 1) {
                GameVideoDetailActivity.launch(
                    baseActivity,
                    it,
                    true,
                    "",
                    showKeyBoard,
                    "home_follow"
                )
            } else {

                val list = ArrayList<ShortVideoItem>()
                list.add(it)
                ShowVideoDetailActivity.start(
                    baseActivity,
                    list,
                    0,
                    showKeyBoard,
                    "home_follow",
                    false
                )
            }
        }
    }

    private fun onLikeClicked(view: View, position: Int) {
        // A position that no longer maps to an item ends the click silently.
        val item = mAdapter.getItem(position) ?: return
        val sivFollow: View? =
            view.findViewById(R.id.svga_follow_video_like)
        // Returns without sending a like unless the row holds an SVGAImageView whose isAnimating() check is
        // false.
        if (sivFollow !is SVGAImageView || sivFollow.isAnimating()) {
            return
        }

        // The like request goes out before the local state flips, so the row updates at once
        // without waiting for the presenter.
        presenter?.likeVideo("home_follow", item)
        // For example, is_liked 0 with liked_nums 5 becomes 1 and 6 and plays the like animation
        // once. Any nonzero is_liked, say 1 with 6, goes back to 0 and 5 with no animation.
        if (item.is_liked == 0) {
            item.is_liked = 1
            item.liked_nums += 1
            val recyclerView: RecyclerView = rv_follow_video
            refreshItem(recyclerView, position)
            val parser = SVGAParser(baseActivity)
            sivFollow.setLoops(1)
            sivFollow.setCallback(EmptySvgaCallback())
            parser.parse(
                "nn_video_home_game_and_comment_like.svga",
                SvgaLikeAnimationListener(sivFollow, this, view, item, position)
            )
        } else {
            item.liked_nums -= 1
            item.is_liked = 0
            val recyclerView: RecyclerView = rv_follow_video
            refreshItem(recyclerView, position)
        }
    }
}
