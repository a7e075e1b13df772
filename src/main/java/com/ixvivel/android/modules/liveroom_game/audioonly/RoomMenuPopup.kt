/*
 * Provides an anchored popup menu for a room, with a video on/off switch and a screen-cast switch.
 * showMenu picks one of three layouts from the horizontal and fullscreen flags and inflates it
 * only when the layout changes. It then binds the switch views and sets their state, so it must
 * run before showAtAnchor, which uses the same layout mode to place the popup beside an anchor
 * view. Clicking a switch flips its selected state, reports the new value to the RoomMenuListener,
 * refreshes the label and closes the popup.
 */
package com.ixvivel.android.modules.liveroom_game.audioonly

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.modules.video.momentdetail.popup.DimPopupWindow

class RoomMenuPopup(private val hostContext: Context, private val listener: RoomMenuListener) :
    DimPopupWindow(hostContext, 1f) {

    /**
     * -1 means no layout has been inflated yet; 0 is portrait, 1 landscape and 2 portrait
     * fullscreen, and showAtAnchor uses offset (0, 0) for any other value.
     */
    private var layoutMode = -1
    private lateinit var videoSwitchIcon: ImageView
    private lateinit var videoSwitchLabel: TextView
    private lateinit var videoSwitchLayout: ConstraintLayout
    private lateinit var screenCastSwitchIcon: ImageView
    private lateinit var screenCastSwitchLabel: TextView
    private lateinit var screenCastSwitchLayout: ConstraintLayout

    /**
     * Kept as fields so every re-inflated layout gets the same listener instances; the icon's
     * selected state holds the switch value.
     */
    private val videoSwitchClickListener = View.OnClickListener {
        videoSwitchIcon.isSelected = videoSwitchIcon.isSelected.not()
        createDimAnimator().onVideoSwitchChanged(videoSwitchIcon.isSelected)
        updateVideoSwitchLabel()
        dismiss()
    }

    private val screenCastClickListener = View.OnClickListener {
        screenCastSwitchIcon.isSelected = screenCastSwitchIcon.isSelected.not()
        createDimAnimator().onScreenCastSwitchChanged(screenCastSwitchIcon.isSelected)
        updateScreenCastSwitchLabel()
        dismiss()
    }

    /**
     * Measures the content without constraints first so measuredWidth is known before the offsets
     * are computed; with START|TOP gravity, the offsets count from the top-left.
     */
    fun showAtAnchor(context: Context, anchor: View, rightsided: Boolean, horizontal: Boolean) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val pos = IntArray(2)
        anchor.getLocationOnScreen(pos)
        val isTablet = ScreenUtils.isTablet()
        val navigationBarHeight = if (isTablet) ScreenUtils.getNavigationBarHeight(context) else 0
        var xpos: Int
        var ypos: Int
        val gravity = Gravity.START or Gravity.TOP
        when (layoutMode) {
            0 -> {
                if (rightsided.not()) {
                    // Aligns the popup's right edge with the anchor's right edge: an anchor at
                    // x=900 and 100 wide with a 300-wide popup gives xpos 700.
                    xpos = pos[0] - contentView.measuredWidth + anchor.measuredWidth
                    ypos = pos[1]
                    // When the anchor's top is no farther from the screen top than the anchor's
                    // own height, the popup is pushed down by one anchor height.
                    if (ypos <= anchor.measuredHeight) {
                        ypos += anchor.measuredHeight
                    }
                } else {
                    // The right edge sits at three quarters of the anchor's width, and the top
                    // sits at the anchor's height less its vertical padding.
                    xpos = pos[0] - contentView.measuredWidth + anchor.measuredWidth * 3 / 4
                    ypos = pos[1] + anchor.height - anchor.paddingTop - anchor.paddingBottom
                    if (ypos <= anchor.measuredHeight) {
                        ypos += anchor.measuredHeight
                    }
                }
            }
            1 -> {
                var screenWidth =
                    if (isTablet) ScreenUtils.getRealScreenWidth(context) else ScreenUtils.getScreenWidth(
                        context
                    )
                val rightSpace = if (horizontal) ScreenUtils.getRightSpace(
                    context,
                    screenWidth
                ) else 0
                // The navigation bar height is added only on tablets. The popup shifts right by
                // one anchor width when the space to its right covers that width plus rightSpace:
                // screen 2000, anchor x 1500 and 100 wide, popup 300 and rightSpace 0 give start
                // 1200 with 500 px left, so xpos is 1300.
                val startxpos = pos[0] - contentView.measuredWidth + navigationBarHeight
                if (rightsided) {
                    xpos =
                        if (screenWidth - startxpos - contentView.measuredWidth >= anchor.measuredWidth + rightSpace) startxpos + anchor.measuredWidth else startxpos
                    ypos = pos[1] + anchor.height
                } else {
                    xpos =
                        if (screenWidth - startxpos - contentView.measuredWidth >= anchor.measuredWidth + rightSpace) startxpos + anchor.measuredWidth else startxpos
                    ypos = pos[1] + anchor.height
                }
            }
            2 -> {
                if (rightsided.not()) {
                    xpos = pos[0] - contentView.measuredWidth + anchor.measuredWidth
                    ypos = pos[1]
                    if (ypos <= anchor.measuredHeight) {
                        ypos += anchor.measuredHeight
                    }
                } else {
                    xpos = pos[0] - contentView.measuredWidth + anchor.measuredWidth * 3 / 4
                    // Same as portrait, except the vertical padding is added instead of
                    // subtracted.
                    ypos = pos[1] + anchor.height + anchor.paddingTop + anchor.paddingBottom
                    if (ypos <= anchor.measuredHeight) {
                        ypos += anchor.measuredHeight
                    }
                }
            }

            else -> {
                xpos = 0
                ypos = 0
            }
        }

        showAtLocation(anchor, gravity, xpos, ypos)
    }


    /**
     * Returns the constructor listener unchanged; both switch clicks report through it.
     */
    fun createDimAnimator(): RoomMenuListener {
        return listener
    }

    fun showMenu(
        videoSwitchEnable: Boolean,
        showVideoSwitch: Boolean,
        horizontal: Boolean,
        fullscreen: Boolean
    ) {
        val newModel: Int
        @LayoutRes val layoutRes: Int
        if (horizontal) {
            newModel = 1
            layoutRes = R.layout.nn_room_menu_layout_landscape
        } else if (fullscreen) {
            newModel = 2
            layoutRes = R.layout.nn_room_menu_layout_portrait_fullscreen
        } else {
            newModel = 0
            layoutRes = R.layout.nn_room_menu_layout_portrait
        }

        // Inflating only when the mode changes keeps the existing views and lateinit fields while
        // the mode stays the same.
        if (layoutMode != newModel) {
            layoutMode = newModel
            val popRootView: View = LayoutInflater.from(hostContext).inflate(layoutRes, null)
            contentView = popRootView
            videoSwitchIcon = popRootView.findViewById(R.id.iv_video_switch)
            videoSwitchLabel = popRootView.findViewById(R.id.tv_video_switch)
            screenCastSwitchIcon = popRootView.findViewById(R.id.iv_screen_cast_switch)
            screenCastSwitchLabel = popRootView.findViewById(R.id.tv_screen_cast_switch)
            videoSwitchLayout = popRootView.findViewById(R.id.cl_video_switch)
            videoSwitchLayout.setOnClickListener(videoSwitchClickListener)
            screenCastSwitchLayout = popRootView.findViewById(R.id.cl_screen_cast_switch)
            screenCastSwitchLayout.setOnClickListener(screenCastClickListener)
            isOutsideTouchable = true
        }

        // Visibility and selected state are applied on every call, even when no new layout was
        // inflated.
        if (showVideoSwitch) {
            videoSwitchLayout.visibility = View.VISIBLE
        } else {
            videoSwitchLayout.visibility = View.GONE
        }
        videoSwitchIcon.isSelected = videoSwitchEnable
        updateVideoSwitchLabel()

        // The screen-cast row is hidden each time the menu is set up.
        screenCastSwitchLayout.visibility = View.GONE
        return
    }

    private fun updateVideoSwitchLabel() {
        val resource =
            if (videoSwitchIcon.isSelected) context.resources.getString(R.string.room_menu_open_video) else context.resources.getString(
                R.string.room_menu_close_video
            )
        videoSwitchLabel.text = resource
    }

    private fun updateScreenCastSwitchLabel() {
        val label: TextView = screenCastSwitchLabel
        val resource: String
        // Text color and text change together for the on and off states.
        if (screenCastSwitchIcon.isSelected) {
            label.setTextColor(Color.parseColor("#5ED69D"))
            resource = context.resources.getString(R.string.room_menu_screen_cast_on)
        } else {
            label.setTextColor(context.resources.getColor(R.color.white))
            resource = context.resources.getString(R.string.room_menu_screen_cast_off)
        }
        label.text = resource
        return
    }

    /**
     * Called with the new switch value after each toggle, before the popup is dismissed.
     */
    interface RoomMenuListener {
        fun onVideoSwitchChanged(isOn: Boolean)
        fun onScreenCastSwitchChanged(isOn: Boolean)
    }
}
