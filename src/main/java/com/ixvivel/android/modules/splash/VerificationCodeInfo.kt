/*
 * Carries the phone, region and entered code back from VerifyPhoneNumberActivity as a Parcelable
 * result extra.
 */
package com.ixvivel.android.modules.splash

import android.os.Parcel
import android.os.Parcelable

data class VerificationCodeInfo(
        val phone: String,
        val region: String,
        val encryptedCode: String
) : Parcelable {

    /**
     * Reads the three strings in the same order that writeToParcel writes them, and a null string
     * throws a NullPointerException.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeString(region)
        dest.writeString(encryptedCode)
    }

    override fun describeContents(): Int {
        // Zero declares that the parcel holds no file descriptors.
        return 0
    }

    companion object {
        /**
         * The field is exposed as a static field because the Android parcel machinery looks up
         * CREATOR by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationCodeInfo> = object : Parcelable.Creator<VerificationCodeInfo> {
            override fun createFromParcel(source: Parcel): VerificationCodeInfo {
                return VerificationCodeInfo(source)
            }

            override fun newArray(size: Int): Array<VerificationCodeInfo?> {
                return arrayOfNulls(size)
            }

        }
    }
}
