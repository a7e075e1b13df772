/*
 * Holds a nullable list of users and makes it Parcelable by hand. writeToParcel writes a flag int
 * (1 if the list is present, 0 if it is null), then the size, then each user. The creator reads
 * the same fields back in the same order, so the two methods must be changed together. A null list
 * comes back as null, and an empty list comes back as an empty list.
 */
package com.ixvivel.android.modules.main.home_v3.entity

import android.os.Parcel
import android.os.Parcelable
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.common.entity.BaseEntity

data class RecommendHostEntity(val host_list: List<UserEntity>?) : BaseEntity, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        host_list?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach {
                dest.writeParcelable(it, flags)
            }
        } ?: dest.writeInt(0)
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<RecommendHostEntity> = RecommendHostCreator()
    }

    class RecommendHostCreator : Parcelable.Creator<RecommendHostEntity> {

        override fun createFromParcel(source: Parcel): RecommendHostEntity {
            var list: ArrayList<UserEntity>? = null
            val firstInt = source.readInt()
            if (firstInt != 0) {
                val secondInt = source.readInt()
                // The capacity is preset from the written size, so a list of 3 users gives
                // ArrayList(3) followed by three reads, in their original order.
                list = ArrayList(secondInt)
                for (i in 0 until secondInt) {
                    list.add(source.readParcelable(RecommendHostEntity::class.java.classLoader))
                }
            }
            return RecommendHostEntity(list)
        }

        override fun newArray(size: Int): Array<RecommendHostEntity?> {
            return arrayOfNulls(size)
        }

    }
}
