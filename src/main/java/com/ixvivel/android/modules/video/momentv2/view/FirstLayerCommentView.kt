/*
 * Shows the first-level comment list for a short video. It has a paging RecyclerView backed by
 * VideoCommentAdapter, a title with the comment count, and a bottom bar with an input and a like
 * button for the video. The host calls setCallback and bindVideoItem first. It then feeds pages
 * through showComments and applies single changes through addComment, removeComment,
 * updateCommentCount and updateLikeState. The bound videoItem is mutable state shared with the
 * host: its counts and like flag are changed in place and then drawn into the views. Click
 * handling lives in listener classes that receive this view and reach its private state through
 * the companion accessors.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.session.UserSession
import com.pribevel.android.R
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager
import app.util.CommonUtils
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentAdapter
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.ixvivel.android.modules.video.momentv2.view.ShowVideoDetailActivity.ShowVideoDetailCallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import kotlinx.android.synthetic.main.nn_layout_video_comment_dialog.view.*

class FirstLayerCommentView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attr, defStyleAttr) {

    // Every position argument in this class indexes commentAdapter.data.
    private val commentAdapter = VideoCommentAdapter(true)
    // Set by bindVideoItem. Before that, the count and like updates below skip the item, and
    // titles fall back to 0.
    private var videoItem: ShortVideoItem? = null
    // Each event handler here casts this to ShowVideoDetailCallback, so any other
    // CommentViewMarker type throws ClassCastException on sort, count or like events.
    internal var callback: CommentViewMarker? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.nn_layout_video_comment_dialog, this, true)
        commentAdapter.onItemChildClickListener = CommentChildClickListener(this)

        rv_video_comment.layoutManager = WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_video_comment.adapter = commentAdapter
        (rv_video_comment.itemAnimator as SimpleItemAnimator?)?.let {
            it.supportsChangeAnimations = false
        }

        commentAdapter.setEnableLoadMore(true)
        // Load-more is bound to rv_video_comment. Once it fires, showComments must call
        // loadMoreComplete or loadMoreEnd to settle the footer.
        commentAdapter.setOnLoadMoreListener(FirstLayerCommentLoadMoreListener(this), rv_video_comment)
        commentAdapter.setLoadMoreView(VerticalLoadMoreView())
        commentAdapter.setOnItemClickListener(FirstLayerCommentClickListener(this))
    }

    // Built on first access, for example through getSortPopup. Time order reports sort code 1 to
    // the host and hot order reports 0.
    internal val sortPopup: SortDialog by lazy {
        SortDialog(context, object : SortDialog.OnSortChangedListener {
            override fun onTimeSorted() {
                callback?.let {
                    (it as ShowVideoDetailCallback).onSortChanged(1)
                }
            }

            override fun onHotSorted() {
                callback?.let {
                    (it as ShowVideoDetailCallback).onSortChanged(0)
                }
            }
        })
    }

    fun setCallback(callback: CommentViewMarker) {
        this.callback = callback
    }

    // Draws the header and bottom bar from item and attaches the click listeners, so the buttons
    // do nothing until this runs. The close icon doubles as the sort button (code 0), the edit
    // area and send button share code 1, and the bottom like button uses code 2.
    fun bindVideoItem(item: ShortVideoItem) {
        videoItem = item
        cl_comment_parent.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        tv_comment_dialog_title.text = context.getString(R.string.short_video_comment_count, CommonUtils.formatCount(videoItem?.comment_nums ?: 0))
        separator_video_comment.visibility = View.INVISIBLE
        iv_video_comment_close.setImageResource(R.drawable.nn_icon_video_comment_sort)
        layout_video_comment_edit.setOnClickListener(FirstLayerClickListener(1, this))
        iv_video_comment_close.setOnClickListener(FirstLayerClickListener(0, this))
        btn_video_comment.setOnClickListener(FirstLayerClickListener(1, this))
        iv_video_comment_bottom_like.setOnClickListener(FirstLayerClickListener(2, this))
        iv_video_comment_bottom_like.setImageResource(
            if (videoItem?.is_liked == 1) {
                R.drawable.nn_icon_video_comment_input_like
            } else {
                R.drawable.nn_icon_video_comment_input_unlike
            }
        )
        iv_video_comment_bottom_like_count.text = CommonUtils.formatCount(videoItem?.liked_nums)
    }

    // Notifying during layout throws in RecyclerView, so the redraw is skipped while the list is
    // scrolling or computing layout, and the row keeps its old look until it is next bound.
    // Positions past the data are ignored.
    fun refreshCommentItem(position: Int) {
        if (rv_video_comment.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        if (rv_video_comment.isComputingLayout) return
        if (position >= commentAdapter.data.size) return
        commentAdapter.notifyItemChanged(position)
    }

    // Applies one loaded page. An empty page only ends load-more and keeps existing rows, even
    // when refresh is true. A non-empty refresh replaces all rows, while a non-empty append first
    // drops entries already shown.
    fun showComments(comments: MutableList<VideoCommentItem>, refresh: Boolean) {
        if (comments.isEmpty()) {
            //关闭load more
            commentAdapter.loadMoreEnd(false)
        } else {
            if (refresh) {
                commentAdapter.setNewData(comments)
            } else {
                if (commentAdapter.itemCount > 0) {
                    // Removes by equals from the caller's own list, so overlapping pages are not
                    // shown twice: with rows [A, B] and a page [B, C], only C is appended.
                    comments.removeAll(commentAdapter.data)
                }
                commentAdapter.addData(comments)
            }
            commentAdapter.loadMoreComplete()
        }
        // Runs for every outcome. The empty view is judged on the adapter contents after this
        // page, so it appears only when no rows exist at all.
        nn_video_comment_loading?.visibility = View.GONE
        if (nn_video_comment_empty != null) {
            findViewById<TextView>(R.id.empty_text)?.let {
                it.text = context.getString(R.string.moment_no_comment)
            }
            nn_video_comment_empty?.visibility = if (commentAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    // Writes the like state into the bound item and redraws the static bottom icon and count. It
    // does nothing before bindVideoItem.
    fun updateLikeState(isLike: Boolean, count: Int) {
        videoItem?.apply {
            liked_nums = count
            is_liked = if (isLike) 1 else 0
            if (isLike) {
                findViewById<ImageView>(R.id.iv_video_comment_bottom_like)?.setImageResource(R.drawable.nn_icon_video_comment_input_like)
            } else {
                findViewById<ImageView>(R.id.iv_video_comment_bottom_like)?.setImageResource(R.drawable.nn_icon_video_comment_input_unlike)
            }

            findViewById<TextView>(R.id.iv_video_comment_bottom_like_count)?.text = CommonUtils.formatCount(liked_nums)
        }
    }

    // Finds the first row whose comment_id equals commentId. If found, it decrements the video's
    // comment count, removes the row, reports the drop to the host and refreshes the title. Empty
    // or unknown ids change nothing.
    fun removeComment(commentId: String) {
        if (!TextUtils.isEmpty(commentId)) {
            var position = -1
            for (i in 0 until commentAdapter.data.size) {
                if (commentId == commentAdapter.data[i].videoComment?.comment_id) {
                    position = i
                    break
                }
            }
            if (position != -1 && position < commentAdapter.data.size) {
                videoItem?.let { it.comment_nums-- }
                commentAdapter.remove(position)
                callback?.let {
                    (it as ShowVideoDetailCallback).onCommentCountChanged(false)
                }
                findViewById<TextView>(R.id.tv_comment_dialog_title).text =
                    context.getString(R.string.short_video_comment_count, CommonUtils.formatCount(videoItem?.comment_nums ?: 0))
            }
        }
    }

    // Inserts at position when 0 <= position <= row count; a position equal to the count appends.
    // The count, the host report and the title still update when position is out of range: with 3
    // rows, position 4 inserts nothing, but the title still goes up by one.
    fun addComment(position: Int, item: VideoCommentItem) {
        if (position > -1 && commentAdapter.data.size >= position) {
            commentAdapter.addData(position, item)
            rv_video_comment.scrollToPosition(position)
        }
        videoItem?.let { it.comment_nums++ }
        callback?.let {
            (callback as ShowVideoDetailCallback).onCommentCountChanged(true)
        }
        findViewById<TextView>(R.id.tv_comment_dialog_title).text =
            context.getString(R.string.short_video_comment_count, CommonUtils.formatCount(videoItem?.comment_nums ?: 0))
        if (nn_video_comment_empty != null) {
            findViewById<TextView>(R.id.empty_text).text = context.getString(R.string.moment_no_comment)
            nn_video_comment_empty?.visibility = if (commentAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    // Changes comment_nums by one on every row whose comment_id matches and redraws each matched
    // row. A null commentId matches nothing.
    fun updateCommentCount(commentId: String?, add: Boolean) {
        for (i in 0 until commentAdapter.data.size) {
            val vci = commentAdapter.getItem(i)
            vci?.let {
                if (commentId != null && commentId == vci.videoComment?.comment_id) {
                    vci.videoComment?.also {
                        var count = vci.videoComment!!.comment_nums
                        if (add) {
                            count++
                        } else {
                            count--
                        }
                        vci.videoComment!!.comment_nums = count
                    }
                    commentAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    // Static entry points used by outside classes that hold this view and need its private
    // members.
    companion object {

        //点赞...
        @JvmStatic
        fun onCommentLikeClick(view: FirstLayerCommentView, itemView: View, position: Int) {
            val comment = view.commentAdapter.getItem(position)?.videoComment
            if (comment != null && UserSession.isLoggedIn()) {
                (itemView.findViewById<View>(R.id.svga_comment_video_like) as? SVGAImageView)?.let { likeView ->
                    if (comment.is_liked == 0) {
                        comment.is_liked = 1
                        comment.liked_nums++
                        view.refreshCommentItem(position)
                        val parser = SVGAParser(view.context)
                        likeView.setLoops(1)
                        likeView.setCallback(LikeAnimationCallback())
                        parser.parse("nn_video_home_game_and_comment_like.svga", SvgaPlayCallback(likeView, view, itemView, position))
                    } else {
                        comment.liked_nums--
                        comment.is_liked = 0
                        view.refreshCommentItem(position)
                    }
                }
                view.callback?.let {
                    val second = it as ShowVideoDetailCallback
                    LoginActivity.startLoginWithCallback(second.activity.currentActivity, "",
                        CommentActionCallback(second, comment))
                }
            }
        }

        //点赞...
        @JvmStatic
        fun toggleLike(view: FirstLayerCommentView) {
            val item = view.videoItem ?: return
            if (item.is_liked == 0) {
                view.callback?.let {
                    (it as ShowVideoDetailCallback).onLikeChanged(true)
                }
                if (UserSession.isLoggedIn()) {
                    view.findViewById<SVGAImageView>(R.id.svga_video_comment_bottom_like).setLoops(1)
                    val parser = SVGAParser(view.context)
                    parser?.parse("nn_video_comment_input_like.svga", SvgaLikeCallback(item, view))
                }
            } else {
                view.callback?.let {
                    (it as ShowVideoDetailCallback).onLikeChanged(false)
                }
                if (UserSession.isLoggedIn()) {
                    view.findViewById<SVGAImageView>(R.id.svga_video_comment_bottom_like).visibility = View.INVISIBLE
                    view.findViewById<TextView>(R.id.iv_video_comment_bottom_like_count).text = CommonUtils.formatCount(item?.liked_nums ?: 0)
                    view.findViewById<ImageView>(R.id.iv_video_comment_bottom_like).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_video_comment_bottom_like).setImageResource(R.drawable.nn_icon_video_comment_input_unlike)
                }
            }
        }

        /**
         * These accessors return the live members themselves, so callers act on the same adapter,
         * dialog, callback and item this view uses.
         */
        @JvmStatic
        fun getSortPopup(view: FirstLayerCommentView): SortDialog {
            return view.sortPopup
        }

        @JvmStatic
        fun getCommentAdapter(view: FirstLayerCommentView): VideoCommentAdapter {
            return view.commentAdapter
        }

        @JvmStatic
        fun getCallback(view: FirstLayerCommentView): CommentViewMarker? {
            return view.callback
        }

        @JvmStatic
        fun getVideoItem(view: FirstLayerCommentView): ShortVideoItem? {
            return view.videoItem
        }
    }
}
