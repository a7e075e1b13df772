/*
 * Handles a tap on the buffing tab. It moves the beauty dialog's pager to page 1 and restyles the
 * tab buttons so the buffing button looks selected and the filter list button unselected. It also
 * hides the mixing-ratio seek bar, recolours the two dividers and logs an analytics event.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.analytics.AppLogger;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import theme.support.content.res.ColorResolver;

class BeautyTabClickListener implements View.OnClickListener {
    final BeautyFilterDialog dialog;

    BeautyTabClickListener(BeautyFilterDialog beautyFilterDialog) {
        this.dialog = beautyFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Page 1 is the second fragment in the pager adapter's list.
        this.dialog.mViewPager.setCurrentItem(1);
        Drawable drawable = this.dialog.getResources().getDrawable(R.drawable.nn_beauty_filter_unselect);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without them the icon would have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.dialog.btnFilterList.setCompoundDrawables(drawable, null, null, null);
        BeautyFilterDialog beautyFilterDialog = this.dialog;
        beautyFilterDialog.btnFilterList.setTextColor(ColorResolver.getColor(beautyFilterDialog.getBaseActivity(), R.color.theme_color_999999_50white));
        Drawable drawable2 = this.dialog.getResources().getDrawable(R.drawable.nn_beauty_buffing_select);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        this.dialog.btnFilterBuffing.setCompoundDrawables(drawable2, null, null, null);
        this.dialog.btnFilterBuffing.setTextColor(this.dialog.getResources().getColor(R.color.color_theme_background_color));
        // The mixing-ratio seekbar is hidden but keeps its space in the layout.
        this.dialog.mxingRatioSeekbar.setVisibility(View.INVISIBLE);
        this.dialog.btnFilterListDivider.setBackgroundColor(this.dialog.getResources().getColor(R.color.color_e9e9e9));
        this.dialog.btnFilterBufferingDivider.setBackgroundColor(this.dialog.getResources().getColor(R.color.color_theme_background_color));
        AppLogger.logEvent(AppInitHelper.getContext(), null, "baeuty", "smooth", null, null, null);
    }
}
