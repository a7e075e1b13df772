/*
 * Holds one emotion's metadata and exposes it through the Emotion interface: the URL or resource
 * id as cache key, the URL and file type as resource data, the text, and a drawable built by
 * getDrawable. The secondary constructor fills the fields for a file-backed emotion; emotionResId,
 * emotionType and the text positions are set afterwards by callers.
 */
package com.pribevel.base.protocol.entity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.gif.SharedGifDrawable
import com.pribevel.common.entity.BaseEntity
import java.io.FileInputStream

open class EmotionInfo() : BaseEntity, Emotion {

    var emotionId: Int = 0

    var emotionText: String = ""

    var emotionUrl: String = ""

    var emotionFile: String = ""
        set(value) {
            field = value
        }
        get() = field

    var fileType: String = ""

    var emotionResId = 0

    var isLock: Boolean = false

    var isEmotion: Boolean = false

    var textStartPos: Int = 0

    var textEndPos: Int = 0

    var level: Int = 0

    var emotionType: Int = 0

    constructor(emotionId: Int, url: String, emotionFile: String, fileType: String,
                isLock: Boolean, level: Int)
            : this() {
        this.emotionId = emotionId
        this.emotionUrl = url
        this.emotionFile = emotionFile
        // The text defaults to the id in decimal, so id 12 gives "12".
        this.emotionText = emotionId.toString()
        this.fileType = fileType
        this.isLock = isLock
        this.level = level
    }

    /**
     * A non-empty URL wins; otherwise the boxed resource id is the key, so two emotions with no
     * URL and resId 0 share key 0.
     */
    override fun getCacheKey(): Any? {
        if (!TextUtils.isEmpty(emotionUrl)) {
            return emotionUrl
        }
        return emotionResId
    }

    override fun getDrawable(context: Context): Drawable? {
        var fis: FileInputStream? = null
        try {
            // A positive resource id takes priority over any file; emotionFile is read only when
            // the id is zero or negative.
            if (emotionResId > 0) {
                return ContextCompat.getDrawable(context, emotionResId)
            } else if (!TextUtils.isEmpty(fileType)) {
                val fileTypeLower: String = fileType.toLowerCase()
                // The check is case-insensitive and by substring, so "GIF" or "image/gif" both
                // give an animated drawable; any other type falls through to bitmap decoding.
                if (fileTypeLower.contains("gif")) {
                    return SharedGifDrawable(emotionFile)
                }
            }
            fis = FileInputStream(emotionFile)
            val bmp: Bitmap? = BitmapFactory.decodeStream(fis)
            if (bmp != null) {
                return BitmapDrawable(bmp)
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finally {
            // Closes the stream on every path, including the returns above and after an exception,
            // which is only printed so the method returns null.
            fis?.close()
        }
        return null
    }

    override fun getRes(): Any? {
        return emotionUrl
    }

    override fun getResType(): Any? {
        return fileType
    }

    override fun getText(): CharSequence? {
        return emotionText
    }

    override fun toString(): String {
        return "EmotionInfo(emotionId=$emotionId, emotionText='$emotionText', emotionUrl='$emotionUrl', emotionFile='$emotionFile')"
    }
}
