/*
 * Pairs a location with its text and carries both through an Android Parcel, location first.
 */
package com.ixvivel.android.protocols.entity

import android.os.Parcel
import android.os.Parcelable

data class LanguageInfo(val location: String,
                        val text: String) : Parcelable {
    /**
     * The !! throws a NullPointerException if either string read back is null, because both
     * properties are non-null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    /**
     * Writes location before text, which is the order the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(location)
        writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanguageInfo> = object : Parcelable.Creator<LanguageInfo> {
            override fun createFromParcel(source: Parcel): LanguageInfo = LanguageInfo(source)
            override fun newArray(size: Int): Array<LanguageInfo?> = arrayOfNulls(size)
        }
    }
}
