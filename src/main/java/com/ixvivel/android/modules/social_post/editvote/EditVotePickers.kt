package com.ixvivel.android.modules.social_post.editvote

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.contrarywind.view.WheelView
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils

import java.util.Calendar

class EditVotePickers {
    companion object PickerFactory{
        fun <T> createOptionPicker(context: Context,
                                         onOptionsSelectListener : d.c.a.e.e_2)
        : d.c.a.g.d_2<T> {
            // This stays null until builder.a() returns below. The finish listener reads it when
            // clicked, after it has been assigned.
            var picker: d.c.a.g.d_2<T>? = null
            val builder = d.c.a.c.a(context, onOptionsSelectListener)
            builder.a(R.layout.nn_layout_vote_option_picker) {
                var wvOptions1 = it.findViewById<WheelView>(R.id.options1)
                var tvFinish = it.findViewById<View>(R.id.tv_finish)

                wvOptions1.e(9)
                tvFinish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        picker?.a()
                        picker?.j()
                    }
                })
            }
            builder.b(true)
            builder.b(14)
            builder.b(true)
            builder.a(true)
            builder.d(0)
            builder.f(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_a8a8a8_b9b9b9))
            builder.e(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_666666_70white))
            builder.a(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_ffffff_202123))
            builder.c(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_edeff0_3c3f43))
            builder.a(Typeface.SANS_SERIF)
            builder.a(2.5f)

            picker = builder.a()

            // If b() returns null, the layout params and window animation are left untouched.
            val window = picker.b()
            if (window != null) {
                // The picker uses the full screen width with zero side margins and sits at the
                // bottom, so it spans edge to edge.
                val lp =
                        FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM)
                lp.leftMargin = 0
                lp.rightMargin = 0
                picker.c().layoutParams = lp
                val dialogWindow = window.window
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) /**设置dialog的显示动画*/
                    dialogWindow.setGravity(Gravity.BOTTOM)
                }
            }
            return picker
        }

        /**
         * This has the same setup as createOptionPicker, except that the options1 wheel gets no
         * e(9) call and the builder gets no d(0) call.
         */
        fun <T> createSimpleOptionPicker(context: Context,
                                         onOptionsSelectListener : d.c.a.e.e_2)
                : d.c.a.g.d_2<T> {
            var picker: d.c.a.g.d_2<T>? = null
            val builder = d.c.a.c.a(context, onOptionsSelectListener)
            builder.a(R.layout.nn_layout_vote_option_picker) {
                var tvFinish = it.findViewById<View>(R.id.tv_finish)

                tvFinish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        picker?.a()
                        picker?.j()
                    }
                })
            }
            builder.b(true)
            builder.b(14)
            builder.b(true)
            builder.f(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_a8a8a8_b9b9b9))
            builder.e(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_666666_70white))
            builder.a(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_ffffff_202123))
            builder.c(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_edeff0_3c3f43))
            builder.a(true)
            builder.a(Typeface.SANS_SERIF)
            builder.a(2.5f)


            picker = builder.a()

            val window = picker.b()
            if (window != null) {
                val lp =
                        FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM)
                lp.leftMargin = 0
                lp.rightMargin = 0
                picker.c().layoutParams = lp
                val dialogWindow = window.window
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) /**设置dialog的显示动画*/
                    dialogWindow.setGravity(Gravity.BOTTOM)
                }
            }

            return picker
        }

        fun createTimePicker(context: Context,
                                 start: Calendar,
                                 end: Calendar,
                                 onTimeSelectListener : d.c.a.e.g_2)
                : d.c.a.g.f_2 {
            // This is assigned after builder.a() below. The finish listener captures it and reads
            // it only when clicked.
            var picker: d.c.a.g.f_2? = null
            val builder = d.c.a.c.b(context, onTimeSelectListener)
            builder.a(R.layout.nn_layout_vote_option_time_picker) { v ->
                v?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        picker?.a()
                        picker?.j()
                    }
                })
            }
            builder.c(true)
            builder.a("年", "月", "日", "", "", "")
            builder.a(start, end)
            builder.b(false)
            // The three true flags line up with the three non-empty labels above. The last three
            // are false and have empty labels.
            builder.a(booleanArrayOf(true, true, true, false, false, false))
            builder.a(false)
            builder.e(9)
            builder.b(theme.support.content.res.ColorResolver.getColor(context,R.color.theme_color_ffffff_202123))
            builder.c(17)
            builder.g(theme.support.content.res.ColorResolver.getColor(context,R.color.theme_color_a8a8a8_b9b9b9))
            builder.f(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_666666_70white))
            builder.d(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_edeff0_3c3f43))

            picker = builder.a()

            val window = picker.b()

            if (window != null) {
                // This matches the option pickers: full screen width, zero side margins, anchored
                // to the bottom.
                val lp = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                lp.leftMargin = 0
                lp.rightMargin = 0
                picker.c().setLayoutParams(lp)
                val dialogWindow = window.getWindow()
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) /**设置dialog的显示动画*/
                    dialogWindow.setGravity(Gravity.BOTTOM)
                }
            }
            return picker
        }
    }
}
