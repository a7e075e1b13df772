/*
 * Builds the withdraw screen's bottom-anchored pickers: a year-and-month time picker and a
 * single-wheel option picker, both made with PickerView builders and custom layouts. Each factory
 * first creates a Ref.ObjectRef and gives it to its CustomListener, then stores the built picker
 * in it. The finish button wired by that listener reads the ref only when tapped, after build()
 * has filled it. Once a picker is built, its dialog container is widened to full screen width,
 * pinned to the bottom and given a slide animation.
 */
package com.ixvivel.android.modules.withdraw.balancedetail

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import kotlin.jvm.internal.Ref
import java.util.Calendar

class PickerDialogs {

    companion object {

        /**
         * startTime and endTime bound the selectable range. onTimeSelectListener receives a choice
         * only when the finish button calls returnData.
         */
        fun createTimePicker(context: Context, startTime: Calendar, endTime: Calendar, onTimeSelectListener: OnTimeSelectListener): TimePickerView {
            val picker = Ref.ObjectRef<TimePickerView>()
            // Only the first two setType flags are true, so only year and month wheels appear,
            // with empty labels and seven visible rows. Outside taps do not cancel the picker.
            val builder = TimePickerBuilder(context, onTimeSelectListener)
                    .setLayoutRes(R.layout.nn_withdraw_time_picker, TimePickerViewListener(picker))
                    .isCenterLabel(true)
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(startTime, endTime)
                    .isDialog(false)
                    .setBackgroundId(R.drawable.nn_withdraw_time_picker_bg)
                    .setType(booleanArrayOf(true, true, false, false, false, false))
                    .setContentTextSize(21)
                    .setOutSideCancelable(false)
                    .setItemVisibleCount(7)
            // The ref must hold the picker before any finish tap, because both click handlers read
            // it through this same ref.
            picker.element = builder.build()
            val dialogContainer = picker.element.getDialog()
            // The width, gravity and animation setup runs only when getDialog() returns a dialog.
            if (dialogContainer != null) {
                // Full screen width, wrap-content height and bottom gravity; the zero side margins
                // keep the container edge to edge.
                val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                picker.element.getDialogContainerLayout().layoutParams = layoutParams
                val window = dialogContainer.window
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim)
                    window.setGravity(Gravity.BOTTOM)
                }
            }
            return picker.element!!
        }

        /**
         * T is the item type of the returned picker. Selection starts at index 0, and unlike the
         * time picker, tapping outside cancels it.
         */
        fun <T> createOptionPicker(context: Context, onOptionsSelectListener: OnOptionsSelectListener): OptionsPickerView<T> {
            val picker = Ref.ObjectRef<OptionsPickerView<T>>()
            val builder = com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, onOptionsSelectListener)
                    .setLayoutRes(R.layout.nn_layout_option_picker, OptionPickerViewListener(picker))
                    .isDialog(true)
                    .setContentTextSize(14)
                    .isDialog(true)
                    .setOutSideCancelable(true)
                    .setSelectOptions(0)
                    .setTypeFace(Typeface.SANS_SERIF)
                    .setLineSpacingMultiplier(2.5f)
            picker.element = builder.build()
            val dialogContainer = picker.element.getDialog()
            if (dialogContainer != null) {
                val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                picker.element.getDialogContainerLayout().layoutParams = layoutParams
                val window = dialogContainer.window
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim)
                    window.setGravity(Gravity.BOTTOM)
                }
            }
            return picker.element!!
        }

        internal class OptionPickerViewListener<T>(private val picker: Ref.ObjectRef<OptionsPickerView<T>>) : CustomListener {
            override fun customLayout(view: View) {
                // Nine visible rows are set directly on the options1 wheel of the custom layout.
                val wheelView = view.findViewById<WheelView>(R.id.options1)
                wheelView.setItemsVisibleCount(9)
                view.findViewById<View>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Finish calls dismiss() before returnData() here, while the time picker's finish calls
                        // only returnData().
                        picker.element?.dismiss()
                        picker.element?.returnData()
                    }
                })
            }

        }

        internal class TimePickerViewListener(private val picker: Ref.ObjectRef<TimePickerView>) : CustomListener {
            override fun customLayout(view: View?) {
                // With a null view the finish button is never wired, so returnData is not called
                // from it and no time is delivered.
                if (view != null) {
                    view.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            picker.element?.returnData()
                        }
                    })
                }
            }

        }

    }

}
