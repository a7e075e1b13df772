/*
 * Popup offering a choice between time and popularity ordering. It inflates the sort layout, and
 * each change of the checked radio button calls the matching listener method and closes the popup.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RadioGroup
import com.pribevel.android.R
import com.ixvivel.android.modules.video.momentdetail.popup.DimPopupWindow

class SortDialog(private val context: Context, val listener: OnSortChangedListener): DimPopupWindow(context, 1.0f) {


    private var radioGroup: RadioGroup? = null
    interface OnSortChangedListener{
        fun onTimeSorted()
        fun onHotSorted()
    }

    init {
        val contentView =  LayoutInflater.from(context).inflate(R.layout.nn_video_choose_sort_layout, null)
        setContentView(contentView)
        radioGroup = contentView.findViewById(R.id.rg_choose_sort)
        radioGroup?.setOnCheckedChangeListener (object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // RadioGroup reports only changes, so tapping the option that is already checked
                // leaves the popup open. Any reported change dismisses it, even one matching
                // neither id.
                when (checkedId) {
                    R.id.rb_sort_time-> {
                        listener.onTimeSorted()
                    }
                    R.id.rb_sort_hot-> {
                        listener.onHotSorted()
                    }
                }
                dismiss()
            }
        })
    }
}
