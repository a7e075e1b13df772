/*
 * Describes a channel's live list entry that can be passed inside a Parcel. Each nullable list is
 * written as a presence flag, then a size, then its elements, so null and empty remain distinct:
 * null writes [0] and an empty list writes [1, 0]. The creator reads the flags, sizes and fields
 * in the same order they are written, and the two must be kept in step.
 */
package com.ixvivel.android.modules.main.home_v3.entity

import android.os.Parcel
import android.os.Parcelable
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.common.entity.BaseEntity
import com.ixvivel.android.protocols.entity.LanguageInfo

data class HomeChannelHotLiveEntityV3(
    val lang: List<LanguageInfo>?,
    val channel_key: String,
    val live_list: List<UserEntity>?,
    val hide_more: Int,
    val display_style: Int
): BaseEntity, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeChannelHotLiveEntityV3> = HotLiveEntityParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is 1 when the list is present and 0 when it is null; a null list writes no size
        // or elements.
        if(lang != null) {
            parcel.writeInt(1)
            parcel.writeInt(lang.size)
            for(item in lang) {
                parcel.writeParcelable(item, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        // channel_key sits between the two lists, so the reader must read it after the language
        // block.
        parcel.writeString(channel_key)
        if(live_list != null) {
            parcel.writeInt(1)
            parcel.writeInt(live_list.size)
            for(item in live_list) {
                parcel.writeParcelable(item, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(hide_more)
        parcel.writeInt(display_style)
    }

    class HotLiveEntityParcelCreator: Parcelable.Creator<HomeChannelHotLiveEntityV3> {
        override fun createFromParcel(`in`: Parcel): HomeChannelHotLiveEntityV3 {
            // A flag of 0 leaves lang null; any other value leads to reading a size and that many
            // elements.
            val res = `in`.readInt()
            var lang: ArrayList<LanguageInfo>? = null
            if(res != 0) {
                val langSize = `in`.readInt()
                lang = ArrayList(langSize)
                for (index in 0 until langSize) {
                    lang.add(`in`.readParcelable(HomeChannelHotLiveEntityV3::class.java.classLoader))
                }
            }

            val channelKey = `in`.readString()
            val res2 = `in`.readInt()
            var liveList: ArrayList<UserEntity>? = null
            // This uses the same flag scheme as the language list, and each UserEntity is read
            // through this class's class loader.
            if(res2 !=0 ) {
                val liveSize = `in`.readInt()
                liveList = ArrayList(liveSize)
                for (index in 0 until liveSize) {
                    liveList.add(`in`.readParcelable(HomeChannelHotLiveEntityV3::class.java.classLoader))
                }
            }

            // The two trailing ints are read last, matching the order in which writeToParcel
            // writes them.
            val hideMore = `in`.readInt()
            val displayStyle = `in`.readInt()
            return HomeChannelHotLiveEntityV3(lang, channelKey, liveList, hideMore, displayStyle)
        }

        override fun newArray(size: Int): Array<HomeChannelHotLiveEntityV3?> {
            return arrayOfNulls(size)
        }
    }
}
