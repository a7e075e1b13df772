/*
 * Base for dialogs shown at the top of the screen: a subclass supplies only a layout id, and
 * onCreate inflates it, binds views with ButterKnife, then pins the window to the top at full
 * width and wrapped height with a slide animation style. Touching outside cancels by default.
 */
package com.ixvivel.android.common.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import butterknife.ButterKnife
import com.pribevel.android.R

abstract class BaseTopDialog : Dialog {
    constructor(context: Context, transparent: Boolean) : super(context, if (transparent) R.style.NonoTransparentDialog else R.style.NonoShadowDialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    protected abstract fun getLayoutId(): Int

    fun setOutsideTouchCancelable(canceled: Boolean) {
        setCanceledOnTouchOutside(canceled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ButterKnife.bind(this)

        val window = window
        if (null != window) {
            window.setGravity(Gravity.TOP)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.NonoTopDialogAnim)
        }

        // This runs when the dialog is first shown, so calling setOutsideTouchCancelable(false)
        // before that is overwritten here.
        setCanceledOnTouchOutside(true)
    }
}
