/*
 * Carries a channel's key, type, icons, language entries, viewer count and report data through an
 * Android Parcel. The secondary constructor and writeToParcel must handle the fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.ixvivel.android.protocols.entity

import android.os.Parcel
import android.os.Parcelable

data class ChannelInfo(val channel_key: String?,
                       val channel_type: Int,
                       val channel_icon: String?,
                       val channel_icon_lg: String?,
                       val lang: List<LanguageInfo?>?,
                       val total_viewers: Long,
                       val report_data: String?) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The lang property always
     * comes back as a list and never as null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            ArrayList<LanguageInfo?>().apply { source.readList(this, LanguageInfo::class.java.classLoader) },
            source.readLong(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(channel_key)
        writeInt(channel_type)
        writeString(channel_icon)
        writeString(channel_icon_lg)
        writeList(lang)
        writeLong(total_viewers)
        writeString(report_data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelInfo> = object : Parcelable.Creator<ChannelInfo> {
            override fun createFromParcel(source: Parcel): ChannelInfo = ChannelInfo(source)
            override fun newArray(size: Int): Array<ChannelInfo?> = arrayOfNulls(size)
        }
    }
}
