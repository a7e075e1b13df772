/*
 * Hosts the emotion picker grid for a chat EditText. attach stores the EditText and the fans-group
 * listener, derives the emotion size and creates the adapter, so it must run before reloadEmotions
 * can show anything. reloadEmotions refills the shared items list from EmotionListManager.
 * updateLayout recomputes the column count and margins and then rebuilds the adapter. Each adapter
 * built here gets an EmotionSelectListener, through which taps reach back to this view.
 */
package com.ixvivel.android.modules.liveroom.chatinput.emotion

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.EmotionItem
import com.pribevel.common.utils.ScreenUtils
import com.pribevel.subscribe.emotion.EmotionListManager
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionSelectListener as OnFansGroupListener
import kotlinx.android.synthetic.main.nn_chatinput_emotion_layout.view.*

class EmotionView : RelativeLayout {

    // Backs every adapter created here; reloadEmotions clears and refills it.
    private val items = ArrayList<EmotionItem>()
    internal var editText: EditText? = null
    private var adapter: EmotionMultiAdapter? = null
    internal var emotionSize: Int = 0
        private set
    internal var fansGroupListener: OnFansGroupListener? = null

    //粉丝团表情一行数量
    private var spanCount = 6
    // Replaced in initView by 75 dp converted to pixels.
    private var itemWidth = 150
    private var screenWidth = 0

    var itemMargin: Int = 0
        private set


    private fun setupAdapter() {
        adapter = EmotionMultiAdapter(context, items)
        adapter?.setListener(EmotionSelectListener())
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView?.adapter = adapter
        // Each row's span size comes from its item, for the current spanCount.
        adapter?.setSpanSizeLookup { gridLayoutManager, position ->
            adapter?.data?.get(position)?.getSpanSize(spanCount)?:throw NullPointerException()
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.nn_chatinput_emotion_layout, this, true)
        // Tapping the root reloads the emotions from EmotionListManager.
        emotion_item_root.setOnClickListener { reloadEmotions() }

        itemWidth = ScreenUtils.dp2px(context, 75f)
        screenWidth = ScreenUtils.getScreenWidth(context)
    }

    fun attach(editText: EditText, onFansGroupListener: OnFansGroupListener) {
        this.editText = editText
        // Emotion height is 1.4 line heights: a line height of 50 px gives 70 px.
        emotionSize = (editText.lineHeight * 1.4).toInt()
        fansGroupListener = onFansGroupListener
        setupAdapter()
    }

    // Fills the list in this order: host emotions of level 1 only, then all subscribed emotions,
    // then one type-2 divider item at the end.
    fun reloadEmotions() {
        items.clear()
        val hostEmotions = EmotionListManager.hostEmotions

        if (hostEmotions.size > 0) {
            for (hostItem in hostEmotions) {
                if (hostItem.emotionInfo != null && hostItem.emotionInfo?.level == 1) {
                    items.add(hostItem)
                }
            }
        }

        val subEmotions = EmotionListManager.subscribeEmotions
        if (subEmotions.size > 0) {
            items.addAll(subEmotions)
        }

        items.add(EmotionItem(2, null))
        adapter?.setNewData(items)
    }

    // Lets the adapter reach this view when an emotion is clicked.
    inner class EmotionSelectListener : EmotionSpec {
        val emotionView: EmotionView
            get() = this@EmotionView
    }

    fun updateLayout(isFullscreen: Boolean) {
        spanCount = 6
        if (isFullscreen) {
            // Fullscreen column count, assuming 150 dp is 450 px and itemWidth is 225 px: with
            // screenWidth 2340, (2340-450)/225+1 = 9 columns.
            spanCount = (screenWidth - ScreenUtils.dp2px(context, 150f)) / itemWidth + 1
        }

        if (isFullscreen) {
            emotion_item_root.setPaddingRelative(ScreenUtils.dp2px(context, 70f), 0, ScreenUtils.dp2px(context, 70f), ScreenUtils.dp2px(context, 5f))
            // Each side's margin is half the width left over per column after a 42 dp cell: in the
            // same example, (2340-420)/9 - 126 = 213 - 126 = 87, so itemMargin is 43.
            val space = (screenWidth - ScreenUtils.dp2px(context, (70 * 2).toFloat())) / spanCount - ScreenUtils.dp2px(context, 42f)
            itemMargin = space / 2
        } else {
            emotion_item_root.setPaddingRelative(ScreenUtils.dp2px(context, 11f), 0, ScreenUtils.dp2px(context, 11f), ScreenUtils.dp2px(context, 5f))
            val space = (ScreenUtils.getDisplayWidth(context) - ScreenUtils.dp2px(context, (11 * 2).toFloat())) / spanCount - ScreenUtils.dp2px(context, 42f)
            itemMargin = space / 2
        }

        // A new adapter and GridLayoutManager are built so that the new spanCount takes effect.
        setupAdapter()
        adapter?.notifyDataSetChanged()
    }

    fun deleteText() {
        // Sends a synthetic delete key-down to the EditText, so it removes text as the keyboard's
        // delete key would.
        editText?.onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }
}
