/*
 * Binds each game tag to a row: its label (empty when null), checked only when isChecked equals 1.
 */
package com.ixvivel.android.modules.gamelive.golive

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.protocols.live.GameEntity

class ChooseTagAdapter : BaseQuickAdapter<GameEntity.GameTag, BaseViewHolder>(R.layout.nn_choose_game_tag_list_item) {

    override fun convert(helper: BaseViewHolder, item: GameEntity.GameTag) {
        val tag = item.label ?: ""
        helper.setText(R.id.tv_tag_name, tag)
        helper.setChecked(R.id.tv_tag_name, item.isChecked == 1)
    }

}
