/*
 * Presenter that holds only a debug container view group, filled in by its companion binding
 * class; its constructor passes null to the base presenter.
 */
package com.ixvivel.android.modules.video.momentdetail.statistic;

import android.view.ViewGroup;

import butterknife.BindView;

import com.ixvivel.android.common.base.BasePresenter;
import com.pribevel.android.R;

public class StatisticShortVInfoDelegate extends BasePresenter {

    @BindView(R.id.shortv_debug_container)
    ViewGroup containerShortVDebug;

    protected StatisticShortVInfoDelegate() {
        super(null);
    }
}
