/*
 * Section list adapter for the country list: header rows show the entity's header text, and
 * ordinary rows show the local field of the wrapped country item.
 */
package com.ixvivel.android.modules.me.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R

class SelectCountryAdapter : BaseSectionQuickAdapter<SelectCountryEntity, BaseViewHolder>(R.layout.nn_select_country_list_item, R.layout.nn_country_list_item_head, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: SelectCountryEntity) {
        helper.setText(R.id.tv_select_country_text, item.t.local)
    }

    override fun convertHead(helper: BaseViewHolder, item: SelectCountryEntity) {
        helper.setText(R.id.tv_select_country_title, item.header)
    }
}
