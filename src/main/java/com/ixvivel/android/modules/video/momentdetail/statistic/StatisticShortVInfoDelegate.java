package com.ixvivel.android.modules.video.momentdetail.statistic;

import com.ixvivel.android.common.base.BasePresenter;

public class StatisticShortVInfoDelegate extends BasePresenter {

    /**
     * Calls the parent presenter constructor with null in place of an activity. Being protected,
     * only subclasses or this package can create one.
     */
    protected StatisticShortVInfoDelegate() {
        super(null);
    }
}
