/*
 * Builds bottom-anchored wheel pickers for the vote editor with the pickerview library: two option
 * pickers and a year-month-day date picker. Each factory method configures a builder with a custom
 * layout whose finish view dismisses the picker and then calls returnData to hand the selection to
 * the caller's listener. That click listener captures the picker before it exists, so it is held
 * in a nullable local assigned from build(). After building, each method widens the dialog
 * container to the screen width and, when a dialog window exists, slides it in at the bottom.
 */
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

/**
 * Holds no state; callers use the companion methods, and nothing here calls show(), so the caller
 * displays the returned picker.
 */
class EditVotePickers {
    companion object PickerFactory{
        /**
         * Returns an option picker that shows nine rows, starts on the first option and closes on
         * an outside tap; T is only the item type, and no items are set here.
         */
        fun <T> createOptionPicker(context: Context,
                                         onOptionsSelectListener : com.bigkoo.pickerview.listener.OnOptionsSelectListener)
        : com.bigkoo.pickerview.view.OptionsPickerView<T> {
            // This stays null until builder.build() returns below. The finish listener reads it when
            // clicked, after it has been assigned.
            var picker: com.bigkoo.pickerview.view.OptionsPickerView<T>? = null
            val builder = com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, onOptionsSelectListener)
            // The layout must contain views with ids options1 and tv_finish, because both lookups
            // are used below without null checks.
            builder.setLayoutRes(R.layout.nn_layout_vote_option_picker) {
                var wvOptions1 = it.findViewById<WheelView>(R.id.options1)
                var tvFinish = it.findViewById<View>(R.id.tv_finish)

                // Shows nine rows on the single wheel; createSimpleOptionPicker leaves this at the
                // library default.
                wvOptions1.setItemsVisibleCount(9)
                tvFinish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Dismisses first, then returnData passes the current selection to
                        // onOptionsSelectListener; the null check only matters for a click before
                        // build() returns.
                        picker?.dismiss()
                        picker?.returnData()
                    }
                })
            }
            builder.isDialog(true)
            builder.setContentTextSize(14)
            builder.isDialog(true)
            builder.setOutSideCancelable(true)
            // Index 0 is selected initially, so confirming without scrolling returns the first
            // option.
            builder.setSelectOptions(0)
            // The out, centre, background and divider colors are each resolved once here from a
            // color resource through ColorResolver with this context.
            builder.setTextColorOut(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_a8a8a8_b9b9b9))
            builder.setTextColorCenter(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_666666_70white))
            builder.setBgColor(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_ffffff_202123))
            builder.setDividerColor(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_edeff0_3c3f43))
            builder.setTypeFace(Typeface.SANS_SERIF)
            builder.setLineSpacingMultiplier(2.5f)

            picker = builder.build()

            // getDialog can return null, and then the picker is returned without the width and
            // bottom-placement changes.
            val window = picker.getDialog()
            if (window != null) {
                // Full screen width, wrap-content height and bottom gravity; zero side margins
                // keep the container edge to edge.
                val lp =
                        FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM)
                lp.leftMargin = 0
                lp.rightMargin = 0
                picker.getDialogContainerLayout().layoutParams = lp
                // The Dialog's Window can be null, so animation and gravity are applied only when
                // it is present.
                val dialogWindow = window.window
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) /**设置dialog的显示动画*/
                    dialogWindow.setGravity(Gravity.BOTTOM)
                }
            }
            return picker
        }

        /**
         * Builds the same bottom dialog picker as createOptionPicker, but keeps the library's
         * default visible row count and initial selection and does not look up options1.
         */
        fun <T> createSimpleOptionPicker(context: Context,
                                         onOptionsSelectListener : com.bigkoo.pickerview.listener.OnOptionsSelectListener)
                : com.bigkoo.pickerview.view.OptionsPickerView<T> {
            var picker: com.bigkoo.pickerview.view.OptionsPickerView<T>? = null
            val builder = com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, onOptionsSelectListener)
            builder.setLayoutRes(R.layout.nn_layout_vote_option_picker) {
                var tvFinish = it.findViewById<View>(R.id.tv_finish)

                tvFinish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        picker?.dismiss()
                        picker?.returnData()
                    }
                })
            }
            builder.isDialog(true)
            builder.setContentTextSize(14)
            builder.isDialog(true)
            builder.setTextColorOut(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_a8a8a8_b9b9b9))
            builder.setTextColorCenter(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_666666_70white))
            builder.setBgColor(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_ffffff_202123))
            builder.setDividerColor(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_edeff0_3c3f43))
            builder.setOutSideCancelable(true)
            builder.setTypeFace(Typeface.SANS_SERIF)
            builder.setLineSpacingMultiplier(2.5f)


            picker = builder.build()

            val window = picker.getDialog()
            if (window != null) {
                val lp =
                        FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM)
                lp.leftMargin = 0
                lp.rightMargin = 0
                picker.getDialogContainerLayout().layoutParams = lp
                val dialogWindow = window.window
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) /**设置dialog的显示动画*/
                    dialogWindow.setGravity(Gravity.BOTTOM)
                }
            }

            return picker
        }

        /**
         * Returns a date picker limited to the range start to end, with year, month and day
         * wheels; it is built with isDialog(false), ignores outside taps, and its finish view
         * comes from nn_layout_vote_option_time_picker.
         */
        fun createTimePicker(context: Context,
                                 start: Calendar,
                                 end: Calendar,
                                 onTimeSelectListener : com.bigkoo.pickerview.listener.OnTimeSelectListener)
                : com.bigkoo.pickerview.view.TimePickerView {
            // This is assigned after builder.build() below. The finish listener captures it and reads
            // it only when clicked.
            var picker: com.bigkoo.pickerview.view.TimePickerView? = null
            val builder = com.bigkoo.pickerview.builder.TimePickerBuilder(context, onTimeSelectListener)
            builder.setLayoutRes(R.layout.nn_layout_vote_option_time_picker) { v ->
                v?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        picker?.dismiss()
                        picker?.returnData()
                    }
                })
            }
            builder.isCenterLabel(true)
            // Six labels for six wheel slots: year, month and day suffixes, with the other three
            // left blank.
            builder.setLabel("年", "月", "日", "", "", "")
            builder.setRangDate(start, end)
            builder.isDialog(false)
            // Only the first three of the six wheels are shown, matching the three non-blank
            // labels above.
            builder.setType(booleanArrayOf(true, true, true, false, false, false))
            builder.setOutSideCancelable(false)
            builder.setItemVisibleCount(9)
            builder.setBgColor(theme.support.content.res.ColorResolver.getColor(context,R.color.theme_color_ffffff_202123))
            // Text is 17 here, against 14 in both option pickers.
            builder.setContentTextSize(17)
            builder.setTextColorOut(theme.support.content.res.ColorResolver.getColor(context,R.color.theme_color_a8a8a8_b9b9b9))
            builder.setTextColorCenter(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_666666_70white))
            builder.setDividerColor(theme.support.content.res.ColorResolver.getColor(context, R.color.theme_color_edeff0_3c3f43))

            picker = builder.build()

            val window = picker.getDialog()

            if (window != null) {
                val lp = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                lp.leftMargin = 0
                lp.rightMargin = 0
                picker.getDialogContainerLayout().setLayoutParams(lp)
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
