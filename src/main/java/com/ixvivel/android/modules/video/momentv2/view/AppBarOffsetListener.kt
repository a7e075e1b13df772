/*
 * Toggles the author-info divider as the app bar scrolls, hiding it only while the bar is fully
 * expanded.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.pribevel.android.R

internal class AppBarOffsetListener constructor(private val activity: GameVideoDetailActivity) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
        // An offset of 0 means fully expanded. Any scroll gives a non-zero offset and shows the
        // divider.
        if (i == 0) {
            activity.findViewById<View>(R.id.view_author_info_divider).setVisibility(View.INVISIBLE)
        } else {
            activity.findViewById<View>(R.id.view_author_info_divider).setVisibility(View.VISIBLE)
        }
    }
}
