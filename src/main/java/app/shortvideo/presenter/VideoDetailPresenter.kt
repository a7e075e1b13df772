/*
 * Drives a video detail screen through VideoDetailView. It loads the detail, first-level comments
 * and their replies page by page, posts comments, sends likes and favorites, and fetches related
 * videos. Comments and replies keep separate page counters. Detail, comment, reply and favorite
 * requests each check their own busy flag before starting. Comment items carry a type number: 0
 * for top-level comments, 1 for replies, and 3 for an extra entry built from the parent on the
 * first reply page. A successful comment post or favorite change is also broadcast on the EventBus
 * with the video id.
 */
package app.shortvideo.presenter

import android.text.TextUtils
import app.session.UserSession
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.modules.main.short_video_v2.entity.GetRecommendVideoResult
import com.ixvivel.android.modules.privilege.FollowManager
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.ixvivel.android.modules.video.momentv2.entity.CommentUser
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment
import com.ixvivel.android.modules.video.momentv2.entity.VideoDetailInfo
import com.ixvivel.android.modules.video.momentv2.view.VideoDetailView
import com.ixvivel.android.protocols.ShortVideoProtocol
import org.greenrobot.eventbus.EventBus

/**
 * 视频详情Presenter
 */
class VideoDetailPresenter : BasePresenter<VideoDetailView>() {

    /**
     * Next first-level comment page; refreshComments sets it to 1, and each successful load
     * advances it.
     */
    private var commentPage: Int = 1
    /**
     * Next reply page, shared by every parent comment; it returns to 1 only when loadReplies is
     * called with isRefresh true.
     */
    private var replyPage: Int = 1
    private val pageSize = 20
    private var detailLoading = false
    private var commentLoading = false
    private var replyLoading = false
    private var likeInProgress = false

    /**
     * 加载视频详情
     */
    fun loadVideoDetail(videoId: String) {
        // An empty id or a pending detail request drops the call without telling the view.
        if (detailLoading || TextUtils.isEmpty(videoId)) return
        detailLoading = true
        ShortVideoProtocol().findVideo(videoId, object : ShortVideoProtocol.VideoDetailCallback {
            override fun onFailure(entity: FailEntity) {
                detailLoading = false
                view?.onVideoInfoLoadFailed()
            }

            // A null detail is shown to the view as a load failure, the same as a request failure.
            override fun onResult(videoDetail: VideoDetailInfo?) {
                detailLoading = false
                if (videoDetail != null) {
                    view?.bindVideoDetail(videoDetail)
                } else {
                    view?.onVideoInfoLoadFailed()
                }
            }
        })
    }

    /**
     * 加载评论
     */
    fun loadMoreComments(vId: String, sortType: Int) {
        if (commentLoading) return
        commentLoading = true
        ShortVideoProtocol().loadComments(true, vId, commentPage, pageSize, sortType, object : ShortVideoProtocol.CommentListCallback {
            override fun onFailure(entity: FailEntity) {
                // On failure the view clears the comments for vId, and commentPage is not
                // advanced, so the next call retries that page.
                view?.onCommentsCleared(vId)
                commentLoading = false
            }

            override fun onCommentsLoaded(comments: List<VideoComment>?) {
                val commentItems = ArrayList<VideoCommentItem>()
                if (comments != null) {
                    for (comment in comments) {
                        commentItems.add(VideoCommentItem(comment, 0))
                    }
                }
                // Example: the first call sends commentPage 1, so the view gets true for the
                // first-page flag and commentPage becomes 2.
                view?.updateFirstLayerComments(commentItems, commentPage == 1, vId)
                commentPage++
                commentLoading = false
            }
        })
    }

    fun reportComment(userId: Long, vid: String, momentPosition: String, commentId: String, position: Int) {
        ShortVideoProtocol().deleteComment(userId, vid, commentId, position, momentPosition)
    }

    /**
     * 加载回复
     */
    fun loadReplies(commentItem: VideoCommentItem, isRefresh: Boolean) {
        if (replyLoading) return
        replyLoading = true
        // Because replyPage is shared, opening another comment's replies without isRefresh true
        // continues from the previous comment's page count.
        if (isRefresh) {
            replyPage = 1
        }
        val protocol = ShortVideoProtocol()
        // A null videoComment sends a null id to loadComments, while the view callbacks fall back
        // to an empty string as the id.
        val commentId = commentItem.videoComment?.comment_id
        protocol.loadComments(false, commentId, replyPage, pageSize, 0, object : ShortVideoProtocol.CommentListCallback {
            override fun onFailure(entity: FailEntity) {
                view?.onReplyCleared(commentItem.videoComment?.comment_id ?: "")
                replyLoading = false
            }

            override fun onCommentsLoaded(replies: List<VideoComment>?) {
                val replyItems = ArrayList<VideoCommentItem>()
                // On the first page the parent item comes first, then a type 3 item wrapping the
                // same comment, then the type 1 replies; later pages carry only replies.
                if (replyPage == 1) {
                    replyItems.add(commentItem)
                    replyItems.add(VideoCommentItem(commentItem.videoComment, 3))
                }
                if (replies != null) {
                    for (reply in replies) {
                        replyItems.add(VideoCommentItem(reply, 1))
                    }
                }
                view?.updateSecondLayerComments(replyItems, replyPage == 1, commentItem.videoComment?.comment_id ?: "")
                replyPage++
                replyLoading = false
            }
        })
    }

    /**
     * 点赞视频
     */
    fun likeVideo(likeSource: String, videoDetail: VideoDetailInfo) {
        if (TextUtils.isEmpty(videoDetail.v_id)) return
        // An is_liked of 0 sends a like, and any other value sends an unlike. Both outcomes are
        // ignored.
        val isLiked = videoDetail.is_liked == 0
        val likeAction = isLiked
        ShortVideoProtocol().likeVideo(likeAction, videoDetail.v_id, videoDetail.author_id, likeSource, object : ShortVideoProtocol.ActionCallback {
            override fun onFailure() {}
            override fun onSuccess() {}
        })
    }

    /**
     * 点赞评论
     */
    fun likeComment(momentPosition: String, comment: VideoComment, position: Int) {
        if (TextUtils.isEmpty(comment.comment_id)) return
        // action is true only when is_liked is 1.
        val action = comment.is_liked == 1
        ShortVideoProtocol().likeComment(action, position, comment.comment_id, momentPosition)
    }

    /**
     * 显示作者卡片
     */
    fun showAuthorCard(activity: BaseActivity, videoDetail: VideoDetailInfo) {
        val userEntity = UserEntity()
        // Long.toInt keeps only the low 32 bits, so an author_id outside the Int range becomes a
        // different number.
        userEntity.user_id = videoDetail.author_id.toInt()
        userEntity.loginname = videoDetail.author_name
        userEntity.avatar = videoDetail.author_avatar
        userEntity.anchor_intro = ""
        FollowManager.getInstance().followUserWithSource(activity, userEntity, "")
    }

    /**
     * 发送评论
     */
    fun postComment(vid: String, authorId: Long, commentType: Int, content: String, replyToCommentId: String?, position: Int) {
        ShortVideoProtocol().publishComment(vid, authorId, commentType, content, replyToCommentId, position, object : ShortVideoProtocol.PublishCommentCallback {
            override fun onFailure(entity: FailEntity) {
                view?.onCommentFailed()
            }

            override fun onResult(comment: VideoComment?) {
                // A null comment on success makes no view call at all: neither onCommentPosted nor
                // onCommentFailed.
                if (comment != null) {
                    // 补充用户信息
                    comment.user_info = CommentUser(UserSession.getUserId(), UserSession.getLoginName(), UserSession.getAvatar())
                    view?.onCommentPosted(comment, replyToCommentId, position)
                    // The event carrying vid is posted only after the view has received the posted
                    // comment.
                    EventBus.getDefault().post(EventWrapper(40989, vid))
                }
            }
        })
    }

    /**
     * 加载推荐视频
     */
    fun loadRecommendedVideos(vId: String, maId: Long, tag: String) {
        ShortVideoProtocol().loadRecommendVideos(vId, maId, tag, object : ShortVideoProtocol.RecommendCallback {
            override fun onResult(recommendVideos: GetRecommendVideoResult?) {
                // A null result is ignored, a non-null result with null video_list shows an empty
                // list, and failures are ignored.
                if (recommendVideos != null) {
                    view?.onVideoListLoaded(recommendVideos.video_list ?: arrayListOf())
                }
            }

            override fun onFailure(entity: FailEntity) {}
        })
    }

    /**
     * 刷新评论列表
     */
    fun refreshComments(vId: String, sortType: Int) {
        // A pending paged load blocks the refresh. Afterwards commentPage is left at 2, so a
        // following loadMoreComments asks for page 2.
        if (commentLoading) return
        commentPage = 1
        ShortVideoProtocol().loadComments(true, vId, commentPage, pageSize, sortType, object : ShortVideoProtocol.CommentListCallback {
            override fun onFailure(entity: FailEntity) {
                view?.onCommentsCleared(vId)
                commentLoading = false
            }

            override fun onCommentsLoaded(comments: List<VideoComment>?) {
                val commentItems = ArrayList<VideoCommentItem>()
                if (comments != null) {
                    for (comment in comments) {
                        commentItems.add(VideoCommentItem(comment, 0))
                    }
                }
                // The refreshed list goes to showCommentList rather than updateFirstLayerComments.
                view?.showCommentList(commentItems)
                commentPage++
                commentLoading = false
            }
        })
    }

    /**
     * 点赞/取消点赞视频
     */
    fun toggleVideoLike(vid: String, isLiked: Boolean) {
        // The flag applies only to favorites; likeVideo has no busy check. Only a successful
        // change posts the EventBus event with vid.
        if (likeInProgress) return
        likeInProgress = true
        ShortVideoProtocol().favoriteVideo(vid, isLiked, object : ShortVideoProtocol.ActionCallback {
            override fun onFailure() {
                likeInProgress = false
                view?.onFavoriteChanged(vid, false)
            }

            override fun onSuccess() {
                likeInProgress = false
                view?.onFavoriteChanged(vid, true)
                EventBus.getDefault().post(EventWrapper(40993, vid))
            }
        })
    }
}
