/*
 * A RelativeLayout that inflates the comment dialog layout and shows a paged list of comments,
 * with a like button for the whole video at the bottom. Comments come in through loadComments,
 * addComment and removeComment. When the list reaches its end, the adapter asks for the next page
 * through callback.onLoadMore, and the caller answers with loadComments(data, false). Each use of
 * the callback is null-safe, so clicks and load-more requests are dropped until setCallback runs.
 * Setting videoItem rebinds the header, so the like icon and count follow the new item.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.session.UserSession
import com.pribevel.android.R
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager
import app.util.CommonUtils
import com.ixvivel.android.common.view.GrayLoadMoreView
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentAdapter
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import kotlinx.android.synthetic.main.nn_layout_video_comment_dialog.view.*

class SecondLayerCommentView : RelativeLayout {
    internal val commentAdapter by lazy { VideoCommentAdapter(false) }
    var videoItem: ShortVideoItem? = null
        set(value) {
            field = value
            bindHeaderViews()
        }
    // Stays null until setCallback. Other classes read it through callbackOf.
    internal var callback: SecondLayerCommentCallback? = null
    var sourceTag : String? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Attaches to this view so the synthetic view references resolve. It must run before
        // bindHeaderViews, which at this point sees a null videoItem and draws the unliked icon.
        LayoutInflater.from(context).inflate(R.layout.nn_layout_video_comment_dialog, this, true)
        bindHeaderViews()
        // A child click inside a comment row toggles that comment's like.
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            onCommentLikeClick(view, position)
        }
        rv_video_comment.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_video_comment.adapter = commentAdapter
        (rv_video_comment.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        commentAdapter.setEnableLoadMore(true)
        commentAdapter.setOnLoadMoreListener({
            callback?.onLoadMore()
        }, rv_video_comment)
        commentAdapter.setLoadMoreView(GrayLoadMoreView())
        // Load-more stays off while the first page doesn't fill the list.
        commentAdapter.disableLoadMoreIfNotFullPage()
    }

    private fun bindHeaderViews() {
        tv_comment_dialog_title.text = context.getString(R.string.short_video_comment_detail_title)
        btn_video_comment.text = context.getString(R.string.short_video_tell_us_what_you_think)
        separator_video_comment.visibility = View.VISIBLE
        iv_video_comment_close.setImageResource(R.drawable.nn_room_record_ic_close_dialog)
        iv_video_comment_close.setOnClickListener {
            callback?.onCloseClick()
        }
        btn_video_comment.setOnClickListener {
            // Passes the comment at position 0 with a null second argument.
            callback?.onCommentReplaced(commentAdapter.getItem(0)?.videoComment, null)
        }
        cl_like.setOnClickListener { onLikeClick() }
        // Only is_liked == 1 shows the liked icon. Any other value, or a null videoItem, shows the
        // unliked one.
        iv_video_comment_bottom_like.setImageResource(if (videoItem?.is_liked == 1) R.drawable.nn_icon_video_comment_input_like else R.drawable.nn_icon_video_comment_input_unlike)
        iv_video_comment_bottom_like_count.text = CommonUtils.formatCount(videoItem?.liked_nums)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_HORIZONTAL)
        ly_empty_parent?.layoutParams = layoutParams
        nn_video_comment_empty.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2))
    }

    /**
     * 刷新类型为 3 的第一个条目.
     */
    private fun notifyFooterChanged() {
        // Only the first item whose layer is 3 is refreshed. indexOfFirst returns -1 when there is
        // none, and then nothing is refreshed.
        val position = commentAdapter.data.indexOfFirst { it.layer == 3 }
        if (position > -1) {
            commentAdapter.notifyItemChanged(position)
        }
    }

    fun clearComments() {
        commentAdapter.setNewData(ArrayList())
    }

    private fun refreshItem(position: Int) {
        // The row is refreshed only while the list is idle and not laying out. Otherwise the data
        // has still changed, and the row shows it the next time it binds.
        if (rv_video_comment.scrollState == RecyclerView.SCROLL_STATE_IDLE && !rv_video_comment.isComputingLayout) {
            val itemCount = commentAdapter.data.size
            if (position < itemCount) {
                commentAdapter.notifyItemChanged(position)
            }
        }
    }

    // isRefreshing true replaces the list. false appends a page and keeps only the items not
    // already shown.
    fun loadComments(data: MutableList<VideoCommentItem>, isRefreshing: Boolean) {
        if (!isRefreshing && commentAdapter.itemCount > 0) {
            // Uses VideoCommentItem equality and changes the caller's list. For example, a page of
            // 10 with 2 already shown appends 8.
            data.removeAll(commentAdapter.data)
        }
        if (data.isEmpty()) {
            // No new items ends paging. The argument is true while fewer than 3 items are loaded,
            // which hides the end footer. A refresh with empty data leaves the old items in place.
            commentAdapter.loadMoreEnd(commentAdapter.data.size < 3)
        } else {
            if (isRefreshing) {
                commentAdapter.setNewData(data)
            } else {
                commentAdapter.addData(data)
            }
            commentAdapter.loadMoreComplete()
        }
        nn_video_comment_loading?.visibility = View.GONE
        // The empty view shows while fewer than 3 items are loaded, so a list of 2 still shows it.
        nn_video_comment_empty?.visibility = if (commentAdapter.data.size < 3) View.VISIBLE else View.GONE
        notifyFooterChanged()
    }

    /**
     * 更新评论列表.
     */
    fun addComment(videoCommentItem: VideoCommentItem) {
        // Appends at the end. The same three-item threshold then decides the empty view and the
        // end of paging.
        commentAdapter.addData(videoCommentItem)
        notifyFooterChanged()
        nn_video_comment_empty?.visibility = if (commentAdapter.data.size < 3) View.VISIBLE else View.GONE
        commentAdapter.loadMoreEnd(commentAdapter.data.size < 3)
    }

    fun removeComment(commentId: String) {
        if(TextUtils.isEmpty(commentId)) {
            return
        }
        // Removes only the first comment whose id matches. An unknown id changes nothing.
        val index = commentAdapter.data.indexOfFirst { commentId == it.videoComment?.comment_id }
        if (index != -1 && index < commentAdapter.data.size) {
            commentAdapter.remove(index)
            notifyFooterChanged()
        }
    }

    fun setCallback(callback: SecondLayerCommentCallback) {
        this.callback = callback
    }

    //评论点赞
    internal fun onCommentLikeClick(view: View, position: Int) {
        // A position with no item, or an item without a videoComment, returns at once. A
        // logged-out user also returns before anything changes, and the callback is never called.
        val comment = commentAdapter.getItem(position)?.videoComment ?: return
        if (!UserSession.isLoggedIn()) {
            return
        }
        val lottieLike = view.findViewById<View>(R.id.svga_comment_video_like)
        // The like state flips only when the row holds an SVGAImageView with this id. Otherwise
        // the callback still gets the unchanged comment.
        if(lottieLike is SVGAImageView){
            //0未点赞
            if (comment.is_liked == 0) {
                // The count and flag change before the animation loads, so the row updates at
                // once.
                comment.is_liked = 1
                comment.liked_nums = comment.liked_nums + 1
                refreshItem(position)
                val parser = SVGAParser(context)
                lottieLike.setLoops(1)
                lottieLike.setCallback(LikeAnimationCallback())
                // Loads the one-loop animation asset. The listener gets the animation view, this
                // view, the row and its position.
                parser.parse(
                    "nn_video_home_game_and_comment_like.svga",
                    CommentLikeAnimationListener(lottieLike, this, view, position)
                )
            }else{
                // Unliking has no animation: the count drops by one and the row refreshes.
                comment.liked_nums = comment.liked_nums - 1
                comment.is_liked = 0
                refreshItem(position)
            }
        }

        // Runs for both like and unlike, passing the comment after the change.
        callback?.onCommentAdded(comment)
    }

    private fun onLikeClick() {
        // Does nothing without a videoItem.
        val comment = videoItem ?: return
        if (comment.is_liked == 0) {
            // onLoadingChanged(true) is called even when logged out, but only a logged-in user
            // gets the animation. The listener receives the item and this view.
            callback?.onLoadingChanged(true)
            if (UserSession.isLoggedIn()) {
                svga_video_comment_bottom_like.setLoops(1)
                SVGAParser(context).parse(
                    "nn_video_comment_input_like.svga",
                    SecondLayerLikeAnimationListener(comment, this)
                )
            }
        } else {
            // This branch redraws the unliked icon and the current liked_nums, and changes neither
            // is_liked nor liked_nums itself.
            callback?.onLoadingChanged(false)
            if (UserSession.isLoggedIn()) {
                svga_video_comment_bottom_like.visibility = View.INVISIBLE
                iv_video_comment_bottom_like_count.text = CommonUtils.formatCount(comment.liked_nums)
                iv_video_comment_bottom_like.visibility = View.VISIBLE
                iv_video_comment_bottom_like.setImageResource(R.drawable.nn_icon_video_comment_input_unlike)
            }
        }
    }

    companion object {
        @JvmStatic
        fun callbackOf(view: SecondLayerCommentView): SecondLayerCommentCallback? = view.callback
    }
}
