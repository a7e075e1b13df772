/*
 * Parses chat text for emotion tags written as "[/name]" and turns it into rich or plain output.
 * splitEmotionText cuts the text into ordered segments. Each segment is either plain text or an
 * EmotionInfo matched by name from the supplied item list, and toSpannable, toSpannableFiltered
 * and toPlainText each walk those segments. A matched emotion is drawn through getEmotionDrawable,
 * which scales it to a given height. The raw tag is kept as text instead when the viewer is not
 * the owner and their fans-group level is below the emotion's level.
 */
package com.ixvivel.android.modules.liveroom.chatinput.emotion

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import app.util.text.span.SpannableBuilder
import com.pribevel.base.protocol.entity.EmotionInfo
import com.pribevel.base.protocol.entity.EmotionItem
import com.pribevel.common.utils.VerticalImageSpan

object EmotionHelper {
    /**
     * Returns null for empty input. Example: "a[/smile]b" with smile in the list yields the text
     * "a", then the smile EmotionInfo with textStartPos 1 and textEndPos 9, then the text "b". A
     * tag whose name is not in the list stays inside a plain text segment unchanged.
     */
    private fun splitEmotionText(sourceStr: String, emotionItemList: ArrayList<EmotionItem>): List<EmotionInfo>? {
        if (TextUtils.isEmpty(sourceStr)) {
            return null
        }

        val emotionItems = ArrayList<EmotionInfo>()
        var index = 0
        var startPos = 0
        var endPos = 0
        var emotion: EmotionInfo = EmotionInfo()

        do {
            // index marks the end of the last consumed segment; startPos searches onward from
            // there for the next opening "[/".
            startPos = sourceStr.indexOf("[/", startPos)
            endPos = sourceStr.indexOf("]", startPos)
            emotion = EmotionInfo()
            // No further complete tag, so leave the loop and let the remainder become the tail
            // segment.
            if (startPos == -1
                    || endPos == -1
                    || endPos <= startPos) {
                break
            }

            val emotionText = sourceStr.substring(startPos + 2, endPos)
            var position = -1

            // Linear scan in which the first item whose emotionText equals the tag name wins.
            if (!TextUtils.isEmpty(emotionText) && emotionItemList.size != 0) {
                for (i in 0 until emotionItemList.size) {
                    val emotionItem = emotionItemList[i]
                    val emotionInfo = emotionItem.emotionInfo
                    if (emotionText == emotionInfo?.emotionText) {
                        position = i
                        break
                    }
                }
            }

            if (position != -1) {
                if (index < startPos) {
                    emotion.emotionText = sourceStr.substring(index, startPos)
                    emotion.isEmotion = false
                    emotionItems.add(emotion)
                }
                // The EmotionInfo held in the item list is itself updated and added, so its
                // positions are overwritten by each later match of the same emotion.
                val emotionItem = emotionItemList[position].emotionInfo
                emotionItem?.let {
                    it.textStartPos = startPos
                    it.textEndPos = endPos + 1
                    it.isEmotion = true
                    emotionItems.add(it)
                }
            } else {
                // Unknown tag: the text since index, tag included, becomes one plain segment.
                emotion.emotionText = sourceStr.substring(index, endPos + 1)
                emotion.isEmotion = false
                emotionItems.add(emotion)
            }

            index = endPos + 1
            startPos = index
        } while (true)

        // The tail after the last tag is added even when it is empty, e.g. when the text ends with
        // a tag.
        emotion.emotionText = sourceStr.substring(index)
        emotion.isEmotion = false
        emotionItems.add(emotion)

        return if (emotionItems.size > 0) emotionItems else null
    }

    /**
     * Scales the drawable to emotionSize pixels high and keeps its aspect ratio: a 64x32 drawable
     * with size 40 gives rate 2.0 and bounds of 80x40. Returns null when the EmotionInfo supplies
     * no drawable.
     */
    @Synchronized
    fun getEmotionDrawable(context: Context, emotionInfo: EmotionInfo, emotionSize: Int): Drawable? {
        val mEmotionDrawable = emotionInfo.getDrawable(context)
        if (mEmotionDrawable != null) {
            val rate = (mEmotionDrawable.intrinsicWidth * 1.0f / mEmotionDrawable.intrinsicHeight)
            mEmotionDrawable.setBounds(0, 0, (emotionSize * rate).toInt(), emotionSize)
        }
        return mEmotionDrawable
    }

    /**
     * 带有表情的文本转成spannable结构
     */
    @JvmStatic
    fun toSpannable(context: Context, text: String, emotionSize: Int, fansGroupLevel: Int, fansGroupOwner: Boolean, emotionList: ArrayList<EmotionItem>): SpannableBuilder {
        if (TextUtils.isEmpty(text)) {
            return SpannableBuilder("")
        }

        val result = SpannableBuilder()
        val emotions = splitEmotionText(text, emotionList)
        if (emotions == null || emotions.isEmpty()) {
            result.append(text)
            return result
        }

        for (emotion in emotions) {
            if (emotion.isEmotion) {
                // Emotion locked for this viewer, so the raw tag is shown instead of the image.
                if (!fansGroupOwner && fansGroupLevel < emotion.level) {
                    val originT = StringBuilder("[/").append(emotion.emotionText).append("]").toString()
                    result.append(originT)
                } else {
                    val drawable = getEmotionDrawable(context, emotion, emotionSize)
                    var imageSpan: VerticalImageSpan? = null
                    if (drawable != null) {
                        imageSpan = VerticalImageSpan(drawable)
                    }

                    val emotionStr = StringBuilder("[/").append(emotion.emotionText).append("]").toString()

                    val start = emotionStr.length
                    // The image span covers only the tag characters; the appended space stays as
                    // plain text after the image.
                    val builder = SpannableString(emotionStr + " ")
                    builder.setSpan(imageSpan, 0, builder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    result.append(builder)
                }
            } else {
                result.append(emotion.emotionText)
            }
        }

        return result
    }

    /**
     * 带有表情的文本转成spannable结构
     */
    @JvmStatic
    fun toSpannableFiltered(context: Context, text: String, emotionSize: Int, fansGroupLevel: Int, fansGroupOwner: Boolean, isSystem: Boolean, emotionList: ArrayList<EmotionItem>): SpannableBuilder {
        // Works like toSpannable, except that system messages keep even unlocked emotions as raw
        // tags, and image spans cover the whole tag with no trailing space.
        if (TextUtils.isEmpty(text)) {
            return SpannableBuilder("")
        }

        val result = SpannableBuilder()
        val emotions = splitEmotionText(text, emotionList)
        if (emotions == null || emotions.isEmpty()) {
            result.append(text)
            return result
        }

        for (emotion in emotions) {
            if (emotion.isEmotion) {
                if (!fansGroupOwner && fansGroupLevel < emotion.level) {
                    val originT = StringBuilder("[/").append(emotion.emotionText).append("]").toString()
                    result.append(originT)
                } else {
                    // System messages never get images, so unlocked tags are kept as text as well.
                    if (isSystem) {
                        val originT = StringBuilder("[/").append(emotion.emotionText).append("]").toString()
                        result.append(originT)
                    } else {
                        val drawable = getEmotionDrawable(context, emotion, emotionSize)
                        var imageSpan: VerticalImageSpan? = null
                        if (drawable != null) {
                            imageSpan = VerticalImageSpan(drawable)
                        }

                        val emotionStr = StringBuilder("[/").append(emotion.emotionText).append("]").toString()

                        val start = emotionStr.length
                        // There is no trailing space here, so the span runs to the end of the tag.
                        val builder = SpannableString(emotionStr)
                        builder.setSpan(imageSpan, 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        result.append(builder)
                    }

                }
            } else {
                result.append(emotion.emotionText)
            }
        }

        return result


    }


    /**
     * 带有表情的文本转成纯文本
     */
    @JvmStatic
    fun toPlainText(text: String, emotionList: ArrayList<EmotionItem>): String {
        // Emotion segments drop out of the output, while plain text and unmatched tags are kept:
        // "hi[/smile]!" with smile listed gives "hi!".
        if (TextUtils.isEmpty(text)) {
            return ""
        }

        val result = StringBuilder()
        val emotions = splitEmotionText(text, emotionList)
        if (emotions == null || emotions.isEmpty()) {
            result.append(text)
            return result.toString()
        }

        for (emotion in emotions) {
            if (emotion.isEmotion) {
                result.append("")
            } else {
                result.append(emotion.emotionText)
            }
        }

        return result.toString()
    }
}
