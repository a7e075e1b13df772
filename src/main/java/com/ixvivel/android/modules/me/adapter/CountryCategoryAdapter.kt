/*
 * Adapter that binds each string in its list, one per row, to the letter-category text view of a
 * first-letter list item.
 */
package com.ixvivel.android.modules.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R

class CountryCategoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.nn_first_letter_list_item, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_country_letter_category, item)
    }
}
