/*
 * Holds one short video's data for list display and passes it between Android components through a
 * Parcel. getItemType picks one of three view types from isGridList and author_type, while equals
 * and hashCode compare items only by v_id. The Parcel constructor and writeToParcel carry every
 * property, including the mutable flags, counters, playback position and isPlayed.
 */
package com.ixvivel.android.modules.main.short_video_v2.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.common.entity.BaseEntity

data class ShortVideoItem(
        val v_id: String?,          // 视频id
        val author_id: Long,        // 作者id
        val author_name: String?,   // 作者名字
        val author_avatar: String?, // 作者头像
        var is_followed: Int,    // 当前用户是否follow作者：1：是  0: 否
        val video_link: String?,   // 视频链接
        val video_pic: String?,    // 视频封面
        val title: String?,        // 视频标题
        val duration: Float,       // 视频时长
        val width: Int,
        val height: Int,
        var is_liked: Int,       // 当前用户是否like视频：1：是  0: 否
        var view_nums: Int,      // 视频播放次数
        var liked_nums: Int,     // 视频被点赞次数
        var comment_nums: Int,   // 视频被评论次数
        var author_type: Int,
        val anchor_group: List<String>? = null,
        val author_medals: List<Int>? = null,
        val author_level: Int = 0,
        val publish_time: Long = 0,
        var currentPosition: Long = 0, // 视频播放的位置
        var isPlayed: Boolean = false, // 是否已经播放
        var is_favorite: Int,                      // 当前用户是否收藏视频：1：是  0: 否
        var momentPosition: String? = "home_moment", // 统计当前的时刻
        var isGridList: Int = 0       // 是否是grid类型
) : BaseEntity,
        MultiItemEntity,
        Parcelable {
    /**
     * Grid mode is checked first, so an item with isGridList 1 and author_type 1 returns GRID_LIST
     * (3), not FOLLOW_VIDEO_GAME (1). Any author_type other than 1 falls through to
     * FOLLOW_VIDEO_SHOW (2).
     */
    override fun getItemType(): Int {
        return if (isGridList == 1) GRID_LIST
        else if (author_type == 1) FOLLOW_VIDEO_GAME
        else FOLLOW_VIDEO_SHOW
    }

    fun isOfficial(): Boolean {
        // A null anchor_group gives false, not an exception.
        return anchor_group?.contains("official") ?: false
    }

    fun isShowCandidate(): Boolean {
        return anchor_group?.contains("show_candidate") ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (other is ShortVideoItem) {
            // An item with a null or empty v_id is never equal to anything, not even to itself, so
            // lookups by equality miss it.
            if (TextUtils.isEmpty(v_id) || TextUtils.isEmpty(other.v_id)) {
                return false
            }
            return TextUtils.equals(v_id, other.v_id)
        }
        return false
    }

    /**
     * This matches equals: items that are equal share a non-empty v_id and so share a hash code.
     */
    override fun hashCode(): Int {
        return v_id?.hashCode() ?: 0
    }

    /**
     * Values are read in exactly the order writeToParcel writes them. Adding or reordering a
     * property means changing both in step, or every later field is read wrongly.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readFloat(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.createStringArrayList(),
            ArrayList<Int>().apply {
                // This reads back the list that writeList writes for author_medals, so the result
                // is never null here even if the written list was null.
                source.readList(this, Int::class.java.classLoader)
            },
            source.readInt(),
            source.readLong(),
            source.readLong(),
            source.readInt() == 1,
            source.readInt(),
            source.readString(),
            source.readInt()
    ) {
    }

    /**
     * The Boolean isPlayed is written as 1 or 0, and the constructor turns it back by comparing
     * with 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(v_id)
        writeLong(author_id)
        writeString(author_name)
        writeString(author_avatar)
        writeInt(is_followed)
        writeString(video_link)
        writeString(video_pic)
        writeString(title)
        writeFloat(duration)
        writeInt(width)
        writeInt(height)
        writeInt(is_liked)
        writeInt(view_nums)
        writeInt(liked_nums)
        writeInt(comment_nums)
        writeInt(author_type)
        writeStringList(anchor_group)
        writeList(author_medals)
        writeInt(author_level)
        writeLong(publish_time)
        writeLong(currentPosition)
        writeInt((if (isPlayed) 1 else 0))
        writeInt(is_favorite)
        writeString(momentPosition)
        writeInt(isGridList)
    }

    /**
     * Returning 0 says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        const val FOLLOW_VIDEO_GAME = 1
        const val FOLLOW_VIDEO_SHOW = 2
        const val GRID_LIST = 3
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVideoItem> = object : Parcelable.Creator<ShortVideoItem> {
            override fun createFromParcel(source: Parcel): ShortVideoItem = ShortVideoItem(source)
            override fun newArray(size: Int): Array<ShortVideoItem?> = arrayOfNulls(size)
        }
    }
}
