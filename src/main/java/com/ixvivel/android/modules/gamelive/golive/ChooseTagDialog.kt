/*
 * Centred dialog for picking game tags from a flow-wrapped list and handing the result to an
 * OnConfirmListener. onCreate wires the RecyclerView, the adapter and three click targets. Tag
 * clicks flip isChecked on the adapter's own items in place, allow at most two checked tags, and
 * enable or disable the confirm button. Confirm collects the checked items, stores them on
 * gameEntity and calls the listener, unless tags exist and none was chosen.
 */
package com.ixvivel.android.modules.gamelive.golive

import com.pribevel.common.utils.ScreenUtils

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pribevel.android.R
import com.pribevel.base.views.recycleviewcompat.layoutmanager.FlowLayoutManager
import com.ixvivel.android.common.base.BaseCenterDialog
import com.ixvivel.android.protocols.live.GameEntity

class ChooseTagDialog(private val context: Context, private val confirmListener: OnConfirmListener) :
        BaseCenterDialog(context, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    private var tagAdapter: ChooseTagAdapter? = null
    private var gameEntity: GameEntity? = null
    private var isEdited: Boolean = false
    /**
     * This list is reused on each confirm: it is cleared and refilled, and the same list object is
     * given to gameEntity.selectedTag. A later confirm therefore also changes what gameEntity
     * holds.
     */
    private val selectedTags = arrayListOf<GameEntity.GameTag>()

    override fun getLayoutId(): Int = R.layout.nn_layout_choose_game_tag_window

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)

        (findViewById<RecyclerView>(R.id.rv_choose_tag)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.rv_choose_tag)?.layoutManager = FlowLayoutManager()
        findViewById<RecyclerView>(R.id.rv_choose_tag)?.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(context, 7f)))
        tagAdapter = ChooseTagAdapter()
        findViewById<RecyclerView>(R.id.rv_choose_tag)?.adapter = tagAdapter
        tagAdapter?.setOnItemClickListener { _, _, position ->
            onTagClicked(position)
        }
        findViewById<ImageView>(R.id.iv_choose_tag_close)?.setOnClickListener(ChooseTagClickListener(0, this))
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(ChooseTagClickListener(1, this))
        findViewById<ConstraintLayout>(R.id.cl_choose_tag_parent)?.setOnClickListener(ChooseTagClickListener(2, this))
    }

    /**
     * action: 0 关闭, 1 确认, 2 点击外部区域关闭
     */
    private class ChooseTagClickListener(val action: Int, val dialog: ChooseTagDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (action) {
                0 -> dialog.dismiss()
                1 -> dialog.onConfirmClicked()
                2 -> dialog.dismiss()
                else -> throw NullPointerException()
            }
        }

    }

    private fun onTagClicked(i: Int) {
        val adapter = tagAdapter
        if (adapter != null) {
            val tag = adapter
            // Positions outside the adapter's data are ignored, which also covers an empty list.
            if (i < 0 || i > tag.data.size - 1) return
            if (tag.data[i].isChecked == 1) {
                tag.data[i].isChecked = 0
                tag.notifyItemChanged(i)
                // Unchecking the last checked tag disables confirm.
                if (0 == tag.data.sumBy { if (it.isChecked == 1) 1 else 0 }) {
                    findViewById<TextView>(R.id.tv_confirm)?.isEnabled = false
                }
            } else {
                // Confirm is enabled before the limit check, so it turns on even when the toast
                // below refuses the tag. In that case two tags are already checked.
                findViewById<TextView>(R.id.tv_confirm)?.isEnabled = true
                // The count is taken before this tag is checked. With two already checked, 2 > 1
                // and a third is refused. With zero or one checked, the tag is checked.
                if (tag.data.sumBy { if (it.isChecked == 1) 1 else 0 } > 1) {
                    val msg = context.getString(R.string.game_live_select_2_at_most)
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                } else {
                    tag.data[i].isChecked = 1
                    tag.notifyItemChanged(i)
                }
            }
        }
    }

    private fun onConfirmClicked() {
        val adapter = tagAdapter
        if (adapter != null) {
            selectedTags.clear()
            adapter.data.forEach {
                if (it.isChecked == 1) {
                    selectedTags.add(it)
                }
            }
            gameEntity?.selectedTag = selectedTags
            val hasGameTags = (gameEntity?.game_tags?.size ?: 0) > 0
            // An empty choice is blocked only when the entity has game_tags. With no entity, or no
            // tags, an empty selection still reaches the listener.
            if (selectedTags.size < 1 && hasGameTags) {
                Toast.makeText(context, R.string.game_live_please_select_tag, Toast.LENGTH_SHORT).show()
            } else {
                confirmListener.onConfirm(gameEntity, isEdited)
            }
        }
        // This runs on every path, so the dialog also closes right after the please-select toast.
        dismiss()
    }

    interface OnConfirmListener {
        /**
         * isReEdit 是否编辑过
         */
        fun onConfirm(gameEntity: GameEntity?, isReEdit: Boolean)
    }
}
