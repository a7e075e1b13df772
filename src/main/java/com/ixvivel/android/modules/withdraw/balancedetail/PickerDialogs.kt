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
import d.c.a.c.b
import d.c.a.e.a
import d.c.a.e.e_2
import d.c.a.e.g_2
import d.c.a.g.d_2
import d.c.a.g.f_2
import kotlin.jvm.internal.Ref
import java.util.Calendar

/**
 * Builds pickers shown as full-width panels anchored to the bottom of the screen.
 */
class PickerDialogs {

    companion object {

        fun createTimePicker(context: Context, startTime: Calendar, endTime: Calendar, onTimeSelectListener: g_2): f_2 {
            // The finish-button listener is created before the picker is built, so it holds this
            // ref and reads the picker at click time. Until the assignment below, element is null,
            // which the listener's ?. calls tolerate.
            val picker = Ref.ObjectRef<f_2>()
            val builder = b(context, onTimeSelectListener)
                    .a(R.layout.nn_withdraw_time_picker, TimePickerViewListener(picker))
                    .c(true)
                    .a("", "", "", "", "", "")
                    .a(startTime, endTime)
                    .b(false)
                    .a(R.drawable.nn_withdraw_time_picker_bg)
                    .a(booleanArrayOf(true, true, false, false, false, false))
                    .c(21)
                    .a(false)
                    .e(7)
            picker.element = builder.a()
            val dialogContainer = picker.element.b()
            // Width, gravity and slide animation are applied only when a dialog container exists;
            // otherwise the picker keeps its built layout.
            if (dialogContainer != null) {
                // Full screen width with zero side margins makes the panel span edge to edge at
                // the bottom.
                val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                picker.element.c().layoutParams = layoutParams
                val window = dialogContainer.window
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim)
                    window.setGravity(Gravity.BOTTOM)
                }
            }
            return picker.element!!
        }

        fun <T> createOptionPicker(context: Context, onOptionsSelectListener: e_2): d_2<T> {
            // Same ref pattern as createTimePicker: the finish listener reaches the picker only
            // after it is assigned.
            val picker = Ref.ObjectRef<d_2<T>>()
            val builder = d.c.a.c.a(context, onOptionsSelectListener)
                    .a(R.layout.nn_layout_option_picker, OptionPickerViewListener(picker))
                    .b(true)
                    .b(14)
                    .b(true)
                    .a(true)
                    .d(0)
                    .a(Typeface.SANS_SERIF)
                    .a(2.5f)
            picker.element = builder.a()
            val dialogContainer = picker.element.b()
            if (dialogContainer != null) {
                val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                picker.element.c().layoutParams = layoutParams
                val window = dialogContainer.window
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim)
                    window.setGravity(Gravity.BOTTOM)
                }
            }
            return picker.element!!
        }

        internal class OptionPickerViewListener<T>(private val picker: Ref.ObjectRef<d_2<T>>) : a {
            override fun a(view: View) {
                val wheelView = view.findViewById<WheelView>(R.id.options1)
                wheelView.e(9)
                view.findViewById<View>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Finish calls a() before j() here, while the time picker's finish calls
                        // only j().
                        picker.element?.a()
                        picker.element?.j()
                    }
                })
            }

        }

        internal class TimePickerViewListener(private val picker: Ref.ObjectRef<f_2>) : a {
            override fun a(view: View?) {
                if (view != null) {
                    view.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            picker.element?.j()
                        }
                    })
                }
            }

        }

    }

}
