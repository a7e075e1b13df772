/*
 * Wraps ShortVideoProtocol to fetch one page of category videos as a plain list and passes like
 * requests through unchanged. loadVideoList turns a null failure or a result with no body into
 * FailEntity(-1, "error"), so the callback's onFail always gets a non-null value. A body that
 * parses to nothing still counts as success and is delivered as an empty list.
 */
package app.shortvideo.loader

import com.pribevel.common.entity.FailEntity
import com.pribevel.network.protocol.RequestCallback
import com.pribevel.network.protocol.ResultEntity
import com.ixvivel.android.modules.main.short_video_v2.entity.GetShortVideoResult
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.protocols.ShortVideoProtocol

/**
 * 短视频列表数据加载器
 */
class ShortVideoListLoader {

    private val protocol = ShortVideoProtocol()

    interface ListLoadCallback {
        fun onResult(videoList: List<ShortVideoItem>)
        fun onFail(failEntity: FailEntity)
    }

    /**
     * 加载视频列表
     */
    fun loadVideoList(refresh: Boolean, page: Int, pageSize: Int, category: String, callback: ListLoadCallback) {
        protocol.loadCategoryVideos(refresh, page, pageSize, category, object : RequestCallback {
            override fun onFail(failEntity: FailEntity?) {
                callback.onFail(failEntity ?: FailEntity(-1, "error"))
            }

            override fun onResult(resultEntity: ResultEntity?) {
                // A result with no body is reported through onFail with code -1.
                val response = resultEntity?.getBody()
                if (response == null) {
                    callback.onFail(FailEntity(-1, "error"))
                    return
                }
                val result = protocol.parseEntity(response, GetShortVideoResult::class.java)
                // Both a null parse result and null models fall back to an empty list, so onResult
                // cannot tell an empty page from a body that failed to parse.
                var videoList = result?.models ?: arrayListOf()
                callback.onResult(videoList)
            }
        })
    }

    /**
     * 点赞视频
     */
    fun likeVideo(like: Boolean, vid: String, authorId: Long, position: String, callback: ShortVideoProtocol.ActionCallback) {
        protocol.likeVideo(like, vid, authorId, position, callback)
    }
}
