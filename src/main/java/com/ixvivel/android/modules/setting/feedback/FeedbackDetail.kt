/*
 * One feedback menu entry: first-level name, icon resource and second-level name, all nullable.
 */
package com.ixvivel.android.modules.setting.feedback

data class FeedbackDetail(val firstLevelName: String?, val drawableRes: Int?, val secondLevelName: String?)
