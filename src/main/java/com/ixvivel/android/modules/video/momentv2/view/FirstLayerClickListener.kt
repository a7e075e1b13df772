/*
 * Sends a click on a first-layer comment view to one of three actions, picked by the action id
 * given at construction: show or hide the sort popup, open the comment input dialog, or toggle the
 * like. Any other id does nothing.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.Gravity
import android.view.View
import com.pribevel.common.utils.ScreenUtils

class FirstLayerClickListener(
    private val actionId: Int,
    private val target: FirstLayerCommentView
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionId) {
            ACTION_SORT -> {
                if (target.sortPopup.isShowing) {
                    target.sortPopup.dismiss()
                } else {
                    // Measuring with unspecified specs fills measuredWidth before the popup has
                    // been shown, and the x offset below needs that width.
                    target.sortPopup.contentView.measure(0, 0)
                    val position = IntArray(2)
                    v.getLocationOnScreen(position)
                    // x keeps the popup's right edge 40px from the screen's right edge (1080 wide,
                    // 300 measured gives x = 740). y is the clicked view's bottom minus 10dp.
                    target.sortPopup.showAtLocation(v, Gravity.START or Gravity.TOP, ScreenUtils.getScreenWidth(target.context) - target.sortPopup.contentView.measuredWidth - 40, position[1] + v.height - ScreenUtils.dp2px(target.context, 10f))
                }
            }
            ACTION_INPUT -> {
                // Nothing happens while the view has no callback.
                target.callback?.let {
                    (it as ShowVideoDetailActivity.ShowVideoDetailCallback).activity.commentInputDialog?.showForComment(null, null)
                }
            }
            ACTION_LIKE -> {
                FirstLayerCommentView.toggleLike(target)
            }
        }
    }

    companion object {
        private const val ACTION_SORT = 0
        private const val ACTION_INPUT = 1
        private const val ACTION_LIKE = 2
    }
}
