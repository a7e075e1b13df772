/*
 * Shows a followed-content feed of ShortVideoItem rows in a RecyclerView with pull-to-refresh and
 * load-more, and gives the base class the adapter, list, refresh layout and layout it needs. Row
 * taps are routed by child view id: the like area goes through
 * LoginActivity.startLoginWithCallback into handleLike, while the cover and comment count open a
 * detail screen. handleLike updates the item's like state in place, sends it through the
 * presenter, and starts an SVGA animation when liking. Load-more requests reach the presenter only
 * for a logged-in user.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NonoRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import com.pribevel.common.entity.EntityCallback
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentv2.adapter.FollowVideoAdapter
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.session.UserSession
import kotlinx.android.synthetic.main.nn_fragment_follow_video.*
import java.util.ArrayList

/**
 * desc   : 首页 - 关注
 */
@ViewPagerAware
class FollowVideoFragment : BaseShortVideoFragment() {
    private var lastClickTime: Long = 0L
    /**
     * Lazy, so the adapter is built on the first adapter() call and the same instance is then
     * shared by the base class, the RecyclerView and the click handlers.
     */
    private val mAdapter = lazy {
        FollowVideoAdapter()
    }

    override fun getAdapter(): BaseQuickAdapter<ShortVideoItem, BaseViewHolder> {
        return adapter()
    }

    override fun getRecyclerView(): RecyclerView {
        return rv_follow_video
    }

    override fun getRefreshLayout(): NonoRefreshLayout {
        return swipe_follow_video
    }

    override fun getLayoutResId(): Int {
        return R.layout.nn_fragment_follow_video
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initAdapter() {
        rv_follow_video.layoutManager = WrapContentLinearLayoutManager(baseActivity)
        // 1 is DividerItemDecoration.VERTICAL, so a divider is drawn between rows; the !! throws
        // if the divider drawable cannot be loaded.
        val itemDecoration = DividerItemDecoration(baseActivity, 1)
        itemDecoration.setDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.nn_1dp_f4f4f4_divider)!!)
        rv_follow_video.addItemDecoration(itemDecoration)
        (rv_follow_video.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        rv_follow_video.adapter = adapter()
        adapter().setEnableLoadMore(true)
        // The listener is bound to rv_follow_video, so reaching the end of this list calls
        // loadMore.
        adapter().setOnLoadMoreListener({ loadMore() }, rv_follow_video)
        adapter().setLoadMoreView(VerticalLoadMoreView())
        adapter().setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cl_follow_video_like -> {
                    // handleLike runs as the login callback and checks UserSession again itself,
                    // returning early if the user is still logged out.
                    LoginActivity.startLoginWithCallback(baseActivity, "", EntityCallback { handleLike(view, position) })
                }
                R.id.iv_follow_video_avatar -> {
                    onVideoItemClick(adapter().getItem(position))
                }
                R.id.iv_follow_video_more -> {
                    openDetail(position)
                }
                R.id.rl_follow_video_cover -> {
                    openVideoDetail(position, false)
                }
                R.id.tv_follow_video_comment_count -> {
                    openVideoDetail(position, true)
                }
            }
        }
    }

    private fun onVideoItemClick(item: ShortVideoItem?) {
        // 暂时不做点击事件
    }

    /**
     * Only event code 45097 does anything: it asks for the next page. A null event and every other
     * code are ignored.
     */
    override fun onEvent(event: EventWrapper<*>?) {
        if (event == null) return
        when (event.eventCode) {
            45097 -> {
                loadMore()
            }
        }
    }

    /**
     * Nothing happens when the presenter is null or no user is logged in; otherwise the base
     * class's category is requested with true.
     */
    private fun loadMore() {
        presenter?.let {
            if (UserSession.isLoggedIn()) {
                it.loadCategory(category, true)
            }
        }
    }

    /**
     * Debounce: a click less than 800 ms after the last accepted one is dropped. For example,
     * accepted at 1000 ms, a click at 1500 ms is dropped (500 < 800) and one at 1900 ms is
     * accepted. lastClickTime is set before the item lookup, so a missing item still starts a new
     * window.
     */
    private fun openVideoDetail(position: Int, fromComment: Boolean) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < 800) {
            return
        }
        lastClickTime = currentTime
        val item = adapter().getItem(position) ?: return
        item.momentPosition = "home_follow"
        // author_type 1 opens GameVideoDetailActivity; any other value opens
        // ShowVideoDetailActivity with a one-item list at index 0.
        if (item.author_type == 1) {
            GameVideoDetailActivity.launch(baseActivity, item, true, "", fromComment, "home_follow")
        } else {
            val videoList = ArrayList<ShortVideoItem>()
            videoList.add(item)
            ShowVideoDetailActivity.start(baseActivity, videoList, 0, fromComment, "home_follow", false)
        }
    }

    private fun handleLike(view: View, position: Int) {
        if (!UserSession.isLoggedIn()) return
        val item = adapter().getItem(position) ?: return
        val svgaView = view.findViewById<View>(R.id.svga_follow_video_like)
        // Taps made while the like animation is playing are ignored, so they neither send a
        // request nor change the count.
        if (svgaView is SVGAImageView && !svgaView.isAnimating()) {
            // The presenter is called for both like and unlike; the local item and its row are
            // updated right away, without waiting for a result.
            presenter?.likeVideo("home_follow", item)

            // is_liked 0 becomes 1 and the count goes up, for example 5 to 6; otherwise the count
            // goes down and is_liked becomes 0.
            if (item.is_liked == 0) {
                //update current item
                item.is_liked = 1
                item.liked_nums = item.liked_nums + 1

                //update like count ui
                refreshItem(rv_follow_video, position)

                val svgaParser = SVGAParser(baseActivity)
                svgaView.setLoops(1)
                svgaView.callback = LikeAnimationListener()
                // Parsing completes through LikeAnimationCallback, which shows the SVGA view in
                // place of the static like icon and plays it once, as setLoops(1) sets.
                svgaParser.parse("nn_video_home_game_and_comment_like.svga", LikeAnimationCallback(svgaView, item, view, position))
            } else {
                item.liked_nums = item.liked_nums - 1
                item.is_liked = 0
                refreshItem(rv_follow_video, position)
            }
        }
    }

    /**
     * Takes the row's root view so it can find that row's static like icon. The item argument is
     * not kept. onError leaves the views as they are, so the static icon stays visible.
     */
    class LikeAnimationCallback(val svgaView: View, item: ShortVideoItem,
                                val rootView: View, val position: Int) : SVGAParser.ParseCompletion {
        override fun onError() {
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            (svgaView as SVGAImageView).visibility = View.VISIBLE
            val likeView = rootView.findViewById<View>(R.id.iv_follow_video_like)
            likeView.visibility = View.INVISIBLE
            svgaView.setVideoItem(videoItem)
            svgaView.startAnimation()
        }
    }

    /**
     * Set as the SVGA view's callback; each of its callbacks has an empty body.
     */
    class LikeAnimationListener : SVGACallback {
        override fun onFinished() {

        }

        override fun onPause() {

        }

        override fun onRepeat() {

        }

        override fun onStep(frame: Int, percentage: Double) {
        }

    }

    private fun adapter(): FollowVideoAdapter {
        return mAdapter.value
    }
}
