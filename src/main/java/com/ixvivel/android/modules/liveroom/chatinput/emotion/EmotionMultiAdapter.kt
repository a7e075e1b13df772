/*
 * Binds emotion items into grid cells of the chat emotion picker. A tap either prompts the
 * fans-group flow or inserts the emotion into the attached EditText. Items of types 0 and 1 share
 * the emotion cell layout and are bound by bindEmotion, while type 2 uses the divider layout and
 * gets no binding. The listener passed to setListener must be an
 * EmotionView.EmotionSelectListener, because click handling casts it to reach the EmotionView that
 * holds the EditText, the emotion size and the fans-group listener.
 */
package com.ixvivel.android.modules.liveroom.chatinput.emotion

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.EmotionItem
import com.pribevel.common.utils.ToastUtils
import com.pribevel.subscribe.FansGroupStore
import com.pribevel.subscribe.emotion.SubEmotionManager
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.base.DispatcherUrls

class EmotionMultiAdapter(context: Context, emotions: List<EmotionItem>) : BaseMultiItemQuickAdapter<EmotionItem, BaseViewHolder>(emotions) {

    private var listener: EmotionSpec? = null

    init {
        addItemType(1, R.layout.nn_chatinput_emotion_item)
        addItemType(0, R.layout.nn_chatinput_emotion_item)
        addItemType(2, R.layout.nn_chatinput_emotion_item_divide)
    }

    override fun convert(helper: BaseViewHolder, entity: EmotionItem?) {
        // A null entity is skipped without binding.
        entity?: return

        when(helper.itemViewType) {
            1 -> {
                bindEmotion(helper, entity)
            }
            0 -> {
                bindEmotion(helper, entity)
            }

        }
    }

    private fun bindEmotion(helper: BaseViewHolder, entity: EmotionItem) {
        // Items reaching this point must carry an EmotionInfo; otherwise binding throws.
        val emotionInfo = entity.emotionInfo?:throw NullPointerException()
        val iv_emotion = helper.getView<ImageView>(R.id.iv_emotion)
        val emotionUrl = emotionInfo.emotionUrl
        // A remote URL takes precedence over a bundled resource id; with neither, the image view
        // is left untouched.
        if (!TextUtils.isEmpty(emotionUrl)) {
            val resolvedFileUrl = DispatcherUrls.resolveFileUrl(emotionUrl)
            AppInitHelper.getImageLoader().load(resolvedFileUrl, iv_emotion, R.drawable.nn_default_image_placeholder_cat)
        } else if (emotionInfo.emotionResId > 0) {
            iv_emotion.setImageResource(emotionInfo.emotionResId)
        }
        var isLock = emotionInfo.isLock
        // Whitelisted users see every emotion unlocked, whatever isLock says.
        if (FansGroupStore.getInstance().isWhiteUser) {
            isLock = false
        }

        // The disabled overlay is reset first because views are recycled between items.
        helper.getView<ImageView>(R.id.view_disable).visibility = View.GONE
        helper.setVisible(R.id.iv_emotion_lock, isLock)

        if (isLock) {
            helper.getView<ImageView>(R.id.view_disable).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.iv_emotion_lock).setImageResource(R.drawable.nn_fansgroup_emotion_locked_icon)
        }

        helper.itemView.setOnClickListener {

            // A locked tap inserts nothing; the emotion's level is passed to the fans-group
            // listener instead.
            if (isLock) {
                listener?.let {
                    val emotionSelectListener = it as EmotionView.EmotionSelectListener
                    val fansGroupListener = emotionSelectListener.emotionView.fansGroupListener
                    fansGroupListener?.onSelected(emotionInfo.level)
                }
            } else {
                listener?.let {
                    val emojiSelectListener = it as EmotionView.EmotionSelectListener
                    val emotionView = emojiSelectListener.emotionView

                    if (null != emotionView.editText) {
                        val emojiDrawable = EmotionHelper.getEmotionDrawable(emotionView.context, emotionInfo, emotionView.emotionSize)
                        // No drawable is available yet, so a download is started and this tap
                        // inserts nothing.
                        if (emojiDrawable == null) {
                            SubEmotionManager.downloadEmotion(emotionInfo.emotionUrl, emotionInfo.emotionFile, emotionInfo.emotionType)
                        } else {
                            val oldText = emotionView.editText?.text?:throw NullPointerException()
                            val oldLen = oldText.length
                            val imageSpan = ImageSpan(emojiDrawable, ImageSpan.ALIGN_BOTTOM)
                            val input = emotionInfo.emotionText
                            val builderString = StringBuilder("[/").append(input).append("]").toString()

                            // Combined length is capped at 120 characters: an 8-character
                            // "[/smile]" tag added to 115 existing characters gives 123, so it is
                            // refused with a toast.
                            if (builderString.length + oldLen > 120) {
                                ToastUtils.show(emotionView.context, emotionView.context.resources.getString(R.string.liveroom_chat_msg_too_long))
                            } else {
                                val mid = builderString.length

                                // The span covers only the tag; the appended space stays plain.
                                val waitPrint = builderString + " "
                                val builder = SpannableString(waitPrint)
                                builder.setSpan(imageSpan, 0, mid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // The emotion is inserted at selectionStart, not appended at the
                                // end of the text.
                                emotionView.editText?.editableText?.insert(emotionView.editText?.selectionStart?:throw NullPointerException(), builder)
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Clicks do nothing until a listener is set here.
     */
    fun setListener(listener: EmotionSpec) {
        this.listener = listener
    }

}
