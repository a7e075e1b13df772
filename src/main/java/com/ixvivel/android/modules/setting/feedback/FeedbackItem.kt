/*
 * List entry for a sectioned feedback menu. The secondary constructor builds a header row with no
 * detail, and isSecondLevelMenu is true only for non-header rows whose detail has a non-empty
 * secondLevelName.
 */
package com.ixvivel.android.modules.setting.feedback

import android.text.TextUtils
import com.chad.library.adapter.base.entity.SectionEntity

class FeedbackItem(val category: String?, t: FeedbackDetail?, val secondMenu: List<FeedbackItem>? = null) :
        SectionEntity<FeedbackDetail>(t) {

    constructor(isHeader: Boolean, header: String): this(null, null, null) {
        this.isHeader = isHeader
        this.header = header
    }

    val isSecondLevelMenu: Boolean
        get() = !isHeader && !TextUtils.isEmpty(t?.secondLevelName)

}
