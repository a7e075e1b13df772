/*
 * Describes a channel entry that can be passed inside a Parcel. writeToParcel writes the fields in
 * a fixed order, and ChannelEntityParcelCreator reads them back in exactly that order, so any
 * field that is added or moved must be changed in both places. The language list is written as a
 * count followed by its elements.
 */
package com.ixvivel.android.modules.main.home_v3.entity

import android.os.Parcel
import android.os.Parcelable
import com.pribevel.common.entity.BaseEntity
import com.ixvivel.android.protocols.entity.LanguageInfo

data class HomeChannelEntityV3(
    val channel_key: String,
    val channel_icon: String?,
    val channel_icon_lg: String,
    val lang: List<LanguageInfo> ,
    val channel_type: Int,
    val RelatedItems: List<String>,
    val total_viewers: Int,
    val report_data: String?
): BaseEntity , Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeChannelEntityV3> = ChannelEntityParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channel_key)
        parcel.writeString(channel_icon)
        parcel.writeString(channel_icon_lg)
        // The size prefix tells the reader how many elements to read; a list of 2 writes 2
        // followed by two parcelables.
        parcel.writeInt(lang.size)
        for(item in lang) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(channel_type)
        // This pairs with createStringArrayList in the creator, which rebuilds the list.
        parcel.writeStringList(RelatedItems)
        parcel.writeInt(total_viewers)
        parcel.writeString(report_data)
    }

    class ChannelEntityParcelCreator: Parcelable.Creator<HomeChannelEntityV3> {
        override fun createFromParcel(`in`: Parcel): HomeChannelEntityV3 {
            val channelKey = `in`.readString()
            val channelIcon = `in`.readString()
            val channelIconLg = `in`.readString()
            val langSize = `in`.readInt()
            // The list is preallocated to the stored count, so a count of 3 leads to exactly three
            // readParcelable calls.
            val lang: ArrayList<LanguageInfo> = ArrayList(langSize)
            for (index in 0 until langSize) {
                // This class's class loader is used to load each LanguageInfo element.
                lang.add(`in`.readParcelable(HomeChannelEntityV3::class.java.classLoader))
            }
            val channelType = `in`.readInt()
            val relatedItems = `in`.createStringArrayList()
            val totalViewers = `in`.readInt()
            val reportData = `in`.readString()
            return HomeChannelEntityV3(channelKey, channelIcon, channelIconLg, lang , channelType, relatedItems, totalViewers, reportData)
        }

        /**
         * Returns an array of the requested size in which every slot is null.
         */
        override fun newArray(size: Int): Array<HomeChannelEntityV3?> {
            return arrayOfNulls(size)
        }
    }
}
